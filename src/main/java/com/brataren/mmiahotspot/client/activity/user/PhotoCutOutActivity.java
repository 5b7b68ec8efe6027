/*
 * Lets the user crop an image given by file path and returns the crop to the caller as a saved
 * file path. initViews reads the extras, then loads a scaled copy of the image off the UI thread.
 * Before showing it in the crop view, the image is rotated by its EXIF angle. Confirming saves the
 * cropped bitmap to a fixed file under external storage and returns RESULT_OK, with the path, in
 * the same intent that started the screen. Both back paths return RESULT_CANCELED. onDestroy
 * recycles both bitmaps.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.view.cropper.CropImageView;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.BitmapUtils;
import com.brataren.mmiahotspot.util.ClickUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * @description 图片剪切
 */
public class PhotoCutOutActivity extends BaseActivity {
    private TextView confirmView; //确认键
    private ImageView backView;//返回键
    private CropImageView cropView;//图片剪切视图

    private String filePath; //图片路径
    private Intent resultIntent; //返回给调用方的intent
    private Bitmap originalBitmap;//截图之前的图片
    private Bitmap croppedBitmap;//截图之后的图片

    /**
     * Only whether this is empty matters, as the handling in loadIntentData shows.
     */
    private String ratio; //图片切割的比例


    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_photo_cut_out);
    }

    @Override
    protected void initViews() {
        cropView = (CropImageView) findViewById(R.id.id_clipImageLayout);
        // Must run before loadImage(), which loads filePath read here; cropView
        // must already be found.
        loadIntentData();
        confirmView = (TextView) findViewById(R.id.tv_right);
        confirmView.setText("选取");
        backView = (ImageView) findViewById(R.id.btn_back);
        loadImage();
    }

    /**
     * Empty because initViews already reads the extras and starts the image load.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
    }

    @Override
    protected void bindListeners() {
        backView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The close runs only when ClickUtil.isClickAllowed() returns true. The system
                // back path has no such check.
                if (ClickUtil.isClickAllowed()) {
                    // resultIntent is the launch intent, so the caller gets its own extras back
                    // with the cancel.
                    setResult(RESULT_CANCELED, resultIntent);
                    finish();
                    overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
                }
            }
        });

        confirmView.setOnClickListener(new View.OnClickListener() {
            /**
             * 存储剪切照片
             */
            @Override
            public void onClick(View v) {

                if (ClickUtil.isClickAllowed()) {
                    // Kept in a field so onDestroy can recycle it.
                    croppedBitmap = cropView.getCroppedBitmap();
                    // Fixed location, so every confirm overwrites the same mmia_head.png in the
                    // 1/pic folder under the external storage root.
                    String tailorImage = Environment.getExternalStorageDirectory()
                            + "/1/pic/";
                    String mmia_head = tailorImage + "mmia_head.png";
                    File outDir = new File(tailorImage);
                    // The mkdirs result is not checked. If the folder is still missing,
                    // FileOutputStream throws, saveBitmap returns null and the failure toast below
                    // is shown.
                    if (!outDir.exists()) {
                        outDir.mkdirs();
                    }

                    // On failure the screen stays open with no result set, so the user can try
                    // again.
                    if (saveBitmap(croppedBitmap, mmia_head) == null) {
                        Toast.makeText(getApplicationContext(), "图片保存失败", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The saved file's path is added to the launch intent, so the caller reads it
                    // under this key.
                    resultIntent.putExtra("targetByte", mmia_head);
                    setResult(RESULT_OK, resultIntent);

                    finish();
                }
            }
        });
    }

    /**
     * Returns null when writing failed; the error is logged. The file is named .png but
     * is written as JPEG at quality 100.
     */
    public static String saveBitmap(Bitmap b, String path) {
        try {
            OutputStream fout
                    = new FileOutputStream(path);
            boolean ok = b.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            // When compress returns false, the stream is still flushed and closed before null is
            // returned.
            fout.flush();
            fout.close();
            if (!ok) {
                return null;
            }
        } catch (Exception e) {
            Log.e("TAG", "", e);
            return null;
        }
        return path;
    }

    /**
     * Reads the launch extras; it must run before loadImage().
     */
    public void loadIntentData() {
        // The same Intent object later serves as the result for both RESULT_OK and
        // RESULT_CANCELED.
        resultIntent = getIntent();
        // A missing filepath extra leaves filePath null, and loadImage then only shows the failure
        // toast.
        filePath = resultIntent.getStringExtra("filepath");
        ratio = resultIntent.getStringExtra("ratio");

        // Any non-empty ratio selects a fixed 3:2 crop, because the string's value is never
        // parsed. Without it the crop view keeps its default.
        if (!TextUtils.isEmpty(ratio)) {
            cropView.setAspectRatio(3, 2);//比例剪切
        }
    }

    /**
     * Loads the image, scaled by BitmapUtils with 1080, off the UI thread, and shows a toast when
     * no path was given.
     */
    public void loadImage() {
        if (filePath == null) {
            Toast.makeText(getApplicationContext(), "图片加载失败", Toast.LENGTH_SHORT).show();
        } else {
            // Read on the calling thread before the async load and captured as final, so the
            // callback can apply it.
            final int rotation = BitmapUtils.getExifRotation(filePath);
            BitmapUtils.loadScaledBitmapAsync(filePath, 1080, new BitmapUtils.LoadCallback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onFailure() {

                }

                @Override
                public void onSuccess(Bitmap bitmap) {
                    // This may run off the UI thread, so only the field is set here. The rotation
                    // and the view update are posted to the UI thread.
                    originalBitmap = bitmap;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A rotation of 0 keeps the loaded bitmap as it is. Otherwise a
                            // rotated copy replaces it in the field that onDestroy recycles.
                            if (rotation != 0) {
                                originalBitmap = rotateBitmap(originalBitmap, rotation);
                            }
                            cropView.setImageBitmap(originalBitmap);
                        }
                    });
                }
            });
        }
    }

    /**
     * 图片角度旋转
     *
     * @param angle 角度
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int angle) {
        // Rotating by 90 turns, for example, a 1080x720 bitmap into a 720x1080 one. createBitmap
        // returns a new, filtered bitmap sized to the rotated bounds.
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }


    @Override
    public void onBackPressed() {
        // Same result and animation as the back button, but without the ClickUtil check.
        setResult(RESULT_CANCELED, resultIntent);
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null checks cover an image that never loaded and a crop that was never confirmed.
        // Setting the fields to null prevents a second recycle.
        if (originalBitmap != null) {
            originalBitmap.recycle();
            originalBitmap = null;
        }
        if (croppedBitmap != null) {
            croppedBitmap.recycle();
            croppedBitmap = null;
        }
        // Only asks the VM to collect garbage; it does not force a collection.
        System.gc();
    }

    private byte[] toBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Base-class network callbacks. Each records the failure kind in loadState and shows the
        // matching warning toast.
        loadState = LoadState.loadingFailed;
        AppUtils.showToast(this, R.string.warning_network_error);
    }

    @Override
    public void onNetworkError(Message msg) {
        AppUtils.showToast(this, R.string.warning_network_none);
        loadState = LoadState.networkError;
    }
}

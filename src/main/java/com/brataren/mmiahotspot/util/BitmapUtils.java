/*
 * Bitmap helpers: decoding files with a sample size, re-encoding to JPEG, cropping to a circle,
 * reading and writing the EXIF orientation, rotating, and loading through Glide.
 * loadScaledBitmapAsync reads the bounds with getImageSize and picks a power-of-two sample with
 * calculateSampleSize on a new thread, then reports through LoadCallback. compressFileInPlace
 * stores its result in the static decodedBitmap, which each call overwrites. Callers own the
 * returned bitmaps.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

    /**
     * Last bitmap produced by compressFileInPlace. It is shared by all callers and replaced on
     * each call.
     */
    private static  Bitmap decodedBitmap=null;

    public static Bitmap compressFileInPlace(String filepath){

        File file=new File(filepath);
        BitmapFactory.Options opts=new BitmapFactory.Options();
        // The sample size grows with file size in bytes: a 100 KB file is between 50 KB and 300 KB
        // and gets 6. BitmapFactory rounds the sample size down to a power of two, so 6 and 10 act
        // as 4 and 8.
        if(file.length() < 20480){     //0-20k
            opts.inSampleSize = 2;
        }else if (file.length() < 51200){  //20-50k
            opts.inSampleSize = 4;
        }else if (file.length() < 307200){  //50-300k
            opts.inSampleSize = 6;
        }else if (file.length() < 819200){  //300-800k
            opts.inSampleSize = 8;
        }else if (file.length() < 1048576){ //800K-1M
            opts.inSampleSize = 10;
        }else{
            opts.inSampleSize = 12;
        }

        // Decoding happens before the delete, so the file is only replaced once a bitmap exists.
        decodedBitmap = BitmapFactory.decodeFile(filepath, opts);
        if (decodedBitmap == null) {
            return null;
        }

        try {
            // The file is overwritten with the downsampled image as a quality-100 JPEG at the same
            // path. If writing fails after the delete, the error is only printed and the bitmap is
            // still returned.
            file.delete();
            file = new File(filepath );
            FileOutputStream fos = new FileOutputStream(file);
            // A file that cannot be decoded returns null above, so the original file is kept.
            decodedBitmap.compress(Bitmap.CompressFormat.JPEG,100, fos);
            fos.flush();
            fos.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        System.gc();
        return decodedBitmap;
    }

    public static String bytesToHex(byte[] hash) {
        StringBuffer hexString = new StringBuffer();
        for (int i = 0; i < hash.length; i++) {
            // Masking with 0xFF makes negative bytes positive, so -1 becomes "ff". Single digits
            // are zero-padded, so 0x0A becomes "0a".
            String hex = Integer.toHexString(0xFF & hash[i]);
            if (hex.length() == 1) {
                hexString.append("0" + hex);
            } else {
                hexString.append(hex);
            }
        }
        return hexString.toString();
    }

    /** 把图片裁成圆形
     * @param bitmap 需要修改的图片
     * @return 圆形图片
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap) {

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float left = 0, right = 0, top = 0, bottom = 0, dst_left = 0, dst_top = 0, dst_right = 0, dst_bottom = 0;
        float roundPx = 0;
        // A portrait or square image keeps its top square, rows 0 to width. A landscape image
        // keeps the horizontally centred square: 300x200 gives clip 50, source columns 50 to 250,
        // and a 200x200 output with radius 100.
        if (width <= height) {
            // Integer division, so an odd side such as 201 gives a radius of 100.
            roundPx = width / 2;
            top = 0;
            bottom = width;
            left = 0;
            right = width;
            height = width;
        } else {
            roundPx = height / 2;
            float clip = (width - height) / 2;
            left = clip;
            right = width - clip;
            top = 0;
            bottom = height;
            width = height;
        }

        dst_left = 0;
        dst_top = 0;
        dst_right = width;
        dst_bottom = height;

        Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
        final RectF rectF = new RectF(dst);

        paint.setAntiAlias(true);

        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // Drawing a white rounded rect whose corner radius is half the side gives a circle. SRC_IN
        // then keeps only the bitmap pixels inside that circle and leaves the rest transparent.
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return output;
    }

    /**
     * 压缩大文件图片，防止oom
     * @param srcBitMap
     * @return
     */
    public static Bitmap compressBitmapToLimit(Bitmap srcBitMap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int qualityTemp = 100;//默认初始质量100
        srcBitMap.compress(Bitmap.CompressFormat.JPEG, qualityTemp, baos);
        // The size is checked in whole megabytes after integer division, so re-encoding at 10
        // points lower quality continues only while the output is 11 MB or more. A 10.9 MB result
        // stops the loop.
        while(baos.toByteArray().length / 1024/1024 > 10){	//循环判断如果压缩后图片是否大于10m,大于继续压缩
            baos.reset();//重置baos即清空baos
            //第一个参数 ：图片格式 ，第二个参数： 图片质量，100为最高，0为最差  ，第三个参数：保存压缩后的数据的流
            qualityTemp -= 10;
            srcBitMap.compress(Bitmap.CompressFormat.JPEG, qualityTemp, baos);//按当前质量压缩，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        com.orhanobut.logger.Logger.d((Object) ("startBitMap44:"+System.currentTimeMillis()));
        // The pixels are decoded back from the JPEG bytes, so the returned bitmap is a new object
        // and srcBitMap is left unchanged.
        Bitmap bm = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bm;
    }

    /**
     * 按照最大宽度加载本地图片，异步加载
     * @param url
     * @param width
     * @param callback
     */
    public static void loadScaledBitmapAsync(final  String url , final int width , final LoadCallback callback){
        // A null callback throws before anything runs. onStart and the early onFailure for an
        // empty path or missing file run on the calling thread. All later callbacks run on the new
        // worker thread.
        if (callback == null){
            throw new NullPointerException("MyCallback must not null");
        }
        callback.onStart();
        if (TextUtils.isEmpty(url) || !new File(url).exists()){
            callback.onFailure();
            return;
        }

        new Thread(){
            @Override
            public void run() {
                super.run();
                int[] size = getImageSize(url);
                if (size[0] > width){ //图片超过最大值 进行压缩
                    // The height is scaled in proportion to the target width. A 4000x3000 image
                    // with width 1000 gives newHeight 750 and scale 4. That decodes with sample
                    // size 4 to 1000x750, then createScaledBitmap sizes it exactly.
                    int newHeight = (int) (size[1]* 1.0f * width * 1.0f / size[0] * 1.0f);
                    float scale = size[0] * 1.0f / width * 1.0f;
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inSampleSize = calculateSampleSize(scale);
                    Bitmap bmp = BitmapFactory.decodeFile(url, opts);
                    if (bmp == null) {
                        callback.onFailure();
                        return;
                    }
                    Bitmap finalBitmap = Bitmap.createScaledBitmap(bmp, width, newHeight, true);
                    callback.onSuccess(finalBitmap);
                }else{
                    // Images no wider than width are decoded by ImageFileUtils.decodeBitmapFile,
                    // and its result is passed to onSuccess as it is.
                    Bitmap bmp = ImageFileUtils.decodeBitmapFile(url);
                    callback.onSuccess(bmp);
                }
            }
        }.start();
    }

    private static int calculateSampleSize(float ratio){
        int inSampleSize = 1;
        // Maps the ratio to the largest power of two not above it, capped at 16: 5.3 gives 4 and
        // anything below 2 gives 1. The decoded image therefore never ends up smaller than the
        // target width.
        if (ratio >= 2 && ratio < 4){
            inSampleSize = 2;
        }else if (ratio >= 4 && ratio < 8){
            inSampleSize = 4;
        }else if (ratio >= 8 && ratio < 16){
            inSampleSize = 8;
        }else if (ratio >= 16){
            inSampleSize = 16;
        }
        return inSampleSize;
    }

    /**
     * 获取bitmap的大小
     * @param filePath
     * @return
     */
    public static int[] getImageSize(String filePath){
        int[] widthHeight = new int[2];
        try{
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // Bounds-only decode: only outWidth and outHeight are filled and no pixel memory is
            // allocated. If an exception is thrown, both entries stay 0.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, opts);
            widthHeight[0] = opts.outWidth;
            widthHeight[1] = opts.outHeight;
        }catch (Exception e){
            e.printStackTrace();
        }
        return widthHeight;
    }

    /**
     * 解析并缩放图片
     * @param filePath
     * @return
     */
    public static Bitmap decodeScaledFile(String filePath) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        Bitmap preBitmap;
        try {
            com.orhanobut.logger.Logger.d((Object) ("startBitMap11:"+System.currentTimeMillis()));
            BitmapFactory.decodeFile(filePath, opts);
            com.orhanobut.logger.Logger.d((Object) ("startBitMap22:"+System.currentTimeMillis()));
            opts.inJustDecodeBounds = false;
            // Landscape images are limited to 2880 px wide and portrait ones to 5280 px tall,
            // using integer division: 6000 px wide gives 2 and 2000 px wide gives 0. Square images
            // always use 1.
            if(opts.outWidth > opts.outHeight) {
                if(opts.outWidth > 2880) {
                    opts.inSampleSize = (int)(opts.outWidth/2880);
                } else {
                    opts.inSampleSize = 0;
                }
            } else if(opts.outWidth < opts.outHeight) {
                if(opts.outHeight > 5280) {
                    opts.inSampleSize = (int)(opts.outHeight/5280);
                } else {
                    opts.inSampleSize = 0;
                }
            }  else {
                opts.inSampleSize = 1;
            }
            // Normalises the 0 chosen for images under the limit to 1, meaning full size.
            opts.inSampleSize = (opts.inSampleSize > 0) ? opts.inSampleSize : 1;
            preBitmap = BitmapFactory.decodeFile(filePath,opts);
            com.orhanobut.logger.Logger.d((Object) ("startBitMap33:"+System.currentTimeMillis()));
        } catch (Exception e) {
            preBitmap = null;
        }
        return preBitmap;
    }


    public static int getExifRotation(String imgPath){
        int rotation = 0;
        try{
            ExifInterface exifInterface = new ExifInterface(imgPath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,ExifInterface.ORIENTATION_NORMAL);
            // Only the three plain rotations map to degrees. Other orientations, including
            // mirrored ones, and an unreadable file all give 0.
            switch (orientation){
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
                default:
                    break;
            }
        }catch (IOException e){
            e.printStackTrace();
        }

        return rotation;
    }

    public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        LogUtils.debug("angle2="+angle);
        // Returns a new bitmap sized to the rotated bounds, so 90 and 270 swap width and height.
        // filter true smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);

    }

    public static String setExifOrientation(int exifOrientation , String filePath) {
        ExifInterface exif = null;
        try{
            exif = new ExifInterface(filePath);
            // Stores the raw EXIF orientation code and rewrites the file. Any failure is ignored,
            // and the value read back afterwards is returned.
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exifOrientation));
            exif.saveAttributes();
        }catch (Exception e){

        }
        // If the ExifInterface cannot be opened, exif stays null and null is returned.
        return exif == null ? null : exif.getAttribute(ExifInterface.TAG_ORIENTATION);
    }

    public static void loadImage(Context context, String url, ImageView imageView) {
        // Glide ties the request to the lifecycle of context and loads url asynchronously into
        // imageView.
        Glide.with(context).load(url).into(imageView);
    }

    /**
     * 压缩bitmap
     * @param bitmap
     * @return
     */
    public static Bitmap downscaleBitmap(Bitmap bitmap) {
        int inSampleSize = 1;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 50 has no effect and the bytes keep every pixel.
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);
        byte[] data = baos.toByteArray();
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        int height = options.outHeight;
        int width = options.outWidth;

        // Doubles the sample size until the height fits in 350 px and the width in 1080 px. A
        // 1080x1920 bitmap needs 1920/8 = 240, so it gets 8 and is decoded at about 135x240.
        while ( ( height / inSampleSize) > 350
                ||  ( width / inSampleSize) > 1080) {
            inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = inSampleSize;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }

    /**
     * onStart is called on the caller's thread. onSuccess and onFailure may be called from a
     * worker thread, so UI work in them must be posted to the main thread.
     */
    public static interface LoadCallback{
        public void onStart();
        public void onSuccess(Bitmap originBitmap);
        public void onFailure();
    }
}

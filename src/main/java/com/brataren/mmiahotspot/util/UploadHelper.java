/*
 * Uploads images and files to Qiniu storage under random UUID keys and reports the results to one
 * shared callback. All state is static: the UploadManager, the callback and the cancel flag.
 * getInstance or initWithCallback must run first, because the manager is built only by the private
 * constructor they call. The methods differ in what they report: uploadBytes returns a CDN URL and
 * no progress, while the others report progress and return the raw stored key, plus a persistentId
 * for uploadFile. Bitmaps are first compressed to JPEG at full quality in memory.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.client.AppConstants;
import com.brataren.mmiahotspot.client.R;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 说明：七牛云上传（圖片压缩）
 */
public class UploadHelper {

    private static UploadManager uploadManager;
    /**
     * One callback serves every upload. Replacing it redirects the results of uploads still
     * running, because each handler reads this field when it fires.
     */
    private static UploadCallback callback;
    /**
     * Read by the cancellation signal of each upload that has options. It is set to false only
     * when the instance is first created.
     */
    private static boolean cancelled;

    private static UploadHelper instance;

    private UploadHelper() {
        // 上传地址取自字符串资源 qiniu_upload_url
        Uri upload = Uri.parse(HotSpotApp.appContext.getString(R.string.qiniu_upload_url));
        // The https scheme switches the SDK to HTTPS, and the URL's authority becomes the only
        // upload host. Example: a URL with scheme https and authority H gives useHttps true and a
        // zone holding just H.
        uploadManager = new com.qiniu.android.storage.UploadManager(new Configuration.Builder()
                .useHttps("https".equals(upload.getScheme()))
                .zone(new FixedZone(new String[]{upload.getAuthority()})).build());
    }

    public static UploadHelper getInstance() {
        if (instance == null) {
            instance = new UploadHelper();
            cancelled = false;
        }
        return instance;
    }

    /**
     * Replaces the callback on every call, then builds the instance if needed. getInstance does
     * not touch the callback.
     */
    public static UploadHelper initWithCallback(UploadCallback callback) {
        setCallback(callback);
        if (instance == null) {
            instance = new UploadHelper();
            cancelled = false;
        }
        return instance;
    }

    public static void uploadBytes(final byte[] bytes, final String upToken) {
        // Passes null options, so no progress is reported and the cancel flag is not checked.
        uploadManager.put(bytes, randomPngName(), upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.debug(key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    try {
                        LogUtils.debug("jsonobject", response.toString());
                        String hash = (String) response.get("key");
                        // The stored key is appended to CDN_BASE_URL, so for a key K the callback
                        // gets CDN_BASE_URL + K and null as its second argument.
                        String url = AppConstants.CDN_BASE_URL + hash;
                        callback.onSuccess(url, null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    }
                } else {
                    // A failed response reports the SDK's error text.
                    callback.onFailure(info.error);
                }
            }
        }, null);
    }

    public static void uploadFile(File f, String upToken) {

        // No extra params or MIME type, and the CRC check is off. The progress handler forwards
        // each fraction to the callback, and the signal lets the cancel flag stop the upload.
        UploadOptions opts = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        callback.onProgress(percent);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        });

        uploadManager.put(f, randomPngName(), upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.debug(key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    try {
                        // Success passes the raw key, not a CDN URL, plus the persistentId as the
                        // second argument. If either field is missing, get throws and the failure
                        // callback runs instead.
                        String hash = (String) response.get("persistentId");
                        callback.onSuccess((String) response.get("key"), hash);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    }
                } else {

                    callback.onFailure(info.error);
                }

            }
        }, opts);
    }

    public static void uploadGifFile(File f, String upToken) {

        UploadOptions opts = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        callback.onProgress(percent);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        });

        // Same flow as uploadFile, but under a .gif key and returning only the key.
        uploadManager.put(f, randomGifName(), upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.debug(key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    try {
                        callback.onSuccess((String) response.get("key"), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    }
                } else {

                    callback.onFailure(info.error);
                }

            }
        }, opts);
    }

    public static void uploadGifBytes(byte[] bytes, String upToken) {
        UploadOptions opts = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    @Override
                    public void progress(String key, double percent) {
                        callback.onProgress(percent);
                    }
                }, new UpCancellationSignal() {
            @Override
            public boolean isCancelled() {
                return cancelled;
            }
        });
        com.orhanobut.logger.Logger.d((Object) ("bytesLength:" + bytes.length));
        // Stored under a random .png key, and success passes the raw key with null.
        uploadManager.put(bytes, randomPngName(), upToken, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject response) {
                LogUtils.debug(key + ",\r\n " + info + ",\r\n " + response);
                if (info.isOK()) {
                    try {
                        callback.onSuccess((String) response.get("key"), null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        callback.onFailure(e.getMessage());
                    }
                } else {
                    callback.onFailure(info.error);
                }
            }
        }, opts);
    }

    public static void uploadBitmap(Bitmap bitmap, String upToken) {
        // The JPEG bytes go through uploadGifBytes, so the caller gets progress and the raw key.
        uploadGifBytes(compressToJpeg(bitmap), upToken);
    }

    public static void uploadBitmapAsGif(Bitmap bitmap, String upToken) {
        // The JPEG bytes go through uploadBytes, so the caller gets the CDN URL and no progress.
        uploadBytes(compressToJpeg(bitmap), upToken);
    }

    public static void setCallback(UploadCallback callback) {
        UploadHelper.callback = callback;
    }

    private static String randomPngName() {
        return UUID.randomUUID().toString() + ".png";
    }

    private static String randomGifName() {
        return UUID.randomUUID().toString() + ".gif";
    }


    /**
     * 压缩方法
     */
    public static byte[] compressToJpeg(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Quality 100 keeps full JPEG quality, and the whole encoded image is held in memory.
        image.compress(Bitmap.CompressFormat.JPEG, 100/* 质量 */, os);

        return os.toByteArray();
    }

    private Bitmap loadBitmap(Context context, Uri imageUri) {
        Bitmap bitmap = null;
        try {
            // Returns null when the image cannot be read, and the exception is only logged.
            bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public interface UploadCallback {
        /**
         * The second argument is the persistentId from uploadFile and null from every other
         * method.
         */
        void onSuccess(String url, Object o);//上传成功回调

        void onFailure(String msg);//上传失败回调

        void onProgress(double v);//上传中回调
    }
}

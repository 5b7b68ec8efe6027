/*
 * Downloads the image at a URL through Glide on a background thread and copies it into the public
 * pictures folder under a random name. It then asks the media scanner to index the file and shows
 * a toast. doInBackground returns the cached file, or null when there is no network or an error,
 * and onPostExecute passes it to saveToGallery on the main thread.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.bumptech.glide.Glide;
import com.brataren.mmiahotspot.client.R;

import java.io.File;
import java.util.UUID;

/**
 * 说明： 保存图片
 */
public class SaveImageTask extends AsyncTask {

    private final Context context;
    private String url;

    public SaveImageTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }


    @Override
    protected Object doInBackground(Object[] params) {
        return downloadImage();
    }

    @Override
    protected void onPostExecute(Object o) {
       saveToGallery((File) o);
    }

    //下载任务
       protected File downloadImage(String... url) {
           File file =null;
           if (NetworkUtil.isNetworkAvailable(context)){
               try {
                 // Integer.MIN_VALUE for both sizes is Glide's value for the image's full size.
                 // get() blocks until the file is in Glide's cache, which is allowed here because
                 // this runs off the main thread.
                 file=  (File) Glide.with(context)
                       .load(this.url)
                       .downloadOnly(Integer.MIN_VALUE,Integer.MIN_VALUE).get();
           } catch (Exception e) {
               e.printStackTrace();
           }
           }
           return file;
    }
    //下载完成时任务
    protected void saveToGallery(File file) {
        // Any null, whether from no network or a failed download, shows the no-network toast.
        if (file==null){
            AppUtils.showToastText(context, context.getString(R.string.warning_network_none));
        }else{
            String fromFile=file.getPath();
            String imageToPath;
            // A URL containing ".gif" anywhere, such as one ending in ".gif?x=1", keeps the gif
            // extension, and every other URL is saved as jpg.
            if (StringUtil.isNotEmpty(url)&&url.contains(".gif")){//gif格式
                imageToPath = ImageFileUtils.getPublicPicDir().getPath() + File.separator + UUID.randomUUID().toString() + ".gif";

            }else {
                imageToPath = ImageFileUtils.getPublicPicDir().getPath() + File.separator + UUID.randomUUID().toString() + ".jpg";
            }
            if (ImageFileUtils.copyFile(fromFile, imageToPath)) {

              // 通知图库更新
                Intent scannerIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(new File(imageToPath));
                scannerIntent.setData(uri);
                context.sendBroadcast(scannerIntent);
                AppUtils.showToastText(context, context.getString(R.string.save_success));

            } else {
                AppUtils.showToastText(context, context.getString(R.string.txt_save_failed));
            }
        }


    }


}

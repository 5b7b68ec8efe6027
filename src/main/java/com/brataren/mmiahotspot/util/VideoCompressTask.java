/*
 * Runs SiliCompressor video compression on a background thread and delivers the resulting path to
 * a callback on the main thread. execute must be given at least five strings: a source path, a
 * destination, and three integers written as text, in the order compressVideo passes them on.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.os.AsyncTask;

import java.net.URISyntaxException;

/**
 * Description:
 * 视频压缩异步任务
 */

public class VideoCompressTask extends AsyncTask {
    private Context context;
    private CompressCallback callback;

    @Override
    protected Object doInBackground(Object[] params) {
        // Copies the untyped Object[] into a String[]; a parameter that is not a String throws
        // ArrayStoreException.
        return compressVideo(java.util.Arrays.copyOf(params, params.length, String[].class));
    }

    @Override
    protected void onPostExecute(Object o) {
        notifyCallback((String) o);
    }

    public VideoCompressTask(Context context, CompressCallback compressLister) {
        this.context = context;
        this.callback = compressLister;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected String compressVideo(String... paths) {
        String filePath = null;
        try {
            // When cancelled, the compressor's cancel() is called and an empty string is returned
            // instead of a path.
            if (isCancelled()) {
                com.iceteck.silicompressorr.SiliCompressor.with(context).cancel();
                filePath = "";
            } else {
                // paths[2] to paths[4] must be numeric text, otherwise NumberFormatException
                // escapes this method.
                filePath = com.iceteck.silicompressorr.SiliCompressor.with(context).compressVideo(paths[0], paths[1], Integer.parseInt(paths[2]), Integer.parseInt(paths[3]), Integer.parseInt(paths[4]));
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
        return filePath;
    }

    //通知回调
    protected void notifyCallback(String result) {
        // Runs AsyncTask's base onPostExecute first; with no callback set, the result is simply
        // dropped.
        super.onPostExecute(result);
        if (callback != null) {
            callback.onCompressed(result);
        }
    }

    public interface CompressCallback {
        void onCompressed(String result);
    }
}

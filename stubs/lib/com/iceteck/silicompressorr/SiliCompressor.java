package com.iceteck.silicompressorr;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;

/**
 * Stand-in for SiliCompressor (the app's fork). It does not re-encode: compressVideo hands the
 * video on unchanged, copying it into the destination folder, and returns the copy's path.
 * cancel() stops a copy that is running; the cancelled call returns "".
 */
public class SiliCompressor {
    private static SiliCompressor singleton;

    private volatile boolean cancelled;

    public static synchronized SiliCompressor with(Context context) {
        if (singleton == null) {
            singleton = new SiliCompressor();
        }
        return singleton;
    }

    /** 停止正在进行的压缩 */
    public void cancel() {
        cancelled = true;
    }

    /**
     * 压缩视频：outWidth、outHeight、bitrate 为目标尺寸与码率（本替身原样复制）
     *
     * @return 输出文件的路径，失败或取消时为 ""
     */
    public String compressVideo(String videoFilePath, String destinationDir, int outWidth, int outHeight, int bitrate)
            throws URISyntaxException {
        cancelled = false;
        File dest = new File(destinationDir, "VIDEO_" + System.currentTimeMillis() + ".mp4");
        dest.getParentFile().mkdirs();
        try {
            InputStream in = new FileInputStream(videoFilePath);
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while (!cancelled && (n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            Log.e("SiliCompressor", "compressVideo", e);
            cancelled = true;
        }
        if (cancelled) {
            dest.delete();
            return "";
        }
        return dest.getPath();
    }
}

/*
 * Downloads an APK from a URL on a background thread into one fixed file on external storage, then
 * hands it to the system package installer. The install only goes ahead after a check that the
 * archive declares this app's package name and the same signing certificates as the installed app.
 * The static downloading flag is shared by every instance and is read through isDownloading.
 * installApk reads the same path that downloadApk writes, so it can also be called alone to
 * install a previously saved file.
 */
package com.brataren.mmiahotspot.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

public class ApkUpdater {
    private Context context;
    private String apkName = "mmiahotspot.apk";
    /**
     * Static, so one flag covers all instances; it becomes true when the first chunk is written,
     * not when the thread starts, and false after the install call or on any exception.
     */
    private static boolean downloading = false;

    public ApkUpdater(Context context) {
        this.context = context;
    }

    /**
     * 是否正在下载
     */
    public static boolean isDownloading() {
        return downloading;
    }

    /**
     * 下载APK
     */
    public void downloadApk(final String apkUrl) {
        // Network and file I/O run off the caller's thread, and installApk is invoked from this
        // worker thread as well.
        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(apkUrl);
                    HttpURLConnection conn = (HttpURLConnection) url.openConnection();
                    conn.connect();
                    // 获取文件大小
                    long length = conn.getContentLength();
                    // 创建输入流
                    InputStream is = conn.getInputStream();

                    FileOutputStream fos = null;
                    if (is != null) {
                        // Every download writes to the same name at the external storage root,
                        // replacing any earlier file.
                        File file = new File(Environment.getExternalStorageDirectory(), apkName);
                        fos = new FileOutputStream(file);
                        int total = 0;
                        byte[] buffer = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks until read returns -1 at end of stream.
                        while ((len = is.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                            total += len;
                            downloading = true;
                            LogUtils.debug("下载中...");
                        }
                    }

                    fos.flush();
                    // 关闭文件流
                    if (fos != null) {
                        fos.close();
                    }
                    installApk();
                    downloading = false;
                } catch (Exception e) {
                    e.printStackTrace();
                    downloading = false;

                }
            }
        }.start();
    }

    /**
     * 安装APK
     */
    public void installApk() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File apkFile = new File(Environment.getExternalStorageDirectory(), apkName);
        // Returns quietly, with no install screen, when the archive can't be parsed or fails the
        // signature check.
        if (!hasMatchingSignature(apkFile)) {
            return;
        }
        intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
        // NEW_TASK is required to start an activity from a context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Returns true only if the archive parses, carries at least one signature, names this app's
     * package, and has a signature array equal element by element, in order, to the installed
     * app's.
     */
    private boolean hasMatchingSignature(File apkFile) {
        PackageManager pm = context.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            return context.getPackageName().equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

}

/*
 * Checks the server for a newer build when started and, if the reply has status 1 and a non-empty
 * appUri, hands that URI to ApkUpdater to download. onStartCommand sends the version request
 * through ApiManager with the main-thread handler as its callback. The handler parses the reply
 * and then either starts a download or stops the service.
 */
package com.brataren.mmiahotspot.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseUpdateApk;
import com.brataren.mmiahotspot.util.ApkUpdater;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 下载并安装新版本：向服务器取最新版本的下载地址（appUri），交给 ApkUpdater 下载后安装。
 */
public class UpdateApkService extends Service {

    /** 版本检查请求（HttpRequestManager 给它 2 秒超时） */
    private static final int REQUEST_VERSION = 9004;

    /**
     * Replies arrive as messages on the main looper. Only what 0 has its obj read as a
     * RequestHolder and parsed; any other what leaves response null and falls through to stopSelf.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            ResponseUpdateApk response = null;
            if (msg.what == 0) {
                response = JsonUtils.fromJsonSafe(((HttpRequestManager.RequestHolder) msg.obj).responseData, ResponseUpdateApk.class);
            }
            // Status must be exactly 1 and appUri must be non-empty. A null parse result, any
            // other status or a blank URI all end the service.
            if (response != null && response.getStatus() == 1 && StringUtil.isNotEmpty(response.getAppUri())) {
                // If a download is already under way, the service neither starts a second one nor
                // stops itself.
                if (!ApkUpdater.isDownloading()) {
                    new ApkUpdater(UpdateApkService.this).downloadApk(response.getAppUri());
                }
            } else {
                stopSelf();
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command sends a fresh request tagged REQUEST_VERSION, and its reply comes
        // back through handler.
        ApiManager.getInstance(this).changeVersion(handler, REQUEST_VERSION);
        // Not sticky: if the process is killed, the system does not restart the service unless it
        // gets a new start.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

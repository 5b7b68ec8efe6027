/*
 * Runs as a long-lived service that registers a connectivity broadcast receiver and shows a toast
 * when the network goes from available to unavailable. The connected flag holds the last known
 * state, seeded in onCreate before registering, so only a drop warns and repeated offline
 * broadcasts stay quiet. From API 26 it posts a minimal notification and runs in the foreground.
 * The receiver is registered in onCreate and removed in onDestroy.
 */
package com.brataren.mmiahotspot.client.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.NetworkUtil;

/**
 * 常驻的网络状态监听：断网时提示一次。SplashActivity 启动它（API 26 起为前台服务）。
 */
public class NetworkStateService extends Service {

    private static final String CHANNEL_ID = "network_state";
    private static final int NOTIFICATION_ID = 1001;

    /**
     * Last seen connectivity; starts true and is set from the real state in onCreate.
     */
    private boolean connected = true;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            boolean now = NetworkUtil.isNetworkAvailable(context);
            // Only a change from connected to disconnected warns; reconnecting just updates the
            // flag.
            if (connected && !now) {
                AppUtils.showToast(context, R.string.warning_network_none);
            }
            connected = now;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // IMPORTANCE_MIN keeps the foreground notification as unobtrusive as the channel
            // allows.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, getString(R.string.app_name), NotificationManager.IMPORTANCE_MIN));
            Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentTitle(getString(R.string.app_name))
                    .build();
            startForeground(NOTIFICATION_ID, notification);
        }
        // Seeded from the current state, so starting while offline does not warn at once.
        connected = NetworkUtil.isNetworkAvailable(this);
        registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate, so the receiver does not outlive the service.
        unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; the service is only started.
        return null;
    }
}

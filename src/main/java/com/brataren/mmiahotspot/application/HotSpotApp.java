/*
 * Application subclass that fills process-wide static state once, when the app process starts. It
 * stores the application context, the channel and device identifiers, and the CDN base address
 * read from a string resource, then installs the logger adapter. Other classes read and write the
 * remaining static fields, such as the gold-coin flag and the audio playlist state, for as long as
 * the process lives.
 */
package com.brataren.mmiahotspot.application;

import android.app.Application;
import android.content.Context;

import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.AppConstants;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存全局状态，初始化日志。
 */
public class HotSpotApp extends Application {

    /**
     * Holds the application context rather than an Activity, so keeping it in a static field does
     * not keep any screen in memory.
     */
    public static Context appContext;

    /** 渠道号与设备标识 */
    public static String channelId;
    public static String deviceId;

    /** 金币挂件的显示标记（各详情页读写） */
    public static boolean goldCoinClosed;

    /** 音频播放列表及其状态，由 AudioService 维护 */
    public static List<MobileArticleResponse> articles = new ArrayList<>();
    /** 正在播放 */
    public static boolean audioPlaying;
    /** 有暂停中的播放 */
    public static boolean audioPaused;
    /** 当前音频的时长（秒） */
    public static int audioDuration;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        channelId = AppUtils.getChannel(this);
        deviceId = AppUtils.getDeviceId(this);
        AppConstants.CDN_BASE_URL = getString(R.string.joint);
        Logger.addLogAdapter(new AndroidLogAdapter());
    }
}

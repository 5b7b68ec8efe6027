/*
 * Started service that plays the shared HotSpotApp.articles playlist through a single AudioPlayer.
 * Commands arrive through onStartCommand and player events come back through the main-looper
 * handler. Both paths update the static HotSpotApp audio flags and the current position. Results
 * leave as broadcasts limited to this package, and onDestroy releases the player and clears the
 * flags.
 */
package com.brataren.mmiahotspot.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.client.activity.AudioListActivity;
import com.brataren.mmiahotspot.manager.AudioPlayer;

/**
 * 文章音频播放列表（HotSpotApp.articles）的播放服务。
 * 命令（extra "MSG"）：0 从 position 开始播放，1 暂停，3 继续，4 上一首，5 下一首（position 为新位置），
 * 6 跳到 "progress" 秒。播放进度与时长（秒）、切换到的位置以 AudioListActivity 的 ACTION_* 广播发出。
 */
public class AudioService extends Service {

    private AudioPlayer player;
    /**
     * Index into HotSpotApp.articles of the item last passed to play. Only play changes it, and it
     * starts at 0.
     */
    private int position;

    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what equal to 5 are treated as player events. The event kind is
            // in arg1 and a time in milliseconds is in arg2.
            if (msg.what != 5) {
                return;
            }
            switch (msg.arg1) {
                case AudioPlayer.MSG_PREPARED:
                    // Milliseconds are truncated to whole seconds, so 185400 becomes 185, which is
                    // both stored and broadcast.
                    HotSpotApp.audioDuration = msg.arg2 / 1000;
                    send(AudioListActivity.ACTION_MUSIC_DURATION, "duration", HotSpotApp.audioDuration);
                    break;
                case AudioPlayer.MSG_PROGRESS:
                    send(AudioListActivity.ACTION_MUSIC_CURRENT, "currentTime", msg.arg2 / 1000);
                    break;
                case AudioPlayer.MSG_COMPLETE:
                    // 播完一篇接着播下一篇，最后一篇播完则通知列表复位（-1）
                    if (position < HotSpotApp.articles.size() - 1) {
                        play(position + 1);
                        send(AudioListActivity.ACTION_UPDATE, "current", position);
                    } else {
                        HotSpotApp.audioPlaying = false;
                        HotSpotApp.audioPaused = false;
                        send(AudioListActivity.ACTION_UPDATE, "current", -1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        player = new AudioPlayer(handler);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent == null) {
            return START_NOT_STICKY;
        }
        switch (intent.getIntExtra("MSG", 0)) {
            case 0:
            case 4:
            case 5:
                // Play, previous and next share this path. Without a position extra, the current
                // position is replayed, and play ignores indices that are out of range.
                play(intent.getIntExtra("position", position));
                break;
            case 1:
                player.pause();
                HotSpotApp.audioPlaying = false;
                HotSpotApp.audioPaused = true;
                break;
            case 3:
                player.resume();
                HotSpotApp.audioPlaying = true;
                HotSpotApp.audioPaused = false;
                break;
            case 6:
                if (player.getPlayer() != null) {
                    // The progress extra is in seconds while seekTo takes milliseconds, so 42
                    // becomes 42000. A missing extra seeks to the start.
                    player.getPlayer().seekTo(intent.getIntExtra("progress", 0) * 1000);
                }
                break;
            default:
                break;
        }
        // START_NOT_STICKY means that if the process is killed, the system does not recreate the
        // service, so playback does not resume by itself.
        return START_NOT_STICKY;
    }

    /** 播放列表中 index 位置的文章（其媒体地址 videoUrl） */
    private void play(int index) {
        // This guard covers both commands and auto-advance, so an empty playlist or a stale index
        // leaves the player, position and flags unchanged.
        if (index < 0 || index >= HotSpotApp.articles.size()) {
            return;
        }
        position = index;
        player.setCurrent(index, HotSpotApp.articles.get(index).getVideoUrl());
        player.playCurrent();
        HotSpotApp.audioPlaying = true;
        HotSpotApp.audioPaused = false;
    }

    private void send(String action, String key, int value) {
        Intent intent = new Intent(action);
        // Limiting the broadcast to this package means only this app's receivers get the playback
        // updates.
        intent.setPackage(getPackageName());
        intent.putExtra(key, value);
        sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        player.release();
        HotSpotApp.audioPlaying = false;
        HotSpotApp.audioPaused = false;
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

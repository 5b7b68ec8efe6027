/*
 * Wraps a single lazily created MediaPlayer and reports playback events to one Handler, as
 * messages whose what is 5 and whose arg1 is one of the MSG_ constants, with arg2 carrying a
 * duration, position or index where relevant. A caller first records a track with setCurrent, then
 * playCurrent creates the player if needed and starts asynchronous preparation. The prepared
 * callback starts playback and a background thread that posts the position every 80 ms until
 * playback stops. resume restarts that same polling loop, and pausing ends it because the loop
 * exits once isPlaying is false. stop and release null the player, and only playCurrent rebuilds
 * it.
 */
package com.brataren.mmiahotspot.manager;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import java.util.List;

public class AudioPlayer {

    /**
     * Values placed in arg1 of outgoing messages; every message from this class uses what 5, so
     * the Handler tells events apart by arg1.
     */
    public static final int MSG_PREPARE = 101;
    public static final int MSG_ERROR = 102;
    public static final int MSG_STOP = 103;
    public static final int MSG_RESET = 104;
    public static final int MSG_PREPARED = 105;
    public static final int MSG_PROGRESS = 106;
    public static final int MSG_PAUSE = 107;
    public static final int MSG_START = 108;
    public static final int MSG_COMPLETE = 109;

    /**
     * Null until ensurePlayer runs and again after stop or release; play, resume and the polling
     * threads all read this field, and the loops reread it on each pass so a null ends them.
     */
    private MediaPlayer player;
    /**
     * Holds only the most recently started polling thread; release interrupts it.
     */
    private Thread progressThread;
    private Handler handler;
    private String path;
    /**
     * Position of the current track in the caller's list; playNext advances it and sendComplete
     * reports it in arg2.
     */
    private int index;//项目位置

    /**
     * Creates the MediaPlayer on first use or after stop or release nulled it; an existing player
     * is reused and reset by play.
     */
    private void ensurePlayer() {
        if (player == null) {
            player = new MediaPlayer();
        }
    }

    public AudioPlayer(Handler handler) {
        this.handler = handler;
    }

    /**
     * Only records the track and posts MSG_PREPARE; nothing is loaded until playCurrent is called.
     */
    public void setCurrent(final int index, String path) {
        this.index = index;
        this.path = path;
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = MSG_PREPARE;
        handler.sendMessage(message);
    }

    public void playCurrent() {
        ensurePlayer();
        play(path);
    }

    /**
     * Starts prepareAsync, so this returns before any audio is ready and the listeners set here
     * drive the rest. Any exception during setup, such as a bad data source, is caught and turned
     * into MSG_ERROR. The player must already exist; playCurrent guarantees that through
     * ensurePlayer.
     */
    public void play(String url) {
        try {
            // reset returns the player to its idle state, so setDataSource is accepted even if a
            // previous track was playing or prepared.
            player.reset();
            player.setDataSource(url);
            player.setLooping(false);
            player.setAudioStreamType(AudioManager.STREAM_MUSIC);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    //准备成功
                    Message message = Message.obtain();
                    message.what = 5;
                    message.arg1 = MSG_PREPARED;
                    // arg2 carries the track length in milliseconds as reported by getDuration.
                    message.arg2 = player.getDuration();
                    handler.sendMessage(message);

                    // Play media if stopped or paused
                    if (player != null) {
                        // Playback begins as soon as preparation finishes; the Handler gets
                        // MSG_PREPARED here but no MSG_START.
                        player.start();

                        // Update progress
                        progressThread = new Thread(new Runnable() {
                            public void run() {
                                try {
                                    // Update progress until stopped or paused
                                    MediaPlayer mp;
                                    // The field is copied into a local on each pass so a
                                    // concurrent stop or release that nulls it ends the loop
                                    // instead of calling into null; a pause makes isPlaying false
                                    // and ends it too.
                                    while ((mp = player) != null && mp.isPlaying()) {
                                        // Send to handler thread to update progress bar
                                        Message message = Message.obtain();
                                        message.what = 5;
                                        message.arg1 = MSG_PROGRESS;
                                        message.arg2 = mp.getCurrentPosition();
                                        handler.sendMessage(message);
                                        // 80 ms between updates gives roughly 12 progress messages
                                        // per second.
                                        Thread.sleep(80);
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (IllegalStateException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        progressThread.start();

                    }
                }
            });
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    sendComplete();
                }
            });
            player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int i, int i2) {
                    sendError();
                    // Returning false lets MediaPlayer also invoke the completion listener, so an
                    // error is followed by MSG_COMPLETE.
                    return false;
                }
            });
            player.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            sendError();
        }
    }

    public MediaPlayer getPlayer() {
        return player;
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    /**
     * Acts only on an existing player that is not playing; posts MSG_START, then launches a new
     * polling thread because the previous one exited when playback paused.
     */
    public void resume() {
        if (player != null && !player.isPlaying()) {
            Message message = Message.obtain();
            message.what = 5;
            message.arg1 = MSG_START;
            handler.sendMessage(message);

            player.start();

            // Update progress
            progressThread = new Thread(new Runnable() {
                public void run() {
                    try {
                        // Update progress until stopped or paused
                        MediaPlayer mp;
                        while ((mp = player) != null && mp.isPlaying()) {
                            // Send to handler thread to update progress bar
                            Message message = Message.obtain();
                            message.what = 5;
                            message.arg1 = MSG_PROGRESS;
                            message.arg2 = mp.getCurrentPosition();
                            handler.sendMessage(message);
                            Thread.sleep(80);
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                }
            });
            progressThread.start();
        }
    }

    /**
     * Posts MSG_PAUSE only when the player was actually playing; the polling loop then ends on its
     * next isPlaying check.
     */
    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
            Message message = Message.obtain();
            message.what = 5;
            message.arg1 = MSG_PAUSE;
            handler.sendMessage(message);
        }
    }

    /**
     * index is advanced before the bounds check, so with three paths and index 2 it becomes 3,
     * nothing plays and no message is sent. Calls play directly, so the player must already exist.
     */
    public void playNext(List<String> paths) {
        index++;
        if (index < paths.size()) {
            play(paths.get(index));
        }
    }

    public void sendError() {
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = MSG_ERROR;
        handler.sendMessage(message);
    }

    public void sendReset() {
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = MSG_RESET;
        handler.sendMessage(message);
    }

    /**
     * Clears the listeners so a pending prepare cannot start playback after the stop; the player
     * is then released.
     */
    public void stop() {
        if (player != null) {
            player.setOnPreparedListener(null);
            player.setOnCompletionListener(null);
            try {
                // stop throws when the player was never prepared; catching it lets release still
                // run.
                player.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            player.release();
        }

        // Nulling the field makes the next playCurrent build a fresh player and ends any polling
        // loop.
        player = null;
    }

    /**
     * Pauses without posting MSG_PAUSE, so the Handler is not told of the change; errors from a
     * player that cannot pause in its current state are caught.
     */
    public void pauseSilently() {
        if (player != null) {
            try {
                player.pause();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    public void sendComplete() {
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = MSG_COMPLETE;
        // arg2 reports the index set by setCurrent or playNext.
        message.arg2 = index;
        handler.sendMessage(message);
    }

    public void sendStop() {
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = MSG_STOP;
        handler.sendMessage(message);
    }

    /**
     * Interrupts the polling thread, releases the player, then removes every pending message and
     * callback on the Handler, not only those sent from this class, so queued progress updates are
     * not delivered.
     */
    public void release() {
        if (progressThread != null) {
            progressThread.interrupt();
        }

        // Release player and stop to update progress
        if (player != null) {
            try {
                player.stop();
                player.release();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }

        player = null;
        handler.removeCallbacksAndMessages(null);
    }
}

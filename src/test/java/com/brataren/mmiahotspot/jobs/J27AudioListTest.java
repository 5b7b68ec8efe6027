/*
 * Plays a two-article playlist through AudioListActivity and AudioService under Robolectric.
 * Before each test the shared HotSpotApp playlist and its playing and paused flags are reset and
 * filled with two articles whose audio URLs are registered with ShadowMediaPlayer as 60 s and 120
 * s long; after each, the service is destroyed and the list cleared, since these statics outlive
 * one test. The activity only records service starts; deliver takes each recorded intent in order,
 * checks its MSG code and runs it in one ServiceController built on first use. Assertions read the
 * total time label, the HotSpotApp flags and the articles' audio type.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.application.HotSpotApp;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.AudioListActivity;
import com.brataren.mmiahotspot.client.service.AudioService;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * J27: listening to articles. Nothing in the app starts AudioListActivity (survey section 5): it is run from
 * the intent its host would send, over the playlist HotSpotApp.articles; its commands go to AudioService,
 * whose player reports back by broadcasts.
 */
public class J27AudioListTest extends JobTestBase {

    /**
     * Built lazily by deliver and reused for every later command of the same test; stays null when
     * nothing was delivered, so stop skips the destroy.
     */
    private ServiceController<AudioService> service;

    @Before
    public void playlist() {
        // Static state is carried between tests in the same process, so each test starts from an
        // empty list that is not playing or paused.
        HotSpotApp.articles.clear();
        HotSpotApp.audioPlaying = false;
        HotSpotApp.audioPaused = false;
        for (int i = 1; i <= 2; i++) {
            String url = "http://127.0.0.1:18080/a" + i + ".mp3";
            // MediaInfo takes the duration and a preparation delay in milliseconds: i = 1 gives 60
            // 000 ms, shown as "01:00", and i = 2 gives 120 000 ms, shown as "02:00".
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(i * 60_000, 0));
            HotSpotApp.articles.add(new Gson().fromJson("{\"articleId\":\"a" + i + "\",\"title\":\"文章" + i
                    + "\",\"videoUrl\":\"" + url + "\",\"focusImg\":[]}", MobileArticleResponse.class));
        }
    }

    @After
    public void stop() {
        if (service != null) service.destroy();
        HotSpotApp.articles.clear();
    }

    /** Hands the command the screen started to the service, as the system would. */
    private void deliver(AudioListActivity a, int msg) {
        // getNextStartedService removes the intent it returns, so each deliver consumes exactly
        // one command in start order.
        Intent command = shadowOf(a).getNextStartedService();
        assertEquals(AudioService.class.getName(), command.getComponent().getClassName());
        // The default of -1 makes a command without an MSG extra fail the check.
        assertEquals(msg, command.getIntExtra("MSG", -1));
        // The service is created once; later commands reach the same running instance, as they
        // would on a device.
        if (service == null) service = Robolectric.buildService(AudioService.class, command).create();
        // Runs the command with flags 0 and start id 1.
        service.withIntent(command).startCommand(0, 1);
    }

    @Test
    public void playSkipAndPause() throws Exception {
        Intent intent = new Intent(app(), AudioListActivity.class).putExtra("position", 0);
        AudioListActivity a = Robolectric.buildActivity(AudioListActivity.class, intent).setup().get();
        TextView total = a.findViewById(R.id.tv_total_time);

        tap(a.findViewById(R.id.iv_play));
        // The first play is expected to send code 0.
        deliver(a, 0);
        // The label reads "01:00" once the player reports the first track's 60 000 ms.
        assertTrue(waitFor(() -> "01:00".equals(total.getText().toString())));
        assertTrue(HotSpotApp.audioPlaying);
        screenshot(a, "J27-audio-list");

        tap(a.findViewById(R.id.iv_next));
        // Skipping sends code 5, and the second track's 120 000 ms shows as "02:00".
        deliver(a, 5);
        assertTrue(waitFor(() -> "02:00".equals(total.getText().toString())));

        // The same button sends different codes depending on the play state: 1 here, 3 below.
        tap(a.findViewById(R.id.iv_play)); // playing: pause
        deliver(a, 1);
        assertTrue(HotSpotApp.audioPaused);
        tap(a.findViewById(R.id.iv_play)); // paused: resume where it was
        deliver(a, 3);
        assertTrue(HotSpotApp.audioPlaying);
    }

    @Test
    public void thePageStaysWhileSharingTakesTheForeground() {
        ActivityController<AudioListActivity> controller = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(app(), AudioListActivity.class).putExtra("position", 0)).setup();
        AudioListActivity a = controller.get();
        controller.pause().stop();   // the share app comes up
        // The screen is not finishing after being stopped.
        assertFalse(a.isFinishing());
        controller.restart().resume();   // and goes again: the player's reports still arrive
        TextView total = a.findViewById(R.id.tv_total_time);
        tap(a.findViewById(R.id.iv_play));
        deliver(a, 0);
        assertTrue(waitFor(() -> "01:00".equals(total.getText().toString())));
    }

    @Test
    public void aTrackPlayedToItsEndMovesToTheNextAndTheLastResetsTheList() {
        AudioListActivity a = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(app(), AudioListActivity.class).putExtra("position", 0)).setup().get();
        TextView total = a.findViewById(R.id.tv_total_time);
        tap(a.findViewById(R.id.iv_play));
        deliver(a, 0);
        assertTrue(waitFor(() -> "01:00".equals(total.getText().toString())));

        // 61 000 ms takes the clock just past the 60 000 ms track.
        idleFor(61_000); // the first article ends: the service goes on with the second
        assertTrue(waitFor(() -> "02:00".equals(total.getText().toString())));
        // The second article is marked with audio type 1 once it is the one playing.
        assertEquals(1, HotSpotApp.articles.get(1).getAudioType());
        // 121 000 ms more passes the 120 000 ms second track.
        idleFor(121_000); // the last one ends: the list is back at its start, the service stopped
        assertTrue(waitFor(() -> HotSpotApp.articles.get(0).getAudioType() == 1));
        assertFalse(HotSpotApp.audioPlaying);
        // Stopping is checked through the service stop the activity recorded.
        assertEquals(AudioService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void offlineNothingIsPlayed() {
        // No position extra is given here.
        AudioListActivity a = Robolectric.buildActivity(AudioListActivity.class,
                new Intent(app(), AudioListActivity.class)).setup().get();
        wifi(false);
        tap(a.findViewById(R.id.iv_play));
        tap(a.findViewById(R.id.iv_next));
        // With wifi off, neither tap starts the service.
        assertNull(shadowOf(a).getNextStartedService());
    }
}

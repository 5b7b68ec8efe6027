package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.client.activity.SubjectPicDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;


/** J13: read a topic post, subscribe to its topic, open the topic page and unsubscribe there. */
public class J13SubjectTest extends JobTestBase {

    @Before
    public void user() {
        login();
    }

    private SubjectDetailActivity openDetail() {
        // as DiscoverRecommendFragment opens a topic post (tv_desc_collapse)
        android.content.Intent intent = SubjectDetailActivity.createIntent(app(), "a1", null);
        intent.putExtra("detail", "");
        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class, intent).setup().get();
        TextView title = detail.findViewById(R.id.tv_title);
        assertTrue(waitFor(() -> "My cat".equals(title.getText().toString())));
        return detail;
    }

    @Test
    public void readSubscribeOpenTopicAndUnsubscribe() throws Exception {
        SubjectDetailActivity detail = openDetail();
        assertEquals("dataId=a1", awaitRequest("/theme/content/detail").query);
        assertEquals("Ann", ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("Cats", ((TextView) detail.findViewById(R.id.tv_tag)).getText().toString());
        assertEquals("Shanghai", ((TextView) detail.findViewById(R.id.tv_location)).getText().toString());
        Button subscribe = detail.findViewById(R.id.btn_subscribe);
        assertEquals("Subscribe", subscribe.getText().toString());

        tap(subscribe);
        ContentServer.Request sent = awaitRequest("/theme/subscribe");
        assertEquals("themeId=t1", sent.query);
        assertTrue(sent.body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(() -> "Subscribed".equals(subscribe.getText().toString())));

        tap(detail.findViewById(R.id.tv_tag));
        SubjectInfoActivity info = follow(detail, SubjectInfoActivity.class);
        assertTrue(awaitRequest("/theme/contents").query.contains("themeId=t1"));
        Button infoSubscribe = info.findViewById(R.id.btn_subscribe);
        assertTrue(waitFor(() -> infoSubscribe.getVisibility() == View.VISIBLE
                && "Subscribed".equals(infoSubscribe.getText().toString())));

        tap(infoSubscribe);
        // the page also loaded more (a short list), adding the topic's id once per page
        assertTrue(awaitRequest("/theme/unsubscribe").query.startsWith("themeIds=t1"));
        // the ReadOnlyPair event brings the post screen back in step
        assertTrue(waitFor(() -> "Subscribe".equals(subscribe.getText().toString())));
        assertEquals("Subscribe", infoSubscribe.getText().toString());
    }

    @Test
    public void picturePostSubscribesAndOpensTopic() throws Exception {
        SubjectPicDetailActivity pics = Robolectric.buildActivity(SubjectPicDetailActivity.class,
                SubjectPicDetailActivity.createIntent(app(), "a1", null)).setup().get();
        awaitRequest("/theme/content/detail");
        Button subscribe = pics.findViewById(R.id.btn_subscribe);
        assertTrue(waitFor(() -> subscribe.getVisibility() == View.VISIBLE));
        tap(subscribe);
        assertEquals("themeId=t1", awaitRequest("/theme/subscribe").query);
        assertTrue(waitFor(() -> "Subscribed".equals(subscribe.getText().toString())));
        tap(pics.findViewById(R.id.rl_header));
        follow(pics, SubjectInfoActivity.class);
    }

    @Test
    public void subscribeNeedsLoginAndNetwork() throws Exception {
        SubjectDetailActivity detail = openDetail();
        UserPrefs.clearUser(app());
        tap(detail.findViewById(R.id.btn_subscribe));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());

        login();
        wifi(false);
        tap(detail.findViewById(R.id.btn_subscribe));
        assertEquals("No network connection", toast());
        settle(300);
        assertTrue(requests("/theme/subscribe").isEmpty());
    }

    @Test
    public void removedPostShowsEmptyWithoutSubscribe() throws Exception {
        serve("status1");
        SubjectDetailActivity detail = Robolectric.buildActivity(SubjectDetailActivity.class,
                SubjectDetailActivity.createIntent(app(), "gone", null)).setup().get();
        assertTrue(waitFor(() -> detail.loadState == BaseActivity.LoadState.loadingFailed));
        assertEquals(View.GONE, detail.findViewById(R.id.btn_subscribe).getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.state_empty).getVisibility());
        assertEquals(View.VISIBLE, detail.loadingLayout.getVisibility());
    }
}

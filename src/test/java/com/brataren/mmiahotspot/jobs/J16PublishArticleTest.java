package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.PublishPromptActivity;
import com.brataren.mmiahotspot.client.activity.gegz.GaozhiMiddleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.PublishMiddleActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.ProxySelector;
import java.util.ArrayList;

/** J16: from the home screen's publish button, write an article (or pick pictures) and send it for review. */
public class J16PublishArticleTest extends JobTestBase {

    /** The first text field of the rich editor (the body). */
    private static EditText body(Activity a) {
        ViewGroup editor = a.findViewById(R.id.rich_editor);
        ViewGroup content = (ViewGroup) editor.getChildAt(0);
        return (EditText) content.getChildAt(0);
    }

    @Test
    public void writeAnArticleFromHomeAndSendItForReview() throws Exception {
        login();   // an account (告知号) that may publish
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.rl_publish));
        PublishMiddleActivity middle = follow(home, PublishMiddleActivity.class);
        tap(middle.findViewById(R.id.rl1));
        PublishArticleActivity article = follow(middle, PublishArticleActivity.class);
        assertTrue(middle.isFinishing());

        ((EditText) article.findViewById(R.id.et_title)).setText("Spring in town");
        body(article).setText("Trees & flowers");
        tap(article.findViewById(R.id.tv_right));
        ContentServer.Request sent = awaitRequest("/article/publish/rich");
        String query = Uri.decode(sent.query);
        assertTrue(query, query.contains("title=Spring in town"));
        assertTrue(query, query.contains("content=<p>Trees &amp; flowers</p>"));
        assertTrue(sent.body.contains("\"userId\":\"u1\""));
        assertTrue(waitFor(article::isFinishing));
        assertEquals("发布成功,审核中", toast());
        assertEquals(Activity.RESULT_OK, shadowOf(article).getResultCode());
    }

    @Test
    public void articleNeedsATitleAndTheNetwork() throws Exception {
        login();
        PublishArticleActivity article = Robolectric.buildActivity(PublishArticleActivity.class).setup().get();
        body(article).setText("No title");
        tap(article.findViewById(R.id.tv_right));
        assertEquals("请输入文章标题", toast());

        ((EditText) article.findViewById(R.id.et_title)).setText("Title");
        wifi(false);
        tap(article.findViewById(R.id.tv_right));
        assertTrue(waitFor(() -> article.findViewById(R.id.tv_right).isEnabled()));   // enabled again after the error
        assertTrue(server.getRequests().isEmpty());
    }

    @Test
    public void picturesGoToThePicturePostWhoseUploadFails() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        PublishMiddleActivity middle = Robolectric.buildActivity(PublishMiddleActivity.class,
                new Intent(app(), PublishMiddleActivity.class).putExtra("type", 0)).setup().get();
        tap(middle.findViewById(R.id.rl2));
        Intent pick = shadowOf(middle).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertTrue(pick.getBooleanExtra("show_camera", false));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new java.io.File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        shadowOf(middle).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        PublishPictureActivity pictures = follow(middle, PublishPictureActivity.class);

        ((EditText) pictures.findViewById(R.id.et_article)).setText("A sunny afternoon by the river");
        ProxySelector previous = proxyToStandIn();
        try {
            tap(pictures.findViewById(R.id.tv_queding));
            awaitRequest("/upload/qiniu/token");
            // Qiniu finds its upload host from its own (https) zone service, not from a value the app
            // reads: it reaches only the stand-in, the upload fails and the user is told
            assertTrue(waitFor(() -> "网络连接失败".equals(toast()), 60000));
            assertTrue(requests("/article/publish").isEmpty());
        } finally {
            ProxySelector.setDefault(previous);
        }
    }

    @Test
    public void ordinaryUserIsOfferedTheUpgrade() throws Exception {
        login("{\"userId\":\"u1\",\"rdType\":1,\"userType\":0}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tap(home.findViewById(R.id.rl_publish));
        GaozhiMiddleActivity gaozhi = follow(home, GaozhiMiddleActivity.class);
        assertEquals("申请告知号", ((TextView) gaozhi.findViewById(R.id.tv_title)).getText().toString());
        assertEquals(View.GONE, gaozhi.findViewById(R.id.iv_publish_article).getVisibility());
        tap(gaozhi.findViewById(R.id.tv_btn));
        assertEquals(UpdateAccountActivity.class.getName(), nextStarted(gaozhi).getComponent().getClassName());

        // the lists' publish prompt for rdType 0 users: upgraded, it hands RESULT_OK back
        PublishPromptActivity prompt = Robolectric.buildActivity(PublishPromptActivity.class).setup().get();
        tap(prompt.findViewById(R.id.tv_btn));
        Intent upgrade = shadowOf(prompt).getNextStartedActivityForResult().intent;
        assertEquals(UpdateAccountActivity.class.getName(), upgrade.getComponent().getClassName());
        shadowOf(prompt).receiveResult(upgrade, Activity.RESULT_OK, null);
        assertTrue(prompt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(prompt).getResultCode());
    }
}

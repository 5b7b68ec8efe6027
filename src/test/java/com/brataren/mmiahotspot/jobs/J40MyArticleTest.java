package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.user.MyArticleActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.MyCreativeFragment;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.util.ArrayList;

/** J40: my posts under review, from the Mine tab: cancel review, publish new (an article; a picture set through its upload), the page reloads. */
public class J40MyArticleTest extends JobTestBase {

    private long pageLoads() {
        return requests("/creative/mine").stream().filter(r -> r.query.contains("type=1")).count();
    }

    @Test
    public void cancelReviewThenPublishNew() {
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_theme));
        MyArticleActivity a = follow(home, MyArticleActivity.class);
        assertTrue(waitFor(() -> shows(a, "Pending post")));   // 审核中 asks for type 1

        RecyclerView list = firstShownList(a.findViewById(R.id.viewpager));
        assertTrue(waitFor(() -> { layOut(list); return list.findViewHolderForAdapterPosition(0) != null; }));
        tap(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_cancel_verify));
        assertEquals("articleId=p1", awaitRequest("/creative/offline").query);
        assertTrue(waitFor(() -> pageLoads() == 2));                // cancelled: the page reloads
        MyCreativeFragment page = findFragment(a, MyCreativeFragment.class);
        assertTrue(waitFor(() -> page.loadState != BaseFragment.LoadState.loading));   // its reply is in: a page still loading drops a reload

        tap(a.findViewById(R.id.tv_publish));
        PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = findGrid(popup.getContentView());
        grid.performItemClick(grid, 0, 0);                         // 文章
        Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(PublishArticleActivity.class.getName(), editor.getComponent().getClassName());
        shadowOf(a).receiveResult(editor, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> pageLoads() == 3));                // published: the page reloads
    }

    @Test
    public void publishNewPictureSetUploadsThenPosts() {
        login();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MyArticleActivity a = Robolectric.buildActivity(MyArticleActivity.class).setup().get();
        assertTrue(waitFor(() -> pageLoads() == 1 && findFragment(a, MyCreativeFragment.class).loadState != BaseFragment.LoadState.loading));

        tap(a.findViewById(R.id.tv_publish));
        GridView grid = findGrid(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        grid.performItemClick(grid, 1, 1);                         // 图集: the picker, up to 20
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(20, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
        PublishPictureActivity pictures = Robolectric.buildActivity(PublishPictureActivity.class, editor).setup().get();

        ((EditText) pictures.findViewById(R.id.et_article)).setText("A sunny afternoon by the river");
        tap(pictures.findViewById(R.id.tv_queding));
        awaitRequest("/upload/qiniu/token");
        ContentServer.Request upload = awaitRequest("/");            // the picture, to Qiniu (the stand-in)
        String query = Uri.decode(awaitRequest("/article/publish").query);
        String key = query.replaceFirst(".*images=([^&]*).*", "$1");
        assertTrue(query, key.endsWith(".png") && upload.body.contains(key));
        assertTrue(waitFor(pictures::isFinishing));
        shadowOf(a).receiveResult(editor, shadowOf(pictures).getResultCode(), null);
        assertTrue(waitFor(() -> pageLoads() == 2));                // published: the page under review reloads
    }

    private static GridView findGrid(View v) {
        if (v instanceof GridView) return (GridView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                GridView g = findGrid(((ViewGroup) v).getChildAt(i));
                if (g != null) return g;
            }
        }
        return null;
    }
}

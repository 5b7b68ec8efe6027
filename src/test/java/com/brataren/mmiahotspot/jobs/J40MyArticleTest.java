/*
 * Robolectric tests of the user's own posts screen, reached from the Mine tab: a page under
 * review, a page of rejected posts, and publishing a new picture set. The page helper switches the
 * ViewPager and waits for that tab's fragment to finish loading, and pageLoads counts the list
 * requests of a type so a reload can be detected. Rows are hit with J28SearchTest's touch and
 * their started screens read with nextScreen. Publishing first asks for an upload token, then
 * uploads the picture, then sends the publish request, and the editor's result is passed back to
 * reload the list.
 */
package com.brataren.mmiahotspot.jobs;

import static com.brataren.mmiahotspot.jobs.J28SearchTest.nextScreen;
import static com.brataren.mmiahotspot.jobs.J28SearchTest.touch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.MyArticleActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;
import com.brataren.mmiahotspot.client.fragment.ad.MyCreativeFragment;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;

/** J40: my posts, from the Mine tab: under review (open, cancel review), rejected (delete), publish a new picture set. */
public class J40MyArticleTest extends JobTestBase {

    /**
     * The method counts the /creative/mine requests so far whose query contains "type=" followed
     * by the given number; a rise in the count shows that the page has reloaded.
     */
    private long pageLoads(int type) {
        return requests("/creative/mine").stream().filter(r -> r.query.contains("type=" + type)).count();
    }

    private MyArticleActivity openMyPosts() {
        // The user signs in with the base class's default login, and btn_user_theme in the Mine
        // tab opens the posts screen.
        login();
        HomeActivity home = openTab("我的");
        tap(home.getSupportFragmentManager().findFragmentByTag("tab4").getView().findViewById(R.id.btn_user_theme));
        return follow(home, MyArticleActivity.class);
    }

    /** Shows the tab (0 审核中, 1 未通过, 2 取消审核) and gives its page once its list is in. */
    private static MyCreativeFragment page(MyArticleActivity a, int tab) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(tab, false);
        idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f instanceof MyCreativeFragment && f.getArguments().getInt("data") == tab + 1) {
                MyCreativeFragment page = (MyCreativeFragment) f;
                // The method returns only once the adapter is set and loading has ended, so
                // callers read a filled list.
                assertTrue(waitFor(() -> page.recyclerView.getAdapter() != null && page.loadState != BaseFragment.LoadState.loading));
                return page;
            }
        }
        throw new AssertionError("no page " + tab);
    }

    private static boolean shown(View row, int id) {
        // Only VISIBLE counts as shown, so both INVISIBLE and GONE fail.
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void openCancelReviewAndDeleteRejected() throws Exception {
        MyArticleActivity a = openMyPosts();
        RecyclerView review = page(a, 0).recyclerView;
        // Opening the screen loads the page under review exactly once.
        assertEquals(1, pageLoads(1));                             // 审核中 asks for type 1
        View post = rowOnScreen(review, 0);
        // A post under review offers the cancel-review action but not delete.
        assertTrue(shows(post, "Pending post") && shown(post, R.id.tv_cancel_verify) && !shown(post, R.id.tv_delete));
        screenshot(a, "J40-my-posts");
        View clip = rowOnScreen(review, 1);
        assertTrue(shows(clip, "Pending clip") && shown(clip, R.id.iv_icon_play));
        // A picture post opens the picture detail screen, and the clip at row 1 opens the video
        // detail screen.
        touch(rowOnScreen(review, 0));
        assertEquals(CreativeDetailActivity.class.getName(), nextScreen(a).getComponent().getClassName());
        touch(rowOnScreen(review, 1));
        assertEquals(CreativeVideoDetailActivity.class.getName(), nextScreen(a).getComponent().getClassName());

        // Cancelling review sends the post's id, p1, to /creative/offline.
        touch(rowOnScreen(review, 0).findViewById(R.id.tv_cancel_verify));
        assertEquals("articleId=p1", awaitRequest("/creative/offline").query);
        assertTrue(waitFor(() -> pageLoads(1) == 2));              // cancelled: the page reloads

        RecyclerView rejected = page(a, 1).recyclerView;           // 未通过 asks for type 2
        assertTrue(pageLoads(2) > 0);
        View row = rowOnScreen(rejected, 0);
        // A rejected post offers delete but not cancel-review, the reverse of the page under
        // review.
        assertTrue(shows(row, "Pending post") && shown(row, R.id.tv_delete) && !shown(row, R.id.tv_cancel_verify));
        touch(row.findViewById(R.id.tv_delete));
        // Delete first asks for confirmation in an alert dialog.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The confirm button is found by its text 删除 inside the dialog's window.
        tap(withText(confirm.getWindow().getDecorView(), "删除"));
        String body = awaitRequest("/publish/delete").body;
        assertTrue(body, body.contains("\"articleId\":\"p1\""));
        // After the delete, one row is left, and the next line shows it is not the deleted post.
        assertTrue(waitFor(() -> rejected.getAdapter().getItemCount() == 1));
        assertFalse(shows(rowOnScreen(rejected, 0), "Pending post"));
    }

    @Test
    public void aFailedCancelOfReviewShowsTheListAgain() {
        MyArticleActivity a = openMyPosts();
        MyCreativeFragment review = page(a, 0);
        serve("gone");                                             // the cancel request fails
        touch(rowOnScreen(review.recyclerView, 0).findViewById(R.id.tv_cancel_verify));
        awaitRequest("/creative/offline");
        // Once the failed request has come back, the page's loading layout must be GONE again.
        assertTrue(waitFor(() -> review.loadingLayout.getVisibility() == View.GONE));
    }

    @Test
    public void publishNewPictureSetUploadsThenPosts() {
        // The read permission is granted in advance so the picture picker opens at once.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
        MyArticleActivity a = openMyPosts();
        page(a, 0);

        tap(a.findViewById(R.id.tv_publish));
        // The publish menu is a popup window whose content contains a grid of choices.
        GridView grid = findGrid(shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        grid.performItemClick(grid, 1, 1);                         // 图集: the picker, up to 20
        // The picker is started for a result, and it carries the 20-picture limit checked next.
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(20, pick.getIntExtra("max_select_count", 0));
        ArrayList<String> picked = new ArrayList<>();
        picked.add(new File(dataDir(), "gallery/cat1.png").getAbsolutePath());
        // The picker's result is handed back by hand with one picture path under "select_result".
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        // Once the result arrives, the posts screen starts the picture editor for a result.
        Intent editor = shadowOf(a).getNextStartedActivityForResult().intent;
        PublishPictureActivity pictures = Robolectric.buildActivity(PublishPictureActivity.class, editor).setup().get();

        ((EditText) pictures.findViewById(R.id.et_article)).setText("A sunny afternoon by the river");
        tap(pictures.findViewById(R.id.tv_queding));
        // The token request, the upload to "/" and the publish request are awaited in that order.
        awaitRequest("/upload/qiniu/token");
        ContentServer.Request upload = awaitRequest("/");            // the picture, to Qiniu (the stand-in)
        String query = Uri.decode(awaitRequest("/article/publish").query);
        // The regex keeps only the images value; for example, "a=1&images=k.png&b=2" gives
        // "k.png".
        String key = query.replaceFirst(".*images=([^&]*).*", "$1");
        // The key must end in .png and appear in the upload's body, which ties the published post
        // to the uploaded file.
        assertTrue(query, key.endsWith(".png") && upload.body.contains(key));
        assertTrue(waitFor(pictures::isFinishing));
        // The editor's result code and intent are passed to the posts screen by hand, since each
        // activity was built on its own.
        shadowOf(a).receiveResult(editor, shadowOf(pictures).getResultCode(), shadowOf(pictures).getResultIntent());
        assertTrue(waitFor(() -> pageLoads(1) == 2));              // published: the page under review reloads
    }

    private static GridView findGrid(View v) {
        // The search is depth-first in child order and returns the first GridView it finds, or
        // null if there is none.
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

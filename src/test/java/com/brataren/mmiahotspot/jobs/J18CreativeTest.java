package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** J18: read a creative (pictures or video): follow the author, favourite, comment, like. */
public class J18CreativeTest extends JobTestBase {

    private static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    @Test
    public void readAPictureCreativeFollowFavouriteAndComment() throws Exception {
        login();
        // as the 关注 feed opens an item of type 24
        CreativeDetailActivity detail = Robolectric.buildActivity(CreativeDetailActivity.class,
                CreativeDetailActivity.newIntent(app(), "cr1")).setup().get();
        assertTrue(awaitRequest("/creative/detail").query.startsWith("articleId=cr1&page=1"));
        TextView name = detail.findViewById(R.id.tv_name);
        assertTrue(waitFor(() -> "Ann".equals(name.getText().toString())));
        RecyclerView rows = detail.findViewById(R.id.rv_creative_detail);
        // the creative, the comments' header, the comment (and the list's footer); the creative fills the screen
        assertTrue(waitFor(() -> rows.getAdapter().getItemCount() >= 3 && rows.getChildCount() > 0));
        assertEquals("Noodle ad", text(rows.getChildAt(0).findViewById(R.id.tv_title_creative)));
        assertEquals("#Food#", text(rows.getChildAt(0).findViewById(R.id.tv_category_creative)));
        assertEquals("2", text(detail.findViewById(R.id.tv_support)));

        View follow = detail.findViewById(R.id.btn_follow);
        assertEquals("Follow", text(follow));
        tap(follow);
        ContentServer.Request followed = awaitRequest("/user/follow");
        assertTrue(followed.body, followed.body.contains("\"followedId\":\"u9\"") && followed.body.contains("\"type\":1"));
        assertTrue(waitFor(() -> "Following".equals(text(follow))));

        tap(detail.findViewById(R.id.rl_collect));
        assertEquals("articleId=cr1&type=3", awaitRequest("/favorite/add").query);

        tap(detail.findViewById(R.id.view_comment_dialog));
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edit_comment)).setText("Looks tasty");
        tap(input.findViewById(R.id.tv_send_comment));
        ContentServer.Request comment = awaitRequest("/comment/add");
        assertTrue(comment.query, comment.query.startsWith("articleId=cr1&content=Looks%20tasty"));
    }

    @Test
    public void playAVideoCreativeAndLikeIt() throws Exception {
        login();
        CreativeVideoDetailActivity video = Robolectric.buildActivity(CreativeVideoDetailActivity.class,
                CreativeVideoDetailActivity.newIntent(app(), "cr2", "Noodle ad", "")).setup().get();
        assertTrue(awaitRequest("/creative/detail").query.startsWith("articleId=cr2"));
        TextView support = video.findViewById(R.id.tv_support);
        assertTrue(waitFor(() -> "2".equals(support.getText().toString())));
        tap(video.findViewById(R.id.rl_support));
        assertEquals("articleId=cr2", awaitRequest("/support/add").query);
        assertEquals("3", support.getText().toString());
        assertTrue(video.findViewById(R.id.iv_support).isSelected());
    }

    @Test
    public void followAndCommentNeedLogin() throws Exception {
        UserPrefs.clearUser(app());
        CreativeDetailActivity detail = Robolectric.buildActivity(CreativeDetailActivity.class,
                CreativeDetailActivity.newIntent(app(), "cr1")).setup().get();
        assertTrue(waitFor(() -> "Ann".equals(text(detail.findViewById(R.id.tv_name)))));
        tap(detail.findViewById(R.id.btn_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        tap(detail.findViewById(R.id.view_comment_dialog));
        assertEquals(LoginActivity.class.getName(), nextStarted(detail).getComponent().getClassName());
        settle(200);
        assertTrue(requests("/user/follow").isEmpty());
    }
}

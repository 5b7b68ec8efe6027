package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.AgreementWebActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.fragment.NewHomePageFragment;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowUiAutomation;


/**
 * J5 the home feed (资讯, HomeActivity's default tab): a row of every kind, pull-to-refresh, the next page,
 * following a suggested account, a like, a dislike. Its data is also the start of the jobs the feed's rows open.
 */
public class J05HomeFeedTest extends JobTestBase {

    /** The position of the feed's first row of a view type (23 tools, 31 videos, 30 needs, 21 recommend, 11 special, 1 article ...). */
    static int rowOfType(RecyclerView list, int type) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (list.getAdapter().getItemViewType(i) == type) return i;
        }
        throw new AssertionError("no row of type " + type);
    }

    /** The feed's first row of a view type, on screen as the user reaches it. */
    static View rowOnScreenOfType(RecyclerView list, int type) {
        return rowOnScreen(list, rowOfType(list, type));
    }

    /** Taps the view id of the feed's first row of a view type, the row on screen as the user reaches it. */
    static void tapInRow(RecyclerView list, int type, int id) {
        tap(rowOnScreenOfType(list, type).findViewById(id));
    }

    private static int rowOfArticle(RecyclerView list, String articleId) {
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        for (int i = 0; i < adapter.getData().size(); i++) {
            MobileArticleResponse a = adapter.getData().get(i).getMobileArticleResponse();
            if (a != null && articleId.equals(a.getArticleId())) return i;
        }
        return -1;
    }

    private static final int[] GROUPS = {R.id.rl_one_pic, R.id.ll_pic, R.id.layout_pic, R.id.rl_video, R.id.home_article, R.id.layout_cover};

    /** Each article row on screen shows the group of its article's kind and hides the others; a one-picture row one info line. */
    private static void assertOwnGroupsOnly(RecyclerView list) {
        NewsListAdapter adapter = (NewsListAdapter) list.getAdapter();
        int checked = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int pos = list.getChildAdapterPosition(row);
            if (pos < 0 || pos >= adapter.getData().size() || adapter.getItemViewType(pos) != 1) continue;
            MobileArticleResponse a = adapter.getData().get(pos).getMobileArticleResponse();
            int own = a.getType() == 2 ? R.id.home_article : a.getType() == 3 ? R.id.layout_pic : a.getType() == 4 ? R.id.rl_video
                    : a.getType() == 8 ? R.id.layout_cover : a.getFocusImg().size() >= 3 ? R.id.ll_pic : R.id.rl_one_pic;
            for (int group : GROUPS) {
                assertEquals(a.getTitle(), group == own, row.findViewById(group).getVisibility() == View.VISIBLE);
            }
            if (own == R.id.rl_one_pic) {
                assertTrue(a.getTitle(), row.findViewById(R.id.layout_one).isShown() != row.findViewById(R.id.layout_two).isShown());
            }
            checked++;
        }
        assertTrue(checked >= 8);
    }

    /** A finger drawn down the list from its top. */
    private static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        for (int y = 120; y <= 900; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 300, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 900, 0));
    }

    @Test
    public void everyRowShowsItsOwnKindThePageAfterAndARefresh() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        String q = requests("/home/list").get(1).query;
        assertTrue(q, q.contains("contentType=0") && q.contains("offset=14") && q.contains("page=2"));

        assertEquals("01:35", text(rowOnScreen(list, rowOfType(list, 31)), R.id.tv_video_duration1));
        assertEquals("500", text(rowOnScreen(list, rowOfType(list, 30)), R.id.tv_needs_price));
        assertEquals("设计师的一天", text(rowOnScreen(list, rowOfType(list, 21)), R.id.tv_title));
        assertEquals("双十一广告盘点", text(rowOnScreen(list, rowOfType(list, 11)), R.id.tv_title));

        rowOnScreen(list, 0);
        pullDown(home.findViewById(R.id.refresh));
        assertTrue(waitFor(() -> requests("/home/list").size() >= 3));
        q = requests("/home/list").get(2).query;
        assertTrue(q, q.contains("offset=0") && q.contains("page=1"));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == 20)); // the page's 19 rows and the footer

        // the tools row's 名人堂 opens the page the feed's reply names
        tapInRow(list, 23, R.id.layout_daren);
        Intent stars = nextStarted(home);
        assertEquals(AgreementWebActivity.class.getName(), stars.getComponent().getClassName());
        assertEquals("http://127.0.0.1:18080/web/stars.html", stars.getStringExtra("url"));

        // the whole feed as one screen (offline, so its footer asks for no page): each row with its own kind's views only
        wifi(false);
        layOut(home.getWindow().getDecorView(), 7200);
        settle(800); // the pictures come in
        layOut(home.getWindow().getDecorView(), 7200);
        idle(); // a one-picture row picks its info line once its title is laid out
        layOut(home.getWindow().getDecorView(), 7200);
        assertOwnGroupsOnly(list);
        screenshot(home, "J05-feed");
    }

    @Test
    public void followASuggestedAccountLikeAPictureSetAndDislikeAnArticle() {
        login("{\"userId\":\"u1\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);

        View follow = rowOnScreen(list, rowOfType(list, 21)).findViewById(R.id.btn_follow);
        assertEquals(home.getString(R.string.add_follow), ((android.widget.TextView) follow).getText().toString());
        tap(follow);
        String body = awaitRequest("/user/follow").body;
        assertTrue(body, body.contains("\"followedId\":\"h1\"") && body.contains("\"type\":1"));
        assertTrue(waitFor(() -> home.getString(R.string.cancel_follow).equals(text(rowOnScreen(list, rowOfType(list, 21)), R.id.btn_follow))));

        tap(rowOnScreen(list, rowOfArticle(list, "a5")));
        PicDetailActivity pics = follow(home, PicDetailActivity.class);
        assertTrue(awaitRequest("/article/detail").query.contains("articleId=a5"));
        assertTrue(waitFor(() -> "2".equals(text(pics, R.id.tv_support))));
        tap(pics.findViewById(R.id.rl_support));
        assertTrue(awaitRequest("/support/add").query.contains("articleId=a5"));
        // the like reaches the feed's row of that article
        MobileArticleResponse liked = ((NewsListAdapter) list.getAdapter()).getData().get(rowOfArticle(list, "a5")).getMobileArticleResponse();
        assertTrue(waitFor(liked::isSupport));
        assertEquals(1, liked.getSupportNumber());

        int rows = list.getAdapter().getItemCount();
        View row = rowOnScreen(list, rowOfArticle(list, "a1"));
        assertTrue(waitFor(() -> row.findViewById(R.id.tv_dislike_one).isShown()));
        tap(row.findViewById(R.id.tv_dislike_one));
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        tap(popup.getContentView().findViewById(R.id.btn_submit));
        assertTrue(waitFor(() -> requests("/behavior/add").stream().anyMatch(r -> r.body.contains("\"dislike\"") && r.body.contains("\"a1\""))));
        assertEquals("反馈成功，将减少该类推荐", toast());
        assertTrue(!popup.isShowing() && list.getAdapter().getItemCount() == rows - 1);
    }

    @Test
    public void theBackKeyClosesTheDislikePopupNotTheFeed() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        View row = rowOnScreen(list, rowOfArticle(list, "a1"));
        assertTrue(waitFor(() -> row.findViewById(R.id.tv_dislike_one).isShown()));
        tap(row.findViewById(R.id.tv_dislike_one));
        PopupWindow popup = Shadows.shadowOf(home.getApplication()).getLatestPopupWindow();
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowUiAutomation.injectInputEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(!popup.isShowing() && !home.isFinishing());
    }

    @Test
    public void tappingHomeAgainOnTheFourthChannelReloadsItsTopics() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewHomePageFragment tab = homeTab(home);
        homeChannel(home, 3);                                           // 设计, a topics page
        assertEquals("设计", tab.tabLayout.currentTitle);
        assertTrue(waitFor(() -> !requests("/theme/list").isEmpty()));
        int asked = requests("/theme/list").size();
        TextView homeTab = (TextView) withText(home.findViewById(R.id.ll_tabs), "首页");
        tap(homeTab);
        assertTrue(waitFor(() -> requests("/theme/list").size() > asked));
        assertTrue(waitFor(() -> "首页".contentEquals(homeTab.getText()))); // back from 刷新中 once the reload ends
    }

    @Test
    public void aGuestWhoFollowsASuggestedAccountIsSentToLogIn() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        tap(rowOnScreen(list, rowOfType(list, 21)).findViewById(R.id.btn_follow));
        assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
        assertTrue(requests("/user/follow").isEmpty());
    }

    @Test
    public void aPullWhileThePageAfterLoadsShowsTheNewFeedAlone() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NewsListAdapter adapter = (NewsListAdapter) feed(home).getAdapter();
        NewsListFragment news = findFragment(home, NewsListFragment.class);
        quiet("/home/list");
        int asked = requests("/home/list").size();
        news.onLoadMoreRequested();
        news.refresh(); // a pull while the page after is loading
        assertTrue(waitFor(() -> requests("/home/list").size() == asked + 2));
        String q = requests("/home/list").get(asked + 1).query;
        assertTrue(q, q.contains("offset=0") && q.contains("page=1"));
        quiet("/home/list");
        assertEquals(19, adapter.getData().size()); // the feed's page alone: the page after, of the old feed, is not added
    }

    @Test
    public void aPullWhileAFollowIsSentAsksTheFeed() {
        login("{\"userId\":\"u1\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = feed(home);
        View follow = rowOnScreen(list, rowOfType(list, 21)).findViewById(R.id.btn_follow);
        quiet("/home/list");
        int asked = requests("/home/list").size();
        resetClickGuards();
        follow.performClick();
        findFragment(home, NewsListFragment.class).refresh(); // a pull before the follow's reply
        assertTrue(waitFor(() -> requests("/home/list").size() == asked + 1));
        assertTrue(requests("/home/list").get(asked).query.contains("offset=0"));
        assertEquals(1, requests("/user/follow").size());
    }
}

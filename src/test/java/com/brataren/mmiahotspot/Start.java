package com.brataren.mmiahotspot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.brataren.mmiahotspot.bean.HomeMultiItem;
import com.brataren.mmiahotspot.bean.MobileArticleResponse;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.adapter.NewsListAdapter;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.Objects;
import java.util.stream.Collectors;

/**
 * The start (README): the stand-in server on stubs/server/data, the manifest's launcher activity with
 * HotSpotApp, the main looper run as the app goes on. A new user first sees the privacy dialog over the
 * splash screen (target/screens/start-1-privacy.png); the one tap the app waits for, "agree", takes
 * them home, where the feed arrives from the server (target/screens/start-2-home.png). Scrolled to its end,
 * the feed asks for page 2 and gets the data's empty page: each article shows once. The 关注 and 推荐
 * tabs show their rows to their end as well (target/screens/start-3-following.png, start-4-recommend.png).
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start extends JobTestBase {

    @Override
    protected File dataDir() {
        // The home list in this data ends with an empty page 2, which the load-more checks below
        // rely on.
        return new File("stubs/server/data");
    }

    @Test
    public void start() throws Exception {
        // The launcher activity is taken from the manifest rather than named, so the test starts
        // whatever the app declares.
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        Activity splash = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        settle(500); // nothing else happens until the user answers
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        screenshot(splash, "start-1-privacy", privacy.getWindow().getDecorView());

        privacy.findViewById(R.id.tv_sure).performClick();
        HomeActivity home = follow(splash, HomeActivity.class);
        assertTrue(waitFor(() -> !requests("/home/list").isEmpty()));
        settle(1500); // the reply and its images
        assertTrue(requests("/home/list").stream().noneMatch(r -> r.query.contains("page=2"))); // a full screen: no load-more, no row twice
        assertFalse(shows(home, "#null#")); // each row with its category
        screenshot(home, "start-2-home");

        RecyclerView news = findFragment(home, NewsListFragment.class).recyclerView;
        layOut(news); // scrolled to its end: every row and the load-more footer bound
        assertTrue(waitFor(() -> requests("/home/list").stream().anyMatch(r -> r.query.contains("page=2"))));
        // The list requests must stop before the absence of page 3 means anything.
        quiet("/home/list");
        assertTrue(requests("/home/list").stream().noneMatch(r -> r.query.contains("page=3"))); // page 2 is the end
        // Only article rows are counted. Eight ids in order means page 1 came once and page 2
        // added nothing.
        assertEquals(Arrays.asList("a1", "a2", "a3", "a4", "a5", "a6", "a7", "a8"), ((NewsListAdapter) news.getAdapter()).getData()
                .stream().map(HomeMultiItem::getMobileArticleResponse).filter(Objects::nonNull)
                .map(MobileArticleResponse::getArticleId).collect(Collectors.toList()));

        // Index 0 is the 关注 tab.
        RecyclerView following = homeChannel(home, 0);
        // Each poll lays the list out again. Binding the footer asks for the next page, and this
        // text shows only once the last page has arrived.
        assertTrue(waitFor(() -> {
            layOut(following); // every row, then the next page's
            return shows(following, "秋季招聘开始了");
        }));
        quiet("/follow/content");
        // A last layout binds the final page's rows before the text checks.
        layOut(following);
        assertTrue(shows(following, "小周") && shows(following, "地铁里的那组公益海报") && shows(following, "手工陶瓷杯"));
        assertEquals(12, ((BaseQuickAdapter<?, ?>) following.getAdapter()).getData().size()); // users, 10 + 1 rows, each once
        // The list goes back to its first row so the screenshot shows the top.
        rowOnScreen(following, 0);
        screenshot(home, "start-3-following");

        // Index 2 is the 推荐 tab.
        RecyclerView topics = homeChannel(home, 2);
        assertTrue(waitFor(() -> {
            layOut(topics);
            return shows(topics, "广告该不该有字幕") && shows(topics, "阳光正好，随手拍了几张");
        }));
        quiet("/theme/list");
        assertEquals(6, ((BaseQuickAdapter<?, ?>) topics.getAdapter()).getData().size()); // header, discussions, 4 posts
        rowOnScreen(topics, 0);
        screenshot(home, "start-4-recommend");
    }
}

package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.MusicFolderDetailActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.SubjectDetailActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeActivity;
import com.brataren.mmiahotspot.client.activity.gegz.CreativeVideoDetailActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.client.fragment.CommonWealFragment;
import com.brataren.mmiahotspot.client.fragment.DiscoverSubjectFragment;
import com.brataren.mmiahotspot.client.fragment.MusicFragment;
import com.brataren.mmiahotspot.client.fragment.NewDiscoverFragment;
import com.brataren.mmiahotspot.client.fragment.PublicOrganizationFragment;
import com.brataren.mmiahotspot.client.fragment.PublicPersonFragment;
import com.brataren.mmiahotspot.client.fragment.PublicRankingFragment;
import com.brataren.mmiahotspot.client.fragment.PublicReportFragment;
import com.brataren.mmiahotspot.client.fragment.SpecialNewsListFragment;
import com.brataren.mmiahotspot.client.fragment.StoreFragment;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * J51: tabs of earlier versions that nothing opens (公益, music, shops, topics, discover) hosted as HomeActivity
 * hosts its tabs, and the creative library from its own intent: each loads its list from the server
 * and shows it; a tap on a row opens that row's screen.
 */
public class J51OlderTabsTest extends JobTestBase {

    @Test
    public void publicWelfareTab() throws Exception {
        CommonWealFragment tab = new CommonWealFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/public/list");
        assertTrue(appears(home, "Volunteer Zhang"));
        tap(row(firstShownList(findFragment(home, PublicReportFragment.class).getView()), 0));
        opened(home, WebArticleDetailActivity.class, "data", "p1");

        // one tab per page the pager builds, each titled for what it shows; the 4th asks for the organisations
        String[] titles = {"公益资讯", "公益榜单", "公益人物", "公益机构"};
        Class<?>[] pages = {PublicReportFragment.class, PublicRankingFragment.class, PublicPersonFragment.class,
                PublicOrganizationFragment.class};
        ViewPager pager = tab.getView().findViewById(R.id.viewpager);
        assertEquals(titles.length, pager.getAdapter().getCount());
        for (int i = 0; i < titles.length; i++) {
            tap((View) withText(tab.getView(), titles[i]).getParent());
            assertTrue(titles[i], pages[i].isInstance(((FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem())));
        }
        assertTrue(waitFor(() -> requests("/public/list").stream().anyMatch(r -> r.query.contains("type=5bc5a9166bab56c673ed8812"))));
        idleFor(1000); // the pager scrolls to the tab
        settle(300);
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J51-public-welfare");
    }

    /** The user leaves while 公益资讯 refreshes and 公益榜单 loads: their replies, in after the tab's views are gone, are taken without a crash. */
    @Test
    public void repliesInAfterTheTabWentAreTaken() {
        CommonWealFragment tab = new CommonWealFragment();
        HomeActivity home = hostTab(tab);
        quiet("/public/list"); // 公益资讯 has its pages in
        int pages = requests("/public/list").size();
        ((TwinklingRefreshLayout) findFragment(home, PublicReportFragment.class).getView().findViewById(R.id.refresh)).startRefresh();
        resetClickGuards();
        ((View) withText(tab.getView(), "公益榜单").getParent()).performClick(); // asks for the ranking
        home.getSupportFragmentManager().beginTransaction().remove(tab).commitNow(); // before the replies are in
        awaitRequest("/public/ranking");
        assertTrue(waitFor(() -> requests("/public/list").size() > pages));
        settle(300);
    }

    /** 公益榜单's next page lost to the network, then refused by a busy server: a tap on the failed footer asks for that page again. */
    @Test
    public void aRankingPageLostToTheNetworkIsAskedAgain() throws Exception {
        CommonWealFragment tab = new CommonWealFragment();
        HomeActivity home = hostTab(tab);
        tap((View) withText(tab.getView(), "公益榜单").getParent());
        quiet("/public/ranking"); // the list pages itself to a full screen
        RecyclerView list = findFragment(home, PublicRankingFragment.class).getView().findViewById(R.id.recyclerView);
        for (String failing : new String[] {"none", "busy"}) { // every request fails; every one is answered 服务繁忙
            serve(failing);
            rowOnScreen(list, list.getAdapter().getItemCount() - 1); // the footer asks for the next page
            String lost = awaitRequest("/public/ranking").query;
            settle(300);
            serve(dataDir());
            tap(rowOnScreen(list, list.getAdapter().getItemCount() - 1)); // the failed footer
            assertEquals(failing, lost, awaitRequest("/public/ranking").query);
            quiet("/public/ranking"); // the page is in, and the list filled again
        }
    }

    /** A pull on 公益资讯 or 公益榜单 while its next page loads asks for the first page again, and the list shows that page alone. */
    @Test
    public void aPullWhileTheNextPageLoadsShowsTheFirstPageAlone() {
        serve("full"); // first pages of 20 articles and 20 rankings: each list fills the screen without paging itself
        CommonWealFragment tab = new CommonWealFragment();
        HomeActivity home = hostTab(tab);
        pullWhileTheNextPageLoads(findFragment(home, PublicReportFragment.class).getView(), "/public/list", "offset=0&");
        tap((View) withText(tab.getView(), "公益榜单").getParent());
        pullWhileTheNextPageLoads(findFragment(home, PublicRankingFragment.class).getView(), "/public/ranking", "page=0&");
    }

    /** Once a list's first page is in, the user scrolls to its footer and, as it asks for the next page, back up and pulls. */
    private void pullWhileTheNextPageLoads(View page, String path, String firstPage) {
        quiet(path);
        RecyclerView list = page.findViewById(R.id.recyclerView);
        TwinklingRefreshLayout refresh = page.findViewById(R.id.refresh);
        int asked = requests(path).size();
        list.scrollToPosition(20);
        layOut(list.getRootView(), 1280); // the footer is on screen and asks for the next page
        list.post(() -> { // right after it is asked, before it is in: back at the top, the user pulls
            list.scrollToPosition(0);
            refresh.startRefresh();
        });
        assertTrue(path, waitFor(() -> requests(path).size() == asked + 2));
        assertTrue(path, requests(path).get(asked + 1).query.contains(firstPage));
        settle(300); // the next page's reply is not added
        assertEquals(path, 21, list.getAdapter().getItemCount()); // the first page and the footer
    }

    @Test
    public void shopsTab() {
        login();
        StoreFragment tab = new StoreFragment();
        HomeActivity home = hostTab(tab);
        assertTrue(awaitRequest("/shop/list").body.contains("\"userId\":\"u1\""));
        assertTrue(appears(home, "Ann shop"));
        tap(row(firstShownList(tab.getView()), 0));
        opened(home, StoreDetailActivity.class, "id", "s1");
    }

    @Test
    public void topicsTab() {
        SpecialNewsListFragment tab = new SpecialNewsListFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/special/list");
        assertTrue(appears(home, "Spring topic"));
        tap(row(firstShownList(tab.getView()), 0));
        opened(home, SpecialNewsActivity.class, "id", "t1");
    }

    @Test
    public void aTopicsRefreshLostToTheNetworkKeepsTheList() {
        SpecialNewsListFragment tab = new SpecialNewsListFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/special/list");
        assertTrue(appears(home, "Spring topic"));
        quiet("/special/list");
        serve("none"); // every request fails
        ((TwinklingRefreshLayout) tab.getView().findViewById(R.id.refresh)).startRefresh();
        awaitRequest("/special/list");
        settle(300);
        assertFalse(tab.getView().findViewById(R.id.state_error).isShown());
        assertTrue(appears(home, "Spring topic"));
    }

    @Test
    public void musicTab() {
        MusicFragment tab = new MusicFragment();
        HomeActivity home = hostTab(tab);
        awaitRequest("/music/recommend");
        assertTrue(appears(home, "Morning songs"));
        tap(row(firstShownList(tab.getView()), 1).findViewById(R.id.ll_content)); // row 0: the header
        opened(home, MusicFolderDetailActivity.class, "folderId", "m1");
    }

    @Test
    public void discoverTab() throws Exception {
        HomeActivity home = hostTab(new NewDiscoverFragment());
        awaitRequest("/theme/list");
        assertTrue(appears(home, "在沙发上睡了一下午"));
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J51-discover");
        tap(withText(home.getWindow().getDecorView(), "在沙发上睡了一下午"));
        opened(home, SubjectDetailActivity.class, "data", "a1");
    }

    /** 全部主题: a grid of themes; 订阅 on one asks to subscribe it and its cell then reads 已订阅 (the list's own item animator). */
    @Test
    public void subscribeOnAllThemes() throws Exception {
        login();
        NewDiscoverFragment tab = new NewDiscoverFragment();
        HomeActivity home = hostTab(tab);
        tap((View) withText(tab.getView(), "全部主题").getParent());
        RecyclerView grid = findFragment(home, DiscoverSubjectFragment.class).getView().findViewById(R.id.recyclerView);
        awaitRequest("/shop/home");
        assertTrue(waitFor(() -> grid.getAdapter().getItemCount() > 18)); // a full page and the footer
        View cell = rowOnScreen(grid, 1);
        TextView name = cell.findViewById(R.id.tv_subject); // the whole name, under the picture
        assertEquals("#周末去哪儿#", name.getText().toString());
        assertTrue(name.getWidth() >= name.getPaint().measureText("#周末去哪儿#"));
        tap(cell.findViewById(R.id.btn_subscribe));
        assertTrue(awaitRequest("/theme/subscribe").query.contains("themeId=th2"));
        assertTrue(waitFor(() -> {
            layOut(home.getWindow().getDecorView(), 1280);
            return "已订阅".equals(text(grid.findViewHolderForAdapterPosition(1).itemView, R.id.btn_subscribe));
        }));
        settle(500); // the change animation runs out
        layOut(home.getWindow().getDecorView(), 1280);
        screenshot(home, "J51-all-themes");
    }

    private static CreativeActivity openCreativeLibrary() {
        return Robolectric.buildActivity(CreativeActivity.class, new Intent(app(), CreativeActivity.class)).setup().get();
    }

    @Test
    public void creativeLibrary() throws Exception {
        CreativeActivity library = openCreativeLibrary();
        assertTrue(awaitRequest("/category/type").query.contains("type=6"));
        assertTrue(awaitRequest("/creative/list").query.contains("type=c1"));
        assertTrue(appears(library, "Red poster"));
        layOut(library.getWindow().getDecorView(), 1280);
        screenshot(library, "J51-creative");
    }

    @Test
    public void aVideoCreativeWithoutAPictureOpens() throws Exception {
        serve("video");
        CreativeActivity library = openCreativeLibrary();
        awaitRequest("/creative/list");
        assertTrue(appears(library, "Red clip"));
        RecyclerView list = library.findViewById(R.id.recyclerView);
        tap(row(list, 0));
        assertEquals(CreativeVideoDetailActivity.class.getName(), nextStarted(library).getComponent().getClassName());
    }

    /** A first page with two top creatives, the second a clip without a picture: the ranking header shows the two; a tap on the clip opens it. */
    @Test
    public void aRankingHeaderOfTwoTopCreatives() throws Exception {
        serve("top");
        CreativeActivity library = openCreativeLibrary();
        awaitRequest("/creative/list");
        assertTrue(appears(library, "Blue clip"));
        tap(library.findViewById(R.id.iv_pic_one2));
        Intent intent = nextStarted(library);
        assertEquals(CreativeVideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("t2", intent.getStringExtra("data"));
        assertEquals("Blue clip", intent.getStringExtra("key_title"));
    }

    /** The screen the last tap started: its class, and the extra naming the tapped row. */
    private static void opened(HomeActivity home, Class<?> screen, String extra, String value) {
        Intent intent = nextStarted(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}

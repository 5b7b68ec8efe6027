package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.brataren.mmiahotspot.client.view.SpecialNavigationBar;

import org.junit.Test;

import java.io.File;


/** J23: a special-topic collection: its categories' articles to their detail screens, and "more" of one category. */
public class J23SpecialNewsTest extends JobTestBase {

    /** The 资讯 feed's special row: its title (ll_special_title) opens the subject with its id and title; the server then answers from data. */
    private SpecialNewsActivity open(File data) throws Exception {
        HomeActivity home = homeOnFeed(data);
        RecyclerView feed = findFragment(home, NewsListFragment.class).recyclerView;
        J05HomeFeedTest.tapInRow(feed, 11, R.id.ll_special_title);
        SpecialNewsActivity a = follow(home, SpecialNewsActivity.class);
        assertEquals("双十一专题", a.getIntent().getStringExtra("title"));
        return a;
    }

    @Test
    public void readTheCollectionAndLoadMoreOfACategory() throws Exception {
        SpecialNewsActivity a = open(dataDir());
        RecyclerView list = a.findViewById(R.id.rv_special);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        String q = awaitRequest("/special/detail").query;
        assertTrue(q, q.contains("subjectId=s1") && q.contains("page=0") && !q.contains("categoryId"));
        assertEquals("全部案例", ((TextView) a.findViewById(R.id.tv_simple_content)).getText().toString());
        assertEquals("案例", ((SpecialNavigationBar) a.findViewById(R.id.special_tabLayout)).selectedTitle); // the first tab, selected
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J23-special"); // before row(...) lays the list out on its own, apart from its header
        assertEquals("案例", text(row(list, 0), R.id.tv_special_type));
        assertEquals("观点三", text(row(list, 2), R.id.tv_article_title));

        tap(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(WebArticleDetailActivity.class.getName(), nextStarted(a).getComponent().getClassName());
        tap(list.findViewHolderForAdapterPosition(1).itemView);
        Intent pic = nextStarted(a);
        assertEquals(PicDetailActivity.class.getName(), pic.getComponent().getClassName());

        // the last article of a category with more holds "more": the next page of that category only
        View more = row(list, 1).findViewById(R.id.ll_get_more);
        assertEquals(View.VISIBLE, more.getVisibility());
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.ll_get_more).getVisibility());
        tap(more);
        assertTrue(waitFor(() -> requests("/special/detail").size() == 2));
        q = requests("/special/detail").get(1).query;
        assertTrue(q, q.contains("categoryId=k1") && q.contains("page=1"));
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 5));
    }

    @Test
    public void aDeletedCollectionShowsTheDeletedMark() throws Exception {
        SpecialNewsActivity a = open(new File(dataDir(), "gone"));
        assertTrue(waitFor(() -> a.findViewById(R.id.iv_sub_deleted).getVisibility() == View.VISIBLE));
    }
}

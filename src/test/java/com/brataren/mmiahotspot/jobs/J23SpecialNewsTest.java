package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PicDetailActivity;
import com.brataren.mmiahotspot.client.activity.SpecialNewsActivity;
import com.brataren.mmiahotspot.client.activity.WebArticleDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J23: a special-topic collection: its categories' articles to their detail screens, and "more" of one category. */
public class J23SpecialNewsTest extends JobTestBase {

    /** The intent the feed's special card (ll_special_title) starts: the subject's id and title. */
    private static SpecialNewsActivity open() {
        Intent intent = new Intent(app(), SpecialNewsActivity.class).putExtra("id", "s1").putExtra("title", "双十一专题");
        return Robolectric.buildActivity(SpecialNewsActivity.class, intent).setup().get();
    }

    @Test
    public void readTheCollectionAndLoadMoreOfACategory() {
        SpecialNewsActivity a = open();
        RecyclerView list = a.findViewById(R.id.rv_special);
        assertTrue(waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= 3));
        String q = awaitRequest("/special/detail").query;
        assertTrue(q, q.contains("subjectId=s1") && q.contains("page=0") && !q.contains("categoryId"));
        assertEquals("全部案例", ((TextView) a.findViewById(R.id.tv_simple_content)).getText().toString());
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
        serve("gone");
        SpecialNewsActivity a = open();
        assertTrue(waitFor(() -> a.findViewById(R.id.iv_sub_deleted).getVisibility() == View.VISIBLE));
    }
}

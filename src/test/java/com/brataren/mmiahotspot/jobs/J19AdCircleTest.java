/*
 * Drives the ad circle's screens under Robolectric against the test base's content server,
 * checking what each screen shows and which requests reach the server, by path, query and body.
 * Most tests log in first, then open() builds the home feed through openFeed, taps a starter in
 * one of the feed's rows and follows into ADCircleActivity once its needs list holds a row. The
 * home and feed fields that openFeed sets are shared with the later steps. Logged in as u1 the
 * first need belongs to someone else, whose id p2 the chat intent carries; logged in as p2 the
 * same need is one's own and its detail offers editing.
 */
package com.brataren.mmiahotspot.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brataren.mmiahotspot.JobTestBase;
import com.brataren.mmiahotspot.bean.DiscoverHeadBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ADCircleActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.activity.gegz.MyNeedSupplyActivity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedPublishAcitvity;
import com.brataren.mmiahotspot.client.activity.gegz.NeedsDetailActivity;
import com.brataren.mmiahotspot.client.activity.gegz.SupplyPublishActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.fragment.NewsListFragment;
import com.brataren.mmiahotspot.client.fragment.ad.ADNeedsFragment;
import com.brataren.mmiahotspot.server.ContentServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/** J19: the ad circle's needs, one need's detail, contacting its poster, collecting it; publishing a need with pictures (a login first). */
public class J19AdCircleTest extends JobTestBase {

    /**
     * Set by openFeed; open() and the supply-row test follow from this activity into the screen
     * its feed row starts.
     */
    private HomeActivity home;
    private RecyclerView feed;

    /** HomeActivity's 资讯 feed; the server then answers from the test's data. */
    private void openFeed() throws Exception {
        home = homeOnFeed(dataDir());
        // The fragment's recyclerView field is read directly; tapInRow and rowOnScreenOfType look
        // for rows in it.
        feed = findFragment(home, NewsListFragment.class).recyclerView;
    }

    /** The ad circle as the feed's tools row opens it (广告圈, layout_ggc), with the needs list shown. */
    /** Two pictures from the picker that the form's add tile opens; their paths. */
    private static ArrayList<String> pickTwoPictures(NeedPublishAcitvity form, RecyclerView images) throws Exception {
        // Both storage permissions are granted before the add tile is tapped, and the gallery
        // intent that tap starts is the one nextStarted returns.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tap(row(images, 0));
        Intent gallery = nextStarted(form);
        ArrayList<String> picked = new ArrayList<>();
        // Each temp file gets its own name and bytes: with i = 0 and 1 they hold 1,2,0 and 1,2,1,
        // so the two pictures always differ.
        for (int i = 0; i < 2; i++) {
            File picture = File.createTempFile("need" + i, ".png");
            Files.write(picture.toPath(), new byte[]{1, 2, (byte) i});
            picked.add(picture.getPath());
        }
        // The paths come back under select_result in the picked order; the editing test relies on
        // index 1 being the picture left after the first is deleted.
        shadowOf(form).receiveResult(gallery, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", picked));
        return picked;
    }

    private ADCircleActivity open() throws Exception {
        // Row type 23 with its layout_ggc starter is the default way into the circle.
        return open(23, R.id.layout_ggc);
    }

    /** The ad circle as a starter of the feed's row of this type opens it, with the needs list shown. */
    private ADCircleActivity open(int rowType, int starter) throws Exception {
        openFeed();
        // tapInRow finds the feed row of rowType and taps its view with the starter id.
        J05HomeFeedTest.tapInRow(feed, rowType, starter);
        ADCircleActivity a = follow(home, ADCircleActivity.class);
        RecyclerView needs = a.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        // Returning only once at least one need is listed lets openFirstNeed and row(needs, 0)
        // count on a first row.
        assertTrue(waitFor(() -> needs.getAdapter().getItemCount() >= 1));
        quiet("/demand/list");
        return a;
    }

    /** The first need of the circle's list, opened by a tap on its row. */
    private static NeedsDetailActivity openFirstNeed(ADCircleActivity a) {
        RecyclerView needs = a.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        tap(needs.findViewHolderForAdapterPosition(0).itemView);
        return follow(a, NeedsDetailActivity.class);
    }

    @Test
    public void openANeedAndContactThePoster() throws Exception {
        login("{\"userId\":\"u1\"}");
        ADCircleActivity a = open();
        // The circle's own request and the list's first request both ask for page 1; type=1 with
        // mine=false is the circle's needs page, not the user's own.
        assertTrue(awaitRequest("/demand/circle").query.contains("page=1"));
        String q = requests("/demand/list").get(0).query;
        assertTrue(q, q.contains("type=1") && q.contains("mine=false") && q.contains("page=1"));
        RecyclerView needs = a.findViewById(R.id.viewpager).findViewById(R.id.recyclerView);
        assertEquals("求设计一个标志", text(row(needs, 0), R.id.tv_needs_title));
        // Logged in as u1 while the need's poster is p2, so the row hides its delete control.
        assertEquals(View.GONE, row(needs, 0).findViewById(R.id.tv_delete).getVisibility()); // deleting is for one's own needs
        // The decor view is laid out 1280 high before the screenshot.
        layOut(a.getWindow().getDecorView(), 1280);
        screenshot(a, "J19-ad-circle");

        NeedsDetailActivity detail = openFirstNeed(a);
        // The detail asks for the tapped need by its id, d1.
        assertTrue(awaitRequest("/demand/detail").query.contains("articleId=d1"));
        // the content is in the list's header, there once the list has laid it out
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_need_content) != null && "简洁".equals(text(detail, R.id.tv_need_content))));

        // Collecting sends the same id to the favorites endpoint.
        tap(detail.findViewById(R.id.iv_collect));
        assertTrue(awaitRequest("/favorite/add").query.contains("articleId=d1"));
        tap(detail.findViewById(R.id.tv_connect));
        Intent chat = nextStarted(detail);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // Contacting opens a chat with the poster, whose id p2 goes in the userId extra.
        assertEquals("p2", chat.getStringExtra("userId"));
    }

    @Test
    public void reportANeed() throws Exception {
        login("{\"userId\":\"u1\"}");
        NeedsDetailActivity detail = openFirstNeed(open());
        awaitRequest("/demand/detail");
        assertTrue(waitFor(() -> detail.findViewById(R.id.tv_need_content) != null));
        tap(detail.findViewById(R.id.iv_report));
        // Reporting is only checked to start ReportActivity, after the detail's content has
        // appeared.
        assertTrue(started(detail).contains(ReportActivity.class.getName()));
    }

    @Test
    public void publishANeedFromTheCircle() throws Exception {
        login("{\"userId\":\"u1\"}");
        // the feed's needs-and-supplies row title opens the circle on its supply hall
        ADCircleActivity a = open(30, R.id.ll_need_supply_title);
        // This row's title opens the circle with type 1 in its intent.
        assertEquals(1, a.getIntent().getIntExtra("type", 0));
        tap(a.findViewById(R.id.iv_publish));
        // Logged in, the publish button shows a choice dialog whose rl_publish opens the need
        // form; without a login it starts LoginActivity instead, as publishAndContactNeedALogin
        // checks.
        Dialog publish = ShadowDialog.getLatestDialog();
        tap(publish.findViewById(R.id.rl_publish));
        NeedPublishAcitvity form = follow(a, NeedPublishAcitvity.class);
        awaitRequest("/demand/category");
        // The wait lets the category reply reach the form before the picker is opened.
        settle(200);

        tap(form.findViewById(R.id.ll_category));
        Dialog picker = ShadowDialog.getLatestDialog();
        // The picker's first content child holds two lists: index 0 the categories, index 1 the
        // subcategories; its first subcategory gives c1 and c11 in the body below.
        ViewGroup lists = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ListView childList = (ListView) lists.getChildAt(1);
        childList.performItemClick(null, 0, 0);
        assertEquals("平面设计", ((TextView) form.findViewById(R.id.tv_category)).getText().toString());
        // title, description and price given, but no region yet: publishing stays off
        ((EditText) form.findViewById(R.id.et_pics_title)).setText("求设计一个标志");
        ((EditText) form.findViewById(R.id.et_desc)).setText("简洁大方的标志");
        ((EditText) form.findViewById(R.id.et_price)).setText("500");
        // The first label of flow_need is chosen; the body later carries it as the only
        // demandLabel.
        tap(((ViewGroup) form.findViewById(R.id.flow_need)).getChildAt(0));
        // Title, description, price, category and label are set, yet publishing stays off without
        // a region.
        assertFalse(form.findViewById(R.id.tv_publish).isEnabled());

        tap(form.findViewById(R.id.ll_address));
        // The region dialog holds a province list at index 0 and a city list at index 1; positions
        // 2 and 1 pick the pair named in the body.
        ViewGroup places = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ListView) places.getChildAt(0)).performItemClick(null, 2, 2);   // 广东
        ((ListView) places.getChildAt(1)).performItemClick(null, 1, 1);   // 深圳
        assertEquals("深圳", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        assertTrue(form.findViewById(R.id.tv_publish).isEnabled());

        // two pictures from the picker the add tile opens
        RecyclerView images = form.findViewById(R.id.rv_image);
        ArrayList<String> picked = pickTwoPictures(form, images);

        // while the pictures cannot be read their uploads fail: the wait ends, the user is told, nothing is published
        for (String p : picked) assertTrue(new File(p).renameTo(new File(p + ".away")));
        tap(form.findViewById(R.id.tv_publish));
        assertTrue(waitFor(() -> "发布失败".equals(toast())));
        assertFalse(form.findViewById(R.id.rl_progress).isShown());
        assertTrue(requests("/demand/publish").isEmpty());
        // The pictures are put back so the second publish can upload them.
        for (String p : picked) assertTrue(new File(p + ".away").renameTo(new File(p)));

        // the pictures go to the store (the oss_endpoint setting: the stand-in) with the server's token, then the need
        tap(form.findViewById(R.id.tv_publish));
        awaitRequest("/upload/aliyun/token");
        String body = awaitRequest("/demand/publish").body;
        // Each PUT path, less its leading slash, is a stored key; a set of exactly two shows each
        // picture went up under its own key, since a repeat would shrink it.
        Set<String> keys = new HashSet<>();
        for (ContentServer.Request r : puts()) {
            keys.add(r.path.substring(1));
        }
        assertEquals(keys.toString(), 2, keys.size());
        // The need names every picture by its key under the images.example host.
        for (String key : keys) {
            assertTrue(body, body.contains("\"https://images.example/" + key + "\""));
        }
        for (String part : new String[]{"\"title\":\"求设计一个标志\"", "\"describe\":\"简洁大方的标志\"", "\"price\":\"500\"",
                "\"provinceName\":\"广东\"", "\"cityName\":\"深圳\"", "\"categoryId\":\"c1\"", "\"childCategoryId\":\"c11\"",
                "\"demandLabel\":[\"急需供应\"]", "\"demandType\":1", "\"userId\":\"u1\""}) {
            assertTrue(body, body.contains(part));
        }
        assertTrue(waitFor(form::isFinishing));
        assertEquals("发布成功", toast());
        // Result code 200 goes back to the circle that started the form.
        assertEquals(200, shadowOf(form).getResultCode());
    }

    @Test
    public void editingMyNeedKeepsItsRegionAndCategoryAndPreviewsThePicturesShown() throws Exception {
        login("{\"userId\":\"p2\"}");
        NeedsDetailActivity detail = openFirstNeed(open());
        TextView connect = detail.findViewById(R.id.tv_connect);
        // The button's text only changes once the detail reply is in; for the poster it offers
        // editing instead of contact.
        assertTrue(waitFor(() -> "编辑".equals(connect.getText().toString())));
        tap(connect);
        NeedPublishAcitvity form = follow(detail, NeedPublishAcitvity.class);
        awaitRequest("/demand/category");
        settle(200);
        // The region comes prefilled from the need's detail, without a pick.
        assertEquals("上海", ((TextView) form.findViewById(R.id.tv_address)).getText().toString());
        tap(((ViewGroup) form.findViewById(R.id.flow_need)).getChildAt(0));

        // two pictures added, the first previewed, then deleted: the preview then shows the one left
        RecyclerView images = form.findViewById(R.id.rv_image);
        ArrayList<String> picked = pickTwoPictures(form, images);
        tap(row(images, 0));
        // The preview's list extra carries both pictures shown.
        assertEquals(2, ((ArrayList<?>) nextStarted(form).getSerializableExtra("list")).size());
        tap(row(images, 0).findViewById(R.id.iv_delete_goods_img));
        tap(row(images, 0));
        // After deleting row 0, the row now first is the second picked picture, so the preview
        // holds one item with that path.
        ArrayList<DiscoverHeadBean> preview = (ArrayList<DiscoverHeadBean>) nextStarted(form).getSerializableExtra("list");
        assertEquals(1, preview.size());
        assertEquals(picked.get(1), preview.get(0).getImgUrl());

        // published without picking the region or the category again: the need keeps both
        tap(form.findViewById(R.id.tv_publish));
        String body = awaitRequest("/demand/publish").body;
        // articleId d1 makes this an edit of the shown need; the region and category come from its
        // detail.
        for (String part : new String[]{"\"articleId\":\"d1\"", "\"provinceName\":\"上海\"", "\"cityName\":\"上海\"",
                "\"categoryId\":\"c1\"", "\"title\":\"求设计一个标志\"", "\"price\":\"500\""}) {
            assertTrue(body, body.contains(part));
        }
    }

    @Test
    public void deleteOneOfMyNeeds() throws Exception {
        login("{\"userId\":\"u1\"}");
        // 我的需求 (tv_my_need) of the Mine tab
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.tv_my_need));
        MyNeedSupplyActivity mine = follow(home, MyNeedSupplyActivity.class);
        RecyclerView list = mine.findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        String q = requests("/demand/list").get(0).query;
        // The Mine tab's list asks for the user's own needs with mine=true.
        assertTrue(q, q.contains("type=1") && q.contains("mine=true"));
        quiet("/demand/list");
        // The count is taken after the first load so the delete must shrink it by exactly one.
        int rows = list.getAdapter().getItemCount();

        tap(row(list, 0).findViewById(R.id.tv_delete));
        // withText finds the dialog's confirm button by its text.
        View confirm = withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除");
        confirm.performClick();
        String body = awaitRequest("/publish/delete").body;
        assertTrue(body, body.contains("\"articleId\":\"d1\""));
        // The row goes once the server confirms the delete for d1.
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() == rows - 1));
    }

    @Test
    public void aBlankReplyToADeleteKeepsTheNeed() throws Exception {
        login("{\"userId\":\"u1\"}");
        HomeActivity home = openTab("我的");
        tap(home.findViewById(R.id.tv_my_need));
        RecyclerView list = follow(home, MyNeedSupplyActivity.class).findViewById(R.id.fragment_container).findViewById(R.id.recyclerView);
        assertTrue(waitFor(() -> list.getAdapter().getItemCount() >= 1));
        quiet("/demand/list");
        int rows = list.getAdapter().getItemCount();
        serve("blank"); // publish/delete answers with no body
        tap(row(list, 0).findViewById(R.id.tv_delete));
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
        awaitRequest("/publish/delete");
        settle(300);
        // With no body in the reply the list keeps every row it had.
        assertEquals(rows, list.getAdapter().getItemCount());
    }

    @Test
    public void mySupplyFromTheFeedOpensForEditingInsteadOfChat() throws Exception {
        login("{\"userId\":\"p2\"}");
        openFeed();
        // the feed's needs-and-supplies row: its first entry opens the detail
        RecyclerView supplies = J05HomeFeedTest.rowOnScreenOfType(feed, 30).findViewById(R.id.rv_need_supply);
        // Laying out the horizontal list 300 high binds its first entry so its view holder exists.
        layOut(supplies, 300);
        tap(supplies.findViewHolderForAdapterPosition(0).itemView);
        NeedsDetailActivity detail = follow(home, NeedsDetailActivity.class);
        assertTrue(awaitRequest("/demand/detail").query.contains("articleId=d1"));
        TextView connect = detail.findViewById(R.id.tv_connect);
        assertTrue(waitFor(() -> "编辑".equals(connect.getText().toString())));
        tap(connect);
        Intent edit = nextStarted(detail);
        assertEquals(SupplyPublishActivity.class.getName(), edit.getComponent().getClassName());
        // The poster's own supply opens SupplyPublishActivity with the detail passed as
        // detailBean, not ChatActivity.
        assertTrue(edit.hasExtra("detailBean"));
    }

    @Test
    public void aSubcategoryChosenInTheFilterKeepsItsCategory() throws Exception {
        ADCircleActivity a = open();
        tap(a.findViewById(R.id.tv_filter));
        View filter = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Left row 1 is a category and right row 1 its first subcategory, past the catch-all entry
        // at row 0.
        tap(row(filter.findViewById(R.id.rv_left), 1));    // 设计
        tap(row(filter.findViewById(R.id.rv_right), 1));   // its 平面, not its 全部
        // The query must carry both keyword=c1 and tag=c11, so choosing a subcategory keeps its
        // category.
        assertTrue(waitFor(() -> requests("/demand/list").stream().anyMatch(r -> r.query.startsWith("type=1&keyword=c1&tag=c11&"))));
    }

    @Test
    public void publishAndContactNeedALogin() throws Exception {
        // No login here, so the publish button starts LoginActivity.
        ADCircleActivity a = open();
        tap(a.findViewById(R.id.iv_publish));
        assertEquals(LoginActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void aCategoryChosenAfterTheScreenIsRecreatedFiltersBothPages() throws Exception {
        openFeed();
        J05HomeFeedTest.tapInRow(feed, 23, R.id.layout_ggc);
        // The circle is built by hand from the intent the feed started, so its controller can
        // recreate it.
        ActivityController<ADCircleActivity> c = Robolectric.buildActivity(ADCircleActivity.class, nextStarted(home)).setup();
        awaitRequest("/demand/circle");
        // After recreate the fragments come back from saved state rather than being built afresh.
        c.recreate(); // a rotation: the pager's pages come back from the saved state
        ADCircleActivity a = c.get();
        RecyclerView categories = a.findViewById(R.id.rv_category_need);
        assertTrue(waitFor(() -> categories.getAdapter() != null && categories.getAdapter().getItemCount() >= 1));
        settle(200);
        quiet("/demand/list");
        tap(row(categories, 0));
        // One category tap must reach both pages: type 1 and type 2 each send a list request with
        // keyword c1.
        for (String type : new String[]{"type=1&keyword=c1&", "type=2&keyword=c1&"}) {
            assertTrue(type, waitFor(() -> requests("/demand/list").stream().anyMatch(r -> r.query.startsWith(type))));
        }
    }

    @Test
    public void aCategoryChosenWhileAPageLoadsIsSentAndPagesAgain() throws Exception {
        ADNeedsFragment needs = findFragment(open(), ADNeedsFragment.class); // its paging has ended
        // A later page is requested before the filter is applied, so the filter lands while that
        // page loads.
        needs.onLoadMoreRequested(); // a later page is on its way when the category is chosen
        needs.applyFilter("c1", null);
        // The filtered list must start over at page 1 and then page on to page 2, both under
        // keyword c1.
        for (String page : new String[]{"&page=1&", "&page=2&"}) { // the category's first page, then its next
            assertTrue(page, waitFor(() -> requests("/demand/list").stream().anyMatch(r -> r.query.startsWith("type=1&keyword=c1&")
                    && r.query.contains(page))));
        }
    }
}

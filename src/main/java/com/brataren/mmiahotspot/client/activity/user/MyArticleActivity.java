/*
 * Shows the user's items under review as three tabs in a ViewPager and lets the user start a new
 * post from a bottom popup. Choosing an article opens the article editor for a result. Choosing a
 * picture option opens the shared image picker, and the paths it returns are passed on to the
 * picture editor. When an editor returns OK, onActivityResult reloads the visible tab's fragment,
 * but only on the tabs that result affects. The activity is registered with EventBus from
 * initViews to onDestroy, and an "updateAccount" string event closes it.
 */
package com.brataren.mmiahotspot.client.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.MobileCategoryMini;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.PublishArticleActivity;
import com.brataren.mmiahotspot.client.activity.PublishDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.PublishPictureActivity;
import com.brataren.mmiahotspot.client.adapter.MyArticlePagerAdapter;
import com.brataren.mmiahotspot.client.fragment.ad.MyCreativeFragment;
import com.brataren.mmiahotspot.client.view.PublishTypePopupWindow;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImagePicker;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的审核Activity
 */

public class MyArticleActivity extends BaseActivity {
    /**
     * Request codes told apart in onActivityResult; they must differ from each other and from the
     * literal codes 10001 and 10003 handled there.
     */
    private static final int REQUEST_IMAGE_SELECT = 1005;
    private static final int REQUEST_ARTICLE_PUBLISH = 1006;
    private static final int REQUEST_PICTURE_PUBLISH = 1007;

    private TextView tvTitle;
    private TextView tvPublish;
    private ImageView btnBack;
    private ImageView contentLine;
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private MyArticlePagerAdapter pagerAdapter;
    private PublishTypePopupWindow publishPopup;
    private RelativeLayout rootLayout;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_my_article);
    }

    @Override
    protected void initViews() {
        // Paired with the unregister in onDestroy; onMessageEvent gets no events unless this
        // registration has run.
        EventBus.getDefault().register(this);

        btnBack = (ImageView) findViewById(R.id.btn_back);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        contentLine = (ImageView) findViewById(R.id.activity_content_line);
        contentLine.setVisibility(View.VISIBLE);
        // Used only as the anchor view when the publish popup is shown at the bottom of the
        // screen.
        rootLayout = (RelativeLayout)findViewById(R.id.rootlayout);
        tvPublish = (TextView) findViewById(R.id.tv_publish);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (SlidingTabLayout) findViewById(R.id.home_tabLayout);

        tvTitle.setText("我的审核");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setupTabs();
    }

    @Override
    protected void bindListeners() {
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closePage();
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    // Opens the publish-type popup; ClickUtil gates it so a quick double tap does
                    // not stack popups.
                    showPublishPopup();

                }
            }
        });
    }
    /**
     * Sets up the three review tabs. Their order fixes the page indexes that onActivityResult
     * checks: 0 in review, 1 rejected, 2 cancelled.
     */
    protected void setupTabs() {
        List<MobileCategoryMini> mobileCategoryMiniList = new ArrayList<>();
        mobileCategoryMiniList.add(new MobileCategoryMini("审核中", ""));
        mobileCategoryMiniList.add(new MobileCategoryMini("未通过", ""));
        mobileCategoryMiniList.add(new MobileCategoryMini("取消审核", ""));

        pagerAdapter = new MyArticlePagerAdapter(getSupportFragmentManager(), mobileCategoryMiniList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        tabLayout.setViewPager(viewPager);
    }
    /**
     * A new popup is built on every call, and each click callback refers to the publishPopup
     * field, so that field always holds the most recently shown popup.
     */
    public void showPublishPopup() {
        publishPopup = new PublishTypePopupWindow(this, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 opens the article editor, 1 picks several images and 2 picks a single
                // image; any other position only closes the popup.
                switch (position) {
                    case 0:
                        openArticlePublish();
                        break;
                    case 1:
                        openImagePicker(false);
                        break;
                    case 2:
                        openImagePicker(true);
                        break;
                }
                publishPopup.dismiss();
            }
        });
        // closeButton is a public field of the popup; tapping it dismisses without starting
        // anything.
        publishPopup.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishPopup.dismiss();
            }
        });
        // Zero x and y offsets put the popup flush against the bottom of rootLayout.
        publishPopup.showAtLocation(rootLayout, Gravity.BOTTOM, 0, 0);
    }
    //弹起图片选择界面
    private void openImagePicker(boolean isSingle) {
        // Stays empty, so the picker opens with nothing preselected once setDefaultList receives
        // it below.
        ArrayList<String> images = new ArrayList<>();

        ImagePicker imagePicker = ImagePicker.getInstance(context);

        // ImagePicker comes from getInstance, so the selection a previous caller left is cleared
        // before this call's options are applied.
        imagePicker.setDefaultList(null);
        // Single mode allows one image; multi mode allows up to 20.
        imagePicker.setMaxSelectCount(isSingle ? 1 : 20);
        // The picker shows only gallery images, without a camera entry.
        imagePicker.setShowCamera(false);
        if (isSingle) imagePicker.setSingleMode(); else imagePicker.setMultiMode();
        imagePicker.setDefaultList(images);
        // The chosen paths come back to onActivityResult under REQUEST_IMAGE_SELECT.
        imagePicker.startSelector(this, REQUEST_IMAGE_SELECT);
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
    /**
     * Starts the discover editor without waiting for a result; a null or empty list starts
     * nothing.
     */
    public void openDiscoverPublish(ArrayList<String> images) {
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(context, PublishDiscoverActivity.class);
            intent.putStringArrayListExtra("imgList", images);
            startActivity(intent);
        }
    }
    public void openArticlePublish() {
        Intent intent = new Intent(context, PublishArticleActivity.class);
        startActivityForResult(intent, REQUEST_ARTICLE_PUBLISH);
    }
    /**
     * Same guard as openDiscoverPublish, but waits for a result so the list can be reloaded; for
     * example, a list of two paths is passed as "imgList" and the result arrives under
     * REQUEST_PICTURE_PUBLISH.
     */
    public void openPicturePublish(ArrayList<String> images) {
        if (images != null && images.size() > 0) {
            Intent intent = new Intent(context, PublishPictureActivity.class);
            intent.putStringArrayListExtra("imgList", images);
            startActivityForResult(intent, REQUEST_PICTURE_PUBLISH);
        }
    }
    //页面关闭时需要刷新当前页数据列表
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_IMAGE_SELECT:
                if(resultCode == Activity.RESULT_OK) {
                    // Single and multi picks both arrive under "select_result" and both go to the
                    // picture editor.
                    ArrayList<String> images= data.getStringArrayListExtra("select_result");
                    openPicturePublish(images);
                }
                break;
            case REQUEST_ARTICLE_PUBLISH:
                if(resultCode == Activity.RESULT_OK) {
                    // An article post reloads only tabs 0 and 1; if tab 2 is showing, nothing is
                    // reloaded.
                    if(viewPager.getCurrentItem()==0||viewPager.getCurrentItem()==1){
                        // Uses the adapter's getItem for the current index, a MyCreativeFragment.
                        MyCreativeFragment myArticleFragment = (MyCreativeFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                        myArticleFragment.showLoadingAndReload();
                    }
                }
                break;
            case REQUEST_PICTURE_PUBLISH:
                if(resultCode == Activity.RESULT_OK) {
                    // A picture post reloads tabs 0 and 2 instead, so tab 1 is left as it was.
                    if(viewPager.getCurrentItem()==0||viewPager.getCurrentItem()==2){
                        MyCreativeFragment myArticleFragment = (MyCreativeFragment) pagerAdapter.getItem(viewPager.getCurrentItem());
                        myArticleFragment.showLoadingAndReload();
                    }
                }
                break;
            // No call in this class starts an activity with codes 10001 or 10003; both send their
            // images to the discover editor, 10001 reading them from "select_result" and 10003
            // from "imgList".
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra("select_result");
                    openDiscoverPublish(images);
                }
                break;
            case 10003:
                if (resultCode == Activity.RESULT_OK) {
                    ArrayList<String> images = data.getStringArrayListExtra("imgList");
                    openDiscoverPublish(images);
                }
                break;
        }
    }
    /**
     * overridePendingTransition runs after finish, so this fade-in and slide-out pair animates the
     * close.
     */
    private void closePage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }
    @Override
    public void onBackPressed() {
        closePage();
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String action) {
        // ThreadMode.MAIN delivers the event on the main thread, so finish is called there
        // whichever thread posted it.
        if ("updateAccount".equals(action)) {
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

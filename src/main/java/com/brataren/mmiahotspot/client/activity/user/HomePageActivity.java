/*
 * Shows one user's profile page: a header with name, signature, counters and avatar, a follow
 * button, and five content tabs in a ViewPager. initData reads the launch extras and calls
 * requestHomePage. The reply arrives in onLoadSuccess, which stores it in homePageResponse and
 * calls bindHomePage to fill the tabs and header. Follow clicks go through the same handler and
 * loadState, so only one request is in flight at a time; a follow reply patches the stored
 * response and redraws only the button and fan count. Pull-to-refresh sets needReload so the
 * existing adapter receives the new data instead of being rebuilt.
 */
package com.brataren.mmiahotspot.client.activity.user;


import com.brataren.mmiahotspot.util.DeviceUtils;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.ReportActivity;
import com.brataren.mmiahotspot.client.activity.gegz.ChatActivity;
import com.brataren.mmiahotspot.client.adapter.HomePageAdapter;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.view.SlidingTabLayout;
import com.brataren.mmiahotspot.event.IndexedLabel;
import com.brataren.mmiahotspot.event.StringTriple;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponseFollow;
import com.brataren.mmiahotspot.model.http.response.ResponseHomePage;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.NetworkUtil;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能说明：个人主页(他人资料页面)
 */

public class HomePageActivity extends BaseActivity {

    @BindView(R.id.text_nickname)
    TextView textNickName;
    @BindView(R.id.tv_creative)
    TextView tvCreative;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_fans)
    TextView tvFans;
    @BindView(R.id.tv_like_count)
    TextView tvLikeCount;
    @BindView(R.id.btn_follow)
    TextView btnFollow;
    @BindView(R.id.viewpager)
    ViewPager mViewPager;
    @BindView(R.id.tabLayout)
    SlidingTabLayout tabLayout;
    @BindView(R.id.view_fans)
    View viewFans;
    @BindView(R.id.img_head_pic)
    RoundedImageView imgHeadPic;
    @BindView(R.id.tv_account_update)
    TextView tvAccountUpdate;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.iv_report)
    ImageView ivReport;
    @BindView(R.id.ll_auth_company)
    LinearLayout llAuth;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    @BindView(R.id.app_bar)
    AppBarLayout appBarLayout;
    @BindView(R.id.refresh)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.top)
    RelativeLayout rlTop;

    private HomePageAdapter pagerAdapter;

    /**
     * Request codes come back in RequestHolder.requestType, which lets onLoadSuccess tell a
     * profile reply from a follow reply.
     */
    private static final int REQUEST_HOME_PAGE = 1001;
    private static final int REQUEST_FOLLOW = 1002;
    private static final int REQUEST_EDIT_PROFILE = 100;
    private String userId;
    /**
     * The selected tab index starts from the type extra, is sent with each profile request and is
     * restored with setCurrentItem after every bind.
     */
    private int currentTab;
    /**
     * Holds the last reply with status 0 and stays null until then, so the follow, chat, report
     * and certification clicks need a loaded page.
     */
    private ResponseHomePage homePageResponse;
    /**
     * Set by pull-to-refresh and cleared in bindHomePage once the adapter has the new reply.
     */
    private boolean needReload;
    /**
     * Measured once, on the first offset callback, as the app bar height minus the collapse
     * threshold.
     */
    private int headerScrollRange;
    private boolean scrollRangeMeasured;
    /**
     * isSelf is set only in updateHeaderByUser, when the shown user is the logged-in one, and
     * makes the edit button open profile editing. isMine can also come from the launch extra and
     * is passed to the adapter.
     */
    private boolean isSelf;
    private boolean isMine;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_homepage);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // userActionId must be present, because equals is called on it directly below.
        userId = getIntent().getStringExtra("userActionId");
        currentTab = getIntent().getIntExtra("type", 0);
        // isMine is settled here, before the request, because bindHomePage hands it to the adapter
        // on the first reply.
        isMine = getIntent().getBooleanExtra("isMine", false);
        if (userId.equals(UserPrefs.getUserId(context)))
            isMine = true;
        requestHomePage();
    }

    /**
     * 判断进入个人页面还是他人页面
     */
    private void updateHeaderByUser() {
        // The own page sets isMine and the my-homepage title. On either page the hot-account label
        // shows only for hot users.
        if (userId.equals(UserPrefs.getUserId(context))) {
            isMine = true;
            tvTitle.setText(R.string.title_my_homepage);
            tvAccountUpdate.setVisibility(View.VISIBLE);
            if (!homePageResponse.getUserInfo().isHotUser()) { // 不是热点用户
                tvAccountUpdate.setVisibility(View.GONE);
            } else {
                tvAccountUpdate.setText(R.string.hot_account);
            }
        } else {
            tvTitle.setText(R.string.title_homepage);
            if (!homePageResponse.getUserInfo().isHotUser()) { // 不是热点用户
                tvAccountUpdate.setVisibility(View.GONE);
            } else {
                tvAccountUpdate.setVisibility(View.VISIBLE);
                tvAccountUpdate.setText(R.string.hot_account);
            }
        }
        // This runs after updateFollowState in bindHomePage, so on the own page it hides the
        // button that updateFollowState may have just shown.
        btnFollow.setVisibility(userId.equals(UserPrefs.getUserId(context)) ? View.GONE : View.VISIBLE);
        if (userId.equals(UserPrefs.getUserId(context))) {
            isSelf = true;
            ivReport.setVisibility(View.GONE);
        } else {
            // On another user's page the edit button becomes a send-message button, and
            // onViewClicked uses isSelf to pick which action runs.
            tvEdit.setText("发消息");
        }

        int authenticationStatus = homePageResponse.getUserInfo().getAuthenticationStatus();
        // Authentication status 1 or 3 hides the company certification row; any other value shows
        // it.
        if (authenticationStatus == 1 || authenticationStatus == 3) {
            llAuth.setVisibility(View.GONE);
        } else {
            llAuth.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void bindListeners() {
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once, since no reply will come to
                // stop it.
                if (NetworkUtil.isNetworkAvailable(context)) {
                    // needReload makes bindHomePage push the new reply into the existing adapter.
                    needReload = true;
                    requestHomePage();
                } else {
                    showToast(getResources().getString(R.string.warning_network_none));
                    refreshLayout.setRefreshing(false);
                }
            }
        });

        // This is 82dp in pixels; the app bar counts as collapsed once it has scrolled at least
        // this far.
        final int collapseThreshold = DeviceUtils.dp2px(context, 82.0f);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                if (!scrollRangeMeasured) {
                    scrollRangeMeasured = true;
                    headerScrollRange = appBarLayout.getHeight() - collapseThreshold;
                }

                // The offset is 0 when the app bar is fully expanded and negative as it collapses,
                // so pull-to-refresh only works at the top and does not compete with the
                // collapsing scroll.
                if (verticalOffset >= 0) {
                    refreshLayout.setEnabled(true);
                } else {
                    refreshLayout.setEnabled(false);
                }

                // Below the threshold the top bar stays transparent with the white report icon
                // over the header. Past it the bar turns white and the icon switches to ad_report.
                if (Math.abs(verticalOffset) < collapseThreshold) {
                    rlTop.setBackgroundColor(getResources().getColor(R.color.transparent));
                    ivReport.setImageResource(R.mipmap.report_white);

                } else {
                    rlTop.setBackgroundColor(getResources().getColor(R.color.white));
                    ivReport.setImageResource(R.mipmap.ad_report);
                }


            }
        });

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // currentTab tracks the page so that the next request and the post-bind
                // setCurrentItem use it.
                currentTab = position;
                pagerAdapter.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A retry from the loading layout goes through the same loading guard.
                requestHomePage();
            }
        });

    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void exitPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    public void requestHomePage() {
        // The call is dropped while any request, profile or follow, is pending, since both share
        // loadState.
        if (loadState != LoadState.loading) {
            // The reply comes back in onLoadSuccess tagged with REQUEST_HOME_PAGE.
            ApiManager.getInstance(this).getUserCenter(handler, UserPrefs.getUserId(context), userId, currentTab, 0, 0L, REQUEST_HOME_PAGE, false);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);

        HttpRequestManager.RequestHolder responseHolder = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = responseHolder.requestType;

        Gson gson = new Gson();
        switch (requestType) {
            case REQUEST_HOME_PAGE: {
                if (null != refreshLayout) {
                    // Stopped for every profile reply, so a pull-to-refresh spinner ends whatever
                    // the status.
                    refreshLayout.setRefreshing(false);
                }
                ResponseHomePage response = gson.fromJson(responseHolder.responseData, ResponseHomePage.class);
                // Status 0 means success. Otherwise the previous homePageResponse is kept and the
                // server message is shown.
                if (response.getStatus() == 0) {
                    homePageResponse = response;
                    loadState = LoadState.loadingSuccess;
                    bindHomePage();
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(response.getMessage());
                }
                break;
            }


            case REQUEST_FOLLOW: {
                ResponseFollow responseFollow = gson.fromJson(responseHolder.responseData, ResponseFollow.class);
                if (responseFollow.getStatus() == 0) {
                    // Posts the new attention type and the user id on the default EventBus for any
                    // subscribers.
                    EventBus.getDefault().post(new IndexedLabel(responseFollow.getAttentionType(), userId));
                    loadState = LoadState.loadingSuccess;
                    int type = responseFollow.getAttentionType();
                    Intent intent = new Intent();
                    // Result 200 with a follow flag reports the outcome to the caller; any
                    // attention type other than 0 counts as following.
                    boolean isFollow = responseFollow.getAttentionType() == 0 ? false : true;
                    intent.putExtra("follow", isFollow);
                    setResult(200, intent);
                    // The fan count is adjusted locally instead of reloading: type 0 in the reply
                    // means one fan fewer and anything else one more, e.g. 41 becomes 42 after a
                    // follow.
                    if (responseFollow.getAttentionType() == 0) {//取消关注
                        homePageResponse.getUserInfo().setFan(homePageResponse.getUserInfo().getFan() - 1);
                    } else {//关注
                        homePageResponse.getUserInfo().setFan(homePageResponse.getUserInfo().getFan() + 1);
                    }
                    homePageResponse.setAttentionType(responseFollow.getAttentionType());
                    // Only the button and the fan counter are redrawn; the tabs and the rest of
                    // the header stay as they were.
                    updateFollowState();
                } else {
                    loadState = LoadState.loadingFailed;
                    showToast(responseFollow.getMessage());
                }
                break;
            }
        }
    }

    private void bindHomePage() {

        // Draws the follow button and fan count first, so updateHeaderByUser at the end can still
        // hide the button on the own page.
        updateFollowState();
        //Tab
        if (pagerAdapter == null) {
            // Built once, on the first reply, with five fixed tab titles; later binds reuse the
            // adapter.
            List<String> strings = new ArrayList<>();
            strings.add("文章");
            strings.add("创意");
            strings.add("需求");
            strings.add("供应");
            strings.add("社区");
            pagerAdapter = new HomePageAdapter(getSupportFragmentManager(), strings, userId, homePageResponse, isMine);
            // ViewPager raises limits below 1 to its default of 1, so neighbouring pages are still
            // created.
            mViewPager.setOffscreenPageLimit(0);
            mViewPager.setAdapter(pagerAdapter);
            tabLayout.setViewPager(mViewPager);
        } else {
            // Only a pull-to-refresh passes the new reply to the adapter; a plain retry just
            // notifies it.
            if (needReload) {
                pagerAdapter.updateHomePage(homePageResponse, currentTab);
                needReload = false;
            }
            pagerAdapter.notifyDataSetChanged();
        }
        mViewPager.setCurrentItem(currentTab);
        viewFans.setVisibility(View.VISIBLE);

        //Header
        textNickName.setText(homePageResponse.getUserInfo().getNickName());
        // An empty signature shows placeholder text instead of a blank line.
        if (StringUtil.isEmpty(homePageResponse.getUserInfo().getSignature())) {
            tvDesc.setText("暂无简介");
        } else {
            tvDesc.setText(homePageResponse.getUserInfo().getSignature());
        }

        //关注数
        SpannableString spannableString = new SpannableString(String.format(
                getString(R.string.info_homepage2), homePageResponse.getUserInfo().getAttention()));
        // Colors the first N characters with one color and the rest with another, N being the
        // digit count of the number. For example, 128 gives 3, so the digits are set apart only
        // when the format string starts with the number.
        int value = String.valueOf(homePageResponse.getUserInfo().getAttention()).length();
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262424")), 0, value, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF939393")), value, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFollow.setText(spannableString);

        //创意
        SpannableString spannableStringCreative = new SpannableString(String.format(
                getString(R.string.info_homepage5), homePageResponse.getUserInfo().getArticleNumber()));
        // The same two-color split is applied to the article count.
        int valueCreative = String.valueOf(homePageResponse.getUserInfo().getArticleNumber()).length();
        spannableStringCreative.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262424")), 0, valueCreative, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringCreative.setSpan(new ForegroundColorSpan(Color.parseColor("#FF939393")), valueCreative, spannableStringCreative.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCreative.setText(spannableStringCreative);
        //点赞数
        SpannableString spannableStringSupport = new SpannableString(String.format(
                getString(R.string.info_homepage6), homePageResponse.getUserInfo().getSupport()));
        // The same split is applied to the like count.
        int valueSupport = String.valueOf(homePageResponse.getUserInfo().getSupport()).length();
        spannableStringSupport.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262424")), 0, valueSupport, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringSupport.setSpan(new ForegroundColorSpan(Color.parseColor("#FF939393")), valueSupport, spannableStringSupport.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvLikeCount.setText(spannableStringSupport);

        // 加载头像
        GlideImageLoader.getInstance().loadImage(context, homePageResponse.getUserInfo().getHeadPicture(), imgHeadPic,
                R.mipmap.icon_head_pic);
        // Sex values 0 and 1 load their icons; any other value hides the gender icon.
        if (homePageResponse.getUserInfo().getSex() == 0) {
            GlideImageLoader.getInstance().loadResourceImageCenterCrop(context, R.mipmap.icon_male, ivGender,
                    R.mipmap.icon_default_pic);
        } else if (homePageResponse.getUserInfo().getSex() == 1) {
            GlideImageLoader.getInstance().loadResourceImageCenterCrop(context, R.mipmap.icon_female, ivGender,
                    R.mipmap.icon_default_pic);
        } else {
            ivGender.setVisibility(View.GONE);
        }
        // Runs last so its own-page visibility changes override those made above.
        updateHeaderByUser();
    }

    /**
     * Shared by bindHomePage and the follow reply. Sets the button from the attention type (0, 1
     * and 2 per the inline notes; 3 hides it; other values leave it unchanged). Then redraws the
     * fan counter with the same two-color split as the header counters.
     */
    private void updateFollowState() {
        //根据关注类型修改按钮属性
        switch (homePageResponse.getAttentionType()) {
            case 0://未关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setBackgroundResource(R.drawable.bg_follow_btn_normal);
                btnFollow.setTextColor(context.getResources().getColor(R.color.white));
                btnFollow.setText("关注");
                break;
            case 1://已关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText("已关注");
                btnFollow.setTextColor(context.getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 2://互相关注
                btnFollow.setVisibility(View.VISIBLE);
                btnFollow.setText("互相关注");
                btnFollow.setTextColor(context.getResources().getColor(R.color.text_gray_new));
                btnFollow.setBackgroundResource(R.drawable.bg_home_follow_btn_selected);
                break;
            case 3:
                btnFollow.setVisibility(View.GONE);
                break;
        }

        //粉丝
        SpannableString spannableStringfans = new SpannableString(String.format(
                getString(R.string.info_homepage3), homePageResponse.getUserInfo().getFan()));
        int values = String.valueOf(homePageResponse.getUserInfo().getFan()).length();
        spannableStringfans.setSpan(new ForegroundColorSpan(Color.parseColor("#FF262424")), 0, values, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringfans.setSpan(new ForegroundColorSpan(Color.parseColor("#FF939393")), values, spannableStringfans.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvFans.setText(spannableStringfans);
    }

    @OnClick({R.id.btn_back, R.id.btn_follow, R.id.iv_report, R.id.tv_account_update, R.id.tv_follow, R.id.tv_fans, R.id.ll_auth_company, R.id.tv_edit})
    public void onViewClicked(View view) {
        // Clicks refused by ClickUtil.isClickAllowed return before any action.
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                exitPage();
                break;
            case R.id.tv_edit:
                if (isSelf) {
                    // Rd type 0 opens the regular profile editor and any other value opens the
                    // hot-account editor; both use request code 100.
                    if (UserPrefs.getRdType(context) == 0) {
                        startActivityForResult(new Intent(context, EditProfileActivity.class), REQUEST_EDIT_PROFILE);
                    } else {
                        startActivityForResult(new Intent(context, EditHotProfileActivity.class), REQUEST_EDIT_PROFILE);
                    }
                } else {
                    if (UserPrefs.isLoggedIn(context)) {
                        // The chat partner's id, avatar and nickname are posted on EventBus before
                        // ChatActivity starts, since ChatActivity itself only receives the user id
                        // extra.
                        EventBus.getDefault().post(new StringTriple(userId,
                                homePageResponse.getUserInfo().getHeadPicture(),
                                homePageResponse.getUserInfo().getNickName()));
                        startActivity(new Intent(context, ChatActivity.class)
                                .putExtra("userId", userId));
                        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                    } else {
                        startActivity(new Intent(context, LoginActivity.class));
                        overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                    }
                }
                break;
            case R.id.btn_follow:
                if (UserPrefs.isLoggedIn(context)) {
                    // Sends 1 when the current attention type is 0 and 2 otherwise; the shared
                    // loadState guard ignores taps while a request is pending.
                    if (loadState != LoadState.loading) {
                        ApiManager.getInstance(this).followUser(handler, UserPrefs.getUserId(context),
                                userId, (homePageResponse.getAttentionType() == 0 ? 1 : 2), REQUEST_FOLLOW);
                        loadState = LoadState.loading;
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                }
                break;
            case R.id.iv_report:
                // The reported user is the target: ReportActivity reads "id" and "title".
                startActivity(new Intent(context, ReportActivity.class).putExtra("id", userId)
                        .putExtra("title", homePageResponse.getUserInfo().getNickName()));
                break;
            case R.id.ll_auth_company:
                intent = new Intent(context, AgreementWebActivity.class);
                // The certification link comes from the profile reply and opens in
                // AgreementWebActivity.
                intent.putExtra("url", homePageResponse.getAuthenticationUrl())
                        .putExtra("title", "企业认证");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.fade_out);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * This launch intent has no isMine extra, so initData sets isMine only when the id matches the
     * logged-in user.
     */
    public static Intent createIntent(Context context, String userId, int type) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("userActionId", userId);
        intent.putExtra("type", type);
        return intent;
    }

    /**
     * This variant can force isMine for the adapter even when the ids differ.
     */
    public static Intent createIntent(Context context, String userId, int type, boolean isMine) {
        Intent intent = new Intent(context, HomePageActivity.class);
        intent.putExtra("userActionId", userId);
        intent.putExtra("type", type);
        intent.putExtra("isMine", isMine);
        return intent;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results that carry data get past this check.
        if (resultCode != RESULT_OK || data == null)
            return;
        data.getStringExtra("url");
    }
}

/*
 * Shows one goods item, fetched by id, with an image banner, price, stock, title and description,
 * plus one action button that either buys or manages it. createIntent packs the extras that
 * initViews reads to decide ownership and navigation. initData and the retry click both call
 * loadGoodsDetail, and onLoadSuccess parses the reply into goodsDetail, which showGoodsDetail and
 * the button handlers then use. Buying opens ConfirmOrderActivity and managing opens
 * PublishCommodityActivity; their results either reload the item or close this screen. hasEdited
 * records a successful edit so the caller gets result 200 on exit.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.activity.user.StoreDetailActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.store.ResponseGoodsDetail;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.GlideBannerLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

public class CommodityActivity extends BaseActivity {

  /**
   * Tag for the detail request, matched in onLoadSuccess.
   */
  private static final int REQUEST_GOODS_DETAIL = 1001; // 商品详情
  /**
   * Request codes for the editor and order screens; onActivityResult branches on them.
   */
  private static final int REQUEST_EDIT_GOODS = 101; // 编辑商品
  private static final int REQUEST_CONFIRM_ORDER = 102; // 确认订单

  @BindView(R.id.banner_commodity) Banner bannerCommodity;
  @BindView(R.id.tv_buy) TextView tvBuy;
  @BindView(R.id.tv_price) TextView tvPrice;
  @BindView(R.id.tv_inventory) TextView tvInventory;
  @BindView(R.id.tv_name) TextView tvTitle;
  @BindView(R.id.tv_commodity_desc) TextView tvDesc;

  private boolean isOwner; // 是否是卖家
  private ResponseGoodsDetail goodsDetail;
  private String goodsId;
  /**
   * Set after the editor returns 200; makes back navigation return 200 so the caller can refresh.
   */
  private boolean hasEdited;
  private String shopName;
  private String storeUserId;
  /**
   * When true, the store button opens the seller's store instead of closing this screen.
   */
  private boolean fromHomePage;

  /**
   * Builds the launch intent; its extra keys must match the ones read in initViews.
   */
  public static Intent createIntent(Context context, String goodsId, boolean isOwner,
      boolean fromHomePage, String shopName, String storeUserId) {
    Intent intent = new Intent(context, CommodityActivity.class);
    intent.putExtra("id", goodsId);
    intent.putExtra("edit", isOwner); // 是否是卖家
    intent.putExtra("isHomePage", fromHomePage);
    intent.putExtra("shopName", shopName);
    intent.putExtra("userId", storeUserId);
    return intent;
  }

  @Override protected void initContentView() {
    setContentView(R.layout.activity_commodity);
  }

  @Override protected void initViews() {
    ButterKnife.bind(this);
    // Missing boolean extras default to false, so a launch without these extras is treated as a
    // non-owner that did not come from the home page.
    isOwner = getIntent().getBooleanExtra("edit", false);
    goodsId = getIntent().getStringExtra("id");
    fromHomePage = getIntent().getBooleanExtra("isHomePage", false);
    storeUserId = getIntent().getStringExtra("userId");
    shopName = getIntent().getStringExtra("shopName");
    if (isOwner) {
      tvBuy.setText("管理");
    }
    // 商品是否是自己的
    if(storeUserId != null && storeUserId.equals(UserPrefs.getUserId(context))){
      isOwner = true;
      tvBuy.setText("管理");
    }
  }

  /**
   * Needs goodsDetail loaded; it is called only from showGoodsDetail after a status-0 response.
   */
  private void initBanner() {
    bannerCommodity.setBannerStyle(51);
    bannerCommodity.setImageLoader(new GlideBannerLoader());
    bannerCommodity.setImages(goodsDetail.getGoodsImages());
    bannerCommodity.isAutoPlay(false);
    bannerCommodity.setDelayTime(3000);
    bannerCommodity.setBannerStyle(2);
    bannerCommodity.setIndicatorGravity(7);
    bannerCommodity.setOnBannerListener(new OnBannerListener() {
      @Override public void OnBannerClick(int position) {

      }
    });
    // Called after all settings so they take effect when the banner is built.
    bannerCommodity.start();
  }

  @Override protected void initData(Bundle savedInstanceState) {
    loadGoodsDetail();
  }

  /**
   * Has no check for a request already in flight, so a retry click during loading sends another
   * request.
   */
  private void loadGoodsDetail() {
    loadState = LoadState.loading;
    loadingLayout.showLoading();
    ApiManager.getInstance(context)
        .getGoodsDetail(handler, goodsId, REQUEST_GOODS_DETAIL, false);
  }

  @Override protected void bindListeners() {
    // Tapping the loading layout's state view retries the detail request.
    loadingLayout.setStateClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        loadGoodsDetail();
      }
    });
  }

  @Override public void onLoadSuccess(Message msg) {
    super.onLoadSuccess(msg);
    HttpRequestManager.RequestHolder request = (HttpRequestManager.RequestHolder) msg.obj;
    switch (request.requestType) {
      case REQUEST_GOODS_DETAIL:
        goodsDetail = JsonUtils.fromJsonSafe(request.responseData, ResponseGoodsDetail.class);
        // Status 0 shows the item and status -2 shows the empty image; any other status, or a
        // failed parse, marks loading as failed.
        if (goodsDetail != null && goodsDetail.getStatus() == 0) {
          loadState = LoadState.loadingSuccess;
          // Stamps the requested id onto the bean, because the whole bean is passed on to the
          // editor and order screens.
          goodsDetail.setGoodsId(goodsId);
          showGoodsDetail();
        } else if (goodsDetail != null && goodsDetail.getStatus() == -2) {
          loadState = LoadState.empty;
          loadingLayout.showEmpty(R.mipmap.goods_no);
        } else {
          loadState = LoadState.loadingFailed;
        }
        break;
      default:
        break;
    }
  }

  private void showGoodsDetail() {
    tvInventory.setText("库存：" + goodsDetail.getStock() + "件");
    // Only non-owners see the sold-out state: at stock 0 the button is greyed out and made
    // unclickable, while owners can still open the editor.
    if(!isOwner && goodsDetail.getStock() == 0){
      tvBuy.setText("售罄");
      tvBuy.setTextColor(getResources().getColor(R.color.color_666666));
      tvBuy.setBackgroundColor(getResources().getColor(R.color.color_aeaeae));
      tvBuy.setClickable(false);
    }
    // The numeric price is turned into a string and formatted by CommonUtil before the currency
    // prefix is added.
    tvPrice.setText(getString(R.string.rmb) + CommonUtil.save2DeciamlStr(goodsDetail.getPrice() + ""));
    tvInventory.setText("库存：" + goodsDetail.getStock() + "件");
    tvTitle.setText(goodsDetail.getGoodsTitle());
    tvDesc.setText(goodsDetail.getGoodsContent());
    initBanner();
  }

  @OnClick({ R.id.btn_back, R.id.tv_store, R.id.tv_buy }) public void onClick(View v) {
    if (ClickUtil.isClickAllowed()) {
      switch (v.getId()) {
        case R.id.btn_back:
          // Returns 200 to the caller only if an edit succeeded during this visit.
          if (hasEdited) {
            setResult(200);
          }
          finishWithAnim();
          break;
        case R.id.tv_store:
          // From the home page the store button opens the seller's store by user id; otherwise it
          // closes this screen, returning to whatever opened it.
          if(fromHomePage){
            // 跳转到卖家界面
            Intent intent = new Intent(context, StoreDetailActivity.class);
            intent.putExtra("id", storeUserId);
            startActivity(intent);
          }else {
            finishWithAnim();
          }
          break;
        case R.id.tv_buy:
          // Buying and managing both need a login; without one, LoginActivity opens with request
          // code 1, which onActivityResult does not handle.
          if (UserPrefs.isLoggedIn(context)) {
            if (isOwner) {
              // 管理
              Intent intent = new Intent(context, PublishCommodityActivity.class);
              // The editor receives the whole loaded bean.
              intent.putExtra("goodsBean", goodsDetail);
              startActivityForResult(intent, REQUEST_EDIT_GOODS);
              overridePendingTransition(R.anim.slide_in_right,
                  android.R.anim.fade_out);
            } else {
              // 购买
              Intent intent = new Intent(context, ConfirmOrderActivity.class);
              // 店铺名称
              goodsDetail.setStoreName(shopName);
              // The shop name from the intent is copied onto the bean first so the order screen
              // gets it along with the goods data.
              intent.putExtra("goodsBean", goodsDetail);
              startActivityForResult(intent, REQUEST_CONFIRM_ORDER);
              overridePendingTransition(R.anim.slide_in_right,
                  android.R.anim.fade_out);
            }
          } else {
            startActivityForResult(new Intent(context, LoginActivity.class), 1);
            overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A saved edit (200) sets hasEdited and reloads the item to show the new values.
    if (requestCode == REQUEST_EDIT_GOODS) {
      if (resultCode == 200) {
        hasEdited = true;
        loadGoodsDetail();
      }
    } else if (requestCode == REQUEST_CONFIRM_ORDER) {
      // 购买成功
      if (resultCode == 200) {
        // A completed order (200) closes this screen.
        finishWithAnim();
      }
    }
  }

  @Override public void onBackPressed() {
    if (hasEdited) {
      setResult(200);
    }
    // Does not call super.onBackPressed; finishWithAnim closes the screen.
    finishWithAnim();
  }
}

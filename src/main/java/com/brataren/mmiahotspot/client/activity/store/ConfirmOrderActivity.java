/*
 * Confirms the purchase of one goods item received in the launching intent: it shows the item,
 * lets the user change the quantity and pick a shipping address, submits the order to the server
 * and then pays it through Alipay. initData requests the saved address, and onLoadSuccess
 * dispatches every server reply by its request type. Tapping commit sends the order, and a
 * successful reply stores submitOrderResponse and opens the payment dialog, whose pay button runs
 * the blocking Alipay call on a worker thread. The result returns through payHandler on the main
 * thread, which on success queries the order, sets result 200 and closes.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.bean.store.PayResult;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestGoodsDetail;
import com.brataren.mmiahotspot.model.http.request.store.RequestSubmitOrder;
import com.brataren.mmiahotspot.model.http.response.store.ResponseGetAddress;
import com.brataren.mmiahotspot.model.http.response.store.ResponseGoodsDetail;
import com.brataren.mmiahotspot.model.http.response.store.ResponseSubmitOrder;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.DeviceUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.Map;

public class ConfirmOrderActivity extends BaseActivity {
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_address_commodity)
    TextView tvAddress;
    @BindView(R.id.iv_commodity)
    ImageView ivCommodity;
    @BindView(R.id.tv_name_commodity)
    TextView tvName;
    @BindView(R.id.tv_price_commodity)
    TextView tvPrice;
    @BindView(R.id.tv_total_price)
    TextView tvTotoalPrice;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_inventory_max)
    TextView tvNotice;
    @BindView(R.id.tv_name_store)
    TextView tvNameStore;

    /**
     * Request keys handed to ApiManager and matched against holder.requestType in onLoadSuccess,
     * so each reply is routed to its own branch.
     */
    private static final int REQUEST_GET_ADDRESS = 1000;
    private static final int REQUEST_SUBMIT_ORDER = 1001;
    private static final int REQUEST_PAY_ORDER = 1002;
    /**
     * Message.what used when the worker thread posts the Alipay result map to payHandler.
     */
    private static final int MSG_PAY_RESULT = 1;//支付结果消息

    /**
     * Number of units to buy; it starts at 1, the minus button never lowers it below 1, and
     * updateQuantity keeps tvCount in step with it.
     */
    private int quantity = 1;
    /**
     * Order quantity as read back from tvCount when the order is submitted.
     */
    private int sum;
    /**
     * These address fields are filled either from the initial address reply or from the extras
     * returned by the address screens; whether addressId is empty decides which address screen a
     * tap opens.
     */
    private String addressId;
    private String receiverName;
    private String receiverPhone;
    private String receiverAddress;
    private ResponseGoodsDetail goodsDetail;//商品详情
    private ResponseGetAddress addressResponse;
    /**
     * Set by the submit-order reply; payOrder reads its order string and payHandler its order
     * number, so payment can only start after this is filled.
     */
    private ResponseSubmitOrder submitOrderResponse;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_order_confirm);
    }

    @Override
    protected void initViews(){
        // Binding must come first, because every view field used below is null until ButterKnife
        // fills it.
        ButterKnife.bind(this);
        ivRight.setVisibility(View.GONE);
        // Shows the add-address prompt until an address arrives from the server or from an address
        // screen.
        showAddressPlaceholder();

        goodsDetail = (ResponseGoodsDetail) getIntent().getSerializableExtra("goodsBean");
        if (goodsDetail != null) {
            // Only the first goods image is shown, with the error drawable as fallback.
            GlideImageLoader.getInstance().loadImage(context,goodsDetail.getGoodsImages().get(0),
                    ivCommodity,R.mipmap.default_error);
            tvName.setText(goodsDetail.getGoodsTitle());
            tvPrice.setText(getString(R.string.rmb) + CommonUtil.save2DeciamlStr("" + goodsDetail.getPrice()));
            // With quantity at its starting value of 1, the total equals the unit price.
            tvTotoalPrice.setText(getString(R.string.rmb) + CommonUtil.save2DeciamlStr(goodsDetail.getPrice() + ""));

            tvNameStore.setText(goodsDetail.getStoreName());
        }
    }

    /**
     * 添加收货地址布局
     */
    private void showAddressPlaceholder() {
        // The prompt is six characters, then a newline at index 6, then the hint; the first span
        // colours indexes 0 to 5 grey and the second runs from 7 to the end in red.
        SpannableString spanString = new SpannableString("添加收货地址\n请填写收货地址");
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#656565")), 0, 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff0000")), 7, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAddress.setText(spanString);
    }

    @Override
    protected void initData(Bundle savedInstanceState){
        // Fetches the user's address; the reply comes back through onLoadSuccess under
        // REQUEST_GET_ADDRESS.
        ApiManager.getInstance(context).getAddressList(handler,REQUEST_GET_ADDRESS);
    }

    @Override
    public void onLoadSuccess(Message msg){
        super.onLoadSuccess(msg);
        // The holder carries both the request key given to ApiManager and the raw JSON body.
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) msg.obj;
        switch (holder.requestType){
            case REQUEST_GET_ADDRESS://获取收货地址
                // fromJsonSafe may yield null, so only a parsed reply with status 0 updates the
                // address; otherwise the placeholder stays.
                addressResponse = JsonUtils.fromJsonSafe(holder.responseData,ResponseGetAddress.class);
                if (addressResponse != null && addressResponse.getStatus() == 0) {
                    applyAddressResponse();
                }
                break;
            case REQUEST_SUBMIT_ORDER://提交订单,展示支付方式dialog
                // Clears the loading state so the guard in onClick lets a later submit through.
                loadState = LoadState.loadingSuccess;
                submitOrderResponse = JsonUtils.fromJsonSafe(holder.responseData,ResponseSubmitOrder.class);
                // Only a status-0 reply opens the payment dialog; any other reply leaves the user
                // on this screen.
                if (submitOrderResponse != null && submitOrderResponse.getStatus() == 0) {
                    showPayDialog();
                }
                break;
            default:
                break;
        }
    }
    private void applyAddressResponse() {
        // Copies the returned address into the fields the submit request reads, then displays it.
        addressId = addressResponse.getContent().getAddressId();
        receiverAddress = addressResponse.getContent().getAddress();
        receiverName = addressResponse.getContent().getName();
        receiverPhone = addressResponse.getContent().getPhone();

        /**
         * 刷新收货地址
         */
        showAddress(receiverName,receiverPhone,receiverAddress);
    }

    private void showAddress(String name,String phone,String address) {
        String contactLine = "收货人：" + name + "  " + phone;
        String addressLine = "收货地址：" + address;
        // The two lines are joined with one newline, so the second span starts at
        // contactLine.length() + 1. With contactLine of length 20, the newline sits at 20 and the
        // grey span begins at 21.
        SpannableString spanString = new SpannableString(contactLine + "\n" + addressLine);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, contactLine.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")), contactLine.length() + 1, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvAddress.setText(spanString);
        // Reveals the arrow next to the address, which initViews hides.
        ivRight.setVisibility(View.VISIBLE);
    }

    @Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back,
            R.id.tv_address_commodity,
            R.id.iv_plus,
            R.id.iv_minus,
            R.id.tv_commit_order})
    public void onClick(View v) {
        // All of the buttons below respond only when isClickAllowed() returns true.
        if (ClickUtil.isClickAllowed()) {
            switch (v.getId()) {
                case R.id.btn_back:
                    finishWithAnim();
                    break;
                case R.id.iv_plus:
                    quantity++;
                    updateQuantity();
                    break;
                case R.id.iv_minus:
                    // Decrementing only from 2 or more keeps quantity at 1 or above; a tap at 1
                    // does nothing.
                    if (quantity >= 2) {
                        quantity--;
                        updateQuantity();
                    }
                    break;
                case R.id.tv_address_commodity:
                    // With no address yet, the user is sent to create one with isFirst true;
                    // otherwise to manage the current one by its id. Both use request code 1, and
                    // onActivityResult looks only at the result code.
                    if(TextUtils.isEmpty(addressId)) {
                        Intent addressIntent = new Intent(context, ShippingAddressActivity.class);
                        addressIntent.putExtra("isFirst",true);
                        startActivityForResult(addressIntent,1);
                    }else {
                        Intent addressIntent = new Intent(context, AddressManageActivity.class);
                        addressIntent.putExtra("addressId",addressId);
                        startActivityForResult(addressIntent,1);
                    }
                    animateEnter();
                    break;
                case R.id.tv_commit_order:
                    // Buying more than the stock is refused with a toast before any request is
                    // built; updateQuantity already shows the notice in that case.
                    if(quantity > goodsDetail.getStock()) {
                        AppUtils.showToast(context,R.string.inventroy_beyond);
                        return;
                    }

                    loadingLayout.showContent();
                    RequestSubmitOrder requestSubmitOrder = new RequestSubmitOrder();
                    requestSubmitOrder.setAddressId(addressId);
                    requestSubmitOrder.setGoodsId(goodsDetail.getGoodsId());
                    requestSubmitOrder.setReceiverAddress(receiverAddress);
                    requestSubmitOrder.setReceiverName(receiverName);
                    requestSubmitOrder.setReceiverPhone(receiverPhone);
                    // The quantity is read from the displayed count, which updateQuantity sets to
                    // quantity on every plus or minus tap.
                    sum = Integer.parseInt(tvCount.getText().toString().trim());
                    requestSubmitOrder.setSum(sum);
                    // While a submit is in flight, further taps build a request but send nothing;
                    // the flag is reset when the submit reply arrives.
                    if (loadState != LoadState.loading) {
                        loadState = LoadState.loading;
                        loadingLayout.showLoading();
                        ApiManager.getInstance(context).submitOrder(handler, requestSubmitOrder,REQUEST_SUBMIT_ORDER);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void updateQuantity() {
        // Refreshes count, total and stock notice together; the total is quantity times the price
        // string parsed as a double, so 3 units at "12.5" give 37.5 before formatting and the
        // currency prefix.
        tvCount.setText(String.valueOf(quantity));
        /**
         * 刷新总价格
         */
        double totalPrice = quantity * Double.parseDouble(goodsDetail.getPrice());
        tvTotoalPrice.setText(getString(R.string.rmb) + CommonUtil.save2DeciamlStr(totalPrice + ""));

        /**
         * 刷新购买是否大于库存
         */
        if (quantity > goodsDetail.getStock()) {
            // The notice shows exactly when quantity exceeds stock, the same test that blocks
            // submission.
            tvNotice.setVisibility(View.VISIBLE);
        } else {
            tvNotice.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        super.onActivityResult(requestCode,resultCode,data);
        // Result 200 carries the chosen address in the extras name, address, number and addressId,
        // with the phone taken from "number".
        if(resultCode == 200) {
            receiverName = data.getStringExtra("name");
            receiverAddress = data.getStringExtra("address");
            receiverPhone = data.getStringExtra("number");
            addressId = data.getStringExtra("addressId");
            showAddress(receiverName,receiverPhone,receiverAddress);

        }else if(resultCode == 500) {
            // Result 500 restores the prompt and empties addressId, so the next tap opens the
            // create-address screen.
            showAddressPlaceholder();
            addressId = "";
        }
    }

    @Override
    public void onBackPressed(){
        // Back goes through finishWithAnim instead of the default finish.
        finishWithAnim();
    }

    /**
     * 显示支付方式dialog
     */
    private void showPayDialog() {
        final Dialog dialog = new Dialog(context, R.style.dialogPay);
        View view = View.inflate(context, R.layout.dialog_pay_type,null);
        ImageView ivClose = view.findViewById(R.id.iv_close);
        ImageView ivAli = view.findViewById(R.id.iv_ali_pay);
        ImageView ivWechat = view.findViewById(R.id.iv_wechat_pay);
        // Alipay is marked as the selected method when the dialog opens, and the pay button below
        // calls payOrder.
        ivAli.setSelected(true);
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_pay_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 支付宝支付
                 */
                payOrder();
                dialog.dismiss();
            }
        });
        // Tapping outside or the close icon dismisses the dialog without paying.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, DeviceUtils.dp2px(context, 186));//设置dialog宽高
        window.setGravity(Gravity.BOTTOM);//设置dialog显示位置
        window.setWindowAnimations(R.style.AnimBottom);//设置dialog显示动画
        dialog.show();
    }

    /**
     * 支付宝支付业务
     */
    private void payOrder() {
        // 订单信息
        // 服务端获取
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(ConfirmOrderActivity.this);
                // 调用支付接口，获取支付结果
                Map<String,String> result = alipay.payV2(submitOrderResponse.getOrderString(),true);
                // payV2 blocks until the Alipay flow ends, which is why this runs off the main
                // thread; its result map is then forwarded to payHandler.
                Log.i("msp", result.toString());
                // payHandler was created on the main thread, so handling this message there can
                // touch views.
                Message msg = new Message();
                msg.what = MSG_PAY_RESULT;
                msg.obj = result;
                payHandler.sendMessage(msg);
            }
        };
        // 在子线程中调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 支付结果
     */
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        // Built with the no-argument constructor while the activity is constructed, so messages
        // are handled on the main thread's looper.
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MSG_PAY_RESULT:
                    //支付宝返回此次支付结果及加签
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    //判断resultStatus 为9000则代表支付成功
                    LogUtils.debug(String.valueOf(payResult));
                    if (TextUtils.equals(resultStatus, "9000")) {
                        AppUtils.showToastText(context,"支付成功");
                        // On success the order is queried by its order number under
                        // REQUEST_PAY_ORDER, result 200 is set for the caller, and this screen
                        // closes.
                        RequestGoodsDetail request = new RequestGoodsDetail();
                        request.setUserId(UserPrefs.getUserId(context));
                        request.setOutTradeNo(submitOrderResponse.getOrderNo());
                        ApiManager.getInstance(context).queryOrder(handler,request,REQUEST_PAY_ORDER);
                        setResult(200);
                        finishWithAnim();
                    } else {
                        // On any other status only a toast appears; the user stays here, and a new
                        // commit tap submits a fresh order.
                        AppUtils.showToastText(context,"支付失败");
                    }
                    break;
            }
        }
    };
}

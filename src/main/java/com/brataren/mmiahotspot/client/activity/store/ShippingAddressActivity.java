package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.store.ResponseGetAddress;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

/**
 * 新建或编辑收货地址。编辑时读入 extras addressId, address, name, number, isDefault；
 * isFirst 为第一个地址（设为默认）。保存成功后以结果码 200 和 name, number, address, addressId 返回。
 */
public class ShippingAddressActivity extends BaseActivity implements View.OnClickListener {

    private static final int REQUEST_SAVE_ADDRESS = 1000;

    private EditText etName;
    private EditText etPhone;
    private EditText etAddress;
    private CheckBox cbDefault;
    private String addressId;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_shipping_address);
    }

    @Override
    protected void initViews() {
        etName = (EditText) findViewById(R.id.et_name);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etAddress = (EditText) findViewById(R.id.et_address);
        cbDefault = (CheckBox) findViewById(R.id.cb_default);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        addressId = intent.getStringExtra("addressId");
        ((TextView) findViewById(R.id.tv_title)).setText(TextUtils.isEmpty(addressId) ? "新建收货地址" : "编辑收货地址");
        etName.setText(intent.getStringExtra("name"));
        etPhone.setText(intent.getStringExtra("number"));
        etAddress.setText(intent.getStringExtra("address"));
        // A first address is always offered as the default, even when the caller did not mark it
        // as default.
        cbDefault.setChecked(intent.getBooleanExtra("isDefault", false) || intent.getBooleanExtra("isFirst", false));
    }

    @Override
    protected void bindListeners() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.tv_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        if (view.getId() == R.id.btn_back) {
            finishWithAnim();
        } else if (view.getId() == R.id.tv_right) {
            // Only emptiness is checked, so whitespace-only input is accepted and sent.
            if (TextUtils.isEmpty(etName.getText()) || TextUtils.isEmpty(etPhone.getText()) || TextUtils.isEmpty(etAddress.getText())) {
                AppUtils.showToastText(context, "请填写完整的收货信息");
                return;
            }
            // addressId is null or empty for a new address. The server then creates one and
            // returns its id.
            ApiManager.getInstance(context).saveAddress(handler, addressId, etName.getText().toString(),
                    etPhone.getText().toString(), etAddress.getText().toString(), cbDefault.isChecked(), REQUEST_SAVE_ADDRESS);
        }
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        if (holder.requestType == REQUEST_SAVE_ADDRESS) {
            ResponseGetAddress response = JsonUtils.fromJsonSafe(holder.responseData, ResponseGetAddress.class);
            if (response != null && response.getStatus() == 0) {
                Intent data = new Intent();
                data.putExtra("name", etName.getText().toString());
                data.putExtra("number", etPhone.getText().toString());
                data.putExtra("address", etAddress.getText().toString());
                // An edit may return no id, so the id passed in is kept. Callers therefore always
                // get an id back with code 200.
                data.putExtra("addressId", TextUtils.isEmpty(response.getAddressId()) ? addressId : response.getAddressId());
                setResult(200, data);
                finishWithAnim();
            } else if (response != null) {
                AppUtils.showToastText(context, response.getMessage());
            }
        }
    }
}

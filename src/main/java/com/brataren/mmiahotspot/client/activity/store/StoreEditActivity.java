package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.request.store.RequestEditStore;
import com.brataren.mmiahotspot.model.http.response.ResponseEmpty;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.JsonUtils;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 编辑店铺简介：读入 extra "describe"，保存后以结果码 201 和 "desc" 返回 StoreDetailActivity。
 */
public class StoreEditActivity extends BaseActivity {

    /**
     * Saving goes through createShop with only the description and user id set.
     */
    private static final int REQUEST_EDIT_DESC = 1000;

    @BindView(R.id.et_store_desc)
    EditText etStore;
    @BindView(R.id.tv_store_desc_count)
    TextView tvStroeDescCount;
    @BindView(R.id.tv_title)
    TextView tvTItle;
    @BindView(R.id.tv_right)
    TextView tvRight;

    private String descText;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_store_edit);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        tvTItle.setText("店铺简介");
        tvRight.setText("保存");
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // A null or empty description leaves the field blank. The counter then starts at 0/1000.
        descText = getIntent().getStringExtra("describe");
        if (StringUtil.isNotEmpty(descText)) {
            etStore.setText(descText);
            etStore.setSelection(descText.length());
        }
        // Called once here because the watcher is added afterwards and does not see the initial
        // setText.
        showCount();
    }

    @Override
    protected void bindListeners() {
        etStore.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                descText = s.toString();
                // 与发布商品的描述相同：2000 个单位显示为 1000 字
                if (StringUtil.isNotEmpty(descText) && CountFormatter.getLength(descText) > 2000) {
                    // setText re-enters this watcher. On the second pass the text is at most 2000
                    // units, so it does not loop.
                    descText = CountFormatter.truncate(descText, 0, 2000);
                    etStore.setText(descText);
                    // Keeps the cursor at the end after the truncated text replaces the field.
                    etStore.setSelection(descText.length());
                }
                showCount();
            }
        });
    }

    private void showCount() {
        // Integer division by two. For example, 2000 units shows 1000/1000 and 3 units shows
        // 1/1000.
        tvStroeDescCount.setText(CountFormatter.getLength(descText == null ? "" : descText) / 2 + "/1000");
    }

    @OnClick({R.id.tv_right, R.id.btn_back})
    public void OnClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_right:
                RequestEditStore request = new RequestEditStore();
                // Sends the current field text, which the watcher has already capped at 2000
                // units.
                request.setDescribe(etStore.getText().toString());
                request.setUserId(UserPrefs.getUserId(context));
                ApiManager.getInstance(context).createShop(handler, request, REQUEST_EDIT_DESC);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSuccess(Message message) {
        super.onLoadSuccess(message);
        HttpRequestManager.RequestHolder holder = (HttpRequestManager.RequestHolder) message.obj;
        if (holder.requestType == REQUEST_EDIT_DESC) {
            ResponseEmpty response = JsonUtils.fromJsonSafe(holder.responseData, ResponseEmpty.class);
            if (response != null && response.getStatus() == 0) {
                // The caller must match result code 201. The returned "desc" is the text that was
                // sent, not text read back from the server.
                setResult(201, new Intent().putExtra("desc", etStore.getText().toString()));
                finishWithAnim();
            } else if (response != null) {
                AppUtils.showToastText(context, response.getMessage());
            }
        }
    }
}

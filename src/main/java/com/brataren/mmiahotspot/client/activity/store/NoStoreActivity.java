/*
 * Shows the screen for a user without a store and sends them from its button to
 * UpdateAccountActivity, closing itself afterwards. When the stored rd type is 2 the button is
 * greyed out, shows a review-in-progress text and stops responding to taps.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.util.StringUtil;

/**
 * 没有开店的用户
 */
public class NoStoreActivity extends BaseActivity {
    @BindView(R.id.tv_open_hotspot)
    TextView tvOpenHotspot;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_store_no);
    }

    @Override
    protected void initViews(){
        ButterKnife.bind(this);

        // setClickable(false) runs after ButterKnife.bind, which attaches the click listener;
        // attaching a listener later would make the view clickable again.
        if (UserPrefs.getRdType(context) == 2) {
            tvOpenHotspot.setText("告知号正在审核");
            tvOpenHotspot.setBackgroundResource(R.drawable.bg_gray_btn);
            tvOpenHotspot.setClickable(false);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState){

    }

    @Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back,
            R.id.tv_open_hotspot,
    })
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_open_hotspot:
                Intent intent = new Intent(context, UpdateAccountActivity.class);
                // needPhone is true only when no phone number is stored for the user.
                intent.putExtra("needPhone", StringUtil.isEmpty(UserPrefs.getPhone(context)));
                startActivity(intent);
                // This screen closes right after launching the next one, so pressing back there
                // does not return here.
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed(){
        finishWithAnim();
        super.onBackPressed();
    }
}

/*
 * Shows the notice-account landing screen in one of two states chosen by the int extra "type". For
 * types 1 and 2 it shows the owned state with two publish entries; for any other value, including
 * the default 0 when the extra is absent, it shows the apply state with an enabled apply button.
 * Clicks open the publish screen with type 0 for an article or 1 for a creative, or the account
 * update screen for a result, and an OK result closes this screen.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.user.UpdateAccountActivity;

/**
 * 高知中转
 */

public class GaozhiMiddleActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.tv_btn)
    TextView tvBtn;


    @BindView(R.id.iv_publish_article)
    ImageView ivPublishArticle;
    @BindView(R.id.iv_publish_creative)
    ImageView ivPublishCreative;

    @BindView(R.id.iv_gaozhi)
    ImageView ivBg;
    /**
     * Read once in initViews and used only to choose which state the screen shows.
     */
    private int type;

    /**
     * Request code for the account update screen, matched again in onActivityResult.
     */
    private static final int REQUEST_UPDATE_ACCOUNT = 100;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_gaozhi_middle);
    }



    @Override
    protected void initViews() {
        // Binding has to come first, since the branches below use the bound views.
        ButterKnife.bind(this);
        type = getIntent().getIntExtra("type",0);
        if(type == 1 || type == 2){
            tvTitle.setText("我的告知号");
            tvBtn.setVisibility(View.GONE);
            ivBg.setImageResource(R.mipmap.bg_gaozhi_authed);
            ivPublishArticle.setVisibility(View.VISIBLE);
            ivPublishCreative.setVisibility(View.VISIBLE);
        }else {
            tvTitle.setText("申请告知号");
            tvBtn.setEnabled(true);
            ivPublishArticle.setVisibility(View.GONE);
            ivPublishCreative.setVisibility(View.GONE);
        }

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


    @Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back, R.id.iv_publish_article, R.id.iv_publish_creative,R.id.tv_btn})
    public void OnClick(View view){
        switch (view.getId()){
            case R.id.iv_publish_article://发表文章
                // PublishMiddleActivity is passed type 0 here and 1 for a creative below.
                startActivity(new Intent(context, PublishMiddleActivity.class).putExtra("type",0));
                break;
            case R.id.iv_publish_creative://发表创意
                startActivity(new Intent(context, PublishMiddleActivity.class).putExtra("type",1));
                break;
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_btn:
                // needPhone is set to true, and the result returns under REQUEST_UPDATE_ACCOUNT so
                // onActivityResult can react to it.
                Intent intent = new Intent(context, UpdateAccountActivity.class);
                intent.putExtra("needPhone",true);
                startActivityForResult(intent, REQUEST_UPDATE_ACCOUNT);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
            default:
                break;

        }

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_UPDATE_ACCOUNT:
                // Only an OK result from the account update closes this screen; a cancel leaves
                // the user on it in the apply state.
                if (resultCode == RESULT_OK) {
                    finish();
                }
                break;
        }
    }


}

package com.brataren.mmiahotspot.client.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.util.ClickUtil;

public class AboutUsActivity extends BaseActivity {
    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_about_us);
    }

    @Override
    protected void initViews() {

        ButterKnife.bind(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Seven views share this one handler. The switch picks the action by view id, and an id with
     * no case does nothing.
     */
    @OnClick({R.id.btn_back, R.id.btn_user_job, R.id.btn_business, R.id.tv_privacy, R.id.tv_about, R.id.tv_copyright,R.id.tv_service_privacy})
    public void onClick(View view) {
        if (!ClickUtil.isClickAllowed()) {
            return;
        }
        // Declared once, because only the two inline branches assign it.
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            case R.id.tv_about:
                openAbout();
                break;
            case R.id.tv_copyright:
                String copyrightUrl = "http://www.company.example/banquan-h5.html";
                // The page title comes from a string resource, while the two inline branches below
                // use fixed literals.
                openWebPage(copyrightUrl, context.getString(R.string.hotspot_copyright));
                break;
            case R.id.tv_privacy:
                String privacyUrl = "http://www.company.example/yinsi-h5.html";
                openWebPage(privacyUrl, context.getString(R.string.hotspot_privacy));
                break;
            case R.id.tv_service_privacy:
                String servicePrivacy = "http://www.company.example/fuwuxieyi.html";
                openWebPage(servicePrivacy, context.getString(R.string.service_privacy));
                break;
            case R.id.btn_user_job:
                // Same intent as openWebPage builds, with url and title extras, written out inline
                // here.
                intent = new Intent(context, AgreementWebActivity.class);
                String jobUrl = "http://www.company.example/recruit-h5.html";
                intent.putExtra("url", jobUrl);
                intent.putExtra("title", "招聘英才");
                startActivity(intent);
                // Paired with the transition in openAbout and openWebPage, so every forward move
                // here looks the same.
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
            case R.id.btn_business:
                intent = new Intent(context, AgreementWebActivity.class);
                String businessUrl = "http://www.company.example/business-h5.html";
                intent.putExtra("url", businessUrl);
                intent.putExtra("title", "商务合作");
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
                break;
        }
    }


    public void openAbout() {
        // Opens AboutActivity, which checks for updates when it loads.
        Intent intent = new Intent(context, AboutActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);

    }

    public void openWebPage(String url, String title) {
        Intent intent = new Intent(context, AgreementWebActivity.class);
        // AgreementWebActivity receives the page through the "url" and "title" extras. Both keys
        // must match what that activity reads.
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }

}

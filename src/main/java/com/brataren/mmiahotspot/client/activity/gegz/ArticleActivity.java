/*
 * Hosts a single ArticleLibraryFragment and adds back, search and publish buttons around it. The
 * fragment is added only when the container is empty, so a fragment already restored into it is
 * left in place. Publishing requires a login. A nonzero user type goes to PublishMiddleActivity,
 * and type 0 goes to GaozhiMiddleActivity. Search opens SearchActivity with type 1.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.activity.SearchActivity;
import com.brataren.mmiahotspot.client.activity.user.LoginActivity;
import com.brataren.mmiahotspot.client.UserPrefs;
import com.brataren.mmiahotspot.client.fragment.ad.ArticleLibraryFragment;

/**
 * 文章库
 */
public class ArticleActivity extends BaseActivity {

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_creative);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        initFragmentState();
        // Checked after binding so that a fragment the manager restored with the activity is
        // reused instead of having a second one stacked on it.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null) {
            return;
        }
        //文章列表的fragment
        ArticleLibraryFragment fragment = new ArticleLibraryFragment();
        Bundle bundle = new Bundle();
        // Type 1 tells ArticleLibraryFragment which list to show; the fragment is added only when
        // the container does not already hold one.
        bundle.putInt("type", 1);
        fragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commit();
    }

    private void initFragmentState() {
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back, R.id.iv_publish, R.id.rl_search})
    public void OnClick(View view) {
        // Unlike ADCircleActivity, there is no ClickUtil check; only the binding's debouncing
        // listeners filter repeated clicks.
        switch (view.getId()) {
            case R.id.btn_back:
                //返回
                finishWithAnim();
                break;
            case R.id.iv_publish:
                //发布
                if (UserPrefs.isLoggedIn(context)) {
                    // Nonzero user types open PublishMiddleActivity with type 0; otherwise
                    // GaozhiMiddleActivity receives the user type, which in that branch is always
                    // 0.
                    if (UserPrefs.getUserType(context) != 0) {
                        startActivity(new Intent(context, PublishMiddleActivity.class).putExtra("type", 0));
                    } else {
                        Intent intent = new Intent(context, GaozhiMiddleActivity.class);
                        intent.putExtra("type", UserPrefs.getUserType(context));
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(context, LoginActivity.class));
                    overridePendingTransition(R.anim.push_bottom_in, android.R.anim.fade_out);
                }
                break;
            case R.id.rl_search:
                //搜索
                startSearch("");
                break;
            default:
                break;
        }
    }

    private void startSearch(String keyword) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("SearchWord", keyword);
        // The fixed type 1 here differs from the 3 or 4 that ADCircleActivity sends.
        intent.putExtra("type", 1);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
    }
}

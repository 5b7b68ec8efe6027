/*
 * Hosts MyNeedSupplyFragment in a single container and titles the screen as needs or supplies
 * according to the type extra. initViews reads the type once and passes the same value to both the
 * title and the fragment.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.fragment.ad.MyNeedSupplyFragment;

public class MyNeedSupplyActivity extends BaseActivity {

    @BindView(R.id.tv_title)
	TextView tvTitle;
    //1 需求， 2供应
    private int type;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        // A missing extra defaults to 1, the needs view; any value other than 1 gets the supply
        // title while still being passed unchanged to the fragment.
        type = getIntent().getIntExtra("type", 1);
        showTitle();
        // The fragment is added only when the container is empty, so a recreated activity keeps
        // the restored fragment.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, MyNeedSupplyFragment.newInstance(type, true))
                    .commit();
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
    }


	@Override
    protected void bindListeners() {

    }

    @OnClick({R.id.btn_back})
    public void OnClick(View view) {
        // Only the back button is routed here; any other id is ignored.
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    private void showTitle() {
        if (type == 1) {
            tvTitle.setText("我的需求");
        } else {
            tvTitle.setText("我的供应");
        }
    }
}

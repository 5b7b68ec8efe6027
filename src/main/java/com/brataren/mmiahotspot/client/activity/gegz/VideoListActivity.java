/*
 * Hosts a VideoListFragment in a container layout under the title "广视频". initViews binds the
 * views, sets the title and adds the fragment. bindListeners and initData do nothing. Clicks on
 * the right icon and the back button both reach OnClick, and only back acts, finishing with an
 * animation.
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
import com.brataren.mmiahotspot.client.fragment.VideoListFragment;

public class VideoListActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_fragment);
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this);
        showTitle();
        // The fragment is added only when the container does not already hold one, so a recreated
        // activity keeps the restored copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            // commit() queues the transaction, so the fragment is attached after initViews returns
            // rather than at this line.
            getSupportFragmentManager().beginTransaction().
                    add(R.id.fragment_container, VideoListFragment.newInstanceWithType("", false, 1)).commit();
        }
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void showTitle() {
        tvTitle.setText("广视频");
    }

    @OnClick({ R.id.iv_right,R.id.btn_back

    })
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                break;
            case R.id.btn_back:
                // finishWithAnim comes from BaseActivity.
                finishWithAnim();
                break;
            default:
                break;
        }
    }


}

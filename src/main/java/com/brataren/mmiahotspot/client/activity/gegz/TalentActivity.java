/*
 * Shows the "名人堂" screen: a title plus a vertical RecyclerView driven by a TalentAdapter over an
 * ArrayList created at setup. initViews binds the views and builds the adapter, and initData then
 * switches the BaseActivity loading layout to its empty state. Only the back button reacts to
 * clicks, and it closes the screen with finishWithAnim.
 */
package com.brataren.mmiahotspot.client.activity.gegz;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.brataren.mmiahotspot.bean.ad.TalentBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.ad.TalentAdapter;

import java.util.ArrayList;

/*
* 名人堂
* */
public class TalentActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_talent)
    RecyclerView rvTalent;

    /**
     * Created in setupAdapter and handed to TalentAdapter along with the row layout.
     */
    private ArrayList<TalentBean> talentList;
    private TalentAdapter adapter;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_talent);
    }

    @Override
    protected void initViews() {
        // bind looks the views up in the activity's window, so the layout from initContentView
        // must already be set; tvTitle and rvTalent stay null until this runs, so setupViews has
        // to come after it.
        ButterKnife.bind(this);
        setupViews();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // loadingLayout comes from BaseActivity; this shows its empty state with the no-advert icon.
        loadingLayout.showEmpty(R.mipmap.icon_no_admen);

    }

    private void setupViews() {
        tvTitle.setText("名人堂");
        // Builds the empty list, adapter and layout manager for the talent list.
        setupAdapter();
    }

    @OnClick({ R.id.btn_back

    })
    public void OnClick(View view) {
        // The annotation above registers only btn_back, so any other id falls through to default.
        switch (view.getId()) {
            case R.id.btn_back:
                finishWithAnim();
                break;
            default:
                break;
        }
    }

    private void setupAdapter() {
        talentList = new ArrayList<>();
        adapter = new TalentAdapter(R.layout.item_talent, talentList);
        // The orientation is VERTICAL and reverse is false, so rows stack top to bottom in list
        // order.
        LinearLayoutManager layoutManager = new LinearLayoutManager(context,
                LinearLayoutManager.VERTICAL, false);
        rvTalent.setLayoutManager(layoutManager);
        rvTalent.setAdapter(adapter);

    }


}

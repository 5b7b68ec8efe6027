/*
 * Shows nearby places fetched for the latitude and longitude stored in preferences, and reports
 * the user's choice through EventBus before closing. initViews reads the current place name and
 * address from the intent, initData sends the request, and onLoadSuccess parses the reply with
 * Gson. On the first load, mergePositions builds the list with a no-location row first, the
 * current place second and then the fetched places, and records which row to mark selected.
 * Picking a row posts a LocationSelectEvent, while cancel posts the unchanged place name as a
 * plain String.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.PositionBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.SelectLocationAdapter;
import com.brataren.mmiahotspot.event.LocationSelectEvent;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePos;
import com.brataren.mmiahotspot.util.PreferenceUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectLocationActivity extends BaseActivity{

	/**
	 * Request codes matched against RequestHolder.requestType in onLoadSuccess; requestPois sends
	 * only MSG_LOAD_LIST.
	 */
	private static final int MSG_LOAD_LIST= 101;
	private static final int MSG_REFRESH_LIST= 102;

	private TextView cancelView;
	private RecyclerView recyclerView;

	/**
	 * Backing list for the adapter; after a merge, index 0 is the no-location row.
	 */
	private List<PositionBean> positions=new ArrayList<>();
	private SelectLocationAdapter adapter;
	private String LatitudeStr;
	private String LongitudeStr;
    private String positionName;
	private String addressName;
	/**
	 * Row to highlight: the first row whose name equals positionName, or 0 when none matches.
	 */
	private int selectIndex = 0;

	public static Intent newIntent(Context context,String positionStr,String addressStr) {
		Intent intent=new Intent(context,SelectLocationActivity.class);
		intent.putExtra("positionStr", positionStr);
		intent.putExtra("addressStr", addressStr);
		return intent;
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_select_location);
	}

	@Override
	protected void initViews() {
		cancelView=(TextView) findViewById(R.id.cancel);
		recyclerView=(RecyclerView) findViewById(R.id.recycler);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		Intent intent=getIntent();
		positionName=intent.getStringExtra("positionStr");
		addressName=intent.getStringExtra("addressStr");
    	// Both coordinates default to empty strings when nothing is stored.
    	LatitudeStr=PreferenceUtils.getString(context, "latitude", "");
    	LongitudeStr=PreferenceUtils.getString(context, "longitude", "");
	}

	@Override
	protected void initData(Bundle bundle) {
		requestPois();
	}

	@Override
	protected void bindListeners() {
		 //设置点击加载
		 loadingLayout.setStateClickListener(new View.OnClickListener() {
			 @Override
			 public void onClick(View v) {
				 // Retry path; requestPois skips the call while loadState is still loading.
				 loadingLayout.showLoading();//显示加载中
				 requestPois();

			 }
		 });
		cancelView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Posts a plain String, not a LocationSelectEvent, so only String subscribers
				// receive it.
				EventBus.getDefault().post(positionName);
				exitPage();
			}
		});
	}

	/**
	 * Requests the POI list. The loading check prevents duplicate requests while one is in flight.
	 */
	private void requestPois(){
		if(loadState !=LoadState.loading){
			loadingLayout.showLoading();//显示加载中
			ApiManager apiManager = ApiManager.getInstance(context);
			apiManager.getPois(handler,LongitudeStr,LatitudeStr,MSG_LOAD_LIST);
			// onLoadSuccess later moves loadState to success or failure.
			loadState =LoadState.loading;
		}
	}

	@Override
	public void onLoadSuccess(Message msg) {
		super.onLoadSuccess(msg);
		HttpRequestManager.RequestHolder requestHolder=(HttpRequestManager.RequestHolder) msg.obj;
		int requestType =requestHolder.requestType;
		Gson gson =new Gson();
		switch (requestType) {
			case MSG_LOAD_LIST:
				ResponsePos response=gson.fromJson(requestHolder.responseData, ResponsePos.class);
			// Status 0 means success; any other status shows the server's message and marks the
			// load failed.
			if(response.getStatus()==0){
				List<PositionBean> positionBeanList = response.getPoisList();
				mergePositions(positionBeanList);
				updateList();
				loadState=LoadState.loadingSuccess;
			}else{
				showToast(response.getMessage());
				loadState=LoadState.loadingFailed;//设置加载失败
			}
			break;
			case MSG_REFRESH_LIST:
				ResponsePos responseRefresh=gson.fromJson(requestHolder.responseData, ResponsePos.class);
				if (responseRefresh.getStatus()==0) {
					// A refresh replaces the list with the fetched places only, without the merged
					// rows, and leaves selectIndex as it was.
					positions=responseRefresh.getPoisList();
					updateList();
					loadState=LoadState.loadingSuccess;
				}else {
					showToast(responseRefresh.getMessage());
					loadState=LoadState.loadingFailed;//设置加载失败
				}
			default:
				break;
		}
	}

	/**
	 * Example: positionName "A", addressName "x" and fetched [A, B] give [no location, A with "x",
	 * B] and selectIndex 1, because the fetched A is dropped so the current place is not listed
	 * twice. With an empty positionName only the no-location row is prepended.
	 */
	private void mergePositions(List<PositionBean> positionBeanList) {
		 // Removing through the iterator lets the list change while it is being walked.
		 Iterator<PositionBean> iterator = positionBeanList.iterator();
		while (iterator.hasNext()) {
			PositionBean next = iterator.next();
			if (positionName.equals(next.getName())) {
				iterator.remove();
			}
		}

		PositionBean clearPositionBean = new PositionBean();
		clearPositionBean.setName("不显示位置");
		clearPositionBean.setAddr("");
		positions.add(0,clearPositionBean);

		if(StringUtil.isNotEmpty(positionName)){
			 PositionBean bean = new PositionBean();
			bean.setName(positionName);
			bean.setAddr(addressName);
			positions.add(1,bean);
		}
		positions.addAll(positionBeanList);

		// When positionName is set, the current-place row at index 1 is the first match, since
		// fetched rows with that name were removed.
		for (int i = 0; i < positions.size(); i++) {
			PositionBean positionBean = positions.get(i);
			if (positionName.equals(positionBean.getName())) {
				selectIndex = i;
				break;
			}
		}
	}

	@Override
	public void onLoadFailed(Message msg) {
		super.onLoadFailed(msg);
	}

	/**
	 * Builds a new adapter on each call with the current selectIndex; an empty list hides the
	 * recycler instead.
	 */
	private void updateList() {
		if(positions!=null&&positions.size()>0){
			recyclerView.setVisibility(View.VISIBLE);
			adapter=new SelectLocationAdapter(positions, this, selectIndex);
			adapter.setOnClickListener(new SelectLocationAdapter.OnLocationClickListener() {
				@Override
				public void onItemClick(int position) {
                    // Row 0 is the no-location row, so picking it reports an empty name and
                    // address.
                    if(position == 0){
						positionName = "";
						addressName = "";
					}else{
						positionName = positions.get(position).getName();
						addressName = positions.get(position).getAddr();
					}

					EventBus.getDefault().post(new LocationSelectEvent(positionName,addressName));
					adapter.notifyDataSetChanged();
					finish();
					overridePendingTransition(android.R.anim.fade_in,R.anim.slide_out_right);
				}
			});
			recyclerView.setAdapter(adapter);
		}else{
			adapter=null;
			recyclerView.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Back closes through here without posting any event, unlike cancel and a row pick.
	 */
	public void exitPage() {
		finish();
		overridePendingTransition(android.R.anim.fade_in,R.anim.slide_out_right);
	}

	@Override
	public void onBackPressed(){
		exitPage();
	}

}

/*
 * Shows the user's shipping addresses in a list, returns one to the caller, and opens
 * ShippingAddressActivity to add or edit entries. initViews reads the current address id and
 * builds the adapter over the shared addresses list. initData requests the list through
 * ApiManager, and onLoadSuccess refills that same list and refreshes the adapter. Results from the
 * editor trigger a reload. The fields selectedAddress and isCurrentSelected decide what is
 * returned when the screen closes, whether by item tap, the back button or the system back key.
 */
package com.brataren.mmiahotspot.client.activity.store;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brataren.mmiahotspot.bean.store.AddressBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.BaseActivity;
import com.brataren.mmiahotspot.client.adapter.store.AddressAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.store.ResponseAddressList;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressManageActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {
  /**
   * Tag sent with the list request; onLoadSuccess switches on it to recognise the response.
   */
  private static final int REQUEST_ADDRESS_LIST = 100; // 获取地址列表
  /**
   * Request code for ShippingAddressActivity in both the add and edit paths; onActivityResult
   * reacts to the result code alone and does not check this value.
   */
  private static final int REQUEST_ADDRESS = 1001; // 添加或编辑地址
  @BindView(R.id.rv_address) RecyclerView rvAddress;
  @BindView(R.id.tv_create_address) TextView tvCreateAddress;

  /**
   * Last parsed list response, null until the first successful load; the create button uses this
   * to tell a not-yet-loaded list from a loaded empty one.
   */
  private ResponseAddressList addressResponse;
  private AddressAdapter adapter;
  /**
   * Same list instance the adapter was built over, so it is cleared and refilled in place;
   * replacing it would leave the adapter showing the old list.
   */
  private List<AddressBean> addresses;
  /**
   * Id of the address the caller has selected, read from the "addressId" extra and possibly null;
   * the adapter highlights it, and auto-selection of the first item overwrites it.
   */
  public String currentAddressId = "";
  //是否需要自动请选择地址列表中第一个item
  private boolean needSelectFirst;
  //是否更改了当前选中的地址
  private boolean isCurrentSelected;
  /**
   * Address handed back through setSelectedAddressResult; set by an item tap, by tapping edit on
   * the current address, or by auto-selection after a reload.
   */
  private AddressBean selectedAddress;
  @Override protected void initContentView() {
    setContentView(R.layout.activity_address_manage);
  }

  @Override protected void initViews() {
    ButterKnife.bind(this);
    currentAddressId = getIntent().getStringExtra("addressId");
    initAddressList();
  }

  @Override protected void initData(Bundle savedInstanceState) {
    // Skips a new request while one is already in flight, so results arriving from the editor
    // during loading do not stack duplicate list requests.
    if (loadState != LoadState.loading) {
      loadState = LoadState.loading;
      loadingLayout.showLoading();
      ApiManager.getInstance(context).getAddressList(handler, REQUEST_ADDRESS_LIST);
    }
  }

  @Override protected void bindListeners() {
    adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
      @Override public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
          case R.id.tv_edit:
            // 当前编辑的地址
            if (!TextUtils.isEmpty(currentAddressId)) {
              // Tapping edit on a row other than the current address resets the flag to false, so
              // only the last edit tap counts; with an empty currentAddressId the flag keeps its
              // previous value.
              isCurrentSelected = currentAddressId.equals(addresses.get(position).getAddressId());
              if (isCurrentSelected) {
                selectedAddress = addresses.get(position);
              }
            }
            // The editor is pre-filled from the tapped row and reports back through
            // onActivityResult.
            Intent intent = new Intent(context, ShippingAddressActivity.class);
            intent.putExtra("addressId", addresses.get(position).getAddressId());
            intent.putExtra("address", addresses.get(position).getAddress());
            intent.putExtra("name", addresses.get(position).getName());
            intent.putExtra("number", addresses.get(position).getPhone());
            intent.putExtra("isDefault", addresses.get(position).isDefault());
            startActivityForResult(intent, REQUEST_ADDRESS);
            animateEnter();
            break;
        }
      }
    });
    // 地址选择
    adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        addresses.get(position).setSelected(true);
        selectedAddress = addresses.get(position); // 选中地址
        // Qualified with the outer class because the listener's adapter parameter shadows the
        // field.
        AddressManageActivity.this.adapter.setSelectedAddressId(selectedAddress.getAddressId());
        AddressManageActivity.this.adapter.notifyDataSetChanged();
        // The result is set before finishing so the caller receives the tapped address.
        setSelectedAddressResult();
        finishWithAnim();
      }
    });
  }

  /**
   * Packs the selected address into result code 200 using the same extra keys the editor uses;
   * with no address selected it does nothing, leaving any earlier result in place.
   */
  private void setSelectedAddressResult() {
    if (selectedAddress != null) {
      Intent intent = new Intent();
      intent.putExtra("name", selectedAddress.getName());
      intent.putExtra("number", selectedAddress.getPhone());
      intent.putExtra("address", selectedAddress.getAddress());
      intent.putExtra("addressId", selectedAddress.getAddressId());
      setResult(200, intent);
    }
  }

  @OnClick({ R.id.btn_back, R.id.tv_create_address }) public void OnClick(View view) {
    if (ClickUtil.isClickAllowed()) {
      switch (view.getId()) {
        case R.id.btn_back:
          // An empty list returns result 500 with no data; otherwise the selected address is
          // returned only when the last edit tap hit the current address.
          if (addresses != null && addresses.size() == 0) {
            setResult(500);
          }else if (isCurrentSelected){
            setSelectedAddressResult();
          }
          finishWithAnim();
          break;
        case R.id.tv_create_address:
          // Exactly 10 held addresses blocks creation with a toast.
          if (addresses != null && addresses.size() == 10) {
            AppUtils.showToast(context, R.string.tooManyAddress);
          } else {
            Intent intent = new Intent(context, ShippingAddressActivity.class);
            // isFirst is sent only when a response has arrived and the list is empty, so the new
            // address will be the user's first.
            if (addressResponse != null && addresses.size() == 0) {
              intent.putExtra("isFirst", true);
            }
            startActivityForResult(intent, REQUEST_ADDRESS);
            animateEnter();
          }
          break;
        default:
          break;
      }
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Result 200 from the editor reloads the list and copies the returned name, address and phone
    // into selectedAddress, so the address handed back on exit matches the edit even though the
    // reload replaces the list objects.
    if (resultCode == 200) {
      // 更新地址数据
      initData(null);
      if (selectedAddress != null) {
        selectedAddress.setName(data.getStringExtra("name"));
        selectedAddress.setAddress(data.getStringExtra("address"));
        selectedAddress.setPhone(data.getStringExtra("number"));
      }
    } else if (resultCode == 201) {
      // Result 201 makes onLoadSuccess select the first address of the reloaded list.
      needSelectFirst = true;
      initData(null);
    }
  }

  private void initAddressList() {
    addresses = new ArrayList<>();
    // The adapter keeps a reference to addresses, which onLoadSuccess changes in place.
    adapter = new AddressAdapter(R.layout.item_addresss, addresses);
    adapter.setSelectedAddressId(currentAddressId);
    LinearLayoutManager layoutManager = new LinearLayoutManager(context);
    rvAddress.setLayoutManager(layoutManager);
    rvAddress.setAdapter(adapter);
  }

  @Override public void onLoadMoreRequested() {

  }

  @Override public void onLoadSuccess(Message msg) {
    super.onLoadSuccess(msg);
    loadState = LoadState.loadingSuccess;
    // Responses arrive as RequestHolder objects in msg.obj; requestType holds the tag given when
    // the request was made.
    HttpRequestManager.RequestHolder request = (HttpRequestManager.RequestHolder) msg.obj;
    switch (request.requestType) {
      case REQUEST_ADDRESS_LIST:
        addressResponse =
            JsonUtils.fromJsonSafe(request.responseData, ResponseAddressList.class);
        // A failed parse or a missing list leaves the previous contents untouched.
        if (addressResponse != null && addressResponse.getAddresses() != null) {
          addresses.clear();
          addresses.addAll(addressResponse.getAddresses());
          if (addressResponse.getAddresses().size() == 0) {
            loadingLayout.showEmpty(R.mipmap.icon_no_discovery);
          } else {
            // 自动选择第一个
            if (needSelectFirst) {
              // needSelectFirst is not reset here, so every later successful load also moves the
              // selection to index 0.
              currentAddressId = addresses.get(0).getAddressId();
              selectedAddress = addresses.get(0);
              adapter.setSelectedAddressId(currentAddressId);
            }
          }
          // Runs for empty and non-empty lists alike, so rows cleared above also disappear from
          // the screen.
          adapter.notifyDataSetChanged();
        }
        break;
      default:
        break;
    }
  }

  @Override public void onBackPressed() {
    // Same result rules as the back button in OnClick.
    if (addresses != null && addresses.size() == 0) {
      setResult(500);
    }else if (isCurrentSelected){
      setSelectedAddressResult();
    }
    finishWithAnim();
    super.onBackPressed();
  }
}

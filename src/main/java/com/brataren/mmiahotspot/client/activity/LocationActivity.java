/*
 * Shows places near the device and lets the user search them by text. requestLocation starts
 * location callbacks that fill latitude and longitude, then asks for nearby positions. Typing
 * switches to suggestion search, and clearing the box returns to the nearby list. Both replies
 * replace positions, and refreshList builds a new LocationAdapter from positions, isSearching and
 * locationState. The nearby reply also moves the address passed in as the "tvAddress" extra to the
 * top and marks it chosen. loadState allows one request at a time, and a change of location
 * providers starts the whole cycle again.
 */
package com.brataren.mmiahotspot.client.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brataren.mmiahotspot.bean.PositionBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.LocationAdapter;
import com.brataren.mmiahotspot.manager.ApiManager;
import com.brataren.mmiahotspot.manager.HttpRequestManager;
import com.brataren.mmiahotspot.model.http.response.ResponsePos;
import com.brataren.mmiahotspot.util.AppCleaner;
import com.brataren.mmiahotspot.util.ConfirmDialog;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.List;

public class LocationActivity extends BaseActivity {
    private static final int REQUEST_NEARBY_POSITIONS = 0x65;
    private static final int REQUEST_SEARCH_POSITIONS = 0x66;
    /**
     * locationState starts at 0 when an address was passed in and at STATE_EMPTY_ADDRESS when none
     * was. The nearby reply raises it to STATE_CITY_MATCH or STATE_NAME_MATCH, and nothing sets it
     * back.
     */
    private static final int STATE_EMPTY_ADDRESS = 1;
    private static final int STATE_CITY_MATCH = 2;
    private static final int STATE_NAME_MATCH = 3;
    private RecyclerView recyclerView;
    private List<PositionBean> positions;
    private LocationAdapter adapter;
    private boolean isSearching = false;
    private EditText searchInput;
    private TextView cancelView;
    /**
     * Address handed in by the caller; it is compared with the city and place names in the nearby
     * reply.
     */
    private String address;
    private int locationState;
    /**
     * Coordinates as strings, null until the first location callback; every request sends whatever
     * values they hold at that moment.
     */
    private String latitude;
    private String longitude;
    private ConfirmDialog confirmDialog;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_location);
    }

    @Override
    protected void initViews() {
        address = getIntent().getStringExtra("tvAddress");
        if (StringUtil.isEmpty(address)) {
            locationState = STATE_EMPTY_ADDRESS;
        }
        searchInput = findViewById(R.id.et_text);
        cancelView = findViewById(R.id.cancel);
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Registered here and unregistered in onDestroy.
        registerReceiver(locationReceiver, new IntentFilter("android.location.PROVIDERS_CHANGED"));

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        requestLocation();
    }

    @Override
    protected void bindListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any scroll-state change hides the keyboard.
                hideKeyboard();
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        // A click on the loading layout's state view retries the location and nearby request.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                requestLocation();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Because searchPositions and loadPositions skip while loadState is loading,
                // keystrokes typed during a pending request send nothing. The list then shows the
                // results for the text of the last request that was sent.
                if (StringUtil.isNotEmpty(s.toString())) {
                    isSearching = true;
                    searchPositions(s);
                } else {
                    isSearching = false;
                    loadPositions();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void requestLocation() {
        AppCleaner.requestLocation(this, 1000L, 0L, new AppCleaner.LocationListener() {
            @Override
            public void onLastKnownLocation(Location location) {
                LogUtils.debug("location" + location.getLatitude());
                LogUtils.debug("longcation" + location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }

            @Override
            public void onLocationUpdate(Location location) {
                LogUtils.debug("location" + location.getLatitude());
                LogUtils.debug("longcation" + location.getLongitude());
                latitude = String.valueOf(location.getLatitude());
                longitude = String.valueOf(location.getLongitude());
            }

            @Override
            public void onGpsStatus(String provider, int status, Bundle extras) {
            }
        });
        // Runs right after the listener is registered, without waiting for a callback, so it sends
        // the coordinates the fields hold at that moment.
        loadPositions();
    }

    private void searchPositions(CharSequence s) {
        // Unlike loadPositions, a search does not show the loading view.
        if (loadState != LoadState.loading) {
            ApiManager.getInstance(context).getPoiSuggestion(handler, longitude, latitude,
                    s.toString(), REQUEST_SEARCH_POSITIONS);
            loadState = LoadState.loading;
        }
    }

    private void loadPositions() {
        if (loadState != LoadState.loading) {
            loadingLayout.showLoading();
            ApiManager.getInstance(context).getPois(handler, longitude, latitude, REQUEST_NEARBY_POSITIONS);
            loadState = LoadState.loading;
        }
    }

    @Override
    public void onLoadSuccess(Message msg) {
        super.onLoadSuccess(msg);
        HttpRequestManager.RequestHolder rh = (HttpRequestManager.RequestHolder) msg.obj;
        int requestType = rh.requestType;
        LogUtils.debug("qr.respone", rh.responseData);
        Gson gson = new Gson();
        switch (requestType) {
            // Nearby reply: puts the caller's address first and marks it chosen, then shows the
            // list; an empty list skips all reordering.
            case REQUEST_NEARBY_POSITIONS:
                ResponsePos responsePos = gson.fromJson(rh.responseData, ResponsePos.class);
                if (0 == responsePos.getStatus()) {
                    positions = responsePos.getPoisList();
                    if (positions.size() > 0) {
                        // A city match only records the state; it does not move or mark any entry.
                        if (positions.get(0).getCity().equals(address)) {
                            locationState = STATE_CITY_MATCH;
                        }
                        // Each place whose name equals address is moved to the front. add(0, p)
                        // shifts the list by one, so the old copy sits at i + 1 and is removed
                        // there. For example, with [A,B,C] and address C, i=2 gives [C,A,B,C],
                        // then remove(3) leaves [C,A,B], and C is marked chosen.
                        for (int i = 0; i < positions.size(); i++) {
                            if (TextUtils.equals(positions.get(i).getName(), address)) {
                                locationState = STATE_NAME_MATCH;
                                positions.add(0, positions.get(i));
                                positions.remove(i + 1);
                                positions.get(0).setChoice(true);
                            }
                        }
                        // State 0 here means a non-empty address matched neither a city nor a
                        // name, so a chosen entry with just that name and an empty addr is put
                        // first. locationState then becomes STATE_NAME_MATCH and is never reset,
                        // so a later reload adds no second such entry.
                        if (locationState == STATE_EMPTY_ADDRESS ||
                                locationState == STATE_CITY_MATCH ||
                                locationState == STATE_NAME_MATCH) {
                            //do nothing
                        } else {
                            PositionBean positionBean = new PositionBean();
                            positionBean.setChoice(true);
                            positionBean.setName(address);
                            positionBean.setAddr("");
                            locationState = STATE_NAME_MATCH;
                            positions.add(0, positionBean);
                        }
                    }
                    refreshList();
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responsePos.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
            case REQUEST_SEARCH_POSITIONS:
                // Search reply: suggestions replace the list as they arrive, with no reordering.
                ResponsePos responseSearchPos = gson.fromJson(rh.responseData, ResponsePos.class);
                if (0 == responseSearchPos.getStatus()) {
                    positions = responseSearchPos.getPoisList();
                    refreshList();
                    loadState = LoadState.loadingSuccess;
                } else {
                    showToast(responseSearchPos.getMessage());
                    loadState = LoadState.loadingFailed;
                }
                break;
        }
    }

    @Override
    public void onLoadFailed(Message msg) {
        // Before the base failure handling runs, this either offers the location settings or shows
        // a toast.
        checkGpsSettings();
        super.onLoadFailed(msg);
    }

    /**
     * A new adapter is built on every refresh so it picks up the current isSearching and
     * locationState. A null or empty list hides the recycler with INVISIBLE, which keeps its space
     * in the layout.
     */
    private void refreshList() {
        if (positions != null && positions.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new LocationAdapter(positions, this, isSearching, locationState);
            recyclerView.setAdapter(adapter);
        } else {
            adapter = null;
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Used by both the cancel view and the back button.
     */
    public void goBack() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    /**
     * Any change of location providers re-runs requestLocation, which also reloads the nearby list
     * when no request is pending.
     */
    BroadcastReceiver locationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("android.location.PROVIDERS_CHANGED")) { //gps改变
                requestLocation();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Also stops the location updates started in requestLocation.
        super.onDestroy();
        if (locationReceiver != null) {
            unregisterReceiver(locationReceiver);
        }
        AppCleaner.stopLocation();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Touches outside inputs dismiss the keyboard.
        if (ev.getAction() == MotionEvent.ACTION_DOWN ||
                ev.getAction() == MotionEvent.ACTION_MOVE) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                hideKeyboard();
            }
        }
        return super.onTouchEvent(ev);
    }

    private void hideKeyboard() {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Does nothing when no view holds focus.
        View focus = getCurrentFocus();
        if (focus != null) {
            manager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    private void checkGpsSettings() {
        // The dialog appears only when location is on but GPS is off; in any other case a toast is
        // shown instead.
        if (AppCleaner.isLocationEnabled(this) && !AppCleaner.isGpsEnabled(this)) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.show("提示", "Gps在室内无法定位,您确定要设置网络定位吗",
                    "确定", "再想想");
            confirmDialog.show();
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming opens the system location settings; cancelling does nothing.
                    openLocationSettings(LocationActivity.this);
                }
                @Override
                public void onCancel() {
                }
            });
        } else {
            showToast("您未更新googleplay服务");
        }
    }

    public void openLocationSettings(Activity activity) {
        Intent locationSettingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in its own task.
        locationSettingsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(locationSettingsIntent);
    }

}

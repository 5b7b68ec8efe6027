/*
 * Shows a bottom dialog, half the screen tall, with two equal side-by-side lists: province names
 * on the left and the chosen province's cities on the right. Tapping a province refills the shared
 * cityNames list and notifies its adapter. Tapping a city closes the dialog and passes the
 * province and city names to the listener. The first province's cities are shown at the start;
 * with no provinces, both lists stay empty.
 */
package com.brataren.mmiahotspot.client.view.gegz;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brataren.mmiahotspot.bean.ad.AddressBean;
import com.brataren.mmiahotspot.client.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部弹出的省市选择：左边省，右边该省的市，选中市即回调并关闭
 */
public class AddressPickerDialog extends Dialog {

    private List<AddressBean.ProvincesBean> provinces;
    /**
     * The province whose cities are listed; a city tap reads its name from here.
     */
    private AddressBean.ProvincesBean currentProvince;
    /**
     * The same list object that cityAdapter wraps, so showCities clears and refills it in place
     * instead of replacing it.
     */
    private List<String> cityNames = new ArrayList<>();
    private ArrayAdapter<String> cityAdapter;

    public AddressPickerDialog(Context context, List<AddressBean.ProvincesBean> provinces, final OnAddressSelectedListener listener) {
        super(context, R.style.MyDialogStyleBottom);
        this.provinces = provinces;
        List<String> provinceNames = new ArrayList<>();
        for (AddressBean.ProvincesBean province : provinces) {
            provinceNames.add(province.getName());
        }
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xFFFFFFFF);
        ListView provinceList = new ListView(context);
        // Province names are copied once here, so later changes to the passed list do not show in
        // the left column.
        provinceList.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, provinceNames));
        ListView cityList = new ListView(context);
        cityAdapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, cityNames);
        cityList.setAdapter(cityAdapter);
        // A width of 0 with weight 1 on each list splits the width equally between them.
        layout.addView(provinceList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        layout.addView(cityList, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

        provinceList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showCities(position);
            }
        });
        cityList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The dialog is closed before the listener runs. The city name is taken from
                // cityNames, whose order matches the rows in the right-hand list.
                dismiss();
                listener.onAddressSelected(currentProvince.getName(), cityNames.get(position));
            }
        });
        if (!provinces.isEmpty()) {
            showCities(0);
        }
        setContentView(layout);
        getWindow().setGravity(Gravity.BOTTOM);
        // Height is half the screen's pixel height; for example, 1920 px gives a 960 px dialog.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                context.getResources().getDisplayMetrics().heightPixels / 2);
    }

    private void showCities(int provincePosition) {
        // Replaces the listed cities with those of the tapped province, in the order getCities
        // returns them.
        currentProvince = provinces.get(provincePosition);
        cityNames.clear();
        for (AddressBean.ProvincesBean.CitiesBean city : currentProvince.getCities()) {
            cityNames.add(city.getName());
        }
        cityAdapter.notifyDataSetChanged();
    }

    public interface OnAddressSelectedListener {
        void onAddressSelected(String province, String city);
    }
}

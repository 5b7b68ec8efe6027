/*
 * Lists places to choose from on the location screen: an optional row for not showing a location,
 * a row for the city, then one row per POI with its name and, when present, its address. Tapping
 * any row flips that row's checked state, rebinds the list, hands a text back to LocationActivity
 * as an address extra with result code 1002, and finishes the activity. Adapter positions map to
 * pois indexes by subtracting 2 when the no-location row is present and 1 when it is not.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.PoisListBean;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.LocationActivity;

import java.util.List;

public class PoisAdapter extends RecyclerView.Adapter {
    /**
     * POIs shown after the header rows; a tap flips the choice flag on the POI object itself.
     */
    private List<PoisListBean> pois;
    private LocationActivity activity;
    /**
     * Flags for the check icon on the city row and on the no-location row. They are set from the
     * constructor and flipped when those rows are tapped.
     */
    boolean cityChecked;
    boolean noLocationChecked;
    /**
     * Passed to setResult as the result code, not used as a request code.
     */
    private final static int RESULT_CODE = 1002;
    /**
     * True adds the no-location row at position 0 and moves the city row to position 1.
     */
    private boolean hasHeaders;
    private int selectedPosition;

    public boolean isNoLocationChecked() {
        return noLocationChecked;
    }

    public void setNoLocationChecked(boolean noLocationChecked) {
        this.noLocationChecked = noLocationChecked;
    }

    public boolean isCityChecked() {
        return cityChecked;
    }

    public void setCityChecked(boolean cityChecked) {
        this.cityChecked = cityChecked;
    }

    public PoisAdapter(List<PoisListBean> pois, LocationActivity activity, boolean hasHeaders, boolean cityChecked, boolean noLocationChecked) {
        this.pois = pois;
        this.activity = activity;
        this.hasHeaders = hasHeaders;
        this.cityChecked = cityChecked;
        this.noLocationChecked = noLocationChecked;
    }

    @Override
    public PoisViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(activity, R.layout.item_pois_layout, null);
        return new PoisViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The position decides the row kind. With headers, position 4 is pois.get(2); without
        // headers it is pois.get(3).
        final PoisViewHolder viewHolder = (PoisViewHolder) holder;

        if (hasHeaders) {
            if (position == 0) {

                if (isNoLocationChecked()) {
                    viewHolder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.choiceView.setVisibility(View.GONE);
                }

                // Header rows show only a name, so the address line is hidden.
                viewHolder.addressView.setVisibility(View.GONE);
                viewHolder.nameView.setText("不显示位置");

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = 0;
                        setNoLocationChecked(!isNoLocationChecked());
                        // The icon is made visible and the whole list rebound, just before finish
                        // closes the screen.
                        viewHolder.choiceView.setVisibility(View.VISIBLE);
                        notifyDataSetChanged();
                        Intent data = new Intent();
                        // A fixed label is sent back under address here instead of a place name.
                        data.putExtra("address", "所在位置");
                        activity.setResult(RESULT_CODE, data);
                        activity.finish();
                    }
                });

            } else if (position == 1) {

                if (isCityChecked()) {
                    viewHolder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.choiceView.setVisibility(View.GONE);
                }

                viewHolder.addressView.setVisibility(View.GONE);
                // The city label is read from the second POI, or from the first when only one is
                // in the list, and is empty when the list is empty.
                viewHolder.nameView.setText(cityAt(1));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = 1;
                        setCityChecked(!isCityChecked());
                        notifyDataSetChanged();
                        Intent data = new Intent();
                        // This uses the same clamped lookup as the label, so the returned address
                        // matches the text shown on the row.
                        data.putExtra("address", cityAt(1));
                        activity.setResult(RESULT_CODE, data);
                        activity.finish();
                    }
                });
            } else {
                // TextUtils.isEmpty treats null and an empty string alike, so a POI without an
                // address gets a one-line row.
                if (!TextUtils.isEmpty(pois.get(position - 2).getAddr())) {
                    viewHolder.addressView.setVisibility(View.VISIBLE);
                    viewHolder.addressView.setText(pois.get(position - 2).getAddr());
                } else {
                    viewHolder.addressView.setVisibility(View.GONE);
                }

                viewHolder.nameView.setText(pois.get(position - 2).getName());

                // Unchosen POIs use INVISIBLE rather than GONE, so the icon keeps its space on POI
                // rows, while header rows collapse it with GONE.
                if (pois.get(position - 2).isChoice()) {
                    viewHolder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.choiceView.setVisibility(View.INVISIBLE);
                }

                // position is captured when the row is bound, so the handler toggles and returns
                // the POI that was at that index at bind time.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position - 2;
                        pois.get(position - 2).setChoice(!pois.get(position - 2).isChoice());
                        notifyDataSetChanged();
                        Intent data = new Intent();
                        // The POI's name, not its address, is what goes back to the caller.
                        data.putExtra("address", pois.get(position - 2).getName());
                        activity.setResult(RESULT_CODE, data);
                        activity.finish();
                    }
                });
            }

        } else {
            // Without headers the city row sits at position 0 and the POIs start at position 1.
            if (position == 0) {
                if (isCityChecked()) {
                    viewHolder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.choiceView.setVisibility(View.GONE);
                }
                viewHolder.addressView.setVisibility(View.GONE);
                // Without headers the city label comes from the first POI, and is empty when the
                // list is empty.
                viewHolder.nameView.setText(cityAt(0));
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        setCityChecked(!isCityChecked());
                        selectedPosition = 0;
                        notifyDataSetChanged();
                        Intent data = new Intent();
                        data.putExtra("address", cityAt(0));
                        activity.setResult(RESULT_CODE, data);
                        activity.finish();
                    }
                });
            } else {

                if (!TextUtils.isEmpty(pois.get(position - 1).getAddr())) {
                    viewHolder.addressView.setVisibility(View.VISIBLE);
                    viewHolder.addressView.setText(pois.get(position - 1).getAddr());
                } else {
                    viewHolder.addressView.setVisibility(View.GONE);
                }

                viewHolder.nameView.setText(pois.get(position - 1).getName());

                if (pois.get(position - 1).isChoice()) {
                    viewHolder.choiceView.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.choiceView.setVisibility(View.INVISIBLE);
                }

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        selectedPosition = position - 1;
                        pois.get(position - 1).setChoice(!pois.get(position - 1).isChoice());

                        notifyDataSetChanged();
                        Intent data = new Intent();
                        data.putExtra("address", pois.get(position - 1).getName());
                        activity.setResult(RESULT_CODE, data);
                        activity.finish();
                    }
                });
            }
        }

    }

    @Override
    public int getItemCount() {
        // Adds one or two header rows: five POIs give 7 rows with headers and 6 without, and an
        // empty list still shows the header rows.
        return hasHeaders ? pois.size() + 2 : pois.size() + 1;
    }

    /**
     * Returns the city of the POI at index, clamped to the last POI: with a single POI, index 1
     * becomes min(1, 0) = 0. An empty list gives an empty string.
     */
    private String cityAt(int index) {
        if (pois.isEmpty()) {
            return "";
        }
        return pois.get(Math.min(index, pois.size() - 1)).getCity();
    }

    /**
     * Holds the name, address and check-icon views, looked up once when a row is inflated, so
     * binding does not search the layout again.
     */
    static class PoisViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;
        private ImageView choiceView;

        public PoisViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_name);
            choiceView = (ImageView) itemView.findViewById(R.id.img_choice);
        }
    }
}

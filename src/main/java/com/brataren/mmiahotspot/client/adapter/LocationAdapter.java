/*
 * Lists location choices on a picker screen and returns the tapped one to the calling Activity. In
 * position mode the list has two fixed leading rows, a "no location" row and a current-city row,
 * followed by one row per PositionBean. In city mode it has one leading current-city row followed
 * by one row per bean. getItemCount and bindHolder must agree on that offset of 2 or 1. Every tap
 * goes through returnAddress, which sets an OK result carrying the chosen text and finishes, so
 * the context passed in must be that Activity.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.PositionBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class LocationAdapter extends RecyclerView.Adapter {

    private List<PositionBean> positions;
    private Context context;
    /**
     * Scratch value written while binding a city row and read only for that same row.
     */
    private String currentText;
    private boolean cityMode;
    /**
     * In position mode pageMode picks which leading row shows the check mark: 1 marks the "no
     * location" row, 2 the current-city row, and any other value neither.
     */
    int pageMode;
    private static final int VIEW_TYPE_CITY = 1;
    private static final int VIEW_TYPE_POSITION = 2;


    public LocationAdapter(List<PositionBean> positions, Context context, boolean cityMode, int pageMode) {
        // The list is held by reference, so changes made to it elsewhere appear on the next bind.
        this.positions = positions;
        this.context = context;
        this.cityMode = cityMode;
        this.pageMode = pageMode;
    }

    public LocationViewHolder createHolder(ViewGroup parent, int viewType) {
        View view = View.inflate(context, R.layout.item_position, null);
        return new LocationViewHolder(view);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        bindHolder((LocationViewHolder) holder, position);
    }

    public void bindHolder(LocationViewHolder holder, final int position) {
        if (!cityMode) {//选择位置
            if (position == 0) {//不显示位置
                if (pageMode == 1) {
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkImage.setVisibility(View.GONE);
                }
                holder.addressText.setVisibility(View.GONE);
                holder.nameText.setText("不显示位置");
                holder.nameText.setTextColor(context.getResources().getColor(R.color.color_4563af));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An empty string is the result returned for "no location".
                        returnAddress("");
                    }
                });

            } else if (position == 1) {//当前的城市
                if (pageMode == 2) {
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    holder.checkImage.setVisibility(View.GONE);
                }
                holder.addressText.setVisibility(View.GONE);
                // The current-city row reads the city from positions[1], as positions[0] may be the
                // prepended entry without a city; with a single entry it reads positions[0].
                currentText = positions.get(positions.size() > 1 ? 1 : 0).getCity();
                holder.nameText.setText(currentText);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnAddress(positions.get(positions.size() > 1 ? 1 : 0).getCity());
                    }
                });

            } else {
                // Rows from 2 onward map to positions[position - 2]; with 3 beans the count is 5
                // and row 4 shows positions[2]. The address line shows only when the bean has a
                // non-empty address.
                if (!TextUtils.isEmpty(positions.get(position - 2).getAddr())) {
                    holder.addressText.setVisibility(View.VISIBLE);
                    holder.addressText.setText(positions.get(position - 2).getAddr());
                } else {
                    holder.addressText.setVisibility(View.GONE);
                }
                holder.nameText.setText(positions.get(position - 2).getName());

                if (positions.get(position - 2).isChoice()) {
                    holder.checkImage.setVisibility(View.VISIBLE);
                } else {
                    // INVISIBLE rather than GONE keeps the check mark's space, so names line up
                    // whether or not a row is chosen.
                    holder.checkImage.setVisibility(View.INVISIBLE);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A regular row returns its name, not its address.
                        returnAddress(positions.get(position - 2).getName());
                    }
                });
            }
        } else {//选择城市

            // In city mode row 0 shows the city of positions[0], and rows from 1 onward show names
            // from positions[position - 1]. So positions[0] feeds both row 0 (its city) and row 1
            // (its name), and row 0 needs at least one bean.
            if (position == 0) {//当前城市
                currentText = positions.get(0).getCity();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnAddress(positions.get(0).getCity());
                    }
                });
            } else {//其他城市
                currentText = positions.get(position - 1).getName();
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        returnAddress(positions.get(position - 1).getName());
                    }
                });
            }
            // City rows never show a check mark or an address line.
            holder.checkImage.setVisibility(View.GONE);
            holder.addressText.setVisibility(View.GONE);
            holder.nameText.setText(currentText);

        }
    }


    //返回位置
    public void returnAddress(String address) {
        Intent intent = new Intent();
        intent.putExtra("address", address);
        ((Activity) context).setResult(Activity.RESULT_OK, intent);
        ((Activity) context).finish();
        ((Activity) context).overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    public int getItemCount() {
        // City mode adds one leading row and position mode two, so 4 beans give 5 or 6 rows.
        if (cityMode) {
            return positions.size() + 1;
        } else {
            return positions.size() + 2;
        }
    }


    /**
     * Holds the three row views, found once when the holder is created, so binding does not look
     * them up again.
     */
    static class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText;
        private ImageView checkImage;
        private TextView addressText;

        public LocationViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            addressText = (TextView) view.findViewById(R.id.tv_address_name);
            checkImage = (ImageView) view.findViewById(R.id.img_choice);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {


        return createHolder(parent, viewType);

    }
}

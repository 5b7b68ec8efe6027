/*
 * Lists PositionBean entries as name and address rows and marks one row as chosen with a check
 * image and accent colours. RecyclerView's create and bind callbacks forward to
 * createLocationViewHolder and bindLocationViewHolder. The bind method takes the row's data and
 * its highlight from the holder's layout position. A tap reports that position to an optional
 * OnLocationClickListener.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.PositionBean;
import com.brataren.mmiahotspot.client.R;

import java.util.List;

public class SelectLocationAdapter extends RecyclerView.Adapter {

    private List<PositionBean> positions;
    private Context context;

    /**
     * Can be called at any time. Until it is, taps are ignored apart from updating
     * selectedPosition.
     */
    public void setOnClickListener(OnLocationClickListener listener) {
        this.listener = listener;
    }

    private OnLocationClickListener listener;

    /**
     * A 0 default means that, unless the constructor says otherwise, the first row is the
     * highlighted one.
     */
    private int selectedPosition = 0;
    private int initialPosition = 0;

    public SelectLocationAdapter(List<PositionBean> positions, Context context,
            int initialPosition) {
        this.positions = positions;
        this.context = context;
        this.initialPosition = initialPosition;
    }

    public LocationViewHolder createLocationViewHolder(ViewGroup parent, int viewType) {
        View rootView = View.inflate(context, R.layout.item_position, null);
        return new LocationViewHolder(rootView);
    }

    /**
     * The position parameter is not used; every lookup goes through holder.getLayoutPosition().
     */
    public void bindLocationViewHolder(final LocationViewHolder holder, final int position) {
        // Row data is read by layout position rather than the bound position; both agree during a
        // normal bind.
        PositionBean bean = positions.get(holder.getLayoutPosition());
        // Each bind copies initialPosition into selectedPosition before comparing, so the
        // highlighted row is the one given to the constructor. For example, with initialPosition 2
        // only the third row gets the check image and accent colour.
        selectedPosition = initialPosition;
        if (selectedPosition == holder.getLayoutPosition()) {
            holder.choiceView.setVisibility(View.VISIBLE);
            // A highlighted row draws name and address in one accent colour. Other rows use two
            // different greys, so both branches must set all three views to undo recycled state.
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_4563af));
            holder.addressView.setTextColor(context.getResources().getColor(R.color.color_4563af));
        } else {
            holder.choiceView.setVisibility(View.GONE);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_333333));
            holder.addressView.setTextColor(context.getResources().getColor(R.color.color_999999));
        }

        holder.nameView.setText(bean.getName());
        holder.addressView.setText(bean.getAddr());

        // A fresh listener is set on every bind, replacing the one from the holder's previous row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, hence the null check. It receives the layout position,
                // which is an index into positions.
                if (listener != null) {
                    listener.onItemClick(holder.getLayoutPosition());
                }
                // The listener runs first. The next bind reassigns selectedPosition from
                // initialPosition.
                selectedPosition = holder.getLayoutPosition();
            }
        });
    }

    @Override
    public int getItemCount() {
        // positions must not be null, because there is no null guard here unlike in other
        // adapters.
        return positions.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return createLocationViewHolder(viewGroup, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindLocationViewHolder((LocationViewHolder) viewHolder, position);
    }

    static class LocationViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;
        private TextView addressView;
        private ImageView choiceView;

        public LocationViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            addressView = (TextView) itemView.findViewById(R.id.tv_address_name);
            choiceView = (ImageView) itemView.findViewById(R.id.img_choice);
        }
    }

    /**
     * Callback receiving the index of the tapped row within the positions list.
     */
    public interface OnLocationClickListener {
        void onItemClick(int position);
    }
}

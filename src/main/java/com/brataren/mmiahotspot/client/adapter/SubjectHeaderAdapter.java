/*
 * Binds theme recommendations into RecyclerView rows, each showing a focus image loaded through
 * GlideImageLoader and the theme name. Tapping a row saves a click record through the hosting
 * HomeActivity's dataManager and, when the theme id is non-empty, opens SubjectInfoActivity for
 * that id.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.ThemeRecommend;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.HomeActivity;
import com.brataren.mmiahotspot.client.activity.SubjectInfoActivity;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.List;

/**
 * theme header adapter
 */
public class SubjectHeaderAdapter extends RecyclerView.Adapter<SubjectHeaderAdapter.ViewHolder> {

    /**
     * Used for inflating, image loading and starting activities; the click handler casts it to
     * HomeActivity, so any other context fails on tap.
     */
    private Context context;
    /**
     * May be null, in which case getItemCount reports zero rows.
     */
    private List<ThemeRecommend> themes;

    public SubjectHeaderAdapter(Context context, List<ThemeRecommend> themes) {
        this.context = context;
        this.themes = themes;
    }

    @Override
    public SubjectHeaderAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_subject_header, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ThemeRecommend theme = themes.get(position);
        //set image
        GlideImageLoader.getInstance().loadUrlImage(context, theme.getThemeFocusImg(), holder.image);
        //set title
        holder.title.setText(theme.getThemeName());
        // The position is read when the tap happens, so the record is 1-based against the current
        // layout: the first row saves "13-2-1". A row being removed reports -1, which gives
        // "13-2-0".
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //theme header item click
                ((HomeActivity) context).dataManager.saveRecord("13-2-" + (holder.getAdapterPosition() + 1));
                // Themes without an id are still recorded but open nothing.
                if (StringUtil.isNotEmpty(theme.getThemeId())) {
                    context.startActivity(SubjectInfoActivity.createIntent(context, theme.getThemeId()));
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes == null ? 0 : themes.size();
    }

    /**
     * Caches the image and title views once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private TextView title;

        private ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.img);
            title = (TextView) itemView.findViewById(R.id.tv_title);
        }
    }
}

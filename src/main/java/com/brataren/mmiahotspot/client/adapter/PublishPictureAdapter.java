/*
 * Shows the pictures chosen for a post in a swipe-menu list, followed by an add tile while there
 * are fewer than MAX_COUNT pictures. getItemCount, getItemViewType and onBindViewHolder apply the
 * same three cases to the shared images list, so each position's holder type matches the binder
 * that casts it. Picture rows load the local file with rounded corners and show the picture's
 * text. Clicks on the menu, the text and the add tile go to the TabListener, and a click on the
 * image opens a preview. The caller owns images and must notify the adapter after changing it.
 */
package com.brataren.mmiahotspot.client.adapter;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.Glide;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.ArticleImage;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PreviewImgActivity;
import com.brataren.mmiahotspot.client.listener.TabListener;
import com.brataren.mmiahotspot.client.view.SwipeMenuLayout;
import com.brataren.mmiahotspot.client.view.SwipeMenuRecyclerView;
import com.brataren.mmiahotspot.util.RoundedCornersTransformation;

import java.util.ArrayList;

public class PublishPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_UPLOAD = 0x01;
    private static final int TYPE_ADD = 0x02;
    /**
     * Upper bound on pictures; once the list reaches this count, the add tile is no longer shown.
     */
    private static final int MAX_COUNT = 20;

    /**
     * Shared with the caller rather than copied; row positions index straight into it.
     */
    private ArrayList<ArticleImage> images;
    /**
     * Hold the most recently bound holder of each type and are overwritten on every bind.
     */
    private UploadViewHolder uploadHolder;
    private AddViewHolder addHolder;
    private LayoutInflater inflater;
    private Context context;
    private TabListener listener;

    private SwipeMenuRecyclerView swipeMenuRecyclerView;

    public PublishPictureAdapter(Context context, ArrayList<ArticleImage> images, SwipeMenuRecyclerView swipeMenuRecyclerView, TabListener l) {
        super();
        this.context = context;
        this.images = images;
        this.swipeMenuRecyclerView = swipeMenuRecyclerView;
        this.listener = l;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case TYPE_UPLOAD:
                View upView = inflater.inflate(R.layout.view_picture_item_upload, parent, false);
                holder = new UploadViewHolder(upView);
                break;
            case TYPE_ADD:
                View addView = inflater.inflate(R.layout.view_picture_item_add, parent, false);
                holder = new AddViewHolder(addView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Mirrors getItemViewType, so each cast below matches the holder created for that
        // position.
        if (images.size() == 0) {
            bindAddHolder(holder, position);
        } else if (images.size() < MAX_COUNT) {
            if (position == images.size()) {
                bindAddHolder(holder, position);
            } else {
                bindUploadHolder(holder, position);
            }
        } else {
            bindUploadHolder(holder, position);
        }
    }

    private void bindAddHolder(RecyclerView.ViewHolder holder, int position) {
        addHolder = (AddViewHolder) holder;
        // Shows the current count against the limit, for example 7/20.
        addHolder.countText.setText(images.size() + "/" + MAX_COUNT);
        // Sizes 4 through 19 draw the counter grey and sizes 0 to 3 draw it blue; the add tile is
        // absent at 20, so this branch only ever sees 0 to 19.
        if (images.size() >= 4 && images.size() <= MAX_COUNT - 1) {
            addHolder.countText.setTextColor(context.getResources().getColor(R.color.color_c3c3c3));
        } else {
            addHolder.countText.setTextColor(context.getResources().getColor(R.color.color_3360bb));
        }
    }

    private void bindUploadHolder(RecyclerView.ViewHolder holder, int position) {
        uploadHolder = (UploadViewHolder) holder;

        // Picture rows inflate a SwipeMenuLayout root; swiping is enabled and the open and close
        // interpolators are taken from the list, so every row animates alike.
        SwipeMenuLayout itemView = (SwipeMenuLayout) holder.itemView;
        itemView.setSwipeEnable(true);
        itemView.setOpenInterpolator(swipeMenuRecyclerView.getOpenInterpolator());
        itemView.setCloseInterpolator(swipeMenuRecyclerView.getCloseInterpolator());


        // The default picture serves as both placeholder and error image while the local file
        // loads or if it fails.
        RoundedCornersTransformation transformation = new RoundedCornersTransformation(context, 3);
        RequestOptions options = new RequestOptions()
                .error(R.mipmap.icon_default_pic)
                .transform(transformation)
                .placeholder(R.mipmap.icon_default_pic).centerCrop().dontAnimate();
        Glide.with(context)
                .load(images.get(position).getLocalUrl())
                .apply(options)
                .into(uploadHolder.image);


        // Empty or null content clears the text, so a recycled row does not keep the previous
        // picture's text.
        if (TextUtils.isEmpty(images.get(position).getContent())) {
            uploadHolder.description.setText("");
        } else {
            uploadHolder.description.setText(images.get(position).getContent());
        }

    }

    @Override
    public int getItemCount() {
        // No pictures gives 1 item, the add tile; 1 to 19 give size + 1 with the add tile last; 20
        // gives exactly 20. For example, 5 pictures yield 6 items, with position 5 as the add
        // tile.
        return images.size() == 0 ? 1 : (images.size() < MAX_COUNT ? images.size() + 1 : images.size());
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        // The position equal to images.size() is the trailing add tile, and every earlier position
        // is a picture.
        if (images.size() == 0) {
            type = TYPE_ADD;
        } else if (images.size() < MAX_COUNT) {
            if (position == images.size()) {
                type = TYPE_ADD;
            } else {
                type = TYPE_UPLOAD;
            }
        } else {
            type = TYPE_UPLOAD;
        }
        return type;
    }

    class UploadViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView description;

        RelativeLayout menuView;

        public UploadViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.upload_image);
            description = (TextView) view.findViewById(R.id.picture_des);
            menuView = (RelativeLayout) view.findViewById(R.id.smMenuView);

            // getLayoutPosition is read at click time, so the reported index reflects moves made
            // since binding.
            menuView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onTabReselected(getLayoutPosition());
                }
            });

            description.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onTabTextSelected(description.getText().toString(), getLayoutPosition());
                }
            });

            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position indexes images directly, which works because picture rows come
                    // before the add tile.
                    openPreview(images.get(getLayoutPosition()).getLocalUrl());
                }
            });
        }
    }

    class AddViewHolder extends RecyclerView.ViewHolder {
        ImageView addImage;
        TextView countText;

        public AddViewHolder(View view) {
            super(view);
            addImage = (ImageView) view.findViewById(R.id.add_image);
            countText = (TextView) view.findViewById(R.id.tv_pic_count);
            addImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports the tile's position, which equals the current picture count.
                    listener.onTabSelected(getLayoutPosition());
                }
            });
        }
    }


    /**
     * Starts PreviewImgActivity with the path in the "path" extra and plays the push_bottom enter
     * and exit animations; the cast requires the adapter's context to be an Activity.
     */
    public void openPreview(String path) {
        Intent intent = new Intent(context, PreviewImgActivity.class);
        intent.putExtra("path", path);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

}

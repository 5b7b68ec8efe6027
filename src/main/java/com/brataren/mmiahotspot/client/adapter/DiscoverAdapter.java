/*
 * Lists discover posts as cards showing a cover image, author avatar and name, description, and
 * either a video duration or a picture count. A post is treated as a video when getVideoDuration()
 * is above zero; the same test sets the play icon, the count text and which detail screen a tap
 * opens. Detail screens are started with startActivityForResult, so results come back to the
 * hosting activity under request code 101 for videos and 100 for picture posts.
 */
package com.brataren.mmiahotspot.client.adapter;


import com.brataren.mmiahotspot.util.TimeFormatter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.DiscoverHome;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CommentDiscoverActivity;
import com.brataren.mmiahotspot.client.activity.DiscoverDetailVideoActivity;
import com.brataren.mmiahotspot.util.LogUtils;

import java.util.List;

/**
 * 发现列表适配器
 */

public class DiscoverAdapter extends RecyclerView.Adapter {
    /**
     * Needed as an Activity rather than a plain Context, because the row click calls
     * startActivityForResult on it.
     */
    private Activity activity;
    private List<DiscoverHome> discoverList;
    /*视频请求码*/
    private static final int REQUEST_CODE_VIDEO=101;
    /*图文请求码*/
    private static final int REQUEST_CODE_COMMENT=100;
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
        fillViewHolder((DiscoverViewHolder) vh,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return buildViewHolder(viewGroup,viewType);
    }
    /**
     * The list is kept by reference; getItemCount and binding read its current contents, so the
     * caller must notify the adapter after changing it.
     */
    public DiscoverAdapter(Activity activity,List<DiscoverHome> discoverList){
        this.activity=activity;
        this.discoverList=discoverList;
    }

    /**
     * 视图holder
     */
    public DiscoverViewHolder buildViewHolder(final ViewGroup viewGroup, final int viewType){
        // Every row uses this one layout and viewType is ignored; the view is inflated with no
        // parent.
        View view= View.inflate(activity, R.layout.view_discover_item,null);
        return new DiscoverViewHolder(view);
    }

    /**
     * 填充view
     */
    public void fillViewHolder(DiscoverViewHolder holder, int position){
        // Positions map one-to-one to list indices, as no header row exists.
        final DiscoverHome discoverHome=discoverList.get(position);
        // The cover loads with Glide's default options, while the avatar below shows icon_head_pic
        // while loading and on failure.
        Glide.with(activity).load(discoverHome.getFocusImg()).into(holder.coverImage);
        /*加载头像*/
        Glide.with(activity).asBitmap().load(discoverHome.getHeadPicture())
                .apply(new RequestOptions().placeholder(R.mipmap.icon_head_pic).error(R.mipmap.icon_head_pic)).into(new BitmapImageViewTarget(holder.headImage) {
            @Override
            protected void setResource(Bitmap bitmap) {
                holder.headImage.setImageBitmap(bitmap);
            }
        });
        holder.titleView.setText(discoverHome.getDescribe());
        holder.nickNameView.setText(discoverHome.getNickNname());
        LogUtils.debug("long=>",""+discoverHome.getVideoDuration());
        // Both the play icon and the count text are set in each branch, so a recycled card never
        // keeps the other post type's state.
        if (discoverHome.getVideoDuration()>0){
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.countView.setText(TimeFormatter.formatDuration((int) discoverHome.getVideoDuration(),false));
        }else {
            holder.countView.setText(discoverHome.getPicCount() + "图");
            holder.playIcon.setVisibility(View.GONE);
        }
        // A new listener is attached on every bind and captures this position's post, so a
        // recycled card opens the right article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same duration test as at bind time picks the screen: video posts open
                // DiscoverDetailVideoActivity with code 101, and the rest open
                // CommentDiscoverActivity with code 100, both carrying the "articleId" extra.
                if (discoverHome.getVideoDuration()>0){
                    Intent intent=new Intent(activity,DiscoverDetailVideoActivity.class);
                    intent.putExtra("articleId",discoverHome.getArticleId());
                    activity.startActivityForResult(intent,REQUEST_CODE_VIDEO);
                }else {
                    Intent intent=new Intent(activity,CommentDiscoverActivity.class);
                    intent.putExtra("articleId",discoverHome.getArticleId());
                    activity.startActivityForResult(intent,REQUEST_CODE_COMMENT);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return discoverList.size();
    }

    static class DiscoverViewHolder extends RecyclerView.ViewHolder{
        private ImageView coverImage;
        private RoundedImageView headImage;
        private TextView titleView;
        private TextView nickNameView;
        private TextView countView;
        private ImageView playIcon;
        public DiscoverViewHolder(View view){
            super(view);
            coverImage=view.findViewById(R.id.img);
            titleView=view.findViewById(R.id.tv_title);
            headImage=view.findViewById(R.id.img2);
            nickNameView=view.findViewById(R.id.tv_name);
            playIcon=view.findViewById(R.id.img_play);
            countView=view.findViewById(R.id.tv_count);
        }
    }
}

/*
 * Binds one entry of a hot list: title, heat figure, pictures, rank badge, comment and like
 * counts, and a divider. Three or more picture URLs show a strip of the first three thumbnails,
 * one or two show only the first URL as a single image, and none hides both. Type 3 and type 4
 * entries get a picture or video marker icon. The rank comes from the layout position, with a
 * different background for the top three and a leading zero up to 9. The row's ll_hotspot_item is
 * registered as a child click, which HotListAdapter handles.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brataren.mmiahotspot.bean.MobileHotSpot2_0_1;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.util.List;

public class HotListItemAdapter extends BaseQuickAdapter<MobileHotSpot2_0_1, BaseViewHolder> {

    /**
     * Keeps the same list reference given to the base adapter, used only to find the last row when
     * hiding the divider.
     */
    private List<MobileHotSpot2_0_1> spots;

    public HotListItemAdapter(int layoutResId, List<MobileHotSpot2_0_1> data) {
        super(layoutResId, data);
        this.spots=data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MobileHotSpot2_0_1 item) {
        bindSpotItem(helper,item);
    }

    protected void bindSpotItem(BaseViewHolder helper,MobileHotSpot2_0_1 item) {
        // The heat figure is the number followed by a fixed suffix; for example, 1234 shows
        // "1234热度".
        helper.setText(R.id.tv_title,item.getTitle())
                .setText(R.id.tv_hot_price,item.getNumber()+"热度")
                ;
        List<String> picUrls=item.getFocusImgs();
        if (picUrls!=null&&picUrls.size()>0) {
            // Only the first three URLs are used, so extra pictures are ignored. The single-image
            // view and its type icon are hidden in this layout.
            if (picUrls.size()>=3) {
                helper.setGone(R.id.ri_pic_artical, false)
                        .setGone(R.id.iv_type_one, false)
                        .setGone(R.id.ll_pic, true);
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, picUrls.get(0), (ImageView) helper.getView(R.id.ri_pic_first), R.mipmap.icon_default_pic);
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, picUrls.get(1), (ImageView) helper.getView(R.id.ri_pic_second), R.mipmap.icon_default_pic);
                GlideImageLoader.getInstance().loadImageCenterCrop(mContext, picUrls.get(2), (ImageView) helper.getView(R.id.ri_pic_third), R.mipmap.icon_default_pic);
                switch (item.getArticleType()) {
                    case 3:
                        helper.setGone(R.id.iv_type, true)
                                .setImageResource(R.id.iv_type, R.mipmap.icon_hotspot_pic);
                        break;
                    case 4:
                        helper.setGone(R.id.iv_type, true)
                                .setImageResource(R.id.iv_type, R.mipmap.icon_hotspot_video);
                        break;
                    default:
                        helper.setGone(R.id.iv_type, false);
                        break;
                }
            }else{
                // With one or two URLs, only picUrls.get(0) is shown, and the type icon moves to
                // iv_type_one.
                helper.setGone(R.id.ri_pic_artical, true)
                        .setGone(R.id.ll_pic, false);
                GlideImageLoader.getInstance().loadImage(mContext,picUrls.get(0),(ImageView)helper.getView(R.id.ri_pic_artical),R.mipmap.icon_default_pic);

                switch (item.getArticleType()) {
                    case 3:
                        helper.setGone(R.id.iv_type_one, true)
                                .setImageResource(R.id.iv_type_one, R.mipmap.icon_hotspot_pic);
                        break;
                    case 4:
                        helper.setGone(R.id.iv_type_one, true)
                                .setImageResource(R.id.iv_type_one, R.mipmap.icon_hotspot_video);
                        break;
                    default:
                        helper.setGone(R.id.iv_type_one, false);
                        break;
                }
            }
        }else{
            helper.setGone(R.id.ri_pic_artical, false)
                    .setGone(R.id.iv_type_one, false)
                    .setGone(R.id.ll_pic, false);
        }
        TextView rank=helper.getView(R.id.tv_rank);
        // Positions 0–2 use the hot_first background and the others use hot_second. Labels are
        // position plus 1, zero-padded below 10: position 0 shows "01", 5 shows "06", and 9 shows
        // "10".
        if (helper.getLayoutPosition()<3){
            rank.setBackground(mContext.getResources().getDrawable(R.mipmap.hot_first));
            rank.setText("0"+String.valueOf(helper.getLayoutPosition()+1));
        }else{
            rank.setBackground(mContext.getResources().getDrawable(R.mipmap.hot_second));
            if (helper.getLayoutPosition()<9) {
                rank.setText("0" + String.valueOf(helper.getLayoutPosition() + 1));
            }else{
                rank.setText(String.valueOf(helper.getLayoutPosition() + 1));
            }
        }
        helper.setText(R.id.tv_commend,String.valueOf(item.getCommentSum()))
                .setText(R.id.tv_zan,String.valueOf(item.getSupportSum()));
        // The divider is hidden only on the last row; with 10 spots, row 9 has no divider.
        helper.setVisible(R.id.view_line,helper.getLayoutPosition()!=spots.size()-1);
        // Reported to the child-click listener that HotListAdapter installs, which opens the
        // matching detail screen.
        helper.addOnClickListener(R.id.ll_hotspot_item);
    }
}

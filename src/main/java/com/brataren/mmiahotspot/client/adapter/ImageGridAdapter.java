/*
 * Backs a grid of chosen media paths in one of two modes. In add mode (selectMode false), each
 * path shows its image. A click stores the index and reports onToggle(position, false). While
 * there are fewer than 20 paths, one extra trailing "+" cell opens PhotoSelector with the number
 * of slots left. In select mode, each cell is a path with the play icon shown, and a click reports
 * onToggle(position, true). The context is cast to Activity in the "+" click, so it must be one.
 */
package com.brataren.mmiahotspot.client.adapter;



import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.DeviceUtils;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.PublishDiscoverActivity;
import com.brataren.mmiahotspot.client.listener.ToggleListener;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.ImagePicker;
import com.brataren.mmiahotspot.util.LogUtils;
import com.brataren.mmiahotspot.util.PhotoSelector;

import java.util.ArrayList;

public class ImageGridAdapter extends BaseAdapter {

    private ArrayList<String> paths;//图片
    private Context context;
    private LayoutInflater inflater;//布局加载器
    private ToggleListener listener;//点击监听
    private View anchorView;//父布局
    private boolean selectMode;
    /**
     * Filled when the "+" cell is clicked and then passed to PhotoSelector.
     */
    int remaining;//剩余可选数量
    /**
     * Also set on the "+" click: true when no paths have been chosen yet.
     */
    boolean isListEmpty;//是否为空
    private int itemSize;//每个Item的大小
    /**
     * Passed to startSelector as the request code for the picker result.
     */
    private int requestCode = 1100;//请求加载本地图片
    private static final int ALT_REQUEST_CODE = 1101;
    private int selectedIndex;//选择的下标

    public ImageGridAdapter(ArrayList<String> paths, Context context, boolean selectMode,
                            ToggleListener listener, View popWindowitem) {
        this.selectMode = selectMode;
        this.paths = paths;
        this.context = context;
        this.listener = listener;
        this.anchorView = popWindowitem;
        inflater = LayoutInflater.from(context);
        int screenWidth = AppUtils.getScreenWidth(context);
        // Each cell's height is fixed here once, from the screen width at construction, and is
        // applied to every cell in getView: square cells, the screen width less the grid's 12dp
        // padding on each side and the three 6dp gaps between its four columns, split four ways.
        itemSize = (screenWidth - DeviceUtils.dp2px(context, 42)) / 4;
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    @Override
    public int getCount() {
        // Example: 5 paths in add mode give 6 cells (with the "+"), while select mode gives 5.
        // With 20 paths either mode gives 20 and no "+" cell.
        return paths.size() < 20 ? selectMode ? paths.size() : paths.size() + 1 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LogUtils.error("count", getCount() + "");
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.release_item, null);
        }
        RoundedImageView imageView = (RoundedImageView) convertView.findViewById(R.id.img);
        ImageView playView = (ImageView) convertView.findViewById(R.id.play);
        // The fixed height from the constructor is reapplied on each bind, recycled views
        // included.
        imageView.getLayoutParams().height = itemSize;
        if (!selectMode) {//添加模式
            playView.setVisibility(View.GONE);
            // The image and click listener are bound for every position, including recycled views.
            if (position < paths.size()) {
                GlideImageLoader.getInstance().loadImageCenterCrop(context, paths.get(position), imageView, R.mipmap.icon_camera_error);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setSelectedIndex(position);
                        listener.onToggle(position, false);
                    }
                });
            } else if (position == paths.size()) {
                imageView.setImageResource(R.mipmap.icon_increase3x);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: with 7 paths chosen, 13 more may be picked.
                        remaining = 20 - paths.size();//剩余可选数量
                        if (paths.size() > 0) {//是否为空
                            isListEmpty = false;
                        } else {
                            isListEmpty = true;
                        }
                        // The context cast requires an Activity; the anchor view and the two
                        // values computed above are handed to the selector.
                        PhotoSelector.show((Activity) context, null, 2, anchorView, isListEmpty, remaining);//开启图片选择器
                    }
                });
            }
        } else {
            playView.setVisibility(View.VISIBLE);
            // Select mode loads each path without a placeholder, and the click always reports true
            // as its second argument.
            GlideImageLoader.getInstance().loadUrlImage(context,paths.get(position),imageView);
            if (selectMode) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onToggle(position, true);
                    }
                });
            }
        }
        return convertView;
    }

    private void openGallery(int count) {
        // Videos are offered only while no path has been chosen yet.
        boolean showVideo = false;//是否显示视频
        if (paths.size() <= 0) {
            showVideo = true;
        }
        // The picker starts from an empty selection, in multi mode, with the camera hidden and at
        // most count picks. The transition call requires the context to be a
        // PublishDiscoverActivity.
        ArrayList<String> list = new ArrayList<>();
        ImagePicker imagePicker = ImagePicker.getInstance(context);
        imagePicker.setMultiMode();
        imagePicker.setMaxSelectCount(count);
        imagePicker.setDefaultList(list);
        imagePicker.setShowCamera(false);
        imagePicker.setShowVideo(showVideo);
        imagePicker.startSelector((Activity) context, requestCode);
        ((PublishDiscoverActivity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);//打开相册
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * Only stores the index; it does not redraw the grid.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }
}

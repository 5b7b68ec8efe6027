/*
 * Shows local images or videos in a picker grid, with an optional camera cell at position 0 that
 * shifts every image by one. Selection is held in selectedImages: toggleSelection flips one entry,
 * setSelectedPaths and addSelectedPaths map paths to loaded Image objects, and setImages clears
 * it. Once the selection reaches maxSelect, each unselected cell gets a disabling mask. In
 * videoOnly mode only media type 2 is kept when loading or selecting, and cells also show duration
 * and a camera icon. Clicks on a cell's check square go to the listener, and the adapter does not
 * change the selection itself.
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
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.brataren.mmiahotspot.bean.Image;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.listener.ImageClickListener;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.FileTypeUtils;
import com.brataren.mmiahotspot.util.GlideImageLoader;
import com.brataren.mmiahotspot.util.TimeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter2 extends BaseAdapter {

    private static final int TYPE_CAMERA = 0;
    private static final int TYPE_IMAGE = 1;
    private static final int TYPE_VIDEO = 2;
    /**
     * When false, cells hide the checkmark and get no check-square click handler.
     */
    private boolean showCheckbox = true;

    private List<Image> images = new ArrayList<>();
    private List<Image> selectedImages = new ArrayList<>();
    private Context context;

    private LayoutInflater inflater; // 布局加载器
    private ImageClickListener listener; // 点击监听
    private boolean showCamera = false; // 是否显示拍照文件夹
    private final boolean videoOnly; // 是否只显示视频列表
    /**
     * Example: a 1080 px screen at density 3 loses 360 px to the 120 dp; with spanCount 4 each
     * cell is 180 px.
     */
    private final int itemSize; // 每个Item的大小（宽高相等。取 屏幕宽-（边距总和+每排间隔总和）/每排个数）
    /**
     * Upper bound compared against the selection size to decide which cells get the mask.
     */
    private int maxSelect; // 最大选择数量

    public ImageGridAdapter2(Activity context, boolean showCamera, int spanCount,
                             ImageClickListener imageClickListener, boolean videoOnly, int maxSelectCount) {
        super();
        this.context = context;
        this.listener = imageClickListener;
        this.maxSelect = maxSelectCount;
        int screenWidth = AppUtils.getScreenWidth(context);
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;
        this.videoOnly = videoOnly;
        itemSize = (screenWidth - DeviceUtils.dp2px(context, 120)) / spanCount;
    }


    /**
     * 设置是否一直显示方框
     *
     * @param showCheckbox <p>true 显示</p>
     */
    public void setShowCheckbox(boolean showCheckbox) {
        this.showCheckbox = showCheckbox;
    }

    public void setShowCamera(boolean show) {
        // Returns early when nothing changes, to skip a redraw.
        if (showCamera == show) return;

        showCamera = show;
        notifyDataSetChanged();
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    /**
     * 切换选择（选中/非选中）
     *
     * @param image
     */
    public void toggleSelection(Image image) {
        // contains and remove rely on Image.equals, so an equal object counts as the same entry.
        if (selectedImages.contains(image)) {
            selectedImages.remove(image);
        } else {
            selectedImages.add(image);
        }
        notifyDataSetChanged();
    }

    /**
     * 是否显示或隐藏视频
     *
     * @param imgs
     * @param isShown <p>true：显示</p>
     */
    public void setImagesShown(List<Image> imgs, boolean isShown) {
        if (imgs != null && imgs.size() > 0) {
            for (Image image : imgs) {
                // The extension is the text after the last dot, for example "clip.mp4" gives
                // "mp4". Only entries with a video extension have their show flag changed.
                String[] paths = image.getPath().split("\\.");
                String extens = paths[paths.length - 1];
                if (FileTypeUtils.isVideoExtension(extens)) {
                    image.setShow(isShown);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * 追加选中的图片
     *
     * @param selectImagePaths
     */
    public void addSelectedPaths(ArrayList<String> selectImagePaths) {
        // Each path is matched against the loaded images, and paths with no match are skipped.
        // Matches are appended without checking whether they are already selected.
        for (String path : selectImagePaths) {
            Image image = this.findImageByPath(path);
            if (image != null) {
                if (videoOnly) {
                    if (FileTypeUtils.getMediaType(image.getMmType()) == 2) {
                        selectedImages.add(image);
                    }
                } else {
                    selectedImages.add(image);
                }
            }
        }
        // Redraws only when the selection is non-empty afterwards.
        if (selectedImages.size() > 0) {
            this.notifyDataSetChanged();
        }
    }

    /**
     * 设置默认的选择图片
     *
     * @param selectImagePaths
     */
    public void setSelectedPaths(ArrayList<String> selectImagePaths) {
        // Cleared first, so a null or empty list leaves nothing selected.
        selectedImages.clear();
        if (selectImagePaths != null && selectImagePaths.size() > 0) {
            for(String path : selectImagePaths) {
                Image image = findImageByPath(path);
                if(image != null) {
                    if(videoOnly) {
                        if(FileTypeUtils.getMediaType(image.getMmType()) == 2) {
                            selectedImages.add(image);
                        }
                    } else {
                        selectedImages.add(image);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    private Image findImageByPath(String path) {
        if (images != null && images.size() > 0) {
            for (Image image : images) {
                // Paths match without regard to case, and the first match wins.
                if (image.path.equalsIgnoreCase(path)) {
                    return image;
                }
            }
        }
        return null;
    }

    /**
     * 设置image更新
     * @param imgs
     */
    public void setImages(List<Image> imgs) {
        // Any earlier selection is always dropped when the images change.
        selectedImages.clear();
        if (imgs != null && imgs.size() > 0) {
            if(videoOnly) {
                this.images.clear();
                for (Image image : imgs) {
                    if(FileTypeUtils.getMediaType(image.getMmType()) == 2) {
                        // In video-only mode the matching entries replace the current list.
                        this.images.add(image);
                    }
                }
            } else {
                // Outside videoOnly mode the caller's list is kept by reference, so a later clear
                // through this adapter empties that list.
                images = imgs;
            }
        } else {
            images.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * 重新设置image
     *
     * @param images
     */
    public void replaceImages(List<Image> images) {
        // setImages itself replaces the list in both modes.
        this.images.clear();
        this.setImages(images);
    }

    @Override
    public int getViewTypeCount() {
        // Two types, since only camera and image cells are returned; TYPE_VIDEO cells use the
        // image layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (!showCamera) return TYPE_IMAGE;
        if (position == 0) return TYPE_CAMERA;

        return TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // Example: 10 images with the camera shown give 11 cells.
        return showCamera ? images.size() + 1 : images.size();
    }

    public Image getImage(int position) {
        // Example: with the camera shown, position 0 is null and position 3 is images.get(2);
        // without it, position 3 is images.get(3).
        return showCamera ? position == 0 ? null : images.get(position - 1) : images.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getImage(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (isShowCamera() && position == 0) {
            // The camera cell is freshly inflated each time and gets no holder or click handler
            // here.
            convertView = inflater.inflate(R.layout.view_list_item_camera, parent, false);
        } else {
            ImageViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_list_item_image, parent, false);
                holder = new ImageViewHolder(convertView);
            } else {
                holder = (ImageViewHolder) convertView.getTag();
            }
            if (holder != null) {
                holder.bind(getImage(position));
            }

            // The clicked image is resolved with the same camera offset as getImage.
            final Image image;
            if (showCamera) {
                if (position == 0) {
                    return null;
                }
                image = images.get(position - 1);
            } else {
                image = images.get(position);
            }

            if (showCheckbox) {
                final ImageViewHolder finalHolder = holder;
                holder.checkSquare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Passes the image, its mask view and the whole list. The listener decides
                        // whether to change the selection, for example by calling toggleSelection.
                        listener.onImageClick(image, finalHolder.disabledMask,
                                ImageGridAdapter2.this.images);
                    }
                });
            }

        }
        return convertView;
    }

    class ImageViewHolder {
        ImageView disabledMask;
        TextView timeView;
        ImageView cameraIcon;
        RoundedImageView imageView;
        ImageView checkmark;
        View checkSquare;

        ImageViewHolder(View view) {
            disabledMask = (ImageView) view.findViewById(R.id.img1);
            timeView = (TextView) view.findViewById(R.id.tv_time);
            cameraIcon = (ImageView) view.findViewById(R.id.img_camera);
            imageView = (RoundedImageView) view.findViewById(R.id.image);
            checkmark = (ImageView) view.findViewById(R.id.checkmark);
            checkSquare = (View) view.findViewById(R.id.checksquare);
            // The square height is applied once, when the holder is created for a new view.
            imageView.getLayoutParams().height = itemSize;
            view.setTag(this);
        }

        private void bind(Image image) {
            if (image == null) return;
            loadImage(image);

            // In videoOnly mode only type 2 media get their overlay bound; outside it, every entry
            // is bound as an image.
            if (videoOnly) {
                switch (FileTypeUtils.getMediaType(image.getMmType())) {
                    case 2:
                        bindVideo(image);
                        break;
                }
            } else {
                bindImage(image);
            }
        }

        private void loadImage(Image image) {
            File imgFile = new File(image.path);
            // A path whose file no longer exists shows the error icon instead of calling the
            // loader.
            if (imgFile.exists()) {
                GlideImageLoader.getInstance().loadUrlImage(context, imgFile.getAbsolutePath(), imageView);
            } else {
                imageView.setImageResource(R.mipmap.icon_camera_error);
            }
        }

        private void bindVideo(Image image) {
            bindImage(image);
            timeView.setVisibility(View.VISIBLE);
            cameraIcon.setVisibility(View.VISIBLE);
            // The duration is parsed as milliseconds and divided down to whole seconds, for
            // example "65000" gives 65.
            String time = TimeFormatter.formatDuration((int) (Long.valueOf(image.getDuration()).longValue() / 1000), false);
            timeView.setText(time);
            // This runs after bindImage, so in video mode any selection at all masks every video
            // cell, selected ones included.
            if (selectedImages != null && selectedImages.size() > 0) {
                disabledMask.setVisibility(View.VISIBLE);
            } else {
                disabledMask.setVisibility(View.GONE);
            }
        }

        private void bindImage(Image image) {
            // Every view state is reset first, because recycled cells may still show a video
            // overlay or a mask.
            checkSquare.setEnabled(true);
            timeView.setVisibility(View.GONE);
            cameraIcon.setVisibility(View.GONE);
            checkmark.setVisibility(View.VISIBLE);
            checkmark.setEnabled(true);
            if (showCheckbox) {

                checkmark.setVisibility(View.VISIBLE);
                if (selectedImages.contains(image)) {
                    checkmark.setImageResource(R.mipmap.icon_collection_choose);
                } else {
                    checkmark.setImageResource(R.mipmap.icon_collection_unchoose);
                }

                // Example: with maxSelect 9 and 9 selected, the 9 selected cells stay clear and
                // all others are masked.
                if (selectedImages != null && selectedImages.size() >= maxSelect) {
                    if (selectedImages.contains(image)) {
                        disabledMask.setVisibility(View.GONE);
                    } else {
                        disabledMask.setVisibility(View.VISIBLE);
                    }
                } else {
                    disabledMask.setVisibility(View.GONE);
                }
            } else {
                checkmark.setVisibility(View.GONE);
            }
        }
    }
}

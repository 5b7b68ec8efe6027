/*
 * Lists image folders for a picker, with a synthetic first row that stands for all images
 * combined. Adapter position 0 maps to no Folder, and position n from 1 up maps to folders.get(n -
 * 1). The first row shows a label chosen by showAllFolder, the total image count of all folders
 * and the first folder's cover. Other rows are bound through FolderViewHolder, which is kept as
 * the row view's tag for reuse. selectedIndex marks which row shows its indicator.
 */
package com.brataren.mmiahotspot.client.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.Folder;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.GlideImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FolderAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * Starts empty, so getCount is at least 1 (the combined row) before any data arrives.
     */
    private List<Folder> folders = new ArrayList<>();

    /**
     * An adapter position, where 0 is the combined row.
     */
    private int selectedIndex = 0;
    private final boolean showAllFolder;
    private int coverSize; // 文件夹封面尺寸

    public FolderAdapter(Context context, boolean showAllFolder) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        coverSize = this.context.getResources().getDimensionPixelOffset(R.dimen.folder_cover_size);
        this.showAllFolder = showAllFolder;
    }

    public void setFolders(List<Folder> list) {
        // A non-empty list is kept by reference. Null or empty clears whichever list is currently
        // held, which may be one an earlier caller passed in.
        if (list != null && list.size() > 0) {
            this.folders = list;
        } else {
            this.folders.clear();
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: 3 folders give 4 rows, the first being the combined row.
        return folders.size() + 1;
    }

    public Folder getFolder(int position) {
        // Example: position 2 returns folders.get(1).
        return position == 0 ? null : folders.get(position - 1);
    }

    @Override
    public Object getItem(int position) {
        return getFolder(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        FolderViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.view_list_item_folder, viewGroup, false);
            holder = new FolderViewHolder(view);
        } else {
            // A recycled row carries the holder that the FolderViewHolder constructor set as its
            // tag.
            holder = (FolderViewHolder) view.getTag();
        }

        if (holder != null) {
            // The combined row has no Folder, so it is filled here rather than through bind.
            if (position == 0) {
                if (showAllFolder)
                    holder.nameView.setText(R.string.folder_all);

                else
                    holder.nameView.setText(R.string.folder_img);

                // Example: folders with 4 and 6 images show 10 followed by the unit string.
                holder.sizeView.setText(String.format("%d%s", getTotalImageCount(),
                        context.getResources().getString(R.string.photo_unit)));
                // With no folders the cover view is left as it was.
                if (folders.size() > 0) {
                    Folder folder = folders.get(0);
                    if (folder != null && folder.cover != null) {

                        GlideImageLoader.getInstance().loadFileImage(context, new File(folder.cover.path), holder.coverView, R.mipmap.default_error);
                    } else {
                        holder.coverView.setImageResource(R.mipmap.default_error);
                    }
                }
            } else {
                holder.bind(getFolder(position));
            }

            // INVISIBLE rather than GONE, so the indicator keeps its space in unselected rows.
            if (selectedIndex == position)
                holder.indicatorView.setVisibility(View.VISIBLE);
            else
                holder.indicatorView.setVisibility(View.INVISIBLE);
        }

        return view;
    }

    private int getTotalImageCount() {
        int count = 0;
        if (folders != null && folders.size() > 0) {
            for (Folder folder : folders) {
                // Adds the size of each folder's image list; unlike bind, it does not check that
                // list for null.
                count += folder.images.size();
            }
        }
        return count;
    }

    public void setSelectedIndex(int index) {
        // Redraws only when the index actually changes.
        if (selectedIndex != index) {
            selectedIndex = index;
            notifyDataSetChanged();
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    class FolderViewHolder {
        ImageView coverView;
        TextView nameView;
        TextView sizeView;
        ImageView indicatorView;

        FolderViewHolder(View view) {
            coverView = (ImageView) view.findViewById(R.id.cover);
            nameView = (TextView) view.findViewById(R.id.name);
            sizeView = (TextView) view.findViewById(R.id.size);
            indicatorView = (ImageView) view.findViewById(R.id.indicator);
            // Stored as the row's tag so that getView can get the holder back from a recycled
            // view.
            view.setTag(this);
        }

        void bind(Folder folder) {
            if (folder != null) {
                nameView.setText(folder.name);
                // A folder without an image list shows "*" followed by the unit in place of a
                // count.
                if(folder.images != null) {
                    sizeView.setText(String.format("%d%s", folder.images.size(),
                            context.getResources().getString(R.string.photo_unit)));
                } else {
                    sizeView.setText("*"+context.getResources().getString(R.string.photo_unit));
                }
                if (folder.cover != null) {
                    GlideImageLoader.getInstance().loadFileImage(context, new File(folder.cover.path), coverView, R.mipmap.default_error);
                } else
                    coverView.setImageResource(R.mipmap.default_error);
            }
        }
    }

}

/*
 * Loads device images from MediaStore through a CursorLoader, plus videos when asked, and shows
 * them in a grid with a popup that narrows the grid to one parent directory. Selection lives in
 * selectedPaths. In multi mode, checkbox taps add or remove paths up to maxCount and report each
 * change to the host, which must implement ImageSelectionListener. Tapping an image returns it at
 * once in single mode, or opens a preview whose result the host activity receives and passes back
 * through updateSelectedImages. Folders are built only from the first load, while allImages is
 * rebuilt on every load.
 */
package com.brataren.mmiahotspot.client.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.bean.CommonValues;
import com.brataren.mmiahotspot.bean.Folder;
import com.brataren.mmiahotspot.bean.Image;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.activity.MultiImageSelectorActivity;
import com.brataren.mmiahotspot.client.activity.PhotoGalleryActivity;
import com.brataren.mmiahotspot.client.adapter.FolderAdapter;
import com.brataren.mmiahotspot.client.adapter.ImageGridAdapter2;
import com.brataren.mmiahotspot.client.listener.ImageClickListener;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 多图选择网格：按文件夹浏览相册图片（EXTRA_SHOW_VIDEO 时含视频），第一格可拍照。
 * 单选模式点图即返回；多选模式点方框勾选，点图进入 PhotoGalleryActivity 预览，
 * 预览结果（request 200）由 MultiImageSelectorActivity 处理。
 */
public class MultiImageSelectorFragment extends BaseFragment implements ImageClickListener {

    /**
     * 宿主 Activity 必须实现。
     */
    public interface ImageSelectionListener {
        void onSingleImageSelected(String path);

        void onImageChecked(String path);

        void onImageUnchecked(String path);

        void onCameraImageCaptured(File file);
    }

    private static final int IMAGE_LOADER_ID = 1;
    /**
     * Used with the fragment's own startActivityForResult, so the camera result returns to this
     * fragment's onActivityResult.
     */
    private static final int REQUEST_CAMERA = 100;
    // 与 MultiImageSelectorActivity 的 REQUEST_IMAGE 相同
    private static final int REQUEST_PREVIEW = 200;

    /**
     * Taken from the host activity on attach; every selection change and capture is reported here.
     */
    private ImageSelectionListener listener;
    private GridView gridView;
    private TextView categoryText;
    private View popupAnchorView;
    private ImageGridAdapter2 gridAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopup;

    private int maxCount;
    private int mode;
    private boolean showVideo;
    /**
     * Paths currently checked; the adapter and the preview each get this list or a copy of it
     * after every change.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private List<Image> allImages = new ArrayList<>();
    // 当前网格显示的图片（全部或某个文件夹）
    private List<Image> shownImages = new ArrayList<>();
    /**
     * Filled only during the first cursor load, in cursor order.
     */
    private ArrayList<Folder> folders = new ArrayList<>();
    /**
     * Once true, later loads skip folder grouping entirely.
     */
    private boolean foldersLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException if the host activity does not implement
        // ImageSelectionListener.
        listener = (ImageSelectionListener) getActivity();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        return inflater.inflate(R.layout.fragment_multi_image_selector, container, false);
    }

    @Override
    protected void initViews(View view) {
        gridView = (GridView) view.findViewById(R.id.grid);
        categoryText = (TextView) view.findViewById(R.id.category_btn);
        popupAnchorView = view.findViewById(R.id.footer);
        categoryText.setText(R.string.folder_all);
    }

    @Override
    protected void initData() {
        Bundle args = getArguments();
        // getInt returns 0 for a missing key, and with maxCount 0 every check attempt hits the
        // limit.
        maxCount = args.getInt(MultiImageSelectorActivity.EXTRA_MAX_SELECT_COUNT);
        mode = args.getInt(MultiImageSelectorActivity.EXTRA_SELECT_COUNT_MODE);
        showVideo = args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_VIDEO);
        ArrayList<String> defaultList = args.getStringArrayList(MultiImageSelectorActivity.EXTRA_DEFAULT_LIST);
        if (defaultList != null) {
            // Copied, so later edits never touch the caller's argument list.
            selectedPaths = new ArrayList<>(defaultList);
        }
        // When EXTRA_SHOW_CAMERA is set, the camera cell takes grid position 0, which the item
        // click listener checks first.
        gridAdapter = new ImageGridAdapter2(getActivity(), args.getBoolean(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA),
                4, this, false, maxCount);
        // Checkboxes appear only in multi mode; single mode relies on the item click alone.
        gridAdapter.setShowCheckbox(mode == MultiImageSelectorActivity.MODE_MULTI);
        gridView.setAdapter(gridAdapter);
        folderAdapter = new FolderAdapter(getActivity(), true);
        // Keyed by the activity's loader manager and IMAGE_LOADER_ID; results arrive in
        // loaderCallbacks.onLoadFinished.
        getActivity().getSupportLoaderManager().initLoader(IMAGE_LOADER_ID, null, loaderCallbacks);
    }

    @Override
    protected void initListeners() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the camera cell only when it is shown; otherwise it is the first
                // image.
                if (gridAdapter.isShowCamera() && position == 0) {
                    Intent intent = new Intent(getActivity(), CameraActivity.class);
                    intent.putExtra("isVideo", false);
                    startActivityForResult(intent, REQUEST_CAMERA);
                    return;
                }
                // Resolved through the adapter, which knows about the camera cell offset, rather
                // than by indexing shownImages.
                Image image = gridAdapter.getImage(position);
                if (mode == MultiImageSelectorActivity.MODE_SINGLE) {
                    listener.onSingleImageSelected(image.path);
                } else {
                    // The preview index is the image's place in shownImages, not the grid
                    // position, which is one higher when the camera cell is shown.
                    openPreview(shownImages.indexOf(image));
                }
            }
        });
        categoryText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Built lazily on the first tap, so the folder adapter may already hold the
                // folders from the first load.
                if (folderPopup == null) {
                    initFolderPopup();
                }
                if (folderPopup.isShowing()) {
                    folderPopup.dismiss();
                } else {
                    folderPopup.show();
                }
            }
        });
    }

    private void initFolderPopup() {
        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setWidth(AppUtils.getScreenWidth(getActivity()));
        // Height is 0.5625 of the screen height; on a 1920 pixel tall screen that is 1080 pixels.
        folderPopup.setHeight((int) (CountFormatter.getScreenHeight(getActivity()) * 0.5625f));
        folderPopup.setAnchorView(popupAnchorView);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                folderAdapter.setSelectedIndex(position);
                folderPopup.dismiss();
                // 第 0 项是“所有图片”，对应 null
                Folder folder = folderAdapter.getFolder(position);
                // Only the shown list changes; selectedPaths is kept, so checks made in other
                // folders remain.
                showImages(folder == null ? allImages : folder.images);
                categoryText.setText(folder == null ? getString(R.string.folder_all) : folder.name);
            }
        });
    }

    private void showImages(List<Image> images) {
        // Holds the same list object as allImages or a folder's images; openPreview and the item
        // click read from it.
        shownImages = images;
        gridAdapter.setImages(images);
        // Reapplied after swapping lists so the checkmarks match selectedPaths for the new set.
        gridAdapter.setSelectedPaths(selectedPaths);
        gridView.smoothScrollToPosition(0);
    }

    /**
     * 预览：图片列表和已选列表经 CommonValues 交给 PhotoGalleryActivity。
     */
    private void openPreview(int position) {
        ArrayList<String> paths = new ArrayList<>();
        for (Image image : shownImages) {
            paths.add(image.path);
        }
        // Passed through static fields in CommonValues, not the intent; they stay set until
        // overwritten.
        CommonValues.images = paths;
        // A copy, so changes in the preview do not alter selectedPaths; the result returns through
        // updateSelectedImages.
        CommonValues.selectedImages = new ArrayList<>(selectedPaths);
        Intent intent = new Intent(getActivity(), PhotoGalleryActivity.class);
        intent.putExtra("maxcount", maxCount);
        intent.putExtra("position", position);
        intent.putExtra("fromcamera", false);
        // Started from the activity, not the fragment, so the result goes to
        // MultiImageSelectorActivity with code 200, not to this fragment.
        getActivity().startActivityForResult(intent, REQUEST_PREVIEW);
    }

    @Override
    public void onImageClick(Image image, ImageView imageView, List<Image> subImages) {
        // A selected path is removed with no count check; adding is refused once maxCount paths
        // are held. Example: maxCount 9 with 9 selected shows the toast and leaves the grid as it
        // was.
        if (selectedPaths.contains(image.path)) {
            selectedPaths.remove(image.path);
            listener.onImageUnchecked(image.path);
        } else {
            if (selectedPaths.size() >= maxCount) {
                showToast("最多只能选择" + maxCount + "张照片");
                return;
            }
            selectedPaths.add(image.path);
            listener.onImageChecked(image.path);
        }
        // Runs only after selectedPaths changed, so adapter marks and the list stay in step; the
        // early return above skips it.
        gridAdapter.toggleSelection(image);
    }

    /**
     * 预览页返回后同步选中状态。
     */
    public void updateSelectedImages(ArrayList<String> paths) {
        // Replaces the list with a copy of the preview's result; the host is not told about
        // individual changes made this way.
        selectedPaths = new ArrayList<>(paths);
        gridAdapter.setSelectedPaths(selectedPaths);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only a successful camera result that carries data.
        if (requestCode == REQUEST_CAMERA && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<String> captured = data.getStringArrayListExtra("imgList");
            if (captured != null && captured.size() > 0) {
                // Only the first path in imgList is reported, as a File.
                listener.onCameraImageCaptured(new File(captured.get(0)));
            }
        }
    }

    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // onLoadFinished reads the columns through this array by index, in the order path, name,
        // date added, duration, mime type.
        private final String[] projection = {MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_ADDED, MediaStore.Video.Media.DURATION, MediaStore.Files.FileColumns.MIME_TYPE};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // One media type placeholder, plus an OR clause for video when showVideo is set;
            // selectionArgs supplies one value per placeholder.
            String selection = MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                    + (showVideo ? " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?" : "");
            String[] selectionArgs = showVideo
                    ? new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE), String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)}
                    : new String[]{String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE)};
            // Sorted by _ID descending, so the most recently added rows come first.
            return new CursorLoader(getActivity(), MediaStore.Files.getContentUri("external"), projection,
                    selection, selectionArgs, MediaStore.Files.FileColumns._ID + " DESC");
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // A null or empty cursor returns early, leaving allImages and the grid as they were.
            if (data == null || !data.moveToFirst()) {
                return;
            }
            allImages = new ArrayList<>();
            do {
                String path = data.getString(data.getColumnIndexOrThrow(projection[0]));
                String name = data.getString(data.getColumnIndexOrThrow(projection[1]));
                // Skips rows with no path or name, and rows whose file is no longer on disk.
                if (TextUtils.isEmpty(path) || TextUtils.isEmpty(name) || !new File(path).exists()) {
                    continue;
                }
                Image image = new Image(path, name, data.getLong(data.getColumnIndexOrThrow(projection[2])),
                        String.valueOf(data.getLong(data.getColumnIndexOrThrow(projection[3]))),
                        data.getString(data.getColumnIndexOrThrow(projection[4])));
                allImages.add(image);
                // Grouping happens only on the first load; later reloads refresh allImages but
                // leave folder contents as first built.
                if (!foldersLoaded) {
                    addToFolder(image);
                }
            } while (data.moveToNext());
            // Each finished load resets the grid to all images, while the category label keeps
            // whatever folder name it showed.
            showImages(allImages);
            if (!foldersLoaded) {
                folderAdapter.setFolders(folders);
                // Set only after a nonempty cursor, so an empty first load lets a later load build
                // the folders.
                foldersLoaded = true;
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }
    };

    private void addToFolder(Image image) {
        // Grouped by the parent directory's absolute path with a linear scan of folders. The first
        // image seen in a folder becomes its cover; with _ID descending, that is the newest one.
        File folderFile = new File(image.path).getParentFile();
        String folderPath = folderFile.getAbsolutePath();
        for (Folder folder : folders) {
            if (TextUtils.equals(folder.path, folderPath)) {
                folder.images.add(image);
                return;
            }
        }
        Folder folder = new Folder();
        folder.name = folderFile.getName();
        folder.path = folderPath;
        folder.cover = image;
        folder.images = new ArrayList<>();
        folder.images.add(image);
        folders.add(folder);
    }
}

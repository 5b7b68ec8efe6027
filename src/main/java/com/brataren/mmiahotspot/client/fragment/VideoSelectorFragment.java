/*
 * Lets the user pick one video from the device's media store and reports the choice to the host
 * Activity through Callback. A CursorLoader queries image and video rows, newest _ID first.
 * loadVideos turns the rows into Image objects, groups them by parent directory into folders on
 * the first load only, and shows just the entries whose media type is 2 in the grid. A folder
 * popup filters the grid: entry 0 restarts the loader for everything, and any other entry shows
 * that folder's videos. Selection lives in selectedPaths, is capped at one path and is pushed back
 * into the grid after each reload.
 */
package com.brataren.mmiahotspot.client.fragment;


import com.brataren.mmiahotspot.util.AppUtils;
import com.bumptech.glide.Glide;
import android.content.Context;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.ListPopupWindow;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.brataren.mmiahotspot.bean.Folder;
import com.brataren.mmiahotspot.bean.Image;
import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.adapter.FolderAdapter;
import com.brataren.mmiahotspot.client.adapter.ImageGridAdapter2;
import com.brataren.mmiahotspot.client.listener.ImageClickListener;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.FileTypeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 视频选择器
 */

public class VideoSelectorFragment extends BaseFragment implements ImageClickListener{
    /**
     * tempFile is saved under this key in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    private static final String TEMP_FILE_KEY = "key_temp_file";
    private static final String DURATION_KEY = "duration";
    @BindView(R.id.category_btn)
    TextView mCategoryText;
    @BindView(R.id.grid)
    GridView mGridView;
    @BindView(R.id.footer)
    RelativeLayout mPopupAnchorView;
    private ImageGridAdapter2 gridAdapter;
    private FolderAdapter folderAdapter;
    private ListPopupWindow folderPopup;
    private View cachedView;
    private Unbinder unbinder;
    @BindView(R.id.tv_video_tip)
    TextView tvVideoTip;
    private Callback callback;
    /**
     * The host Activity must implement this; onAttach enforces it. It receives the path each time
     * a video is selected or deselected.
     */
    public interface Callback {
        void onVideoSelected(String path);

        void onVideoDeselected(String path);
    }
    /**
     * Argument key for paths that should start out selected.
     */
    public static final String DEFAULT_LIST_KEY = "default_list";
    /**
     * Used with the Activity's loader manager for both initLoader and restartLoader, so both refer
     * to the same loader.
     */
    private static final int VIDEO_LOADER_ID = 2;
    private File tempFile;

    /**
     * Holds at most one path, because onImageClick refuses a second selection.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private ArrayList<Folder> folders = new ArrayList<>();
    private List<Image> images = new ArrayList<>();
    /**
     * Set after the first non-empty load. Later reloads, such as choosing "all" in the popup,
     * refresh the grid but do not rebuild or add to folders.
     */
    private boolean foldersLoaded = false;



    /**
     * Points at the general external Files table; the loader's selection narrows the rows to
     * images and videos.
     */
    private static final Uri VIDEO_URI = MediaStore.Files.getContentUri("external");
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // A host that does not implement Callback fails here, when the fragment attaches.
            callback = (Callback) getActivity();
        } catch (ClassCastException e) {
            throw new ClassCastException("The Activity must implement VideoSelectorFragment.Callback interface...");
        }

    }

    private void initFolderPopup() {
        // The popup is screen-wide and 0.5625 of the screen tall; on a 1920-pixel-high screen that
        // is 1080 pixels.
        int popupWidth = AppUtils.getScreenWidth(getActivity());
        int popupHeight = (int) (CountFormatter.getScreenHeight(getActivity()) * 0.5625f);
        folderPopup = new ListPopupWindow(getActivity());
        folderPopup.setAdapter(folderAdapter);
        folderPopup.setWidth(popupWidth);
        folderPopup.setHeight(popupHeight);
        folderPopup.setAnchorView(mPopupAnchorView);
        folderPopup.setModal(true);
        folderPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, View view, final int position, long id) {
                if(ClickUtil.isClickAllowed()){
                    folderAdapter.setSelectedIndex(position);
                    // The highlight is set at once, while the filtering and the dismissal run 100
                    // ms later on this main-thread Handler.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            folderPopup.dismiss();
                            //筛选
                            if (position == 0) {
                                getActivity().getSupportLoaderManager().restartLoader(VIDEO_LOADER_ID, null, loaderCallbacks);
                                mCategoryText.setText(R.string.folder_all);
                                gridAdapter.setShowCamera(false);//所有显示的是图片上面就不需要显示照相机了
                            } else {
                                // Folders hold both images and videos, so the same media-type 2
                                // test used in loadVideos is applied here. This local list hides
                                // the images field, which stays unchanged.
                                Folder folder = (Folder) parent.getAdapter().getItem(position);
                                List<Image> images = new ArrayList<>();
                                if (null != folder) {
                                    for(Image image:folder.images){
                                        int type = FileTypeUtils.getMediaType(image.getMmType());
                                        if(type == 2){//视频类型
                                            images.add(image);
                                        }
                                    }
                                    gridAdapter.setImages(images);
                                    mCategoryText.setText(folder.name);
                                    // setImages may replace the grid's items, so the current
                                    // selection is applied again.
                                    if (null != selectedPaths && selectedPaths.size() > 0) {
                                        gridAdapter.setSelectedPaths(selectedPaths);
                                    }

                                    if(images.size()==0){
                                        tvVideoTip.setVisibility(View.VISIBLE);
                                    }else {
                                        tvVideoTip.setVisibility(View.GONE);
                                    }

                                }
                                gridAdapter.setShowCamera(false);
                            }

                            // Each filter change starts the grid at the top.
                            mGridView.smoothScrollToPosition(0);

                        }
                    },100);

                }

            }
        });
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // File is Serializable, so the temp file path survives a restart of the process or the
        // Activity.
        outState.putSerializable(TEMP_FILE_KEY, tempFile);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            tempFile = (File) savedInstanceState.getSerializable(TEMP_FILE_KEY);

        }

    }
    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated once and reused whenever the fragment's view is recreated. It must
        // first be removed from any earlier parent, or adding it to the new container would fail
        // because it already has a parent.
        if (null == cachedView) {
            cachedView = inflater.inflate(R.layout.fragment_video_select, null);
        }
        ViewGroup parent = (ViewGroup) cachedView.getParent();
        if (null != parent) {
            parent.removeView(cachedView);
        }
        return cachedView;
    }

    @Override
    protected void initViews(View view) {
        // Binding is redone each time against the cached view; onDestroyView undoes it with this
        // unbinder.
        unbinder = ButterKnife.bind(this, cachedView);
        mCategoryText.setText(R.string.folder_all);//修改标题为所有
    }

    @Override
    protected void initData() {
        ArrayList<String> defaultList = getArguments().getStringArrayList(DEFAULT_LIST_KEY);
        // A non-empty preselection replaces the default empty list; the argument list itself
        // becomes selectedPaths.
        if (null != defaultList && defaultList.size() > 0) {//预选数据
            selectedPaths = defaultList;

        }
        // The grid adapter must exist before the loader starts, because loadVideos and the popup
        // write straight into it.
        gridAdapter = new ImageGridAdapter2(getActivity(), false, 4, this,
                true, 1);
        gridAdapter.setShowCheckbox(true);

        //注入adapter
        mGridView.setAdapter(gridAdapter);
        folderAdapter = new FolderAdapter(getActivity(), true);
        //初始化加载器,开启新的线程
        getActivity().getSupportLoaderManager().initLoader(VIDEO_LOADER_ID, null, loaderCallbacks);

    }

    @Override
    protected void initListeners() {
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused only during a fling and resumed in any other scroll
                // state, which keeps fast scrolling from starting many thumbnail loads.
                if (scrollState == SCROLL_STATE_FLING) {//当滑动的时候调用
                    Glide.with(view.getContext()).pauseRequests();
                } else {
                    Glide.with(view.getContext()).resumeRequests();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The popup is dismissed on a configuration change, because its size was computed from the
        // old screen dimensions.
        if (folderPopup != null && folderPopup.isShowing()) {
            folderPopup.dismiss();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onImageClick(Image image, ImageView imageView, List<Image> subImages) {
        if (image != null && selectedPaths != null) {
            // Tapping the selected video deselects it and tells the host.
            if (selectedPaths.contains(image.path)) {
                selectedPaths.remove(image.path);
               if(callback!=null){
                   callback.onVideoDeselected(image.path);
               }
            } else {
                // setImagesShown runs before the limit check, so it also runs when the tap is
                // refused.
                gridAdapter.setImagesShown(subImages, true);
                // The limit is one: with A selected, tapping B returns here before
                // toggleSelection, so neither selectedPaths nor the grid's check state changes.
                // Deselecting A first is the only way to pick B.
                if (selectedPaths.size() >= 1) {
                    return;
                }
                selectedPaths.add(image.path);
                if(callback!=null){
                    callback.onVideoSelected(image.path);
                }
            }
            // Reached after both a deselect and an accepted select, so the grid's checkbox always
            // matches selectedPaths.
            gridAdapter.toggleSelection(image);
        }
    }

    /**
     * 设置选中的数据
     */
    public void setSelectedPaths(ArrayList<String> selectedPaths) {
        // Requires initData to have run, since gridAdapter is used straight away.
        this.selectedPaths = selectedPaths;
        gridAdapter.setSelectedPaths(selectedPaths);
    }
    /**
     * Linear search by absolute directory path; returns null if folders holds no match.
     */
    private Folder findFolderByPath(String path) {
        if (folders != null) {
            for (Folder folder : folders) {
                if (TextUtils.equals(folder.path, path)) {
                    return folder;
                }
            }
        }
        return null;
    }

    /**
     * 查询数据
     */
    private LoaderManager.LoaderCallbacks<Cursor> loaderCallbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // loadVideos reads columns by index into this array: 0 path, 1 name, 2 date added, 4
        // duration, 5 MIME type. Reordering the array changes which column each read gets.
        private final String[] projection = {
                MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.DISPLAY_NAME, MediaStore
                .Files.FileColumns.DATE_ADDED,
                MediaStore.Files.FileColumns.SIZE, MediaStore.Video.Media.DURATION,MediaStore.Files.FileColumns.MIME_TYPE
                ,MediaStore.Files.FileColumns.WIDTH, MediaStore.Files.FileColumns.HEIGHT,  MediaStore.Files.FileColumns._ID};

        // Image rows match as well as video rows. They are kept in images and folders, and videos
        // are split out later by media type.
        private final String selection = "(" + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?"
                + " OR " + MediaStore.Files.FileColumns.MEDIA_TYPE + "=?)";
        private final String[] selectionArgs = new String[]{String.valueOf
                (MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE),String.valueOf(MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO)};
        //按_id倒序排序
        private final String sortOrder = MediaStore.Files.FileColumns._ID + " DESC";

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // Runs on the first load and on each restartLoader, so earlier rows do not linger in
            // images.
            images.clear();
            return new CursorLoader(getActivity(), VIDEO_URI, projection, selection, selectionArgs, sortOrder);
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            loadVideos(loader, data);
        }



        @Override
        public void onLoaderReset(Loader<Cursor> loader) {

        }

        // Fields reused across rows; each iteration overwrites them before building its Image.
        private String duration;
        private String mimeType;
        private boolean fileExists(String path) {
            // A null or empty path counts as missing, without touching the file system.
            return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
        }



        public void loadVideos(Loader<Cursor> loader, Cursor data){
            // A null or empty cursor leaves the grid, the tip and the folders as they were.
            if (data != null && data.getCount() > 0) {
                data.moveToFirst();
                images.clear();

                // 循环查询，并且添加到list
                do {
                    Image image = null;
                    String path = data.getString(data
                            .getColumnIndexOrThrow(projection[0]));
                    String name = data.getString(data
                            .getColumnIndexOrThrow(projection[1]));
                    long dateTime = data.getLong(data
                            .getColumnIndexOrThrow(projection[2]));
                    // Duration is stored as the decimal string of the column's long value.
                    duration = String.valueOf(data.getLong(data.getColumnIndexOrThrow(projection[4])));//时长
                    mimeType= data.getString(data.getColumnIndexOrThrow(projection[5]));//MIME_TYPE
                    // Rows whose file is missing or whose name is empty get no Image, and are not
                    // added to any folder.
                    if (fileExists(path)&&!TextUtils.isEmpty(name)) {

                        image = new Image(path, name, dateTime,duration,mimeType);
                        images.add(image);
                    }

                    // Folder grouping happens only on the first load and includes images as well
                    // as videos.
                    if (!foldersLoaded && image != null) {

                        File folderFile = new File(path).getParentFile();

                        if (folderFile != null && folderFile.exists()) {
                            String folderPath = folderFile.getAbsolutePath();
                            Folder existingFolder = findFolderByPath(folderPath);
                            // Rows come newest _ID first, so the first entry seen for a directory
                            // becomes its cover and the rest are appended in the same order.
                            if (existingFolder == null) {
                                Folder folder = new Folder();
                                folder.name = folderFile.getName();
                                folder.path = folderPath;
                                folder.cover = image;
                                List<Image> imageList = new ArrayList<>();
                                imageList.add(image);
                                folder.images = imageList;
                                folders.add(folder);
                            } else {
                                existingFolder.images.add(image);
                            }
                        }
                    }


                } while (data.moveToNext());

                //过滤视频类型
                List<Image> videoImages = new ArrayList<>();
                for (Image image:images){
                    int type =FileTypeUtils.getMediaType(image.getMmType());
                    if(type == 2){//视频类型
                        videoImages.add(image);
                    }
                }
                // The tip tells the user there are no videos whenever the filtered list is empty.
                if(videoImages.size()==0){
                    tvVideoTip.setVisibility(View.VISIBLE);
                }else {
                    tvVideoTip.setVisibility(View.GONE);
                }
                gridAdapter.setImages(videoImages);
                // The loaded grid is rebuilt, so any current or preselected path is marked again.
                if (null != selectedPaths && selectedPaths.size() > 0) {
                    gridAdapter.setSelectedPaths(selectedPaths);
                }
                if (!foldersLoaded) {
                    // The folder list is handed to the adapter only once, together with setting
                    // the flag.
                    folderAdapter.setFolders(folders);
                    foldersLoaded = true;
                }

            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the view bindings are released; cachedView is kept and bound again in initViews.
        unbinder.unbind();
    }

    @OnClick({R.id.category_btn})
    public void onViewClicked(View view) {
        if(ClickUtil.isClickAllowed()){
            switch (view.getId()) {
                case R.id.category_btn:
                    // The popup is built on the first tap, once folderAdapter exists.
                    if (folderPopup == null) {
                        initFolderPopup();
                    }
                    if (folderPopup.isShowing()) {
                        folderPopup.dismiss();
                    } else {
                        folderPopup.show();
                        int index = folderAdapter.getSelectedIndex();
                        // The list scrolls to the entry before the selected one, with entry 0 as
                        // the floor: selected index 3 calls setSelection(2), and 0 stays 0.
                        index = index == 0 ? index : index - 1;
                        folderPopup.getListView().setSelection(index);
                    }
                    break;
            }
        }

    }
}

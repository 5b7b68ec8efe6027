/*
 * Lets the user pick a video through VideoSelectorFragment, checks the chosen file's size and
 * duration, compresses it and passes the result on. The fragment's onVideoSelected and
 * onVideoDeselected callbacks keep selectedPaths and the commit button's label and enabled state
 * in step. A commit click reads metadata from the first path, rejects files over 500 MB or under
 * 10 s with a tip dialog that closes itself after 5 s, and otherwise runs VideoCompressTask behind
 * a progress dialog whose dismissal cancels the compression. finishWithResult either returns the
 * compressed path to the caller or opens VideoPreViewActivity, and EventBus string messages can
 * finish the screen.
 */
package com.brataren.mmiahotspot.client.activity;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.fragment.VideoSelectorFragment;
import com.brataren.mmiahotspot.client.view.ProgressDialog2;
import com.brataren.mmiahotspot.client.view.TipDialog;
import com.brataren.mmiahotspot.util.ClickUtil;
import com.brataren.mmiahotspot.util.ImageFileUtils;
import com.brataren.mmiahotspot.util.StringUtil;
import com.brataren.mmiahotspot.util.VideoCompressTask;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoSelectorActivity extends BaseActivity implements VideoSelectorFragment.Callback {

    /**
     * Key for the paths that start out selected; they are read from the starting intent and
     * forwarded to the fragment's arguments.
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list";
    public static final String EXTRA_SELECT_RESULT = "select_result";

    private ArrayList<String> selectedPaths = new ArrayList<>();
    /**
     * Shown in the commit label as the upper bound next to the number selected.
     */
    public int maxCount = 1;

    VideoSelectorFragment selectorFragment;

    private TextView commitButton;
    private ImageView backButton;
    private MediaMetadataRetriever retriever;
    private String duration;
    private String width;
    private String height;
    /**
     * 30 minutes in milliseconds (30 × 60 × 1000 = 1,800,000), passed as a string to the
     * compression task as its fifth argument.
     */
    private int maxDuration = 30 * 60 * 1000;
    private ProgressDialog2 progressDialog;
    private VideoCompressTask compressTask;
    private TipDialog tipDialog;
    /**
     * File size in MB × 1024, truncated: 12.5 MB becomes 12800. It is sent as the "size" extra.
     */
    private int fileSize;
    /**
     * Taken from the "creative" extra (false if absent); decides whether finishWithResult returns
     * a result or opens the preview screen.
     */
    private boolean creativeMode;

    @Override
    protected void initContentView() {
        setContentView(R.layout.activity_multiimage_selector);
    }

    @Override
    protected void initViews() {
        EventBus.getDefault().register(context);
        Intent intent = getIntent();
        retriever = new MediaMetadataRetriever();
        backButton = (ImageView) findViewById(R.id.photos_btn_back);
        commitButton = (TextView) findViewById(R.id.commit);

        if (intent.hasExtra(EXTRA_DEFAULT_LIST)) {
            selectedPaths = intent.getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        }
        creativeMode = intent.getBooleanExtra("creative", false);
        updateCommitButton(selectedPaths);
        commitButton.setVisibility(View.VISIBLE);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (ClickUtil.isClickAllowed()) {
                    // Nothing selected, or a null list from the intent, means nothing to check.
                    if (selectedPaths == null || selectedPaths.size() <= 0) {
                        return;
                    }
                    // Only the first selected path is checked and compressed.
                    retriever.setDataSource(selectedPaths.get(0));
                    duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    double size = ImageFileUtils.getDirectorySizeMb(new File(selectedPaths.get(0)));
                    fileSize = (int) (size * 1024);
                    // The limit is strictly above 500 MB, so a file of exactly 500 MB passes.
                    if (size > 500) {
                        tipDialog = new TipDialog(context, R.layout.layout_upload_tip_dialog, "视频文件太大了", "请控制在500MB以内",
                                R.mipmap.icon_upload_failed);
                        tipDialog.show();
                        // The handler closes the tip dialog 5000 ms later if it is still set.
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                            }
                        }, 5000);
                        return;
                    } else if (duration == null || Integer.valueOf(duration) < 10 * 1000) {
                        tipDialog = new TipDialog(context, R.layout.layout_upload_tip_dialog, "视频有点短", "时长需要至少10秒以上哦",
                                R.mipmap.icon_upload_failed);
                        tipDialog.show();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                if (tipDialog != null) {
                                    tipDialog.dismiss();
                                }
                            }
                        }, 5000);
                        return;
                    } else {
                        // The compressed file goes into the source's own folder:
                        // "/sdcard/DCIM/a.mp4" gives "/sdcard/DCIM".
                        String destFileFolder = selectedPaths.get(0).substring(0, selectedPaths.get(0).lastIndexOf("/"));
                        compressTask = new VideoCompressTask(context, new VideoCompressTask.CompressCallback() {
                            @Override
                            public void onCompressed(String pathUrl) {
                                if (progressDialog != null) {
                                    progressDialog.dismiss();
                                }
                                // An empty path leaves the screen open with the progress dialog
                                // closed and no result.
                                if (StringUtil.isNotEmpty(pathUrl)) {
                                    finishWithResult(pathUrl);
                                }
                            }
                        });
                        compressTask.execute(selectedPaths.get(0), destFileFolder, width, height, String.valueOf(maxDuration));
                        progressDialog = new ProgressDialog2(context, "视频压缩中…请耐心等待");
                        progressDialog.show();
                        progressDialog.setDismissCallback(new ProgressDialog2.DismissCallback() {
                            @Override
                            public void onDismiss() {
                                // Closing the progress dialog stops the compression: the task is
                                // cancelled if still running and SiliCompressor is told to cancel
                                // as well.
                                if (ClickUtil.isClickAllowed()) {
                                    if (compressTask != null && compressTask.getStatus() == AsyncTask.Status.RUNNING) {
                                        compressTask.cancel(true);
                                    }
                                    com.iceteck.silicompressorr.SiliCompressor.with(context).cancel();
                                    progressDialog.dismiss();
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Only a fresh start adds the fragment; on recreation the fragment manager restores the
        // one it already has.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putStringArrayList(VideoSelectorActivity.EXTRA_DEFAULT_LIST, selectedPaths);
            selectorFragment = new VideoSelectorFragment();
            selectorFragment.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().add(R.id.image_grid, selectorFragment).commit();
        }
    }

    /**
     * Closes the screen with the slide-out animation.
     */
    public void exitPage() {
        finish();
        overridePendingTransition(android.R.anim.fade_in, R.anim.slide_out_right);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPage();
            }
        });
    }

    private void updateCommitButton(ArrayList<String> list) {
        // With at least one path the button is enabled and labelled from action_button_string with
        // the done text, the count and maxCount; with none it shows just the done text and is
        // disabled.
        if (list != null && list.size() > 0) {
            commitButton.setEnabled(true);
            commitButton.setText(getString(R.string.action_button_string,
                    getString(R.string.action_done), list.size(), maxCount));
        } else {
            commitButton.setText(R.string.action_done);
            commitButton.setEnabled(false);
        }
    }


    @Override
    public void onVideoSelected(String path) {
        // Selecting a path that is already present does not add it again.
        if (!selectedPaths.contains(path)) {
            selectedPaths.add(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onVideoDeselected(String path) {
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        }
        updateCommitButton(selectedPaths);
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    public void finishWithResult(String pathUrl) {
        // Creative mode returns the compressed path and the metadata read at commit to the caller
        // as RESULT_OK.
        if (creativeMode) {
            Intent intent = new Intent();
            intent.putExtra("pathUrl", pathUrl);
            intent.putExtra("duration", duration);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("size", fileSize);
            setResult(RESULT_OK, intent);
            finishWithAnim();
        } else {
            Intent intent = new Intent(context, VideoPreViewActivity.class);
            intent.putExtra("pathUrl", pathUrl);
            intent.putExtra("duration", duration);
            intent.putExtra("width", width);
            intent.putExtra("height", height);
            intent.putExtra("size", fileSize);
            // The preview screen is opened without finishing this one; the EventBus messages below
            // can close it later.
            startActivity(intent);
            overridePendingTransition(R.anim.slide_in_right, android.R.anim.fade_out);
        }
    }


    /**
     * ThreadMode.MAIN delivers the event on the main thread, where finish may be called.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(final String msg) {
        // Either string message closes the screen; any other string is ignored.
        if ("videoUploadSuccess".equals(msg)) {
            finish();
        }
        if ("closePublish".equals(msg)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering in onDestroy pairs with the EventBus registration made in initViews.
        EventBus.getDefault().unregister(this);
    }
}

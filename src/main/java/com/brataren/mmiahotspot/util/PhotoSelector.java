/*
 * Shows a full-screen bottom popup for choosing a picture source, then launches the camera or an
 * image picker for a result. show must run first: it saves the activity, optional fragment, mode,
 * maximum count and video flag in static fields that openCamera and openAlbum read later, and a
 * later show replaces them. Results come back to the fragment when one was given, otherwise to the
 * activity. The request code is 10003 for the camera and 10001 for the picker.
 */
package com.brataren.mmiahotspot.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.client.activity.CameraActivity;
import com.brataren.mmiahotspot.client.fragment.BaseFragment;

import java.util.ArrayList;

public class PhotoSelector {
    private static SelectPicPopup popup; // 自定义的弹出框类
    private static Activity activity;
    /**
     * When mode is 1, the album option only closes the popup.
     */
    private static int mode;
    /**
     * The largest number of items the picker lets the user select.
     */
    private static int maxCount;
    private static boolean allowVideo = false;
    private static BaseFragment fragment;

    public static void show(Activity activity,  BaseFragment fragment,int mode,View vi,boolean allowVideo,int maxCount) {
        PhotoSelector.activity = activity;
        PhotoSelector.fragment=fragment;
        PhotoSelector.mode = mode;
        PhotoSelector.maxCount = maxCount;
        PhotoSelector.allowVideo = allowVideo;
        // A new popup is built on each call and shown at the bottom of vi's window, replacing the
        // stored reference.
        popup = new SelectPicPopup(activity);
        popup.showAtLocation(vi, Gravity.BOTTOM, 0, 0);
    }

    public static class SelectPicPopup extends PopupWindow {

        private Activity activity;

        public SelectPicPopup(Activity context) {
            super(context);
            this.activity = context;
            initView();

            // Sized to fill the window, so taps outside the option rows land on the popup's own
            // views, such as view_above, rather than on the screen below.
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setOutsideTouchable(false);
            // Focusable with a background set, so the popup takes key input and the key listener
            // below can see BACK.
            setBackgroundDrawable(new BitmapDrawable());
            this.setFocusable(true);
        }

        public void initView() {
            final View view = LayoutInflater.from(activity).inflate(
                    R.layout.select_pic_dialog_layout, null);
            this.setContentView(view);


            view.findViewById(R.id.view_above).setOnClickListener(new View.OnClickListener() {// 点击空白弹回
                @Override
                public void onClick(View v) {
                    dismiss(); //直接隐藏消失
                }
            });

            view.findViewById(R.id.rv_take_photo).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The camera starts before the popup is dismissed, and both use the
                            // state saved by show.
                            openCamera();
                            dismiss();
                        }
                    });
            // Alpha 255 makes each option background fully opaque.
            view.findViewById(R.id.rv_take_photo).getBackground().setAlpha(255);// 设置背景透明度
            view.findViewById(R.id.tv_take_album).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Mode 1 leaves the album button visible but turns it into a plain
                            // close.
                            if (mode != 1) {
                                openAlbum();
                            }
                            dismiss();

                        }
                    });
            view.findViewById(R.id.tv_take_album).getBackground()
                    .setAlpha(255);
            view.findViewById(R.id.tv_cancle).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dismiss();
                        }
                    });
            view.findViewById(R.id.tv_cancle).getBackground().setAlpha(255);

            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    // BACK closes the popup and consumes the event, and other keys pass on.
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            dismiss();
                            return true;
                        default:
                            return false;
                    }
                }
            });
        }
    }

    public static void openCamera() {
        Intent intent = new Intent(activity, CameraActivity.class);
        // isVideo passes the flag saved by show to CameraActivity.
        intent.putExtra("isVideo", allowVideo);
        if (fragment != null) {
            fragment.startActivityForResult(intent, 10003);
        } else {
            activity.startActivityForResult(intent, 10003);
        }
    }

    private static void openAlbum() {
        ArrayList<String> images = new ArrayList<>();

        ImagePicker picker = ImagePicker.getInstance(activity);   //获取Imagepicker的实例
        // The shared picker's earlier selection is cleared first; the selection starts empty each
        // time.
        picker.setDefaultList(null);
        // Sets the selection limit and turns the camera tile off. Video is shown and selectable
        // only when show allowed video.
        picker.setMaxSelectCount(maxCount);
        picker.setShowCamera(false);
        picker.setShowVideo(allowVideo);
        picker.setSelectVideo(allowVideo);
        picker.setDefaultList(images);
       if (fragment!=null){
           picker.startSelector(fragment, 10001);
       }else {
           picker.startSelector(activity, 10001);
       }
       // Runs right after the picker starts, so the slide-up and slide-down animations apply to
       // that transition. It always uses the activity, even when the fragment started the picker.
       activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }


}

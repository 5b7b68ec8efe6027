/*
 * Bottom-anchored dialog offering take photo, pick from album or cancel. Taps on the three
 * inflated rows go through onClick to an ActionSheetListener, which decides when to dismiss. The
 * dialog closes itself only when no listener is set.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.brataren.mmiahotspot.client.R;

/**
 * 底部弹出的选图方式：拍照 / 从相册选择 / 取消；关闭由监听自己决定
 */
public class ActionSheetDialog extends Dialog implements View.OnClickListener {

    private ActionSheetListener listener;

    public ActionSheetDialog(Context context) {
        super(context, R.style.MyDialogStyleBottom);
        View contentView = View.inflate(context, R.layout.dialog_action_sheet, null);
        contentView.findViewById(R.id.sheet_take_photo).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_pick_photo).setOnClickListener(this);
        contentView.findViewById(R.id.sheet_cancel).setOnClickListener(this);
        setContentView(contentView);
        // Gravity and layout are applied after setContentView so the window spans the full width
        // and sits at the bottom.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public void setOnDialogListener(ActionSheetListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener, any tap simply closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        switch (v.getId()) {
            case R.id.sheet_take_photo:
                listener.onTakePhoto();
                break;
            case R.id.sheet_pick_photo:
                listener.onPickPhoto();
                break;
            // Any id other than the two photo rows, which here means the cancel row, reports
            // onCancel. None of the branches dismiss the dialog.
            default:
                listener.onCancel();
                break;
        }
    }

    public interface ActionSheetListener {
        void onTakePhoto();

        void onPickPhoto();

        void onCancel();
    }
}

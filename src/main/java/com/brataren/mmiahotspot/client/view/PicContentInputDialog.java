/*
 * Full-width dialog anchored to the bottom of the screen for editing a picture description. It
 * opens with existing text, placed in the field with the cursor at its end. As the user types,
 * text longer than 10000 units as counted by CountFormatter is cut back and a toast is shown.
 * Pressing send passes the trimmed text, even if empty, to the DescriptionListener and closes the
 * dialog. On show the field takes focus and the soft keyboard is raised; dismissing hides the
 * keyboard first.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.StringUtil;

public class PicContentInputDialog extends Dialog implements View.OnClickListener{

    private Context context ;
    private EditText inputEdit;
    private TextView sendView;

    private DescriptionListener listener;
    /**
     * Text shown when the dialog opens; it may be null or empty.
     */
    private String initialText;

    public PicContentInputDialog(Context context,String initialText) {
        super(context, R.style.inputDialog);
        // The no-title feature must be requested before any content view is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context ;
        this.initialText = initialText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewGroup contentView = (ViewGroup) View.inflate(context , R.layout.view_input_piccontent,null);
        bindViews(contentView);
        setContentView(contentView);
        configureWindow();
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 设置为可编写
                inputEdit.setFocusableInTouchMode(true);
                inputEdit.requestFocus();
                // 弹出软键盘
                InputMethodManager imm = (InputMethodManager) inputEdit.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(inputEdit, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void bindViews(View parent) {
        inputEdit = (EditText) parent.findViewById(R.id.edit_comment);
        sendView = (TextView) parent.findViewById(R.id.tv_send_comment) ;
        sendView.setOnClickListener(this);
        // The initial text is set before the watcher is added, so it is not checked against the
        // length limit.
        inputEdit.setText(initialText);
        // The selection is moved only for non-empty text, so null skips the length() call.
        if(StringUtil.isNotEmpty(initialText)){
            inputEdit.setSelection(initialText.length());
        }
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                if(StringUtil.isNotEmpty(text)){
                    // 计算字数
                    int count = CountFormatter.getLength(text) ;
                    // setText re-enters this watcher with the shortened text, and the cursor is
                    // then placed after the last character.
                    if(count>10000){
                        AppUtils.showToastText(context,"图片描述为5000个字！");
                        text = CountFormatter.truncate(text,0,10000);
                        inputEdit.setText(text);
                        inputEdit.setSelection(text.length());
                    }
                }
            }
        });
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_comment:
                String text = inputEdit.getText().toString().trim() ;
                // Empty text is passed on as well. The dialog closes whether or not a listener is
                // set.
                if(listener!=null) {
                    listener.onSubmit(text);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    public void setListener(DescriptionListener listener) {
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        // 消失时关闭输入法
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the field's window token is still valid, before
        // super.dismiss removes the window.
        imm.hideSoftInputFromWindow(inputEdit.getWindowToken(),0);
        super.dismiss();
    }

    public interface DescriptionListener {
        void onSubmit(String text) ;
    }
}

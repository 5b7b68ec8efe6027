/*
 * Full-width comment box anchored to the bottom of the screen. onCreate inflates the layout, wires
 * the send button and a length watcher, then sizes the window; once the dialog is shown, the field
 * takes focus and the soft keyboard is raised. Text longer than 400 counted units is cut back as
 * it is typed. Tapping send hands the trimmed, non-empty comment to the CommentSendListener. The
 * views exist only after onCreate, so setContent must not be called before the dialog is first
 * shown.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.AppUtils;
import com.brataren.mmiahotspot.util.CountFormatter;
import com.brataren.mmiahotspot.util.StringUtil;

public class CommentInputDialog extends Dialog implements View.OnClickListener{

    private Context context ;
    private EditText editComment;
    private TextView sendView;

    private CommentSendListener listener;
    /**
     * Holds the latest text seen by the watcher and is overwritten on every edit, truncation
     * included.
     */
    private String content;

    public CommentInputDialog(Context context) {
        super(context, R.style.inputDialog);
        // The no-title feature has to be requested before any content view is set, which is why it
        // is done here rather than in onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.context = context ;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = View.inflate(context , R.layout.view_input_dialog,null);
        bindViews(contentView);
        setContentView(contentView);
        configureWindow();
        // Focus and the keyboard request wait until the window is showing, when the field is
        // attached and can take focus.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                // 设置为可编写
                editComment.setFocusableInTouchMode(true);
                editComment.requestFocus();
                // 弹出软键盘
                InputMethodManager imm = (InputMethodManager) editComment.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(editComment, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    private void bindViews(View parent) {
        editComment = (EditText) parent.findViewById(R.id.edit_comment);
        sendView = (TextView) parent.findViewById(R.id.tv_send_comment) ;
        sendView.setOnClickListener(this);
        editComment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                content = s.toString();
                if(StringUtil.isNotEmpty(content)){
                    // 计算字数
                    int count = CountFormatter.getLength(content) ;
                    // The setText below fires this watcher again with the shortened text. The
                    // selection is then moved so the cursor sits after the last character.
                    if(count>400){
                        content = CountFormatter.truncate(content,0,400);
                        editComment.setText(content);
                        editComment.setSelection(content.length());
                    }
                }
            }
        });
    }

    private void configureWindow() {
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().getWindowManager();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_send_comment:
                String comment = editComment.getText().toString().trim() ;
                // Input made only of whitespace counts as empty and just shows a toast. The dialog
                // stays open in both branches, so the listener must dismiss it after a send.
                if(TextUtils.isEmpty(comment)){
                    AppUtils.showToastText(context,"请输入评论");
                }else{
                    if(listener!=null){
                        listener.onSend(comment);
                    }
                }
                break;
            default:
                break;
        }
    }


    public void setListener(CommentSendListener listener) {
        this.listener = listener;
    }

    /**
     * Needs editComment, which onCreate binds. A null content throws on length().
     */
    public void setContent(String content) {
        editComment.setText(content);
        editComment.setSelection(content.length());
    }

    @Override
    public void dismiss() {
        // 消失时关闭输入法
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden while the field's window token is still valid, before
        // super.dismiss removes the window.
        imm.hideSoftInputFromWindow(editComment.getWindowToken(),0);
        super.dismiss();
    }

    public interface CommentSendListener{
        void onSend(String comment) ;
    }
}

/*
 * Full-screen popup where the user picks one or more reasons for disliking an item, reported
 * through a DislikeListener. The constructor builds the option buttons first, which needs the
 * views from initViews; bindListeners then attaches handlers to those same views, so this order
 * must hold. Checked options are tracked as code strings in selectedReasons, and submit passes
 * that list. Back, the close icon and a tap on the background all call onClose. The popup never
 * dismisses itself, so the listener has to.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.ContextCompat;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;
import com.brataren.mmiahotspot.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class DislikePopupWindow extends PopupWindow{

    private DislikeListener listener ;
    private Activity activity ;
    /**
     * Optional source name. When it is non-empty, a third reason option is added.
     */
    private String source ;

    private View contentView ;
    private CustomCheckRadioGroup radioGroup;
    private TextView submitView ;
    private ImageView closeView ;

    private List<String> options = new ArrayList<String>();
    /**
     * Codes of the checked options ("1,", "2," or "3,") in the order they were checked. It starts
     * with "1," because the first option is pre-checked.
     */
    private List<String> selectedReasons = new ArrayList<String>();

    public DislikePopupWindow(Activity context, String source , DislikeListener listener){
        super(context);
        this.activity = context ;
        this.source = source ;
        this.listener = listener ;
        setupOptions();
        bindListeners();
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(false);
        setBackgroundDrawable(new BitmapDrawable());
        // Being focusable lets the content view receive the back key handled in bindListeners.
        setFocusable(true);
    }

    /**
     * 显示popupwindow，并设置位置
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
    }

    protected void bindListeners(){
        // 监听返回键
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean flag = false;
                switch (keyCode){
                    // Back is consumed and routed to onClose instead of closing the popup
                    // directly. Other keys return false and pass on.
                    case KeyEvent.KEYCODE_BACK:
                        listener.onClose();
                        flag = true;
                        break;
                    default:
                        break;
                }
                return flag;
            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose();
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live field is handed over, not a copy, so later checks and unchecks change
                // what the listener holds.
                listener.onSubmit(selectedReasons);
            }
        });
    }

    protected void setupOptions(){
        initViews();
        options.add("我不感兴趣");
        options.add("内容质量差");
        if(StringUtil.isNotEmpty(source)){
            options.add("来源："+source);
        }
        for(int i = 0 ; i < options.size() ; i++){
            CheckRadioButton radioButton = (CheckRadioButton) LayoutInflater.from(activity).inflate(R.layout.item_dislike_pop, null);
            // Each button's id is its index in options, from 0 up to 2.
            radioButton.setId(i);
            radioButton.setText(options.get(i));
            if(i==0){
                radioButton.setChecked(true);
                // The first option's code is added here by hand because the group listener is set
                // only after this loop and will not record it.
                selectedReasons.add("1,");
                radioButton.setTextColor(ContextCompat.getColor(activity,R.color.title_text));
                radioButton.setBackgroundResource(R.drawable.bg_dislike_pop_selected);
            }else {
                radioButton.setChecked(false);
                radioButton.setTextColor(ContextCompat.getColor(activity,R.color.color_979797));
                radioButton.setBackgroundResource(R.drawable.bg_dislike_pop_normal);
            }
            radioGroup.addView(radioButton);
        }

        radioGroup.setSelectedListener(new CustomCheckRadioGroup.CheckedButtonListener() {
            @Override
            public void onCheckRadioClick(CheckRadioButton button) {
                if(button.isChecked()){
                    // The code is chosen from the button's label. The two fixed labels map to "1,"
                    // and "2,"; any other label, which can only be the source option, maps to
                    // "3,".
                    if("我不感兴趣".equals(button.getText().toString().trim())){
                        selectedReasons.add("1,");
                    }else if("内容质量差".equals(button.getText().toString().trim())){
                        selectedReasons.add("2,");
                    }else{
                        selectedReasons.add("3,");
                    }
                    button.setTextColor(ContextCompat.getColor(activity,R.color.title_text));
                    button.setBackgroundResource(R.drawable.bg_dislike_pop_selected);
                }else{
                    if("我不感兴趣".equals(button.getText().toString().trim())){
                        // remove drops only the first matching code.
                        selectedReasons.remove("1,");
                    }else if("内容质量差".equals(button.getText().toString().trim())){
                        selectedReasons.remove("2,");
                    }else{
                        selectedReasons.remove("3,");
                    }
                    button.setTextColor(ContextCompat.getColor(activity,R.color.color_979797));
                    button.setBackgroundResource(R.drawable.bg_dislike_pop_normal);
                }
            }
        });
        // 设置弹窗的View
        this.setContentView(contentView);
    }

    private void initViews(){
        // Must run before anything touches contentView, radioGroup, submitView or closeView, which
        // is why setupOptions calls it first.
        contentView = LayoutInflater.from(activity).inflate(R.layout.view_dislike_pop, null);
        radioGroup = (CustomCheckRadioGroup) contentView.findViewById(R.id.dislike_radioGroup);
        submitView = (TextView) contentView.findViewById(R.id.btn_submit) ;
        closeView = (ImageView) contentView.findViewById(R.id.iv_dislike_close) ;
    }

    public interface DislikeListener{
        void onSubmit(List<String> reasons);
        void onClose();
    }
}

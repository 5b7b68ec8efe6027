/*
 * Builds a dialog with the customDialog style from a layout chosen by the caller, which must
 * contain tip_icon, tip_title and tip_content. The constructor fills in the icon, title and
 * content and sets that layout as the dialog's content.
 */
package com.brataren.mmiahotspot.client.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brataren.mmiahotspot.client.R;

/**
 * 居中的提示框：图标、标题和一行说明（说明为空时不显示），由调用方定时关闭
 */
public class TipDialog extends Dialog {

    public TipDialog(Context context, int layoutRes, String title, String content, int iconRes) {
        super(context, R.style.customDialog);
        View contentView = View.inflate(context, layoutRes, null);
        ((ImageView) contentView.findViewById(R.id.tip_icon)).setImageResource(iconRes);
        ((TextView) contentView.findViewById(R.id.tip_title)).setText(title);
        TextView contentText = (TextView) contentView.findViewById(R.id.tip_content);
        contentText.setText(content);
        // TextUtils.isEmpty is true for both null and empty text, so either one hides the content
        // line.
        contentText.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        setContentView(contentView);
    }
}

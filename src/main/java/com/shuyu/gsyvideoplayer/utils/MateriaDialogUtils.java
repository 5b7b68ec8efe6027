/*
 * Wraps a MaterialDialog built from a Context into a two-button confirm dialog. showDialog fills
 * in the title, message and both buttons, and show then displays it, so showDialog is expected to
 * run first. Each button dismisses the dialog before it calls the optional BtnListener. The
 * listener is read at click time, so it can be set before or after showDialog.
 */
package com.shuyu.gsyvideoplayer.utils;

import android.content.Context;
import android.view.View;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * 使用的MateriaDialog
 */
public class MateriaDialogUtils {
    public MaterialDialog mMaterialDialog;//dialog

    BtnListener btnListener;//按钮点击监听

    public MateriaDialogUtils(Context context) {
        mMaterialDialog = new MaterialDialog(context);
    }

    /**
     * 显示dialog
     */
    public void showDialog(String titles,String contentS,String leftStr,String rightStr) {
        mMaterialDialog.setTitle(titles);
        mMaterialDialog.setMessage(contentS);
        // The left text goes on the positive button, and a click on it ends in canfirm.
        mMaterialDialog.setPositiveButton(leftStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
                if (btnListener!=null){
                    btnListener.canfirm();
                }
            }
        });
        // The right text goes on the negative button, and a click on it ends in cancle.
        mMaterialDialog.setNegativeButton(rightStr, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mMaterialDialog.dismiss();
                if (btnListener!=null){
                    btnListener.cancle();
                }
            }
        });
    }

    public void show() {
        if (mMaterialDialog!=null) {
            mMaterialDialog.show();
        }
    }

    public void setBtnListener(BtnListener btnListener){
        this.btnListener=btnListener;
    }

    /**
     * 按钮监听
     */
    public interface BtnListener{
        void cancle();
        void canfirm();
    }
}

package com.renretec.yeswant.views.loadpreogressdialog;

import android.content.DialogInterface;

/**
 * Lets callers show and hide a loading spinner without depending on any concrete dialog.
 */
public interface LoadProgressDialog {
    /** 隐藏Dialog */
    void dismiss();

    /**
     * 显示圆形旋转的进度条
     *
     * @param cancelable 是否可以取消
     * @param cancelListener 取消事件监听
     */
    void show2(boolean cancelable, DialogInterface.OnCancelListener cancelListener);
}

/*
 * Shows a full-width panel at the bottom of the screen with a save action and a dismiss action.
 * The panel is built on the first show() and reused by later calls. show() must run before
 * dismiss(). The save tap closes the panel and then calls the listener set through
 * setOnClickSaveListener. Every other tap, and the back key, only closes the panel.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretec.yeswant.R;

public class CommoditySaveImagePop implements View.OnClickListener {

    private Activity activity;
    PopupWindow popupWindow;
    View contentView;
    TextView bottomText;
    TextView saveText;
    View anchorView;
    View mainLayout;

    public CommoditySaveImagePop(Activity _activity, View view) {
        activity = _activity;
        anchorView = view;
    }

    public void show() {
        // Builds the views and window once. Later calls skip straight to showing the same window.
        if (contentView == null || bottomText == null || popupWindow == null) {
            contentView = LayoutInflater.from(activity).inflate(R.layout.pop_commodity_saveimage, null);
            bottomText = (TextView) contentView.findViewById(R.id.bottom_tv);
            bottomText.setOnClickListener(this);

            saveText = (TextView) contentView.findViewById(R.id.tv_save);
            saveText.setOnClickListener(this);

            mainLayout = contentView.findViewById(R.id.rl_saveimage_pop_main);
            mainLayout.setOnClickListener(this);


            // The final argument makes the window focusable. Its content can then receive the back
            // key handled below.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popWindow_animation);

            contentView.setFocusable(true);
            contentView.setFocusableInTouchMode(true);
            contentView.setOnKeyListener(new View.OnKeyListener() {

                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK &&
                            popupWindow != null) {
                        dismiss();
                    }
                    // Returning false leaves the back key unconsumed, so other handlers still see
                    // it after the popup closes.
                    return false;
                }
            });
        }
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }


    /**
     * Relies on show() having created popupWindow.
     */
    public void dismiss() {
        popupWindow.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener must already be set, because it is called without a null check after
            // the panel closes.
            case R.id.tv_save:
                dismiss();
                saveListener.onSave();
                break;
            // Tapping the panel's background or the bottom text just closes the panel.
            case R.id.rl_saveimage_pop_main:
            case R.id.bottom_tv:
                dismiss();
                break;
            default:
                dismiss();
                break;
        }
    }

    OnClickSave saveListener;

    public interface OnClickSave {
        void onSave();
    }

    public void setOnClickSaveListener(OnClickSave _saveListener) {
        saveListener = _saveListener;
    }
}

/*
 * Extends EditText with a clear button in the right compound-drawable slot. The button is shown
 * only while the field has focus and contains text, and tapping it empties the field. The focus
 * and text-change callbacks both go through setClearIconVisible, which swaps only the right
 * drawable. The touch handler clears the text only while that drawable is present.
 */
package com.renretec.yeswant.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.renretec.yeswant.R;

public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * 清除按钮图标
     */
    private Drawable clearIcon;

    /**
     * 是否获取了焦点
     */
    private boolean focused;


    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Index 2 is the right drawable, so an icon set in XML is used in preference to the
        // built-in one.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.mipmap.login_icon_cancle);
        }
        // setCompoundDrawables draws with the drawable's own bounds, so intrinsic bounds are set
        // once here. The icon can then be reused on every show.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (getCompoundDrawables()[2] == null) {
                    break;
                }
                // The icon occupies the strip between the text's right padding and the view's
                // plain right padding. For example, with width 300, totalPaddingRight 50 and
                // paddingRight 10, a release at x between 250 and 290 clears the text.
                boolean isClear = event.getX() > (getWidth() - getTotalPaddingRight())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (isClear) {
                    getText().clear();
                }
                break;
        }
        // Runs the normal EditText handling even after a clear, so cursor and focus behaviour is
        // unchanged.
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        focused = hasFocus;
        if (focused) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }

    protected void setClearIconVisible(boolean visible) {
        Drawable clearDrawable = visible ? clearIcon : null;
        // Reuses the current left, top and bottom drawables so that only the right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
                clearDrawable, getCompoundDrawables()[3]);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (focused) {
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}

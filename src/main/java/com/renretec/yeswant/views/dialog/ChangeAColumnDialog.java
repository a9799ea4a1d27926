/*
 * Shows the given texts on a single five-row wheel, starting at the first item. Each wheel change
 * tells the adapter to enlarge the current row and shrink the others. The sure button reports the
 * current text through both listener callbacks and then dismisses the dialog. Cancel and a tap on
 * the outer layout only dismiss it, and a tap on the inner panel does nothing.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.adapters.wheelview.AbstractWheelTextAdapter;
import com.renretec.yeswant.views.wheelview.OnWheelChangedListener;
import com.renretec.yeswant.views.wheelview.WheelView;

import java.util.List;

/** A one-wheel picker of the given texts; "sure" reports the chosen text. */
public class ChangeAColumnDialog extends Dialog implements View.OnClickListener {
    public interface OnClickListener {
        default void onColumnSelected(String result) {
        }

        default void onItemSelected(String result) {
        }
    }

    private final Context context;
    private final List<String> items;
    private final String title;
    private OnClickListener listener;
    private WheelView wheelView;
    private View sureButton, childLayout;

    public ChangeAColumnDialog(Context context, List<String> items, String title) {
        // The dialog uses the wheelDialog theme.
        super(context, R.style.wheelDialog);
        this.context = context;
        this.items = items;
        this.title = title;
    }

    public void setOnColumnClickListener(OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are shared with other wheel pickers, so the wheel is found as
        // wv_birth_year.
        setContentView(R.layout.dialog_shipping_method);
        setTitle(title);
        wheelView = (WheelView) findViewById(R.id.wv_birth_year);
        sureButton = findViewById(R.id.btn_myinfo_sure);
        childLayout = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton.setOnClickListener(this);
        // The inner panel gets this listener only so that onClick can ignore it; a tap inside the
        // panel then never reaches the outer layout, whose click dismisses the dialog.
        childLayout.setOnClickListener(this);
        findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
        findViewById(R.id.ly_myinfo_changebirth).setOnClickListener(this);
        // Starting the adapter at 0 matches setCurrentItem(0) below, so the first row begins
        // large.
        final TextListAdapter adapter = new TextListAdapter(context, items, 0);
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        // The listener fires on every change, so the enlarged row follows the wheel, not just the
        // final choice.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                adapter.highlight(newValue);
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v == childLayout) {
            return;
        }
        // The empty check keeps items.get from running on an empty list. With no listener, sure
        // just dismisses like cancel.
        if (v == sureButton && listener != null && !items.isEmpty()) {
            String result = items.get(wheelView.getCurrentItem());
            // Both callbacks get the same text, so a listener that overrides both hears one choice
            // twice.
            listener.onColumnSelected(result);
            listener.onItemSelected(result);
        }
        // Every click but the inner panel's ends here: sure, cancel and the outer layout.
        dismiss();
    }

    /** Wheel texts from a list; the current one is shown large. */
    static class TextListAdapter extends AbstractWheelTextAdapter {
        private final List<String> texts;

        TextListAdapter(Context context, List<String> texts, int current) {
            super(context, R.layout.item_birth_year, 0, current, 24, 14);
            this.texts = texts;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return texts.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return texts.get(index);
        }

        /**
         * Matches rows by their text, not their position, so duplicate texts are all enlarged
         * together.
         */
        void highlight(int index) {
            // Keeps the base adapter's currentIndex in step with the wheel before resizing the
            // item views it has already built.
            currentIndex = index;
            // An index outside the list gives null, so no row matches and every row gets the small
            // size.
            String current = index >= 0 && index < texts.size() ? texts.get(index) : null;
            for (View view : getItemViews()) {
                // Assumes each item view is itself the TextView.
                TextView tv = (TextView) view;
                tv.setTextSize(tv.getText().toString().equals(current) ? maxTextSize : minTextSize);
            }
        }
    }
}

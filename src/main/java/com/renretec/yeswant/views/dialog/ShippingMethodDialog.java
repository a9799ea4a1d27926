/*
 * Bottom wheel picker for choosing one ShippingMethod from a caller-supplied list. onCreate builds
 * a CalendarTextAdapter over the list, preselects index 0 and listens to the wheel. Every change
 * and every scroll end updates selectedMethod and restyles the visible items so the matching name
 * is large. Tapping confirm passes selectedMethod to OnBirthListener if one is set, then closes.
 * Taps on the inner panel are ignored, and any other registered view closes the dialog. The list
 * must be non-empty when the dialog is created.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renretec.yeswant.R;
import com.renretec.yeswant.models.ShippingMethod;
import com.renretec.yeswant.views.adapters.wheelview.AbstractWheelTextAdapter;
import com.renretec.yeswant.views.wheelview.OnWheelChangedListener;
import com.renretec.yeswant.views.wheelview.OnWheelScrollListener;
import com.renretec.yeswant.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

/**
 * 快递选择面板
 *
 */
public class ShippingMethodDialog extends Dialog implements
        View.OnClickListener {
    private Context context;
    private WheelView wheelView;
    private View birthLayout, birthChildLayout;
    private TextView sureButton, cancelButton;

    private CalendarTextAdapter adapter;
    List<ShippingMethod> shippingMethods;
    private OnBirthListener birthListener;

    /**
     * Text sizes passed to TextView.setTextSize(float), so they are in sp: 24 for the selected
     * item and 14 for the rest.
     */
    private int selectedTextSize = 24;
    private int textSize = 14;

    private ShippingMethod selectedMethod;

    public ShippingMethodDialog(Context con, List<ShippingMethod> shippingMethods) {
        super(con, R.style.wheelDialog);
        context = con;
        this.shippingMethods = shippingMethods;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_shipping_method);
        wheelView = (WheelView) findViewById(R.id.wv_birth_year);
        birthLayout = findViewById(R.id.ly_myinfo_changebirth);
        birthChildLayout = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);

        birthLayout.setOnClickListener(this);
        birthChildLayout.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // get(0) throws IndexOutOfBoundsException on an empty list, so the dialog fails on create
        // without items.
        selectedMethod = shippingMethods.get(0);
        adapter = new CalendarTextAdapter(context, shippingMethods, 0, selectedTextSize, textSize);

        // Shows five rows at once; which rows exist as views decides what updateTextSizes can
        // restyle.
        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(0);
        wheelView.addChangingListener(new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // Keeps selectedMethod in step with the wheel on every step.
                selectedMethod = shippingMethods.get(wheel.getCurrentItem());
                updateTextSizes(selectedMethod.getName(), adapter);
            }
        });
        wheelView.addScrollingListener(new OnWheelScrollListener() {

            @Override
            public void onScrollingStarted(WheelView wheel) {

            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // Repeats the update when scrolling stops so the final resting item is the one
                // selected and enlarged.
                selectedMethod = shippingMethods.get(wheel.getCurrentItem());
                updateTextSizes(selectedMethod.getName(), adapter);
            }
        });
    }

    public void setOnBirthListener(OnBirthListener onBirthListener) {
        birthListener = onBirthListener;
    }

    @Override
    public void onClick(View v) {
        // Confirm always closes, with or without a listener; only the inner panel returns early,
        // so taps inside the picker area keep it open.
        if (v == sureButton) {
            if (birthListener != null) {
                birthListener.onShippingMethodSelected(selectedMethod);
            }
        } else if (v != sureButton) {
            if (v == birthChildLayout) {
                return;
            }
            dismiss();
        }
        dismiss();
    }

    /**
     * 快递选择回调接口
     */
    public interface OnBirthListener {
        void onShippingMethodSelected(ShippingMethod selected);
    }

    private class CalendarTextAdapter extends AbstractWheelTextAdapter {
        /**
         * Shares the dialog's list object, so the count and texts follow the same items the dialog
         * selects from.
         */
        List<ShippingMethod> shippingMethods;

        protected CalendarTextAdapter(Context context, List<ShippingMethod> list, int currentItem,
                                      int currentValue, int maxValue) {
            super(context, R.layout.item_birth_year, 0, currentItem, currentValue, maxValue);
            this.shippingMethods = list;
            // Item text goes into the view with id tempValue inside item_birth_year.
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public View getItem(int index, View cachedView,
                            ViewGroup parent) {
            View view = super.getItem(index, cachedView, parent);
            return view;
        }

        @Override
        public int getItemsCount() {
            return shippingMethods.size();
        }

        @Override
        protected CharSequence getItemText(int index) {
            return shippingMethods.get(index).getName();
        }

        @Override
        protected Object getItemData(int index) {
            // No per-item data is supplied; callers rely on the dialog's list and the current
            // index instead.
            return null;
        }
    }


    /**
     * Matches by displayed text, so every visible item whose text equals the selected name is
     * enlarged; two methods with the same name would both grow. Only the item views the adapter
     * currently holds are touched, and each is cast to TextView, so the item views must be
     * TextViews.
     */
    public void updateTextSizes(String currentItemText, CalendarTextAdapter adapter) {
        // Set current item size
        ArrayList<View> arrayList = adapter.getItemViews();
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            TextView textvew = (TextView) arrayList.get(i);
            if (currentItemText.equals(textvew.getText().toString())) {
                textvew.setTextSize(selectedTextSize);
            } else {
                textvew.setTextSize(textSize);
            }
        }
    }
}

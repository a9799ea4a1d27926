/*
 * The contract a wheel view uses to get its item count, per-position item views and a drop-down
 * view, and to register data-change observers.
 */
package com.renretec.yeswant.views.adapters.wheelview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    int getItemCount();

    View getDropDownView(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);

    View getView(int position, View convertView, ViewGroup parent);
}

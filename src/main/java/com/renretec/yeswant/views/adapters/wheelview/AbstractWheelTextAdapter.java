/*
 * Base for wheel adapters whose items are single texts. getItem inflates an item layout only when
 * no cached view is given, fills its text view from getItemText, and sizes it by whether the index
 * equals currentIndex. Each newly inflated item's text view is also kept in itemViews, so
 * subclasses can later re-size all visible texts without re-binding. Observers are kept in a plain
 * list and told about changes by notifyDataChanged. The WheelViewAdapter methods simply forward to
 * getItemsCount, getItem and getEmptyItem.
 */
package com.renretec.yeswant.views.adapters.wheelview;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Wheel adapter whose items are texts inflated from itemResource (text view itemTextResource, or
 * the item itself when 0). The item at currentIndex shows at maxTextSize, the others at
 * minTextSize; getItemViews returns the item views made so far for re-styling.
 */
public abstract class AbstractWheelTextAdapter implements WheelViewAdapter {
    protected Context context;
    protected LayoutInflater inflater;
    protected int itemResourceId;
    protected int itemTextResourceId;
    protected int currentIndex;
    protected int maxTextSize;
    protected int minTextSize;
    /**
     * Only grows: views are added when inflated and never removed, so recycled items appear once
     * each.
     */
    private final ArrayList<View> itemViews = new ArrayList<View>();
    /**
     * Registered by the wheel; notified in insertion order.
     */
    private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

    protected AbstractWheelTextAdapter(Context context, int itemResource, int itemTextResource,
                                       int currentIndex, int maxTextSize, int minTextSize) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemResourceId = itemResource;
        this.itemTextResourceId = itemTextResource;
        this.currentIndex = currentIndex;
        this.maxTextSize = maxTextSize;
        this.minTextSize = minTextSize;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    protected Object getItemData(int index) {
        return null;
    }

    protected Object getItemObject(int index) {
        return getItemData(index);
    }

    public void setItemTextResource(int itemTextResourceId) {
        this.itemTextResourceId = itemTextResourceId;
    }

    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    public View getItem(int index, View cachedView, ViewGroup parent) {
        // Out-of-range indexes give null, for example index 5 when getItemsCount returns 5.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        View view = cachedView;
        if (view == null) {
            view = inflater.inflate(itemResourceId, parent, false);
            // Stored before the text is set; with itemTextResourceId 0 the whole item view is
            // stored and is expected to be a TextView.
            itemViews.add(itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        }
        // Looked up again rather than taken from itemViews, because a cached view passed in by the
        // wheel may not have been made in this call.
        TextView textView = (TextView) (itemTextResourceId == 0 ? view : view.findViewById(itemTextResourceId));
        if (textView != null) {
            CharSequence text = getItemText(index);
            // A null text is shown as empty rather than passed to setText.
            textView.setText(text == null ? "" : text);
            // With currentIndex 0, max 24 and min 14, item 0 is shown at 24 and every other item
            // at 14.
            textView.setTextSize(index == currentIndex ? maxTextSize : minTextSize);
        }
        return view;
    }

    public View getEmptyItem(View convertView, ViewGroup parent) {
        // Reuses the given view, or makes a blank plain View.
        return convertView != null ? convertView : new View(context);
    }

    /**
     * Subclasses call this after changing their data so the wheel can refresh.
     */
    protected void notifyDataChanged() {
        for (DataSetObserver observer : observers) {
            observer.onChanged();
        }
    }

    @Override
    public int getItemCount() {
        return getItemsCount();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position, convertView, parent);
    }

    @Override
    public View getDropDownView(View convertView, ViewGroup parent) {
        return getEmptyItem(convertView, parent);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        observers.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observers.remove(observer);
    }
}

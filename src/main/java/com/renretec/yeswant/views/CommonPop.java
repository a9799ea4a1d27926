/*
 * Shows a PopupWindow anchored at the bottom, holding a list of strings and a bottom text view.
 * showWithItems copies the strings into the list the adapter reads. It builds the window and its
 * views only on the first call and reuses them afterwards. Item taps go to the caller's listener
 * without closing the popup, while a tap on the bottom view closes it.
 */
package com.renretec.yeswant.views;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.renretec.yeswant.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonPop implements View.OnClickListener,AdapterView.OnItemClickListener {

    TextView bottomTv;
    ListView listView;

    PopupWindow popupWindow;
    View popupView;
    /**
     * The adapter is bound to this very list, so fillItems changes it in place rather than
     * replacing it.
     */
    List<Map<String, String>> items = new ArrayList<>();
    SimpleAdapter adapter;


    /**
     * Each row's string is stored under this key, and the adapter maps the key to R.id.tv.
     */
    String textKey = "text";//item的text对应的key

    public interface OnItemClickListener {
        public void onItemClicked(View item, int position);
    }

    private Activity activity;
    private OnItemClickListener itemClickListener;

    public CommonPop(Activity activity, OnItemClickListener itemClickListener) {
        this.activity = activity;
        this.itemClickListener = itemClickListener;

    }


    public void showWithItems(String bottomTvText, String... items) {
        // Null or empty items, or empty bottom text, return without showing anything or touching
        // the list.
        if (items == null || items.length == 0 || TextUtils.isEmpty(bottomTvText))
            return;

        fillItems(items);

        // The window and views are built once and cached. Later calls only refill the items and
        // update the bottom text.
        if(popupView == null || adapter ==null || listView==null||bottomTv==null|| popupWindow==null) {
            popupView = LayoutInflater.from(activity)
                    .inflate(R.layout.common_bottom_pop, null);
            //创建适配器
            adapter = new SimpleAdapter(
                    activity//上下文
                    , this.items//数据源
                    , R.layout.common_bottom_pop_item//列表项布局文件ID
                    , new String[]{textKey}//字段
                    , new int[]{R.id.tv});//列表项布局文件控件ID

            listView = (ListView) popupView.findViewById(R.id.recycler_view);
            listView.setOnItemClickListener(this);

            listView.setAdapter(adapter);

            bottomTv = (TextView) popupView.findViewById(R.id.bottom_tv);
            bottomTv.setOnClickListener(this);

            popupWindow = new PopupWindow(
                    popupView,  LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The background drawable, together with focusable and outside-touchable, lets taps
            // outside the popup and the back key close it.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setAnimationStyle(R.style.popWindow_animation);
        }

        bottomTv.setText(bottomTvText);
        // Needed because fillItems changed the list the adapter already holds.
        adapter.notifyDataSetChanged();
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requires an earlier showWithItems call that passed its input check, since popupWindow is
     * created there and is null before.
     */
    public void dismiss(){
        popupWindow.dismiss();
    }

    private void fillItems(String[] items) {
        this.items.clear();

        for (int i = 0; i < items.length; i++) {
            Map<String, String> temp = new HashMap<>();
            temp.put(textKey, items[i]);
            this.items.add(temp);
        }
    }



    @Override
    public void onClick(View view) {
        // The bottom view closes the popup only when a listener was supplied; with a null listener
        // it stays open.
        if (itemClickListener != null) {
            dismiss();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (this.itemClickListener != null) {
            // Position indexes the strings passed to showWithItems. The popup stays open after an
            // item tap.
            this.itemClickListener.onItemClicked(view, position);
        }
    }
}

/*
 * Shows a time-range choice popup that covers the whole screen and reports the chosen range as a
 * key string plus a display label. The constructor inflates the layout, sizes the window to the
 * display and wires clicks for six range rows and a blank area. showWithSelection marks the row
 * that matches the current key and toggles the popup open or closed. A row tap stores the key and
 * label, dismisses the popup and calls FilterTimeTypeInterface, while a tap on the blank area only
 * dismisses. The key strings in showWithSelection and onClick must stay identical for the right
 * row to be marked.
 */
package com.renretec.yeswant.views.dialog.wallet;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.renretec.yeswant.R;

/**
 * 过滤时间Popup
 */
public class FilterTimePopupWindow extends PopupWindow implements android.view.View.OnClickListener {
    /**
     * Used to inflate the layout, read the display size and load the label strings.
     */
    private Activity activity;

    private RelativeLayout todayLayout;
    private RelativeLayout lastWeekLayout;
    private RelativeLayout lastHalfMonthLayout;
    private RelativeLayout lastMonthLayout;
    private RelativeLayout pastTwoMonthLayout;
    private RelativeLayout allLayout;

    /**
     * Area outside the rows; tapping it closes the popup without a callback.
     */
    private View emptyView;

    //用于是否选中的标识图片
    private ImageView todayImg;
    private ImageView lastWeekImg;
    private ImageView halfMonthImg;
    private ImageView lastMonthImg;
    private ImageView twoMonthImg;
    private ImageView allImg;


    /**
     * Must be set before any row is tapped; a row tap while it is unset throws after the popup has
     * been dismissed.
     */
    private FilterTimeTypeInterface listener;

    //时间字段类型
    private String typeKey;
    //时间字段类型Label
    private String typeLabel;

    //是否跳过回调
    private boolean skipCallback = false;

    public void setFilterTimeTypeListener(FilterTimeTypeInterface _listener) {
        listener = _listener;
    }

    public FilterTimePopupWindow(Activity _activity) {
        this.activity = _activity;
        LayoutInflater inflater = LayoutInflater.from(this.activity);
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; the window size is set explicitly below.
        View view = inflater.inflate(R.layout.filter_time_dialog, null);
        setContentView(view);

        // Both values come from the default display, so the popup's width and height equal the
        // screen's.
        int width = this.activity.getWindowManager().getDefaultDisplay().getWidth();
        int height = this.activity.getWindowManager().getDefaultDisplay().getHeight();

        setWidth(width);
        setHeight(height);

        update();

        todayLayout = (RelativeLayout) view.findViewById(R.id.id_today_layout);
        lastWeekLayout = (RelativeLayout) view.findViewById(R.id.id_last_week_layout);
        lastHalfMonthLayout = (RelativeLayout) view.findViewById(R.id.id_last_half_month_layout);
        lastMonthLayout = (RelativeLayout) view.findViewById(R.id.id_last_month_layout);
        pastTwoMonthLayout = (RelativeLayout) view.findViewById(R.id.id_past_two_month_layout);
        allLayout = (RelativeLayout) view.findViewById(R.id.id_all_layout);

        emptyView = view.findViewById(R.id.id_empty_view);

        todayImg = (ImageView) view.findViewById(R.id.id_today_img);
        lastWeekImg = (ImageView) view.findViewById(R.id.id_last_week_img);
        halfMonthImg = (ImageView) view.findViewById(R.id.id_half_month_img);
        lastMonthImg = (ImageView) view.findViewById(R.id.id_last_month_img);
        twoMonthImg = (ImageView) view.findViewById(R.id.id_two_month_img);
        allImg = (ImageView) view.findViewById(R.id.id_all_img);

        //初始化点击事件监听
        todayLayout.setOnClickListener(this);
        lastWeekLayout.setOnClickListener(this);
        lastHalfMonthLayout.setOnClickListener(this);
        lastMonthLayout.setOnClickListener(this);
        pastTwoMonthLayout.setOnClickListener(this);
        allLayout.setOnClickListener(this);
        emptyView.setOnClickListener(this);
    }

    /**
     * 带选中标志的PopupWindow的显示
     * @param view
     * @param timeTypeKey
     */
    public void showWithSelection(View view, String timeTypeKey) {
        // Exactly one check image becomes visible for each known key. For any other key, including
        // null, the images keep whatever visibility they had from the previous call or from the
        // layout.
        if ("today".equals(timeTypeKey)) {
            todayImg.setVisibility(View.VISIBLE);
            lastWeekImg.setVisibility(View.GONE);
            halfMonthImg.setVisibility(View.GONE);
            lastMonthImg.setVisibility(View.GONE);
            twoMonthImg.setVisibility(View.GONE);
            allImg.setVisibility(View.GONE);
        }else if("week".equals(timeTypeKey)) {
            todayImg.setVisibility(View.GONE);
            lastWeekImg.setVisibility(View.VISIBLE);
            halfMonthImg.setVisibility(View.GONE);
            lastMonthImg.setVisibility(View.GONE);
            twoMonthImg.setVisibility(View.GONE);
            allImg.setVisibility(View.GONE);
        }else if("last_fifteen_days".equals(timeTypeKey)) {
            todayImg.setVisibility(View.GONE);
            lastWeekImg.setVisibility(View.GONE);
            halfMonthImg.setVisibility(View.VISIBLE);
            lastMonthImg.setVisibility(View.GONE);
            twoMonthImg.setVisibility(View.GONE);
            allImg.setVisibility(View.GONE);
        }else if("last_month".equals(timeTypeKey)) {
            todayImg.setVisibility(View.GONE);
            lastWeekImg.setVisibility(View.GONE);
            halfMonthImg.setVisibility(View.GONE);
            lastMonthImg.setVisibility(View.VISIBLE);
            twoMonthImg.setVisibility(View.GONE);
            allImg.setVisibility(View.GONE);
        }else if("last_two_months".equals(timeTypeKey)) {
            todayImg.setVisibility(View.GONE);
            lastWeekImg.setVisibility(View.GONE);
            halfMonthImg.setVisibility(View.GONE);
            lastMonthImg.setVisibility(View.GONE);
            twoMonthImg.setVisibility(View.VISIBLE);
            allImg.setVisibility(View.GONE);
        }else if("all".equals(timeTypeKey)) {
            todayImg.setVisibility(View.GONE);
            lastWeekImg.setVisibility(View.GONE);
            halfMonthImg.setVisibility(View.GONE);
            lastMonthImg.setVisibility(View.GONE);
            twoMonthImg.setVisibility(View.GONE);
            allImg.setVisibility(View.VISIBLE);
        }

        // Calling this while the popup is open closes it instead, so repeated calls alternate
        // between open and closed; the check images are updated in both cases.
        if (!isShowing()) {
            showAsDropDown(view);
        }else {
            dismiss();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_today_layout:
                // The key is a fixed string and the label comes from string resources, so only the
                // label follows the app's language.
                typeKey = "today";
                typeLabel = activity.getString(R.string.str_today_income);
                break;
            case R.id.id_last_week_layout:
                typeKey = "week";
                typeLabel = activity.getString(R.string.str_last_week);
                break;
            case R.id.id_last_half_month_layout:
                typeKey = "last_fifteen_days";
                typeLabel = activity.getString(R.string.str_last_half_month);
                break;
            case R.id.id_last_month_layout:
                typeKey = "last_month";
                typeLabel = activity.getString(R.string.str_last_month);
                break;
            case R.id.id_past_two_month_layout:
                typeKey = "last_two_months";
                typeLabel = activity.getString(R.string.str_past_two_month);
                break;
            case R.id.id_all_layout:
                typeKey = "all";
                typeLabel = activity.getString(R.string.str_all_income);
                break;
            // Leaves typeKey and typeLabel as they were after the last row tap.
            case R.id.id_empty_view:
                skipCallback = true;
                break;
            // Any other clicked id falls back to today.
            default:
                typeKey = "today";
                typeLabel = activity.getString(R.string.str_today_income);
                break;
        }
        // Dismisses before the callback, so the listener runs with the popup already closed.
        dismiss();

        // The flag is reset here so the next row tap reports again; only the blank area sets it.
        if (skipCallback) {
            skipCallback = false;
        }else {
            if (listener != null) {
                listener.onFilterTimeSelected(typeKey, typeLabel);
            }else {
                throw new NullPointerException("mFilterTimeTypeInterface is NULL");
            }
        }

    }

    /**
     * Receives the key, one of today, week, last_fifteen_days, last_month, last_two_months or all,
     * together with its label.
     */
    public interface FilterTimeTypeInterface {
        public void onFilterTimeSelected(String entryTimeType, String typeLabel);
    }
}

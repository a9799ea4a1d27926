/*
 * Lets the user pick a date with three wheels (year, month, day) and sends the chosen values to a
 * listener as strings. Years run from FIRST_YEAR to the current calendar year and start on the
 * last one, and months start on the first. Whenever the year or month wheel moves, updateDays
 * rebuilds the day wheel for that month's length and keeps the day index where it can. On confirm,
 * wheel indexes are turned back into values: the year and month come from their lists and the day
 * is its index plus one. Clicks are handled as in ChangeAColumnDialog.
 */
package com.renretec.yeswant.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.renretec.yeswant.R;
import com.renretec.yeswant.views.wheelview.OnWheelChangedListener;
import com.renretec.yeswant.views.wheelview.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A year, month and day picker (years from 1950 to this year); the day wheel follows the chosen
 * month's length. "sure" reports the three values as text.
 */
public class ChangeBirthDialog extends Dialog implements View.OnClickListener {
    public interface OnBirthListener {
        void onBirthSelected(String year, String month, String day);
    }

    /**
     * Year wheel index i stands for year FIRST_YEAR + i; updateDays relies on this.
     */
    private static final int FIRST_YEAR = 1950;
    private final Context context;
    private OnBirthListener birthListener;
    private WheelView yearWheel, monthWheel, dayWheel;
    private View sureButton, childLayout;
    /**
     * Filled once in onCreate; onClick reads the year and month texts from these lists.
     */
    private final List<String> years = new ArrayList<String>();
    private final List<String> months = new ArrayList<String>();

    public ChangeBirthDialog(Context context) {
        super(context, R.style.wheelDialog);
        this.context = context;
    }

    public void setOnBirthListener(OnBirthListener listener) {
        this.birthListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_myinfo_changebirth);
        yearWheel = (WheelView) findViewById(R.id.wv_birth_year);
        monthWheel = (WheelView) findViewById(R.id.wv_birth_month);
        dayWheel = (WheelView) findViewById(R.id.wv_birth_day);
        sureButton = findViewById(R.id.btn_myinfo_sure);
        childLayout = findViewById(R.id.ly_myinfo_changebirth_child);
        sureButton.setOnClickListener(this);
        childLayout.setOnClickListener(this);
        findViewById(R.id.btn_myinfo_cancel).setOnClickListener(this);
        findViewById(R.id.ly_myinfo_changebirth).setOnClickListener(this);
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        for (int y = FIRST_YEAR; y <= thisYear; y++) {
            years.add(String.valueOf(y));
        }
        for (int m = 1; m <= 12; m++) {
            months.add(String.valueOf(m));
        }
        // The last index is the current year, so the year wheel opens on it.
        setup(yearWheel, years, years.size() - 1);
        setup(monthWheel, months, 0);
        // Run once before the listeners are added, so the day wheel has items from the start.
        updateDays();
        OnWheelChangedListener dateChanged = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                updateDays();
            }
        };
        // One listener serves both wheels, since the day count depends on year and month alike.
        yearWheel.addChangingListener(dateChanged);
        monthWheel.addChangingListener(dateChanged);
    }

    private void setup(WheelView wheel, List<String> items, int current) {
        wheel.setVisibleItems(5);
        // A new adapter is set on each call; for the day wheel this replaces its items whenever
        // year or month changes.
        wheel.setViewAdapter(new ChangeAColumnDialog.TextListAdapter(context, items, current));
        wheel.setCurrentItem(current);
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // Clearing resets the fields not set below, so only year, month and day decide the month's
        // length.
        calendar.clear();
        // The month wheel index is 0-based, like Calendar months, so index 1 is February; year
        // index 0 with month index 1 gives 1950-02, and getActualMaximum returns 28.
        calendar.set(FIRST_YEAR + yearWheel.getCurrentItem(), monthWheel.getCurrentItem(), 1);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        List<String> days = new ArrayList<String>();
        for (int d = 1; d <= dayCount; d++) {
            days.add(String.valueOf(d));
        }
        // The day index is kept but clamped: day 31 (index 30) becomes index 27 (the 28th) when
        // switching to a 28-day month.
        setup(dayWheel, days, Math.min(dayWheel.getCurrentItem(), dayCount - 1));
    }

    @Override
    public void onClick(View v) {
        if (v == childLayout) {
            return;
        }
        if (v == sureButton && birthListener != null) {
            birthListener.onBirthSelected(years.get(yearWheel.getCurrentItem()),
                    months.get(monthWheel.getCurrentItem()), String.valueOf(dayWheel.getCurrentItem() + 1));
        }
        dismiss();
    }
}

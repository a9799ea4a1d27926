package com.renretec.yeswant.utils;

import android.content.Context;
import android.text.TextUtils;

import java.text.DecimalFormat;

public class NumberUtil {
	static DecimalFormat decimalFormat = new DecimalFormat("#.00");
	
	public static String formatCount(long i) {
		if (i >= 1000) {
			// For example 1500 becomes "1.5K". Values below 1500 format as ".0" style without a
			// leading digit, so 1000 becomes "1.0K".
			return new DecimalFormat(".0").format(1.0f * i /1000) + "K";
		}
		return "" + i;
	}

    public static String formatCountString(String c) {
        String out = "0";
        if(TextUtils.isEmpty(c))
            return "0";
        try{
            long i = Long.valueOf(c);
            // From 100000 on, the count is divided by 1000 and labelled "K", so 250000
            // shows "250K".
            if(i < 100000)
                out = String.valueOf(c);
            else out = String.valueOf(i/1000+ "K");
        }catch (Exception e){
        }
        return out;
    }

    /** Empty for no subscribers, so callers can hide the count. */
    public static String formatSubCount(Context context, int count) {
        return count > 0 ? formatCount(count) : "";
    }

    public static String formatWantCount(Context context, int count) { return formatSubCount(context, count); }

    public static String formatCommentCount(Context context, int count) { return formatSubCount(context, count); }

    public static String formatTipCount(Context context, int count) { return formatSubCount(context, count); }

    /** "12.5" gives "12.50"; an empty price gives "" and text that is no number is kept as it is. */
    public static String formatPrice(Context context, String price) {
        if (TextUtils.isEmpty(price)) return "";
        try {
            return new DecimalFormat("0.00").format(Double.parseDouble(price));
        } catch (NumberFormatException e) {
            return price;
        }
    }
}

package com.renretec.yeswant.utils;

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
            // From 100000 on, the count is divided by 10000 but still labelled "K", so 250000
            // shows "25K".
            if(i < 100000)
                out = String.valueOf(c);
            else out = String.valueOf(i/10000+ "K");
        }catch (Exception e){
        }
        return out;
    }
}

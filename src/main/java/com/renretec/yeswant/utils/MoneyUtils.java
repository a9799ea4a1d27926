/*
 * Formats amounts given in cents as yuan with two decimals, optionally with a ￥ prefix.
 */
package com.renretec.yeswant.utils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class MoneyUtils {

    /**
     * 格式化long类型的货币为0.00
     * @param money
     * @return
     */
    public static String formatCents(long money){
        // Locale.US symbols keep '.' as the decimal separator whatever the device locale; 12345
        // becomes "123.45".
        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return df.format((float) (money/100.0));
    }
    /**
     * 格式化String类型的货币为0.00
     * 无货币符号
     * @param value
     * @return
     */
    public static String formatCents(String value){return formatCentsWithSymbol(value, false);}
    /**
     * 格式化String类型的货币为0.00
     * 可选择是否要带￥符号
     * @param value
     * @param withSymbol 是否有￥符号
     * @return
     */
    public static String formatCentsWithSymbol(String value, boolean withSymbol){
        // Integer.valueOf throws NumberFormatException for text that is not an int, and the
        // exception reaches the caller; "500" with the symbol gives "￥5.00".
        float price = (float) (Integer.valueOf(value)/100.0);

        DecimalFormat df = new DecimalFormat("0.00", new DecimalFormatSymbols(Locale.US));
        return (withSymbol)?String.format("￥%1$s", df.format(price)):df.format(price);
    }
}

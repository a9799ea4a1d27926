/*
 * Comparator that ranks Tip objects by their verify time, for sorting lists of tips.
 */
package com.renretec.yeswant.models;

import java.util.Comparator;

public class TipComparator implements Comparator<Tip> {

    @Override
    public int compare(Tip lhs, Tip rhs) {
        // 按审核时间从新到旧排列
        if (lhs.getVerify_time() == rhs.getVerify_time()) {
            return 0;
        }
        // Example: lhs 200, rhs 100 returns -1, so lhs sorts earlier.
        return lhs.getVerify_time() > rhs.getVerify_time() ? -1 : 1;
    }
}

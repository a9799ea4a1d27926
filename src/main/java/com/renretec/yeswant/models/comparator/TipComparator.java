package com.renretec.yeswant.models.comparator;

import com.renretec.yeswant.models.Tip;

import java.util.Comparator;

/**
 * Descending by verify_time, newest first; it never returns 0, even for equal values.
 */
public class TipComparator implements Comparator<Tip> {

    @Override
    public int compare(Tip lhs, Tip rhs) {
        return lhs.getVerify_time() > rhs.getVerify_time() ? -1 : 1;
    }

}

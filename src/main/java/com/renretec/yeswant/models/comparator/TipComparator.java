package com.renretec.yeswant.models.comparator;

import com.renretec.yeswant.models.Tip;

import java.util.Comparator;

/**
 * Descending by verify_time, newest first; equal values compare equal.
 */
public class TipComparator implements Comparator<Tip> {

    @Override
    public int compare(Tip lhs, Tip rhs) {
        if (lhs.getVerify_time() == rhs.getVerify_time()) return 0;
        return lhs.getVerify_time() > rhs.getVerify_time() ? -1 : 1;
    }

}

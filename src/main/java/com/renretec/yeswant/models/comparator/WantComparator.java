package com.renretec.yeswant.models.comparator;

import com.renretec.yeswant.models.Look;

import java.util.Comparator;

public class WantComparator implements Comparator<Look> {

    @Override
    public int compare(Look lhs, Look rhs) {
        // Orders by ascending sub_time but never returns 0, so equal times compare as -1 both
        // ways, which breaks the Comparator contract.
        return lhs.getSub_time() > rhs.getSub_time() ? 1 : - 1;

    }
}

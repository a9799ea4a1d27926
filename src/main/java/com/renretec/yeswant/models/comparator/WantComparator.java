package com.renretec.yeswant.models.comparator;

import com.renretec.yeswant.models.Look;

import java.util.Comparator;

public class WantComparator implements Comparator<Look> {

    @Override
    public int compare(Look lhs, Look rhs) {
        // Orders by ascending sub_time; equal times compare as 0.
        return lhs.getSub_time() > rhs.getSub_time() ? 1 : (lhs.getSub_time() < rhs.getSub_time() ? -1 : 0);

    }
}

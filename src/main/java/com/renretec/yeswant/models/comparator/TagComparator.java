/*
 * Uses explicit comparisons rather than a difference, so no overflow can occur; sorting with it
 * puts the earliest tags first.
 */
package com.renretec.yeswant.models.comparator;

import com.renretec.yeswant.models.Tag;

import java.util.Comparator;

/**
 * Ascending by sub_time; equal times compare as 0.
 */
public class TagComparator implements Comparator<Tag> {

    @Override
    public int compare(Tag lhs, Tag rhs) {
        return lhs.getSub_time() < rhs.getSub_time() ? -1 : (lhs.getSub_time() > rhs.getSub_time() ? 1 : 0);
    }

}

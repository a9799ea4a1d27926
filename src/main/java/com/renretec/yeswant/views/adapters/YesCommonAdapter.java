package com.renretec.yeswant.views.adapters;

/**
 * Marks adapters that handle clicks from their holders.
 */
public interface YesCommonAdapter extends YesViewHolder.OnClickListener {
}

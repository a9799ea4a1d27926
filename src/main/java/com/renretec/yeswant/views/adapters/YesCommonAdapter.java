/*
 * Marks adapters that receive item clicks through YesViewHolder.OnClickListener.
 */
package com.renretec.yeswant.views.adapters;

public interface YesCommonAdapter<T> extends YesViewHolder.OnClickListener {
}

/*
 * Implemented by view holders that react when a drag on them starts and when it ends.
 */
package com.renretec.yeswant.views;

public interface OnDragVHListener {
	void onDragStart();

	void onDragEnd();

}

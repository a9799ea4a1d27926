/*
 * Implemented by adapters to apply a move from one adapter position to another.
 */
package com.renretec.yeswant.views;

public interface OnItemMoveListener {
	void onItemMove(int starPos, int endPos);
}

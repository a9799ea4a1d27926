/*
 * Drives drag reordering of RecyclerView items through ItemTouchHelper. Long press never starts a
 * drag and swiping is off, so a drag begins only when the helper's startDrag is called. Grids may
 * drag in four directions and other layouts only vertically. Each accepted move is forwarded to
 * the adapter if it implements OnItemMoveListener, and holders implementing OnDragVHListener are
 * told when a drag starts and ends.
 */
package com.renretec.yeswant.views;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemDragHelperCallback extends ItemTouchHelper.Callback {
	//是否可以被拖拽
	@Override
	public boolean isLongPressDragEnabled() {
		return false;
	}

	//是否可以被滑动
	@Override
	public boolean isItemViewSwipeEnabled() {
		return false;
	}

	//拖拽标志
	@Override
	public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// StaggeredGridLayoutManager is checked separately because it is not a GridLayoutManager
		// subclass.
		if (recyclerView.getLayoutManager() instanceof GridLayoutManager ||
				recyclerView.getLayoutManager() instanceof StaggeredGridLayoutManager) {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		} else {
			final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
			final int swipeFlags = 0;
			return makeMovementFlags(dragFlags, swipeFlags);
		}
	}


	//移动时候的处理
	@Override
	public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {

		boolean isTrggered = false;
		//不可以让别的item放置到索引小于3的位置
		int notMoveIndex = 3;
		// A move is refused when the two items have different view types or the target sits at
		// adapter position 0, 1 or 2. For a target at position 2 the method returns false and
		// nothing is reordered.
		if (viewHolder.getItemViewType() != target.getItemViewType() || target.getAdapterPosition() < notMoveIndex) {
		} else {
			if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
				((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(viewHolder.getAdapterPosition(), target.getAdapterPosition());
			}
			// Returning true tells ItemTouchHelper the swap was accepted, so it goes on to call
			// onMoved and keeps tracking the dragged holder.
			isTrggered = true;
		}
		return isTrggered;
	}

	//滑动时的处理
	@Override
	public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

	}

	//选中时候的状态
	@Override
	public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
		if (actionState != ItemTouchHelper.ACTION_STATE_IDLE
				&& viewHolder instanceof OnDragVHListener) {
			((OnDragVHListener) viewHolder).onDragStart();
		}
		super.onSelectedChanged(viewHolder, actionState);
	}

	//恢复正常状态时的处理
	@Override
	public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		if (viewHolder instanceof OnDragVHListener) {
			((OnDragVHListener) viewHolder).onDragEnd();
		}
		super.clearView(recyclerView, viewHolder);
	}

}

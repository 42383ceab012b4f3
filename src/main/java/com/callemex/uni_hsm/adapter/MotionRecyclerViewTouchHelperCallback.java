/*
 * Lets a motion row be dragged up or down and hands each move to the adapter, which reorders its
 * list and reports the new order.
 */
package com.callemex.uni_hsm.adapter;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Long-press and drag a row up or down to reorder; no swipe.
 */
public class MotionRecyclerViewTouchHelperCallback extends ItemTouchHelper.Callback {
    private final MotionSequenceRecyclerAdapter mAdapter;

    public MotionRecyclerViewTouchHelperCallback(MotionSequenceRecyclerAdapter adapter) {
        mAdapter = adapter;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The drag flags are up and down and the swipe flags are 0, so a swipe never starts and
        // onSwiped is not reached.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        mAdapter.moveMotion(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        // Returning true tells ItemTouchHelper the move was applied, so the dragged row stays at
        // its new place.
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }
}

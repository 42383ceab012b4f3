/*
 * Shows an ordered list of motion numbers by name and passes row events to a
 * RecyclerOperationListener. The owner replaces or extends the list, and the touch helper calls
 * moveMotion while a row is dragged. A deletion is only reported here, never done, so the owner
 * must change the list and push it back. Each setting for the images or the lone row rebinds every
 * row.
 */
package com.callemex.uni_hsm.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.callemex.uni_hsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of motions, each with its name, an optional prefix image and a delete (suffix) image. The row's action image
 * is the suffix where enabled, else the prefix; tapping it reports the row through onItemDeleted.
 */
public class MotionSequenceRecyclerAdapter extends RecyclerView.Adapter<MotionSequenceRecyclerAdapter.ViewHolder> {

    public interface RecyclerOperationListener {
        /**
         * index is the adapter position of the row whose action image was tapped.
         */
        void onItemDeleted(int index);

        /**
         * Gets a copy of the whole order after each move.
         */
        void onDataReorder(List<Integer> sequences);
    }

    private final List<Integer> mMotions = new ArrayList<>();
    private final String[] mMotionNames;
    private final RecyclerOperationListener mListener;
    /** Whether the only row's action works; false keeps the last motion of a list. */
    private boolean mLastOneEnable = true;
    private boolean mSuffixImageEnable = true;
    /**
     * Replaces the action image when only one row is left.
     */
    private int mLastOneImageResource = R.drawable.ic_motion_locked;
    /**
     * 0 hides the prefix image.
     */
    private int mPrefixImageResource = 0;

    public MotionSequenceRecyclerAdapter(Context context, RecyclerOperationListener listener) {
        mMotionNames = context.getResources().getStringArray(R.array.motion_names);
        mListener = listener;
    }

    public void setLastOneEnable(boolean enable) {
        mLastOneEnable = enable;
        notifyDataSetChanged();
    }

    public void setSuffixImageEnable(boolean enable) {
        mSuffixImageEnable = enable;
        notifyDataSetChanged();
    }

    public void setLastOneImageResource(int resource) {
        mLastOneImageResource = resource;
        notifyDataSetChanged();
    }

    public void setPrefixImageResource(int resource) {
        mPrefixImageResource = resource;
        notifyDataSetChanged();
    }

    public void removeAndAddSequence(List<Integer> motions) {
        // Replaces the whole list with the given motions, in their order.
        mMotions.clear();
        mMotions.addAll(motions);
        notifyDataSetChanged();
    }

    public void addMotion(int motion) {
        mMotions.add(motion);
        // Every row is rebound, as the one that was alone is no longer the last one.
        notifyDataSetChanged();
    }

    /** A dragged row moves to its new place; the new order is reported. */
    public void moveMotion(int from, int to) {
        // Removes and then inserts, so the rows in between shift by one: moving from 0 to 2 turns
        // [0,1,2,3] into [1,2,0,3].
        mMotions.add(to, mMotions.remove(from));
        notifyItemMoved(from, to);
        // A copy, so later moves don't change the list the listener holds.
        mListener.onDataReorder(new ArrayList<>(mMotions));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_motion_sequence, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.mName.setText(mMotionNames[mMotions.get(position)]);
        holder.mPrefix.setVisibility(mPrefixImageResource == 0 ? View.GONE : View.VISIBLE);
        holder.mPrefix.setImageResource(mPrefixImageResource);
        holder.mSuffix.setVisibility(mSuffixImageEnable ? View.VISIBLE : View.GONE);
        holder.mSuffix.setImageResource(R.drawable.ic_delete_motion);
        // Holders are reused, so both listeners are cleared before the one that applies is set
        // again.
        holder.mPrefix.setOnClickListener(null);
        holder.mSuffix.setOnClickListener(null);

        ImageView action = mSuffixImageEnable ? holder.mSuffix : holder.mPrefix;
        // With one row left, its action image shows the last-one image and only takes taps when
        // mLastOneEnable is set.
        boolean lastOne = mMotions.size() == 1;
        if (lastOne) {
            action.setImageResource(mLastOneImageResource);
        }
        if (!lastOne || mLastOneEnable) {
            action.setOnClickListener(holder);
        }
    }

    @Override
    public int getItemCount() {
        return mMotions.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final ImageView mPrefix;
        final TextView mName;
        final ImageView mSuffix;

        ViewHolder(View itemView) {
            super(itemView);
            mPrefix = itemView.findViewById(R.id.img_prefix);
            mName = itemView.findViewById(R.id.txt_motion_name);
            mSuffix = itemView.findViewById(R.id.img_suffix);
        }

        @Override
        public void onClick(View v) {
            mListener.onItemDeleted(getAdapterPosition());
        }
    }
}

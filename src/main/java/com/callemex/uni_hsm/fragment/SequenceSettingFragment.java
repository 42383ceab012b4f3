/*
 * Lets the user edit the ordered list of liveness motions. The top list holds the chosen sequence,
 * which can be reordered by dragging and trimmed by deleting. The bottom list holds every motion
 * not yet chosen, and tapping one appends it. mSequence is the working copy: each edit is written
 * through PreferenceUtil.setSequenceList, and the bottom list is then rebuilt as all motions minus
 * mSequence, so the two lists never share a motion.
 */
package com.callemex.uni_hsm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.callemex.uni_hsm.MainActivity;
import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.adapter.MotionRecyclerViewTouchHelperCallback;
import com.callemex.uni_hsm.adapter.MotionSequenceRecyclerAdapter;
import com.callemex.uni_hsm.util.MotionUtil;
import com.callemex.uni_hsm.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.List;

public class SequenceSettingFragment extends AbstractBaseFragment {
    /**
     * Working copy of the chosen motion ids, in display order; positions passed to
     * onSequenceItemDeleted index into this list.
     */
    private final List<Integer> mSequence = new ArrayList<>();
    /**
     * Motion ids in the bottom list, in display order; rebuilt by updateOptionalMotionList after
     * every change to mSequence.
     */
    private final List<Integer> mOptionalMotions = new ArrayList<>();
    private RecyclerView mSelectedMotionsView;
    private MotionSequenceRecyclerAdapter mSelectedSequenceAdapter;
    private RecyclerView mOptionalMotionsView;
    private MotionSequenceRecyclerAdapter mOptionalSequenceAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied.
        View root = inflater.inflate(R.layout.fragment_sequence_setting, null);
        Context context = root.getContext();

        ((TextView)root.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.label_setting));
        root.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        // The selected motion sequence list.
        mSequence.clear();
        // The clear above is needed because this field outlives the view; without it a second
        // onCreateView would append the saved sequence twice.
        mSequence.addAll(PreferenceUtil.getSequenceList());
        // The adapter's delete and reorder events route back into this fragment, which keeps
        // mSequence and the stored preference in step with what is shown.
        mSelectedSequenceAdapter = new MotionSequenceRecyclerAdapter(getActivity().getApplicationContext(), new MotionSequenceRecyclerAdapter.RecyclerOperationListener() {
            @Override
            public void onItemDeleted(int index) {
                onSequenceItemDeleted(index);
            }

            @Override
            public void onDataReorder(List<Integer> sequences) {
                onSequenceItemUpdate(sequences);
            }
        });
        mSelectedSequenceAdapter.removeAndAddSequence(mSequence);
        mSelectedSequenceAdapter.setLastOneEnable(false);

        mSelectedMotionsView = root.findViewById(R.id.list_selected_motion_sequence);
        mSelectedMotionsView.setLayoutManager(new LinearLayoutManager(context));
        // Add divider line for sequence list.
        mSelectedMotionsView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mSelectedMotionsView.setAdapter(mSelectedSequenceAdapter);

        // Enable moving the sequence in the list.
        MotionRecyclerViewTouchHelperCallback callback = new MotionRecyclerViewTouchHelperCallback(mSelectedSequenceAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(mSelectedMotionsView);

        // The optional not-selected motion list.
        mOptionalMotionsView = root.findViewById(R.id.list_optional_motion);
        // In this list the onItemDeleted event means "add this motion"; it goes to
        // onOptionalSequenceSelected. Its reorder handler is empty because no touch helper is
        // attached here.
        mOptionalSequenceAdapter = new MotionSequenceRecyclerAdapter(getActivity().getApplicationContext(), new MotionSequenceRecyclerAdapter.RecyclerOperationListener() {
            @Override
            public void onItemDeleted(int index) {
                onOptionalSequenceSelected(index);
            }

            @Override
            public void onDataReorder(List<Integer> sequences) { }
        });
        // Both image slots show the add icon, and the suffix image is turned off, so each row
        // reads as an add action rather than a delete.
        mOptionalSequenceAdapter.setSuffixImageEnable(false);
        mOptionalSequenceAdapter.setLastOneImageResource(R.drawable.ic_add_motion);
        mOptionalSequenceAdapter.setPrefixImageResource(R.drawable.ic_add_motion);
        mOptionalMotionsView.setLayoutManager(new LinearLayoutManager(context));
        // Add divider line for optional list.
        mOptionalMotionsView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mOptionalMotionsView.setAdapter(mOptionalSequenceAdapter);

        // Update the optional sequences display.
        updateOptionalMotionList();

        root.findViewById(R.id.btn_recover_sequence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the full motion list in the order MotionUtil.getAllMotions gives. This
                // saves it and leaves the bottom list empty, so that list is hidden.
                mSequence.clear();
                mSequence.addAll(MotionUtil.getAllMotions());
                PreferenceUtil.setSequenceList(mSequence);
                mSelectedSequenceAdapter.removeAndAddSequence(mSequence);
                // Update the optional sequences display.
                updateOptionalMotionList();
            }
        });

        return root;
    }

    /**
     * Index is a position in mSequence. For example, [A, B, C] with index 1 becomes [A, C], which
     * is saved, shown, and B reappears in the bottom list.
     */
    public void onSequenceItemDeleted(int index) {
        mSequence.remove(index);
        PreferenceUtil.setSequenceList(mSequence);
        mSelectedSequenceAdapter.removeAndAddSequence(mSequence);
        // Update the optional sequences display.
        updateOptionalMotionList();
    }

    /**
     * Replaces mSequence with the dragged order and saves it. The set of motions is unchanged, so
     * the bottom list is not rebuilt.
     */
    public void onSequenceItemUpdate(List<Integer> sequences) {
        mSequence.clear();
        mSequence.addAll(sequences);
        PreferenceUtil.setSequenceList(mSequence);
    }

    /**
     * The id is read from mOptionalMotions before updateOptionalMotionList clears and refills that
     * list; calling the update first would shift or invalidate the index.
     */
    public void onOptionalSequenceSelected(int index) {
        mSequence.add(mOptionalMotions.get(index));
        PreferenceUtil.setSequenceList(mSequence);
        mSelectedSequenceAdapter.addMotion(mOptionalMotions.get(index));
        // Update the optional sequences display.
        updateOptionalMotionList();
    }

    @Override
    public boolean onBackPress() {
        // Back to the last page.
        goBack();
        return true;
    }

    private void goBack() {
        ((MainActivity)getActivity()).switchToSetting();
    }

    /**
     * Example: all motions [1, 2, 3, 4] with mSequence [3, 1] gives [2, 4]; removeAll drops every
     * matching id.
     */
    private List<Integer> getOptionalMotions() {
        List<Integer> allMotions = MotionUtil.getAllMotions();
        allMotions.removeAll(mSequence);
        return allMotions;
    }

    /**
     * When nothing is left to add, the list is hidden with GONE so it takes no space, but its
     * adapter is still emptied so no stale rows remain.
     */
    private void updateOptionalMotionList() {
        mOptionalMotions.clear();
        mOptionalMotions.addAll(getOptionalMotions());
        if (mOptionalMotions.isEmpty()) {
            mOptionalMotionsView.setVisibility(View.GONE);
            mOptionalSequenceAdapter.removeAndAddSequence(mOptionalMotions);
        } else {
            mOptionalMotionsView.setVisibility(View.VISIBLE);
            mOptionalSequenceAdapter.removeAndAddSequence(mOptionalMotions);
        }
    }
}

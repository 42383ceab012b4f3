/*
 * Keeps a list of motion steps and draws them as one row of equal-width labels, each coloured by
 * its step's state. The owner adds steps, moves one step to a new state by index, or resets every
 * step to undone, and each change rebuilds every label. Steps added before onCreateView are kept
 * and drawn once the view is made.
 */
package com.callemex.uni_hsm.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.type.StepBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One step per motion, its name coloured by its state.
 */
public class MotionStepControlFragment extends Fragment {
    /** Text colours by StepBean.StepState ordinal. */
    private static final int[] STATE_COLORS = {R.color.common_step_undo, R.color.common_interaction_ginger_blue,
            R.color.common_step_completed};

    private final List<StepBean> mStepBeans = new ArrayList<>();
    private LinearLayout mStepsLayout;

    public static MotionStepControlFragment newInstance() {
        return new MotionStepControlFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A LinearLayout is horizontal by default, so the steps sit side by side.
        mStepsLayout = new LinearLayout(inflater.getContext());
        showSteps();
        return mStepsLayout;
    }

    public void addMotionStepBeans(List<StepBean> stepBeans) {
        mStepBeans.addAll(stepBeans);
        showSteps();
    }

    public void updateMotionStep(int index, StepBean.StepState state) {
        // index counts steps in the order they were added; after the change the whole row is
        // redrawn.
        mStepBeans.get(index).setState(state);
        showSteps();
    }

    public void resetMotionStep() {
        for (StepBean stepBean : mStepBeans) {
            stepBean.setState(StepBean.StepState.STEP_UNDO);
        }
        showSteps();
    }

    /** The steps are kept before the view exists and shown once it does. */
    private void showSteps() {
        if (mStepsLayout == null) {
            return;
        }
        mStepsLayout.removeAllViews();
        for (StepBean stepBean : mStepBeans) {
            TextView step = new TextView(mStepsLayout.getContext());
            step.setGravity(Gravity.CENTER);
            step.setPadding(0, 24, 0, 24);
            step.setText(stepBean.getName());
            // The ordinal picks the colour: undone is 0, current is 1 and completed is 2.
            step.setTextColor(step.getResources().getColor(STATE_COLORS[stepBean.getState().ordinal()]));
            // A width of 0 with a weight of 1 gives each step an equal share of the row.
            mStepsLayout.addView(step, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}

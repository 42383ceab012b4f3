package com.callemex.uni_hsm.type;

/**
 * A motion step of the detection: its name and how far it got.
 */
public class StepBean {
    public enum StepState {
        STEP_UNDO,
        STEP_CURRENT,
        STEP_COMPLETED
    }

    private final String mName;
    private StepState mState;

    public StepBean(String name, StepState state) {
        mName = name;
        mState = state;
    }

    public String getName() {
        return mName;
    }

    public StepState getState() {
        return mState;
    }

    public void setState(StepState state) {
        mState = state;
    }
}

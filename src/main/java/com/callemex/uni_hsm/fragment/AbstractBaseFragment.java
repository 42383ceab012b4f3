package com.callemex.uni_hsm.fragment;

import androidx.fragment.app.Fragment;

/**
 * A page of the hub.
 */
public abstract class AbstractBaseFragment extends Fragment {
    /**
     * @return true when the page handled back itself, false to leave it to the activity.
     */
    public abstract boolean onBackPress();
}

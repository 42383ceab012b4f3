package com.callemex.uni_hsm;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.callemex.uni_hsm.fragment.AbstractBaseFragment;
import com.callemex.uni_hsm.fragment.DifficultySelectFragment;
import com.callemex.uni_hsm.fragment.SequenceSettingFragment;
import com.callemex.uni_hsm.fragment.SettingFragment;
import com.callemex.uni_hsm.fragment.ShowPicturesFragment;
import com.callemex.uni_hsm.fragment.StartPageFragment;
import com.callemex.uni_hsm.util.PreferenceUtil;

/**
 * The liveness hub: shows one page at a time, starting on the start page.
 */
public class MainActivity extends FragmentActivity {
    private AbstractBaseFragment mCurrentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PreferenceUtil.init(this);
        switchToMain();
    }

    public void switchToMain() {
        showFragment(new StartPageFragment());
    }

    public void switchToSetting() {
        showFragment(new SettingFragment());
    }

    public void switchToDifficultySelect() {
        showFragment(new DifficultySelectFragment());
    }

    public void switchToSequenceSet() {
        showFragment(new SequenceSettingFragment());
    }

    private void showFragment(AbstractBaseFragment fragment) {
        mCurrentFragment = fragment;
        // Also called from onActivityResult, which comes before the state is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(android.R.id.content, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        if (!mCurrentFragment.onBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CANCELED is back or success (the start page takes the picture); 2 and 22 are the detection's own errors,
        // marked "result_deal_error_inner". Any other code is a failed detection, whose pictures are shown.
        if (resultCode != RESULT_CANCELED && (data == null || !data.getBooleanExtra("result_deal_error_inner", false))) {
            showFragment(ShowPicturesFragment.newInstance());
        }
    }
}

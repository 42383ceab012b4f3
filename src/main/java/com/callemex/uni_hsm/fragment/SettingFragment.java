/*
 * Settings hub with three rows: difficulty, motion sequence and voice prompts. The first two rows
 * reuse one row layout, so their inner views are looked up within each row's own view. One onClick
 * handles the back arrow and both navigation rows by view id, asking MainActivity to change
 * screens. The voice switch writes its preference as soon as it is toggled.
 */
package com.callemex.uni_hsm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.callemex.uni_hsm.MainActivity;
import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.util.PreferenceUtil;

public class SettingFragment extends AbstractBaseFragment implements View.OnClickListener {
    private Switch mSoundSwitch = null;
    private View mDifficultyLayout = null;
    private View mSequenceSettingLayout = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_common_setting, null);

        root.findViewById(R.id.img_back).setOnClickListener(this);
        ((TextView)root.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.label_setting));

        // The difficulty row shows the current level as text on the right plus an arrow, both
        // switched on here because the shared row layout leaves them optional.
        mDifficultyLayout = root.findViewById(R.id.layout_difficulty_select);
        ((TextView)mDifficultyLayout.findViewById(R.id.txt_character_set)).setText(getResources().getString(R.string.label_select_difficulty));
        TextView difStateTextView = mDifficultyLayout.findViewById(R.id.txt_set_info);
        difStateTextView.setVisibility(View.VISIBLE);
        // The text resource id comes from the stored difficulty. It is read only when the view is
        // created, so a change made on the difficulty screen shows once this view is built again.
        difStateTextView.setText(getResources().getString(PreferenceUtil.getDifficultyTextId()));
        ImageView imageView = mDifficultyLayout.findViewById(R.id.img_set_flag);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ic_right_arrow);
        mDifficultyLayout.setOnClickListener(this);

        // The sequence row shows only a title and arrow; its txt_set_info is left as the layout
        // defines it.
        mSequenceSettingLayout = root.findViewById(R.id.layout_sequence_setting);
        mSequenceSettingLayout.setOnClickListener(this);
        ((TextView)mSequenceSettingLayout.findViewById(R.id.txt_character_set)).setText(getResources().getString(R.string.label_set_motion_sequence));
        imageView = mSequenceSettingLayout.findViewById(R.id.img_set_flag);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.drawable.ic_right_arrow);

        View controlLayout = root.findViewById(R.id.layout_sound);
        ((TextView)controlLayout.findViewById(R.id.txt_character_control)).setText(getResources().getString(R.string.notice_voice));
        mSoundSwitch = controlLayout.findViewById(R.id.switch_control);
        // The checked state is set before the listener is attached, so loading the stored value
        // does not fire the listener and write it back.
        mSoundSwitch.setChecked(PreferenceUtil.isInteractiveLivenessVoiceOn());
        mSoundSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Enable or disable the sound notice.
                PreferenceUtil.setIsInteractiveLivenessVoiceOn(isChecked);
            }
        });
        return root;
    }

    @Override
    public boolean onBackPress() {
        // Back to home page.
        goBack();
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks from any other view id are ignored.
        int id = view.getId();
        if (id == R.id.img_back) {
            goBack();
        } else if (id == R.id.layout_difficulty_select) {
            ((MainActivity)getActivity()).switchToDifficultySelect();
        } else if (id == R.id.layout_sequence_setting) {
            ((MainActivity)getActivity()).switchToSequenceSet();
        }
    }

    /**
     * Back from this hub goes to the main page, while the sequence page's back returns here.
     */
    private void goBack() {
        ((MainActivity)getActivity()).switchToMain();
    }
}

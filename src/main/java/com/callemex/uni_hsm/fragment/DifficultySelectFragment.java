/*
 * Builds one radio button for each entry of PreferenceUtil.DIFFICULTY_TEXT_IDS and checks the
 * stored level. A new choice is saved at once and the page returns to the settings page. Back
 * returns the same way without saving anything.
 */
package com.callemex.uni_hsm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.callemex.uni_hsm.MainActivity;
import com.callemex.uni_hsm.R;
import com.callemex.uni_hsm.util.PreferenceUtil;

/**
 * Lists the difficulty levels; the chosen one is stored and the settings page shows again.
 */
public class DifficultySelectFragment extends AbstractBaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_difficulty_select, container, false);
        ((TextView) root.findViewById(R.id.txt_title)).setText(getResources().getString(R.string.label_select_difficulty));
        root.findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });

        RadioGroup group = root.findViewById(R.id.group_difficulty);
        // Levels start at 1; each button's id is its level.
        for (int level = 1; level <= PreferenceUtil.DIFFICULTY_TEXT_IDS.length; level++) {
            RadioButton button = new RadioButton(root.getContext());
            button.setId(level);
            button.setText(PreferenceUtil.DIFFICULTY_TEXT_IDS[level - 1]);
            group.addView(button);
        }
        // The button is checked before the listener is set, so showing the stored level neither
        // saves it again nor leaves the page. The default level 2 checks the second button.
        group.check(PreferenceUtil.getDifficulty());
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // checkedId is the button's id, which is its level.
                PreferenceUtil.setDifficulty(checkedId);
                goBack();
            }
        });
        return root;
    }

    @Override
    public boolean onBackPress() {
        goBack();
        // Returning true keeps the activity from handling back itself.
        return true;
    }

    private void goBack() {
        ((MainActivity) getActivity()).switchToSetting();
    }
}

/*
 * Reads and writes the motion sequence, the difficulty level and the voice switch in one private
 * preferences file, with defaults when nothing is stored. The file is only opened by init, so
 * every getter and setter needs init to have run first. Setters write with apply, so a value can
 * be read back at once while the file is written later.
 */
package com.callemex.uni_hsm.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.callemex.uni_hsm.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The stored settings: motion sequence, difficulty and voice switch. MainActivity calls init first.
 */
public final class PreferenceUtil {
    /** The text of each difficulty level; level 1 is the first. */
    public static final int[] DIFFICULTY_TEXT_IDS = {R.string.difficulty_easy, R.string.difficulty_normal,
            R.string.difficulty_hard, R.string.difficulty_hell};

    private static final String KEY_SEQUENCE = "sequence";
    private static final String KEY_DIFFICULTY = "difficulty";
    private static final String KEY_VOICE = "voice";

    private static SharedPreferences sPreferences;

    private PreferenceUtil() {
    }

    public static void init(Context context) {
        sPreferences = context.getApplicationContext().getSharedPreferences("interactive_liveness", Context.MODE_PRIVATE);
    }

    /** The stored sequence, or every motion when none is stored. */
    public static List<Integer> getSequenceList() {
        // null means the sequence was never stored, so every motion is returned in order.
        String stored = sPreferences.getString(KEY_SEQUENCE, null);
        if (stored == null) {
            return MotionUtil.getAllMotions();
        }
        List<Integer> sequence = new ArrayList<>();
        // The sequence is stored comma-joined: [2,0,3] is stored as "2,0,3" and read back as the
        // same list.
        for (String motion : TextUtils.split(stored, ",")) {
            sequence.add(Integer.valueOf(motion));
        }
        return sequence;
    }

    public static void setSequenceList(List<Integer> sequence) {
        sPreferences.edit().putString(KEY_SEQUENCE, TextUtils.join(",", sequence)).apply();
    }

    public static int[] getSequence() {
        return MotionUtil.toArray(getSequenceList());
    }

    public static int getDifficulty() {
        // Level 2 unless a level has been chosen.
        return sPreferences.getInt(KEY_DIFFICULTY, 2);
    }

    public static void setDifficulty(int difficulty) {
        sPreferences.edit().putInt(KEY_DIFFICULTY, difficulty).apply();
    }

    public static int getDifficultyTextId() {
        // Levels start at 1, so level 2 gives DIFFICULTY_TEXT_IDS[1].
        return DIFFICULTY_TEXT_IDS[getDifficulty() - 1];
    }

    public static boolean isInteractiveLivenessVoiceOn() {
        return sPreferences.getBoolean(KEY_VOICE, true);
    }

    public static void setIsInteractiveLivenessVoiceOn(boolean voiceOn) {
        sPreferences.edit().putBoolean(KEY_VOICE, voiceOn).apply();
    }
}

/*
 * A single shared player: each notice releases the one before it, so at most one plays at a time,
 * and release stops the last one.
 */
package com.callemex.uni_hsm.util;

import android.content.Context;
import android.media.MediaPlayer;

import com.callemex.uni_hsm.R;

/**
 * Plays the voice notice of a motion, one at a time.
 */
public final class MediaController {
    /** Notices by motion, as MotionUtil numbers them. */
    private static final int[] NOTICES = {R.raw.notice_blink, R.raw.notice_mouth, R.raw.notice_nod, R.raw.notice_yaw};
    private static final MediaController INSTANCE = new MediaController();

    private MediaPlayer mPlayer;

    private MediaController() {
    }

    public static MediaController getInstance() {
        return INSTANCE;
    }

    public void playNotice(Context context, int motion) {
        release();
        // The application context keeps the player from holding an activity. MediaPlayer.create
        // returns null on failure, and then nothing plays.
        mPlayer = MediaPlayer.create(context.getApplicationContext(), NOTICES[motion]);
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }
}

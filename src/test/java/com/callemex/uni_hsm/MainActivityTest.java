/*
 * Robolectric tests that drive MainActivity, the hub, through its pages with clicks and lifecycle
 * calls, then check what it stores, starts and answers. open installs a callback on TestModule
 * that records every answer the hub sends to the page, then builds the hub. page lets queued
 * main-looper work run before it reads the fragment in the content view. Results are read back
 * through PreferenceUtil, the shared preferences file "app2", started intents and toasts.
 */
package com.callemex.uni_hsm;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.callemex.uni_hsm.adapter.MotionRecyclerViewTouchHelperCallback;
import com.callemex.uni_hsm.adapter.MotionSequenceRecyclerAdapter;
import com.callemex.uni_hsm.fragment.SequenceSettingFragment;
import com.callemex.uni_hsm.fragment.SettingFragment;
import com.callemex.uni_hsm.fragment.ShowPicturesFragment;
import com.callemex.uni_hsm.fragment.StartPageFragment;
import com.callemex.uni_hsm.util.PreferenceUtil;
import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The hub's pages, used as a person uses them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Every value handed to TestModule.callback, in order; tests check its contents, or its size
     * to count answers.
     */
    private final List<Object> answers = new ArrayList<>();
    private MainActivity hub;

    private MainActivity open() {
        // TestModule.callback is a static field, so it is set before the hub is built, and each
        // call to open replaces it.
        TestModule.callback = new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }
        };
        hub = Robolectric.buildActivity(MainActivity.class).setup().get();
        return hub;
    }

    private Fragment page() {
        // Fragment transactions committed by clicks run on the main looper. Idling it first makes
        // the lookup return the page a click switched to, not the one before.
        ShadowLooper.idleMainLooper();
        return hub.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    private String text(int id) {
        return ((TextView) page().getView().findViewById(id)).getText().toString();
    }

    private View row(int listId, int position) {
        RecyclerView list = (RecyclerView) page().getView().findViewById(listId);
        // A RecyclerView creates no row views until it is laid out. Measuring it and laying it out
        // in a 1000 × 2000 box lets findViewByPosition return a row; a row outside that box gives
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static void saveJpegs(String... names) throws Exception {
        // Creates the result directory first, then writes small but valid 8 × 8 JPEGs, so the code
        // that reads results finds real image data.
        new java.io.File(MotionLivenessActivity.RESULT_PATH).mkdirs();
        for (String name : names) {
            try (FileOutputStream out = new FileOutputStream(MotionLivenessActivity.RESULT_PATH + name)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
    }

    @Test
    public void exitAnswersEmptyOnceAndCloses() {
        // The exit button answers the page exactly once, with an empty string, and finishes the
        // hub.
        open().findViewById(R.id.image_tuichu).performClick();
        assertEquals(Arrays.<Object>asList(""), answers);
        assertTrue(hub.isFinishing());
    }

    @Test
    public void startPassesStoredSettingsOrToastsEachDenial() {
        open();
        StartPageFragment start = (StartPageFragment) page();
        String[] both = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        hub.findViewById(R.id.layout_interactive_liveness).performClick();
        // The start page gets its results under request code 10086. -1 is PERMISSION_DENIED and 0
        // is PERMISSION_GRANTED, so both denied and storage denied with camera granted each give
        // their own toast.
        start.onRequestPermissionsResult(10086, both, new int[]{-1, -1});
        assertEquals(hub.getString(R.string.please_allow_permissions), ShadowToast.getTextOfLatestToast());
        start.onRequestPermissionsResult(10086, both, new int[]{-1, 0});
        assertEquals(hub.getString(R.string.no_sd_card_permission), ShadowToast.getTextOfLatestToast());
        // Once storage is granted, the next click asks only for the camera, so a single denial
        // gives the camera toast.
        shadowOf(hub.getApplication()).grantPermissions(both[0]);
        hub.findViewById(R.id.layout_interactive_liveness).performClick();
        start.onRequestPermissionsResult(10086, new String[]{both[1]}, new int[]{-1});
        assertEquals(hub.getString(R.string.no_camera_permission), ShadowToast.getTextOfLatestToast());

        shadowOf(hub.getApplication()).grantPermissions(both[1]);
        PreferenceUtil.setDifficulty(4);
        PreferenceUtil.setIsInteractiveLivenessVoiceOn(false);
        // With both permissions granted, the click starts detection at once. The intent carries
        // the stored difficulty, the voice setting and, since no sequence was stored here, the
        // sequence 0, 1, 2, 3.
        hub.findViewById(R.id.layout_interactive_liveness).performClick();
        Intent detection = shadowOf(hub).getNextStartedActivity();
        assertEquals(MotionLivenessActivity.class.getName(), detection.getComponent().getClassName());
        assertEquals(4, detection.getIntExtra("extra_difficulty", 0));
        assertFalse(detection.getBooleanExtra("extra_voice", true));
        assertArrayEquals(new int[]{0, 1, 2, 3}, detection.getIntArrayExtra("extra_sequences"));
    }

    @Test
    public void storedResultIsSentAsBase64OnceAndCloses() throws Exception {
        saveJpegs("0.jpg");
        open();
        // The flag "1" under "data" in "app2" marks a stored result. onResume reads 0.jpg, sends
        // it Base64-encoded and sets the flag back to "0".
        hub.getSharedPreferences("app2", Context.MODE_PRIVATE).edit().putString("data", "1").commit();
        page().onResume();
        byte[] jpeg = Base64.decode((String) answers.get(0), Base64.DEFAULT);
        // 0xFF 0xD8 are the JPEG start-of-image bytes, so the answer decodes to the saved JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
        assertEquals("0", hub.getSharedPreferences("app2", Context.MODE_PRIVATE).getString("data", null));
        assertTrue(hub.isFinishing());
        // The flag is already reset, so a second resume sends nothing more.
        page().onResume();
        assertEquals(1, answers.size());
    }

    @Test
    public void unreadableResultKeepsTheHubOpen() throws Exception {
        // The flag is set, but the result is unreadable in three ways: no directory, an empty
        // directory, and an empty 0.jpg once invalid image data is rejected. None of them answers
        // the page or closes the hub.
        open().getSharedPreferences("app2", Context.MODE_PRIVATE).edit().putString("data", "1").commit();
        FileUtil.deleteResultDir(MotionLivenessActivity.RESULT_PATH);
        page().onResume();
        new java.io.File(MotionLivenessActivity.RESULT_PATH).mkdirs();
        page().onResume();
        new FileOutputStream(MotionLivenessActivity.RESULT_PATH + "0.jpg").close();
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        page().onResume();
        assertTrue(answers.isEmpty());
        assertFalse(hub.isFinishing());
    }

    @Test
    public void settingsStoreVoiceAndDifficulty() {
        open().findViewById(R.id.img_setting).performClick();
        Switch voice = (Switch) page().getView().findViewById(R.id.switch_control);
        // Voice starts on. One click turns it off and stores that at once.
        assertTrue(voice.isChecked());
        voice.performClick();
        assertFalse(PreferenceUtil.isInteractiveLivenessVoiceOn());
        assertEquals("普通", text(R.id.txt_set_info));

        // Checking the radio button with id 3 stores difficulty 3 and updates the label. The
        // settings page stays shown, and the switch still shows the stored off state.
        page().getView().findViewById(R.id.layout_difficulty_select).performClick();
        ((RadioGroup) page().getView().findViewById(R.id.group_difficulty)).check(3);
        assertTrue(page() instanceof SettingFragment);
        assertEquals("困难", text(R.id.txt_set_info));
        assertEquals(3, PreferenceUtil.getDifficulty());
        assertFalse(((Switch) page().getView().findViewById(R.id.switch_control)).isChecked());

        // Back leads from settings to the start page.
        hub.onBackPressed();
        assertTrue(page() instanceof StartPageFragment);
    }

    @Test
    public void sequencePageEditsAndStoresTheSequence() {
        // The sequence page opens with all four motions selected, so the list of optional motions
        // is hidden.
        open().switchToSequenceSet();
        assertEquals(View.GONE, page().getView().findViewById(R.id.list_optional_motion).getVisibility());
        // Two removals of the first selected row leave [2, 3], and the removed motions show in the
        // optional list.
        row(R.id.list_selected_motion_sequence, 0).findViewById(R.id.img_suffix).performClick();
        row(R.id.list_selected_motion_sequence, 0).findViewById(R.id.img_suffix).performClick();
        assertEquals(Arrays.asList(2, 3), PreferenceUtil.getSequenceList());
        assertEquals("眨眼", ((TextView) row(R.id.list_optional_motion, 0).findViewById(R.id.txt_motion_name)).getText());
        // Two more clicks leave [3], since the second click cannot remove the last selected
        // motion.
        row(R.id.list_selected_motion_sequence, 0).findViewById(R.id.img_suffix).performClick();
        // The last motion stays.
        row(R.id.list_selected_motion_sequence, 0).findViewById(R.id.img_suffix).performClick();
        assertEquals(Arrays.asList(3), PreferenceUtil.getSequenceList());

        // Adding the first optional motion appends it, giving [3, 0].
        row(R.id.list_optional_motion, 0).findViewById(R.id.img_prefix).performClick();
        assertEquals(Arrays.asList(3, 0), PreferenceUtil.getSequenceList());
        RecyclerView selected = (RecyclerView) page().getView().findViewById(R.id.list_selected_motion_sequence);
        // Passing rows 0 and 1 to the touch helper's onMove swaps them, and the order is stored as
        // [0, 3].
        new MotionRecyclerViewTouchHelperCallback((MotionSequenceRecyclerAdapter) selected.getAdapter()).onMove(selected,
                selected.findViewHolderForAdapterPosition(0), selected.findViewHolderForAdapterPosition(1));
        assertArrayEquals(new int[]{0, 3}, PreferenceUtil.getSequence());

        // Reopening the page shows the stored order, so motion 3's name is in row 1.
        hub.switchToSequenceSet();
        assertEquals("摇头", ((TextView) row(R.id.list_selected_motion_sequence, 1).findViewById(R.id.txt_motion_name)).getText());
        // Recover brings back [0, 1, 2, 3] and hides the optional list again. Back then leads to
        // the settings page.
        page().getView().findViewById(R.id.btn_recover_sequence).performClick();
        assertEquals(Arrays.asList(0, 1, 2, 3), PreferenceUtil.getSequenceList());
        assertEquals(View.GONE, page().getView().findViewById(R.id.list_optional_motion).getVisibility());
        hub.onBackPressed();
        assertTrue(page() instanceof SettingFragment);
    }

    @Test
    public void failedDetectionOpensTheResultPictures() throws Exception {
        open();
        // Result code 22 with the inner-error extra keeps the start page shown.
        hub.onActivityResult(0, 22, new Intent().putExtra("result_deal_error_inner", true));
        assertTrue(page() instanceof StartPageFragment);

        // With saved pictures, RESULT_FIRST_USER opens the picture page. Four files are saved but
        // the index counts three, and clicking row 2 shows the third picture.
        saveJpegs("0.jpg", "1.jpg", "2.jpg", "motionLivenessResult");
        hub.onActivityResult(0, Activity.RESULT_FIRST_USER, null);
        assertTrue(page() instanceof ShowPicturesFragment);
        assertEquals("1/3", text(R.id.text_picture_index));
        row(R.id.recycler_pictures, 2).performClick();
        assertEquals("3/3", text(R.id.text_picture_index));
    }
}

/*
 * Robolectric tests for MotionLivenessActivity, the detection screen. start launches it with the
 * sequence [2, 0] and reads its private mLivenessListener by reflection, so each test can call the
 * listener's methods directly. The tests then check the tips text, the outline and step colours,
 * which views are visible, toasts and the result the activity finishes with. Expected colours are
 * resolved from their ids, and the outline colour is read from AbstractOverlayView's private
 * paint.
 */
package com.callemex.uni_hsm;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.callemex.uni_hsm.view.AbstractOverlayView;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MotionLivenessActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private MotionLivenessActivity activity;
    private OnLivenessListener listener;

    /** Started as the start page starts it; the main looper has not run, so the licence refusal still waits. */
    private void start(boolean permitted) throws Exception {
        // If nothing is granted, the activity finds both permissions missing.
        if (permitted) {
            shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Intent intent = new Intent(app, MotionLivenessActivity.class).putExtra("extra_sequences", new int[]{2, 0});
        activity = Robolectric.buildActivity(MotionLivenessActivity.class, intent).create().start().resume().get();
        // The SDK's listener, driven as the SDK would drive it behind an accepted licence.
        Field field = MotionLivenessActivity.class.getDeclaredField("mLivenessListener");
        // The field is private, so setAccessible is needed. Renaming the field makes every test
        // fail at this point.
        field.setAccessible(true);
        listener = (OnLivenessListener) field.get(activity);
    }

    private String tips() {
        return ((TextView) activity.findViewById(R.id.tips)).getText().toString();
    }

    private void assertColors(int outline, int firstStep, int secondStep) throws Exception {
        Field paint = AbstractOverlayView.class.getDeclaredField("mMaskPathPaint");
        paint.setAccessible(true);
        // The steps layout wraps one group whose first two children are the step labels, one for
        // each motion in [2, 0].
        ViewGroup steps = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout_motion_steps)).getChildAt(0);
        int[] ids = {outline, firstStep, secondStep};
        // Values are read in the same order as ids (outline, first step, second step), so index i
        // of each array is compared.
        int[] shown = {((Paint) paint.get(activity.findViewById(R.id.overlay_interactive))).getColor(),
                ((TextView) steps.getChildAt(0)).getCurrentTextColor(), ((TextView) steps.getChildAt(1)).getCurrentTextColor()};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(app.getResources().getColor(ids[i]), shown[i]);
        }
    }

    @Test
    public void refusedLicenceShowsItsErrorAndExitsWithFailureCode() throws Exception {
        start(true);
        // Idling runs the licence refusal that init posted. The activity toasts the licence error
        // and finishes with RESULT_FIRST_USER.
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertEquals(app.getString(R.string.common_error_license_invalid), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exitCodesForPermissionNetworkAndBack() throws Exception {
        start(false);
        // Missing permissions give result code 2 with the inner-error extra set.
        assertEquals(2, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("result_deal_error_inner", false));
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = manager.getActiveNetworkInfo();
        // With no active network the activity finishes with 22. The saved network info is then
        // restored, so the next start sees a network again.
        shadowOf(manager).setActiveNetworkInfo(null);
        start(true);
        assertEquals(22, shadowOf(activity).getResultCode());
        shadowOf(manager).setActiveNetworkInfo(network);
        start(true);
        // The back image finishes the activity with 0, which is RESULT_CANCELED.
        activity.findViewById(R.id.img_back).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(0, shadowOf(activity).getResultCode());
    }

    @Test
    public void tipsFollowEachStatus() throws Exception {
        start(true);
        // Status 2 on three parts gives the occlusion tip, even at distance 0.
        listener.onStatusUpdate(0, new FaceOcclusion(2, 2, 0, 2), 0);
        assertEquals("请勿遮挡眉毛、眼睛、嘴巴", tips());
        // With no occlusion, distance -1 and 1 give the too-close and too-far tips, and status 0
        // at distance 0 gives the detecting tip.
        listener.onStatusUpdate(0, null, -1);
        assertEquals(app.getString(R.string.common_face_too_close), tips());
        listener.onStatusUpdate(0, new FaceOcclusion(0, 0, 0, 0), 1);
        assertEquals(app.getString(R.string.common_face_too_far), tips());
        listener.onStatusUpdate(0, null, 0);
        assertEquals(app.getString(R.string.common_detecting), tips());
        // Other statuses wait 300 ms after the last tip.
        listener.onStatusUpdate(1, null, 0);
        assertEquals(app.getString(R.string.common_detecting), tips());
        // Robolectric's SystemClock.sleep moves the test clock forward 300 ms, so the next
        // non-zero status is no longer held back.
        SystemClock.sleep(300);
        listener.onStatusUpdate(1, null, 0);
        assertEquals(app.getString(R.string.common_tracking_missed), tips());
    }

    @Test
    public void alignmentStartsTheMotionsAndARetryStartsOver() throws Exception {
        start(true);
        // Before alignment the outline is light gray and both steps are undone.
        assertColors(R.color.common_interaction_light_gray, R.color.common_step_undo, R.color.common_step_undo);
        // After alignment, onMotionSet(index, type) shows that motion's tip and turns the outline
        // and step index ginger blue; the steps before it show as completed.
        listener.onAligned();
        listener.onMotionSet(0, 2);
        assertEquals("请上下点头", tips());
        assertColors(R.color.common_interaction_ginger_blue, R.color.common_interaction_ginger_blue, R.color.common_step_undo);
        listener.onMotionSet(1, 0);
        assertEquals("请眨眨眼", tips());
        assertColors(R.color.common_interaction_ginger_blue, R.color.common_step_completed, R.color.common_interaction_ginger_blue);
        // Online checking shows the loading image and hides the camera preview.
        listener.onOnlineCheckBegin();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_loading).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.camera_preview).getVisibility());

        // A timeout leaves the activity open. It toasts the code's name with a retry prompt and
        // restores the preview, loading image and colours to how they were before alignment.
        listener.onError(ResultCode.ERROR_TIMEOUT);
        assertFalse(activity.isFinishing());
        assertEquals("ERROR_TIMEOUT，请重新检测", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.img_loading).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.camera_preview).getVisibility());
        assertColors(R.color.common_interaction_light_gray, R.color.common_step_undo, R.color.common_step_undo);
    }

    @Test
    public void successSavesImagesAndStoresTheFlag() throws Exception {
        start(true);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        byte[] image = jpeg.toByteArray();
        // On success, the images are written under RESULT_PATH, "1" is stored under "data" in
        // "app2" (the flag the hub's onResume reads) and the activity finishes.
        listener.onDetectOver(ResultCode.OK, 0, null, image, Arrays.asList(image, image));
        assertTrue(new File(MotionLivenessActivity.RESULT_PATH + "1.jpg").isFile());
        assertTrue(new File(MotionLivenessActivity.RESULT_PATH + "motionLivenessResult").isFile());
        assertEquals("1", app.getSharedPreferences("app2", Context.MODE_PRIVATE).getString("data", null));
        assertTrue(activity.isFinishing());
    }
}

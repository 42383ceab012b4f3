/*
 * Holds the shared state of a motion liveness page and the steps around the camera and the SDK.
 * onResume starts the preview with this activity as the frame callback, and onPause stops it. Each
 * frame goes to InteractiveLivenessApi only while mStartInputData is set. A failed detection
 * either starts over through the subclass's rebegin, on a timeout, or ends the page with a result
 * code that the hub reads. The SDK and the voice player are both released in onDestroy.
 */
package com.callemex.uni_hsm;

import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.callemex.uni_hsm.fragment.MotionStepControlFragment;
import com.callemex.uni_hsm.type.StepBean;
import com.callemex.uni_hsm.ui.camera.SenseCamera;
import com.callemex.uni_hsm.ui.camera.SenseCameraPreview;
import com.callemex.uni_hsm.util.MediaController;
import com.callemex.uni_hsm.util.MotionUtil;
import com.callemex.uni_hsm.view.AbstractOverlayView;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The state and helpers of a motion liveness page: camera preview with frames to the SDK, failure handling and the
 * result files.
 */
public abstract class AbstractCommonMotionLivingActivity extends FragmentActivity implements Camera.PreviewCallback {

    /** Where the SDK's models and licence are copied. */
    public static final String FILES_PATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/uni_hsm/";
    /** Where a detection's images are saved. */
    public static final String RESULT_PATH = FILES_PATH + "result/";

    /**
     * Gate for onPreviewFrame: while false, frames are dropped instead of reaching the SDK.
     */
    protected boolean mStartInputData = false;
    protected TextView mTipsView;
    protected AbstractOverlayView mOverlayView;
    protected View mLoadingView;
    protected SenseCameraPreview mCameraPreviewView;
    protected boolean mIsVoiceOn = true;
    protected int mDifficulty = 2;
    /**
     * Motion order, 0 to 3 by default, in the order MotionUtil lists every motion.
     */
    protected int[] mSequences = MotionUtil.toArray(MotionUtil.getAllMotions());
    protected List<StepBean> mCurrentStepBeans = new ArrayList<>();
    /**
     * -1 means no motion has started yet.
     */
    protected int mCurrentMotionIndex = -1;
    protected MotionStepControlFragment mMotionStepControlFragment;
    protected SenseCamera mSenseCamera;

    /** Starts the detection over after a failure the person can retry. */
    abstract void rebegin(ResultCode errorCode);

    @Override
    protected void onResume() {
        super.onResume();
        // The preview view may not be set yet, and the camera itself starts only once the surface
        // also exists.
        if (mCameraPreviewView != null) {
            mCameraPreviewView.start(mSenseCamera, this);
        }
    }

    @Override
    protected void onPause() {
        // The camera is stopped before super.onPause, so it is released whenever the page leaves
        // the foreground.
        if (mCameraPreviewView != null) {
            mCameraPreviewView.stop();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        InteractiveLivenessApi.release();
        MediaController.getInstance().release();
        super.onDestroy();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (mStartInputData) {
            InteractiveLivenessApi.inputData(data, mSenseCamera.getPreviewWidth(), mSenseCamera.getPreviewHeight());
        }
    }

    protected void onFailDetect(ResultCode errorCode) {
        // A timeout can be retried, so the page starts over and stays open instead of finishing.
        if (errorCode == ResultCode.ERROR_TIMEOUT) {
            rebegin(errorCode);
            return;
        }
        showError(getString(errorCode == ResultCode.ERROR_LICENSE_INVALID
                ? R.string.common_error_license_invalid : R.string.common_error_detect_failed));
        // Neither 0 (back) nor the inner errors 2 and 22: the hub shows the result pictures.
        setResult(RESULT_FIRST_USER);
        finish();
    }

    /** Saves each image, JPEG data, as dir + index + ".jpg". */
    protected void saveImages(List images, String dir) {
        // A null list saves nothing. dir must end with a separator: RESULT_PATH, for example,
        // gives result/0.jpg, result/1.jpg and so on.
        if (images == null) {
            return;
        }
        for (int i = 0; i < images.size(); i++) {
            FileUtil.saveDataToFile((byte[]) images.get(i), dir + i + ".jpg");
        }
    }

    protected String getMotionName(int motion) {
        // motion indexes the array as MotionUtil numbers motions, so 1 picks the open-mouth entry.
        return getResources().getStringArray(R.array.motion_names)[motion];
    }

    protected String getMotionDescription(int motion) {
        return getResources().getStringArray(R.array.motion_descriptions)[motion];
    }

    protected boolean checkPermission(String... permissions) {
        // Returns false at the first permission not granted; with no permissions passed it returns
        // true.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    protected void showError(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }
}

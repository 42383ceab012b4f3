/*
 * Runs an interactive face-liveness check on the front camera and reports the outcome to its
 * caller. onCreate rejects the launch if camera or storage permission or a network connection is
 * missing. Otherwise it reads voice, difficulty and the motion sequence from the intent and builds
 * the step fragment. It then copies the model and license assets into FILES_PATH, initialises
 * InteractiveLivenessApi with mLivenessListener and builds the camera. The listener callbacks then
 * drive the flow: alignment starts the motions, each motion advances the step list, and detection
 * ends in success, failure handling or a restart through rebegin, each callback updating
 * mStartInputData.
 */
package com.callemex.uni_hsm;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;

import com.callemex.uni_hsm.fragment.MotionStepControlFragment;
import com.callemex.uni_hsm.type.StepBean;
import com.callemex.uni_hsm.ui.camera.SenseCamera;
import com.callemex.uni_hsm.ui.camera.SenseCameraPreview;
import com.callemex.uni_hsm.util.FileBase64;
import com.callemex.uni_hsm.util.MediaController;
import com.callemex.uni_hsm.util.NetworkUtil;
import com.callemex.uni_hsm.view.AbstractOverlayView;
import com.sensetime.senseid.sdk.liveness.interactive.FaceOcclusion;
import com.sensetime.senseid.sdk.liveness.interactive.InteractiveLivenessApi;
import com.sensetime.senseid.sdk.liveness.interactive.OnLivenessListener;
import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;
import com.sensetime.senseid.sdk.liveness.interactive.common.util.FileUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MotionLivenessActivity extends AbstractCommonMotionLivingActivity
{

    private static final String API_KEY = "YOUR_API_KEY";
    private static final String API_SECRET = "YOUR_API_SECRET";


//    活体检测回调
    private OnLivenessListener mLivenessListener = new OnLivenessListener() {


        //检测MODEL 引擎初始化成功
        @Override
        public void onInitialized() {
            // The engine has finished loading the models, so input may start flowing from now on.
            mStartInputData = true;
        }
        //上次刷新人脸状态提示的时间，提示最少间隔300毫秒刷新
        private long mLastStatusUpdateTime;
        @Override
        public void onStatusUpdate(int status, FaceOcclusion occlusion, int distance) {

            // Tips are throttled: a non-zero status arriving less than 300 ms after the last shown
            // tip is dropped, while status 0 always passes; for example, with a tip at 1000 ms, a
            // status-3 update at 1200 ms is skipped and one at 1350 ms is shown.
            if (SystemClock.elapsedRealtime() - mLastStatusUpdateTime < 300 && status != 0) {
                return;
            }
            // Checks run in priority order: occlusion first, then distance, then status, so a
            // covered face hides a distance problem.
            if (occlusion != null && occlusion.isOcclusion()) {
                StringBuffer coveredParts = new StringBuffer();
                // Each part after the first is joined with "、".
                boolean appended = false;
                // An occlusion status of 2 marks a part as covered; for example, a covered brow
                // and mouth produce the two names joined as "brow、mouth" in the formatted tip.
                if (occlusion.getBrowOcclusionStatus() == 2) {
                    coveredParts.append(getString(R.string.common_covered_brow));
                    appended = true;
                }
                if (occlusion.getEyeOcclusionStatus() == 2) {
                    coveredParts.append(appended ? "、" : "").append(getString(R.string.common_covered_eye));
                    appended = true;
                }
                if (occlusion.getNoseOcclusionStatus() == 2) {
                    coveredParts.append(appended ? "、" : "").append(getString(R.string.common_covered_nose));
                    appended = true;
                }
                if (occlusion.getMouthOcclusionStatus() == 2) {
                    coveredParts.append(appended ? "、" : "").append(getString(R.string.common_covered_mouth));
                }
                mTipsView.setText(getString(R.string.common_face_covered, coveredParts.toString()));
            } else if (distance == -1) {
                mTipsView.setText(R.string.common_face_too_close);
            } else if (distance == 1) {
                mTipsView.setText(R.string.common_face_too_far);
            } else if (status == 0) {
                mTipsView.setText(R.string.common_detecting);
            } else {
                mTipsView.setText(R.string.common_tracking_missed);
            }
            // The timestamp is updated only when a tip was actually set, so skipped updates do not
            // extend the 300 ms window.
            mLastStatusUpdateTime = SystemClock.elapsedRealtime();
        }
        @Override
        public void onError(ResultCode errorCode) {
            mStartInputData = false;
            onFailDetect(errorCode);
        }
        @Override
        public void onDetectOver(ResultCode result, int process, String message, byte[] livingImage, List detectionImages) {
            // Input stops first, then the result images are written before the outcome is
            // examined, so they are saved on failure as well; the living image is saved only if it
            // is non-empty.
            mStartInputData = false;
            if (livingImage != null && livingImage.length > 0) {
                FileUtil.saveDataToFile(livingImage, RESULT_PATH + "motionLivenessResult");
            }
            saveImages(detectionImages, RESULT_PATH);


            if (ResultCode.OK == result) {

                // On success the flag "data"="1" and an empty "imagedata" go into the private
                // "app2" preferences; commit writes synchronously, so the values are stored before
                // the activity finishes.
                SharedPreferences.Editor editor=getSharedPreferences("app2", MODE_PRIVATE).edit();
                editor.putString("data", "1");
                editor.putString("imagedata", "");
                editor.commit();
                finish();

            } else {
                onFailDetect(result);
            }


        }
        private void getFile()
        {
            //读取照片存储路径
            File resultDir=new File(RESULT_PATH);
            String [] names =resultDir.list();
            List<String> imgs = new ArrayList<>();
            //            遍历照片文件，只挑选JPG
            for(String name : names){
                int index=name.lastIndexOf('.');
                if(index > 0 && name.substring(index+1).equals("jpg")){
                    imgs.add(RESULT_PATH + name);
                }
            }
            try {
                FileBase64.encodeBase64File(imgs.get(0));
            }catch (Exception e) {
                e.printStackTrace();
            }
            Log.d("hhhhhhhh",":::"+imgs.get(0));
        }
        @Override
        public void onOnlineCheckBegin() {
            // Once the online check begins, the camera and overlay are hidden and the loading
            // image spins with a linear rotation; voice prompts are released because no further
            // motions follow.
            mStartInputData = false;
            mCameraPreviewView.setVisibility(View.GONE);
            mOverlayView.setVisibility(View.GONE);
            mLoadingView.setVisibility(View.VISIBLE);

            if (mIsVoiceOn) {
                MediaController.getInstance().release();
            }
            Animation operatingAnim = AnimationUtils.loadAnimation(MotionLivenessActivity.this, R.anim.anim_rotate);
            operatingAnim.setInterpolator(new LinearInterpolator());
            mLoadingView.startAnimation(operatingAnim);
        }
        @Override
        public void onAligned() {
            mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.common_interaction_ginger_blue));
            mTipsView.setText(null);
            // The motion sequence is passed only here; onCreate and rebegin start the engine with
            // a null sequence, so motions begin only after the face is aligned.
            InteractiveLivenessApi.start(mSequences, mDifficulty);
        }
        @Override
        public void onMotionSet(int index, int motionType) {
            // The current step is marked in the fragment and the one before it completed; for
            // index 2, step 2 becomes current and step 1 completed, while index 0 has no previous
            // step.
            mCurrentMotionIndex = index;
            mMotionStepControlFragment.updateMotionStep(mCurrentMotionIndex, StepBean.StepState.STEP_CURRENT);
            if (mCurrentMotionIndex > 0) {
                mMotionStepControlFragment.updateMotionStep(mCurrentMotionIndex - 1, StepBean.StepState.STEP_COMPLETED);
            }
            mTipsView.setText(getMotionDescription(mSequences[mCurrentMotionIndex]));
            if (mIsVoiceOn) {
                MediaController.getInstance().playNotice(MotionLivenessActivity.this, mSequences[mCurrentMotionIndex]);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

//        删除之前的结果
        File resultDir = new File(RESULT_PATH);
        // Results from an earlier run are removed so that the files saved in onDetectOver belong
        // only to this session.
        if (resultDir.isDirectory() && resultDir.listFiles() != null) {
            FileUtil.deleteResultDir(RESULT_PATH);
        }

        /**
         * 判断相机和存储权限，以及网络连接
         */
        if (!checkPermission(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", true);
            showError(getString(R.string.common_error_no_camera_permission));
            // Result code 2 means missing camera or storage permission and 22 means no network;
            // both set "result_deal_error_inner" so the caller can tell these exits from user
            // cancellation (RESULT_CANCELED).
            setResult(2, intent);
            finish();
            return;
        }
        if (!NetworkUtil.isNetworkConnected(MotionLivenessActivity.this)) {
            Intent intent = new Intent();
            intent.putExtra("result_deal_error_inner", true);
            showError(getString(R.string.common_error_no_internet_permission));
            setResult(22, intent);
            finish();
            return;
        }
        setContentView(R.layout.common_activity_liveness_motion);
        // Missing extras default to voice on and difficulty 2; mSequences keeps its existing value
        // unless a non-empty sequence is supplied.
        mIsVoiceOn = getIntent().getBooleanExtra("extra_voice", true);
        mDifficulty = getIntent().getIntExtra("extra_difficulty", 2);
        int[] sequences = getIntent().getIntArrayExtra("extra_sequences");
        if (sequences != null && sequences.length > 0) {
            mSequences = sequences;
        }
        // One step bean is added per motion, all starting as not done, in the same order as
        // mSequences so that motion indices match step indices.
        for (int motion : mSequences) {
            mCurrentStepBeans.add(new StepBean(getMotionName(motion), StepBean.StepState.STEP_UNDO));
        }

//        给【左上角返回值】添加点击事件，可点击，点击后终止当前活动，把result值置0，传回上一个页面
        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });

        ((TextView) findViewById(R.id.txt_title)).setText(getString(R.string.common_interactive_liveness));
        mOverlayView = findViewById(R.id.overlay_interactive);
        mTipsView = findViewById(R.id.tips);
        mLoadingView = findViewById(R.id.img_loading);
        mCameraPreviewView = findViewById(R.id.camera_preview);
        mMotionStepControlFragment = MotionStepControlFragment.newInstance();
        mMotionStepControlFragment.addMotionStepBeans(mCurrentStepBeans);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.layout_motion_steps, mMotionStepControlFragment, "MotionStep");
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        // commitAllowingStateLoss lets the transaction proceed even if the activity state has
        // already been saved.
        ft.commitAllowingStateLoss();
        File externalPath = new File(FILES_PATH);
        if (!externalPath.exists()) {
            externalPath.mkdirs();
        }
        /*
           ****************拷贝assets中的文件到files目录下****************
           M_Detect_Hunter_SmallFace.model      SDK检测人脸网络模板
           M_Align_occlusion.model              SDK人脸对准网络模板
           M_Liveness_Cnn_half.model            SDK活体检测网络模板
           SenseID_Liveness_Interactive.lic     SDK授权文件
         */
        FileUtil.copyAssetsToFile(this, "M_Detect_Hunter_SmallFace.model", FILES_PATH + "M_Detect_Hunter_SmallFace.model");
        FileUtil.copyAssetsToFile(this, "M_Align_occlusion.model", FILES_PATH + "M_Align_occlusion.model");
        FileUtil.copyAssetsToFile(this, "M_Liveness_Cnn_half.model", FILES_PATH + "M_Liveness_Cnn_half.model");
        FileUtil.copyAssetsToFile(this, "SenseID_Liveness_Interactive.lic", FILES_PATH + "SenseID_Liveness_Interactive.lic");
        InteractiveLivenessApi.init(this,
                API_KEY,
                API_SECRET,
                FILES_PATH + "SenseID_Liveness_Interactive.lic",
                FILES_PATH + "M_Detect_Hunter_SmallFace.model",
                FILES_PATH + "M_Align_occlusion.model",
                FILES_PATH + "M_Liveness_Cnn_half.model",
                mLivenessListener);
        InteractiveLivenessApi.start(null, mDifficulty);
        // The camera is requested as front-facing with a 640x480 preview.
        mSenseCamera = new SenseCamera.Builder(MotionLivenessActivity.this)
                .setFacing(Camera.CameraInfo.CAMERA_FACING_FRONT)
                .setRequestedPreviewSize(640, 480).build();
        // The flag stays false until onInitialized reports the engine ready.
        mStartInputData = false;
    }

    /**
     * 协助人脸再次识别的动作
     *
     * @param errorCode 人脸识别的返回值
     */
    @Override
    void rebegin(ResultCode errorCode) {
        Toast.makeText(this, getString(R.string.common_interactive_detect_again, errorCode), Toast.LENGTH_SHORT).show();
        // The running detection is cancelled before the UI is reset; index -1 means no step is
        // current until the next onMotionSet.
        InteractiveLivenessApi.cancel();
        mCurrentMotionIndex = -1;
        if (mLoadingView != null) {
            mLoadingView.clearAnimation();
            mLoadingView.setVisibility(View.GONE);
        }
        mMotionStepControlFragment.resetMotionStep();
        mTipsView.setText(null);
        mOverlayView.setMaskPathColor(mOverlayView.getResources().getColor(R.color.common_interaction_light_gray));
        MediaController.getInstance().release();
        mCameraPreviewView.setVisibility(View.VISIBLE);
        mOverlayView.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        // The engine restarts in the same null-sequence alignment phase as in onCreate, and input
        // is re-enabled directly because initialisation has already completed.
        InteractiveLivenessApi.start(null, mDifficulty);
        mStartInputData = true;
    }

}

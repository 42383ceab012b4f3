/*
 * Opens the first camera whose facing matches, sets its preview to the requested size and to the
 * display rotation, and feeds each preview frame to the given callback. A Builder fixes the facing
 * and the size. After that, start and stop can be called repeatedly, as SenseCameraPreview does
 * for the surface and the page's life. start does nothing while a camera is open, and stop
 * releases it so a later start opens it again.
 */
package com.callemex.uni_hsm.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.WindowManager;

import java.io.IOException;

/**
 * The camera of the requested facing, previewing at the requested size and handing each frame to a callback.
 */
public class SenseCamera {
    private final Context mContext;
    private final int mFacing;
    private final int mPreviewWidth;
    private final int mPreviewHeight;
    /**
     * Non-null only between a successful start and the next stop.
     */
    private Camera mCamera;

    private SenseCamera(Builder builder) {
        mContext = builder.mContext;
        mFacing = builder.mFacing;
        mPreviewWidth = builder.mPreviewWidth;
        mPreviewHeight = builder.mPreviewHeight;
    }

    /** Opens the camera and starts its preview on the holder; does nothing when no camera has the facing. */
    public void start(SurfaceHolder holder, Camera.PreviewCallback callback) {
        // When a camera is already open, a second start, for example from both start and
        // surfaceCreated, leaves the running preview alone.
        if (mCamera != null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == mFacing) {
                mCamera = Camera.open(id);
                break;
            }
        }
        if (mCamera == null) {
            return;
        }
        Camera.Parameters parameters = mCamera.getParameters();
        parameters.setPreviewSize(mPreviewWidth, mPreviewHeight);
        mCamera.setParameters(parameters);
        mCamera.setDisplayOrientation(getDisplayOrientation(info));
        try {
            mCamera.setPreviewDisplay(holder);
        } catch (IOException e) {
            // If the surface can't take the preview, the camera is released at once, leaving
            // mCamera null.
            stop();
            return;
        }
        // The callback is set before startPreview, so the first frame already reaches it.
        mCamera.setPreviewCallback(callback);
        mCamera.startPreview();
    }

    /** The preview's size, which every frame has. */
    public int getPreviewWidth() {
        return mPreviewWidth;
    }

    public int getPreviewHeight() {
        return mPreviewHeight;
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.setPreviewCallback(null);
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    private int getDisplayOrientation(Camera.CameraInfo info) {
        int rotation = ((WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation();
        // Maps Surface.ROTATION_0 to ROTATION_270, which are 0 to 3, to degrees.
        int degrees = new int[]{0, 90, 180, 270}[rotation];
        // For a front camera mounted at 270 with the screen unrotated, the mirrored result is (360
        // - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // The front camera's preview is mirrored.
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // For a back camera mounted at 90 with the screen turned 90, the result is (90 - 90 + 360)
        // % 360 = 0.
        return (info.orientation - degrees + 360) % 360;
    }

    public static class Builder {
        private final Context mContext;
        /**
         * Front facing unless setFacing changes it.
         */
        private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        private int mPreviewWidth;
        private int mPreviewHeight;

        public Builder(Context context) {
            mContext = context;
        }

        /** Camera.CameraInfo.CAMERA_FACING_BACK (0) or CAMERA_FACING_FRONT (1). */
        public Builder setFacing(int facing) {
            mFacing = facing;
            return this;
        }

        public Builder setRequestedPreviewSize(int width, int height) {
            mPreviewWidth = width;
            mPreviewHeight = height;
            return this;
        }

        public SenseCamera build() {
            return new SenseCamera(this);
        }
    }
}

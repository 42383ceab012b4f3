/*
 * Starts the camera only once both a camera has been given and the surface exists, whichever of
 * the two comes last. Losing the surface stops the camera but keeps it, so a new surface restarts
 * it. stop drops the camera, so only another start brings it back.
 */
package com.callemex.uni_hsm.ui.camera;

import android.content.Context;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * Shows a SenseCamera's preview; the camera starts once both it and the surface are there.
 */
public class SenseCameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private SenseCamera mCamera;
    private Camera.PreviewCallback mCallback;
    private boolean mSurfaceAvailable;

    public SenseCameraPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public void start(SenseCamera camera, Camera.PreviewCallback callback) {
        mCamera = camera;
        mCallback = callback;
        startIfReady();
    }

    public void stop() {
        if (mCamera != null) {
            mCamera.stop();
            // Dropped so that a later surfaceCreated doesn't reopen it.
            mCamera = null;
        }
    }

    private void startIfReady() {
        if (mCamera != null && mSurfaceAvailable) {
            mCamera.start(getHolder(), mCallback);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceAvailable = true;
        startIfReady();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceAvailable = false;
        if (mCamera != null) {
            // Kept, unlike in stop, so that surfaceCreated can restart it.
            mCamera.stop();
        }
    }
}

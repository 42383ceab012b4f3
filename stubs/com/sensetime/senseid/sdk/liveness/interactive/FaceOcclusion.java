// Stand-in for the SenseID interactive liveness SDK's occlusion report (the SDK is not served by any registry).
package com.sensetime.senseid.sdk.liveness.interactive;

/** Each part's status is 2 when that part is covered. */
public class FaceOcclusion {
    private final int mBrow;
    private final int mEye;
    private final int mNose;
    private final int mMouth;

    public FaceOcclusion(int brow, int eye, int nose, int mouth) {
        mBrow = brow;
        mEye = eye;
        mNose = nose;
        mMouth = mouth;
    }

    public boolean isOcclusion() {
        return mBrow == 2 || mEye == 2 || mNose == 2 || mMouth == 2;
    }

    public int getBrowOcclusionStatus() {
        return mBrow;
    }

    public int getEyeOcclusionStatus() {
        return mEye;
    }

    public int getNoseOcclusionStatus() {
        return mNose;
    }

    public int getMouthOcclusionStatus() {
        return mMouth;
    }
}

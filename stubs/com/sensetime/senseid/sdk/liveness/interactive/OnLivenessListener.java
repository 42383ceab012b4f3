// Stand-in for the SenseID interactive liveness SDK's listener (the SDK is not served by any registry).
package com.sensetime.senseid.sdk.liveness.interactive;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

import java.util.List;

public interface OnLivenessListener {
    void onInitialized();

    /** status 0: a face is being detected; distance -1: too close, 1: too far. */
    void onStatusUpdate(int status, FaceOcclusion occlusion, int distance);

    void onError(ResultCode resultCode);

    /** detectionImages holds JPEG data, one byte[] per image. */
    void onDetectOver(ResultCode resultCode, int process, String message, byte[] livingImage, List detectionImages);

    void onOnlineCheckBegin();

    void onAligned();

    void onMotionSet(int index, int motionType);
}

// Stand-in for the SenseID interactive liveness SDK (not served by any registry): only the members this module calls.
// It holds no licence key and makes none: every licence is refused through the listener's onError, so no detection
// runs behind it.
package com.sensetime.senseid.sdk.liveness.interactive;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sensetime.senseid.sdk.liveness.interactive.common.type.ResultCode;

public final class InteractiveLivenessApi {

    private InteractiveLivenessApi() {
    }

    public static String getVersion() {
        return "0.0-stand-in";
    }

    /** Checks the licence, then reports on the main thread, as the SDK reports its results. */
    public static void init(Context context, String apiKey, String apiSecret, String licensePath,
                            String detectModelPath, String alignmentModelPath, String livenessModelPath,
                            final OnLivenessListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(ResultCode.ERROR_LICENSE_INVALID);
            }
        });
    }

    /** Nothing starts without an accepted licence. */
    public static void start(int[] sequences, int difficulty) {
    }

    /** Frames are dropped without an accepted licence. */
    public static void inputData(byte[] image, int width, int height) {
    }

    public static void cancel() {
    }

    public static void release() {
    }
}

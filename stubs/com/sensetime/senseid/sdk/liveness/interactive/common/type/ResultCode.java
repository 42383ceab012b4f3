// Stand-in for the SenseID interactive liveness SDK's result codes (the SDK is not served by any registry).
package com.sensetime.senseid.sdk.liveness.interactive.common.type;

public enum ResultCode {
    OK,
    ERROR_LICENSE_INVALID,
    /** A motion was not done in time; the person may try again. */
    ERROR_TIMEOUT
}

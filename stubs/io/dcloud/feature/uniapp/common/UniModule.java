// Stand-in for the uni-app SDK's module base class (the SDK is not served by any registry): only what TestModule uses.
package io.dcloud.feature.uniapp.common;

import android.content.Intent;

import io.dcloud.feature.uniapp.UniSDKInstance;

public class UniModule {
    /** Set by the host to the page that loaded the module. */
    public UniSDKInstance mUniSDKInstance;

    /** The host hands each result of its page's activity to the module. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

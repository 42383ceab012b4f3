// Stand-in for the uni-app SDK's page instance (the SDK is not served by any registry): only what TestModule uses.
package io.dcloud.feature.uniapp;

import android.content.Context;

public class UniSDKInstance {
    private final Context mContext;

    public UniSDKInstance(Context context) {
        mContext = context;
    }

    /** The page's context, the activity that shows the uni-app page. */
    public Context getContext() {
        return mContext;
    }
}

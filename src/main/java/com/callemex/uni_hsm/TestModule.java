package com.callemex.uni_hsm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;
import io.dcloud.feature.uniapp.common.UniModule;

/**
 * The uni-app page's entry: opens the liveness hub, the native page and the WeChat Pay Score page.
 */
public class TestModule extends UniModule {

    public static final int REQUEST_CODE = 1000;

    /** The page's callback, answered once by the hub or the native page. */
    public static UniJSCallback callback;

    //    打开活体检测，结果通过callback返回Base64图片
    @UniJSMethod(uiThread = true)
    public void openLiveness(UniJSCallback callback) {
        TestModule.callback = callback;
        Context context = mUniSDKInstance.getContext();
        context.startActivity(new Intent(context, MainActivity.class));
    }

    @UniJSMethod(uiThread = true)
    public void gotoNativePage(UniJSCallback callback) {
        TestModule.callback = callback;
        Activity activity = (Activity) mUniSDKInstance.getContext();
        activity.startActivityForResult(new Intent(activity, NativePageActivity.class), REQUEST_CODE);
    }

    //    微信支付分授权页
    @UniJSMethod(uiThread = true)
    public void openWechatPayScore(String token) {
        Context context = mUniSDKInstance.getContext();
        Intent intent = new Intent(context, Wechat_NoSecretWithholdingActivity.class);
        intent.putExtra("token", token);
        context.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // NativePageActivity answers with REQUEST_CODE as its result code.
        if (requestCode == REQUEST_CODE && resultCode == REQUEST_CODE && callback != null) {
            callback.invoke(data.getStringExtra("respond"));
            callback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}

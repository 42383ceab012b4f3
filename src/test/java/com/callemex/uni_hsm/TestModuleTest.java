/*
 * Robolectric tests that call TestModule's page-facing methods from a plain host activity and
 * follow the activities they start. The instance initializer gives the module a UniSDKInstance for
 * that activity before any call, as a host would. Each started intent is taken from the host's
 * shadow and used to build the target activity.
 */
package com.callemex.uni_hsm;

import android.app.Activity;
import android.content.Intent;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module's calls, made as a uni-app page makes them. */
@RunWith(RobolectricTestRunner.class)
public class TestModuleTest {
    private final Activity page = Robolectric.buildActivity(Activity.class).setup().get();
    private final TestModule module = new TestModule();
    private final List<Object> answers = new ArrayList<>();
    private final UniJSCallback callback = new UniJSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add(data);
        }
    };

    {
        module.mUniSDKInstance = new UniSDKInstance(page);
    }

    @Test
    public void openLivenessStartsTheHubWithItsSignature() {
        module.openLiveness(callback);
        // openLiveness keeps the callback in the static TestModule.callback, which the hub answers
        // through.
        assertEquals(callback, TestModule.callback);
        Intent started = shadowOf(page).getNextStartedActivity();
        Activity hub = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        // The hub's signature line ends with the value of InteractiveLivenessApi.getVersion.
        assertEquals("EXAMPLECO 活体检测 V0.0-stand-in", ((TextView) hub.findViewById(R.id.txt_signature)).getText());
    }

    @Test
    public void nativePageAnswersThePageOnce() {
        module.gotoNativePage(callback);
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(TestModule.REQUEST_CODE, started.requestCode);
        Activity nativePage = Robolectric.buildActivity(NativePageActivity.class, started.intent).setup().get();
        ((FrameLayout) ((FrameLayout) nativePage.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        assertTrue(nativePage.isFinishing());
        ShadowActivity result = shadowOf(nativePage);
        module.onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        // The same result is delivered twice, yet the page gets only one answer.
        module.onActivityResult(started.requestCode, result.getResultCode(), result.getResultIntent());
        assertEquals(1, answers.size());
        assertEquals("我是原生页面", answers.get(0));
    }

    @Test
    public void wechatPageGetsTheToken() {
        module.openWechatPayScore("token-1");
        Intent started = shadowOf(page).getNextStartedActivity();
        // The token reaches the page unchanged, under the extra "token".
        assertEquals("token-1", started.getStringExtra("token"));
        // WeChat is not installed here, so the page stops at the support check.
        Robolectric.buildActivity(Wechat_NoSecretWithholdingActivity.class, started).setup();
    }
}

/*
 * Runs the host's steps in order. It builds a page activity, gives a new TestModule a
 * UniSDKInstance for it and calls openLiveness with a callback that prints each answer. It then
 * builds the hub from the started intent and prints its signature line. It asserts nothing; its
 * output is the printed text.
 */
package com.callemex.uni_hsm;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the uni-app host's part: a page loads the module and opens the liveness hub. Run with
 * mvn -q test -Dtest=UniHostExample
 */
@RunWith(RobolectricTestRunner.class)
public class UniHostExample {

    @Test
    public void openHub() {
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        TestModule module = new TestModule();
        module.mUniSDKInstance = new UniSDKInstance(page);
        module.openLiveness(new UniJSCallback() {
            @Override
            public void invoke(Object data) {
                System.out.println("page callback: " + data);
            }
        });
        // openLiveness only records the intent on the page's shadow, so the test builds the hub
        // from it.
        Intent started = shadowOf(page).getNextStartedActivity();
        MainActivity hub = Robolectric.buildActivity(MainActivity.class, started).setup().get();
        System.out.println(((TextView) hub.findViewById(R.id.txt_signature)).getText());
    }
}

// Stand-in for the uni-app SDK's JS callback (the SDK is not served by any registry): hands a value back to the page.
package io.dcloud.feature.uniapp.bridge;

public interface UniJSCallback {
    void invoke(Object data);
}

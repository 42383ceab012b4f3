/*
 * Opens a WeChat Pay Score authorization business view using a token passed in the launch intent;
 * the request is sent from onCreate, right after the API object is created.
 */
package com.callemex.uni_hsm;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelbiz.WXOpenBusinessView;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class Wechat_NoSecretWithholdingActivity extends Activity {

    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wechat_nosecretwithholding);

        String token=getIntent().getStringExtra("token");
        // The third argument asks the SDK to check the app signature when talking to WeChat.
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        requestPayScorePermission(token);
    }

    private void requestPayScorePermission(String token){
        // 支付签约
        if (api.getWXAppSupportAPI() >= Build.OPEN_BUSINESS_VIEW_SDK_INT) {
            WXOpenBusinessView.Req req = new WXOpenBusinessView.Req();
            req.businessType = "wxpayScoreEnable";
            req.query = "apply_permissions_token=" + token;
            req.extInfo = "{\"miniProgramType\": 0}";
            api.sendReq(req);
        }
    }


}

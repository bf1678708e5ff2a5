/*
 * Handles the intent WeChat sends back to the app: the WeChat SDK parses it and calls onReq or
 * onResp on this activity. Only an auth response is kept, written to the AppShare singleton, and
 * each callback then closes the activity.
 */
package com.zenrilia.shufaapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;

/**
 * WeChat returns here after SendAuth. The response is stored in AppShare, where LoginActivity
 * picks it up in onResume; this screen then closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI wxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wx_entry_activity);

        // createWXAPI takes the app id from string resources. The false argument turns off the
        // SDK's signature check.
        wxapi = WXAPIFactory.createWXAPI(this, getResources().getString(R.string.wechat_app_id), false);
        // handleIntent returns false when it cannot handle the intent. No callback follows in that
        // case, so the activity closes here instead.
        if (!wxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this newer intent rather than the one that
        // first created the activity.
        setIntent(intent);
        if (!wxapi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not acted on; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The type code picks out auth responses, and the instanceof test keeps the cast from
        // throwing. Any other response is dropped.
        if (resp.getType() == ConstantsAPI.COMMAND_SENDAUTH && resp instanceof SendAuth.Resp) {
            AppShare.shareInstance().setWxAuthResp((SendAuth.Resp) resp);
        }
        finish();
    }
}

/*
 * Activity that hands its launching intent to the WeChat SDK's handleIntent, which calls back
 * onReq or onResp. It shows nothing and finishes after either callback.
 */
package com.sy.westudy.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sy.westudy.diary.bean.MessageEvent;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

/**
 * The callback screen that WeChat opens after a sign-in or share request of WeChatShare. A sign-in
 * answer ends the login screens' waiting state with event 11 (MessageEvent.WECHAT_LOGIN); the
 * backend has no endpoint that takes the WeChat code, so no session is made from it.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onNewIntent reuses this api, so it relies on onCreate having run first.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // A false return means the intent was not handled by the SDK, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest launch when this activity instance is reused.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            // Only sign-in answers are posted, carrying the SDK's errCode; other answers just
            // close the screen.
            EventBus.getDefault().post(new MessageEvent(MessageEvent.WECHAT_LOGIN, resp.errCode));
        }
        finish();
    }
}

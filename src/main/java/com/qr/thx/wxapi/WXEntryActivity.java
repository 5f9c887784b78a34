/*
 * Has no layout, and every path through onCreate, onReq and onResp ends in finish(). Only a
 * SendAuth response with ERR_OK starts the exchange; cancelled, denied and all other responses
 * simply close the screen.
 */
package com.qr.thx.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;
import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/** WeChat calls this back after a login: the code becomes openid and unionid, posted as CODE6 to the login screen. */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent returns false when the intent holds nothing for the SDK. No callback
        // follows in that case, so the screen closes at once.
        if (!WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true).handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        finish();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp instanceof SendAuth.Resp && baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            getOpenId(((SendAuth.Resp) baseResp).code);
        }
        // finish() doesn't wait for the exchange. The callback uses only EventBus, not this
        // activity, so it still posts after the screen is gone.
        finish();
    }

    private void getOpenId(String code) {
        Request request = new Request.Builder()
                .url("https://api.weixin.qq.com/sns/oauth2/access_token?appid=YOUR_WECHAT_APP_ID"
                        + "&secret=YOUR_WECHAT_APP_SECRET&code=" + code + "&grant_type=authorization_code")
                .build();
        new OkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // This runs on an OkHttp thread, and MAIN-mode subscribers such as BaseActivity's
                // get the event on the main thread. A failed call posts nothing.
                JSONObject json = JSONObject.parseObject(response.body().string());
                // The payload has the form "openid-b|unionid-b", the same shape BindTest posts.
                EventBus.getDefault().post(new EventCenter(EventCode.CODE6,
                        json.getString("openid") + "|" + json.getString("unionid")));
            }
        });
    }
}

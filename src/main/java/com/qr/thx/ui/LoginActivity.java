/*
 * Sign-in screen offering three routes that all end at the "login/accountLogin" endpoint. Phone
 * and password are sent directly once the agreement box is checked. QQ goes through the Tencent
 * SDK: the access token is exchanged at graph.qq.com for openid and unionid, which are sent with
 * type 5. WeChat sends an auth request, and the matching CODE6 event supplies openid and unionid,
 * which are sent with type 4. A social login whose account has no mobile saves a partial user and
 * opens BangDingActivity. Every success stores the user and posts CODE1 and CODE3.
 */
package com.qr.thx.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.qr.thx.R;
import com.qr.thx.base.ApplicationContext;
import com.qr.thx.base.BaseActivity;
import com.qr.thx.bean.UserBean;
import com.qr.thx.http.CallNet;
import com.qr.thx.http.ConnectTask;
import com.qr.thx.http.ParamUtil;
import com.qr.thx.tools.ToastUtil;
import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;
import com.qr.thx.webview.WebViewActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class LoginActivity extends BaseActivity {
    private EditText pass;
    private EditText phone;
    private ImageView QQ;
    /**
     * Static and recreated with registerApp on every WeChat tap rather than once per screen.
     */
    private static IWXAPI WXapi;
    /**
     * Created in initView, so the QQ button depends on initView having run first.
     */
    private Tencent mTencent;
    private TextView 立即注册;
    private ImageView 微信;
    private TextView 忘记密码;
    private TextView 登录;
    private ImageView back;
    private CheckBox check;
    private TextView read;
    private TextView xieyi;
    private TextView zhengce;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.login_activity;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected void initView() {

        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        登录 = findViewById(R.id.登录);
        back = findViewById(R.id.back);
        phone = findViewById(R.id.phone);
        pass = findViewById(R.id.pass);
        忘记密码 = findViewById(R.id.忘记密码);
        立即注册 = findViewById(R.id.立即注册);
        微信 = findViewById(R.id.微信);
        QQ = findViewById(R.id.QQ);
        check = findViewById(R.id.check);
        read = findViewById(R.id.read);
        xieyi = findViewById(R.id.xieyi);
        zhengce = findViewById(R.id.zhengce);

        back.setOnClickListener(this);
        忘记密码.setOnClickListener(this);
        立即注册.setOnClickListener(this);
        微信.setOnClickListener(this);
        QQ.setOnClickListener(this);
        登录.setOnClickListener(this);
        zhengce.setOnClickListener(this);
        xieyi.setOnClickListener(this);
        read.setOnClickListener(this);
    }


    /**
     * Opens the login screen with request code 9999 and a slide-in animation;
     * FLAG_ACTIVITY_NEW_TASK is set on the intent before it launches.
     */
    public static void startAct(Activity paramAct) {
        Intent intent = new Intent(paramAct, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        paramAct.startActivityForResult(intent, 9999);
        paramAct.overridePendingTransition(
                R.anim.login_in_top, R.anim.login_bg_bottom);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Every finish, including the one after a social login, plays the slide-out exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.login_bg_bottom, R.anim.login_out_top);
    }

    /**
     * Calls super.finish() instead of super.onBackPressed(), so back always closes this screen
     * with the same exit animation and skips the default back handling.
     */
    @Override
    public void onBackPressed() {
        super.finish();
        overridePendingTransition(R.anim.login_bg_bottom, R.anim.login_out_top);
    }

    @Override
    public void onClick(View v) {
        // The base class sees the click first, then the switch handles this screen's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.忘记密码:
                startActivityNow(ZhaoHuiActivity.class);
                break;
            case R.id.立即注册:
                startActivityNow(RegisterActivity.class);
                break;
            case R.id.back:
                onBackPressed();
                break;
            case R.id.QQ:
                mTencent.login(this, "get_simple_userinfo", listener);
                break;
            case R.id.登录:
                // The agreement checkbox is checked before the inputs; when it is unchecked, empty
                // fields are never reported.
                if (check.isChecked()) {
                    String phones = phone.getText().toString().trim();
                    String password = pass.getText().toString().trim();
                    if (TextUtils.isEmpty(phones)) {
                        ToastUtil.showTips(LoginActivity.this, "请输入登录账号!");
                    } else if (TextUtils.isEmpty(password)) {
                        ToastUtil.showTips(LoginActivity.this, "请输入登录密码!");
                    } else {
                        // The trimmed values are sent, so input made only of spaces counts as
                        // empty and is never submitted.
                        login(phones, password);
                    }
                } else {
                    ToastUtil.showTips(LoginActivity.this, "请先同意用户协议和隐私政策");
                }
                break;
            case R.id.微信:
                // Only the request is sent here; the result comes back through the CODE6 case in
                // eventBusResult, not through this method.
                WXapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
                WXapi.registerApp("YOUR_WECHAT_APP_ID");
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo";
                WXapi.sendReq(req);
                break;
            case R.id.zhengce:
                WebViewActivity.startAct(this, "", "http://app.example/privacy.html");
                break;
            case R.id.xieyi:
                WebViewActivity.startAct(this, "", "http://app.example/userAgreement.html");
                break;
            case R.id.read:
                // Tapping the agreement text toggles the checkbox, giving it a larger touch
                // target.
                check.setChecked(!check.isChecked());
                break;
        }
    }

    /**
     * Receives QQ login results that onActivityResult forwards from the Tencent SDK; onComplete
     * reads access_token from the response JSON and starts the openid lookup.
     */
    IUiListener listener = new IUiListener() {
        @Override
        public void onComplete(Object response) {
            JSONObject jsonObject = JSONObject.parseObject(response.toString());
            String access_token = jsonObject.getString("access_token");
            // The token is the only value taken from the QQ response; openid and unionid come from
            // the second request.
            getDataAsync(access_token);

        }

        @Override
        public void onError(UiError uiError) {
            ToastUtil.showTips(mContext, uiError.toString());
        }

        @Override
        public void onCancel() {
            ToastUtil.showTips(mContext, "取消");
        }
    };

    /**
     * A new OkHttpClient is built for each call. The request asks for unionid=1 so the reply
     * includes unionid as well as openid.
     */
    private void getDataAsync(String access_token) {
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder()
                .url("https://graph.qq.com/oauth2.0/me?access_token=" + access_token + "&unionid=1")
                .build();
        Call call = okHttpClient.newCall(request);
        // enqueue runs the callback on an OkHttp worker thread, which is why QQ登录 moves its work
        // onto the UI thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body is wrapped as "callback( {...} );", strip it down to the JSON object
                    String body = response.body().string();
                    // Example: the body callback( {"openid":"A","unionid":"B"} ); becomes
                    // {"openid":"A","unionid":"B"} after both markers are removed and the result
                    // is trimmed.
                    JSONObject json = JSONObject.parseObject(body.replace("callback(", "").replace(");", "").trim());
                    String openid = json.getString("openid");
                    String unionid = json.getString("unionid");
                    QQ登录(openid, unionid);
                }
                // Reached whether or not the response was successful, so the response is closed on
                // both paths.
                response.close();
            }
        });
    }


    /**
     * Performs the account login for QQ with type "5" on the UI thread, since it is called from
     * the OkHttp callback thread.
     */
    private void QQ登录(final String  openid, final String  unionid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Map<String, Object> init = ParamUtil.init();
                init.put("unionid", unionid);
                init.put("openid", openid);
                init.put("type", "5");
                CallNet.callNetNohttp(ParamUtil.create("login/accountLogin", init), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
                }, LoginActivity.this) {
                    @Override
                    public void onSuccess(UserBean rsData, int eCode, String eMsg) {
                        super.onSuccess(rsData, eCode, eMsg);
                        // A null or empty mobile means the account still needs binding; only token
                        // and id are kept, with a blank mobile, so BangDingActivity can read them
                        // back through getLogin().
                        if (rsData.getMobile() == null || rsData.getMobile().isEmpty()) {
                            UserBean user = new UserBean();
                            user.setToken(rsData.getToken());
                            user.setId(rsData.getId());
                            user.setMobile("");
                            ApplicationContext.getInstance().getSpTools().login(user);
                            startActivityNow(BangDingActivity.class);
                            EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                            EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));

                        }else{
                            // An account that already has a mobile is stored exactly as the server
                            // returned it.
                            ApplicationContext.getInstance().getSpTools().login(rsData);
                            try {
                                EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                                EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));
                                overridePendingTransition(R.anim.activity_page_in,
                                        R.anim.activity_page_out);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                      // Runs in both branches, closing the login screen whether it went to binding
                      // or straight to sign-in.
                      finish();



                    }

                    @Override
                    public void onFailure(int eCode, String eMsg) {
                        // Only the base failure handling runs; unlike the phone login, no toast is
                        // shown here.
                        super.onFailure(eCode, eMsg);

                    }
                });

            }
        });

    }

    @Override
    protected boolean isRegisterEventBusHere() {
        return true;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
        // Only CODE6 is handled; every other code is ignored.
        switch (eventCenter.getEventCode()) {
            case EventCode.CODE6:
                // Data arrives as "openid|unionid"
                final String[] split = eventCenter.getData().toString().split("\\|");
                // The request is posted to the UI thread whatever thread delivered the event.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Map<String, Object> init = ParamUtil.init();
                        init.put("unionid", split[1]);
                        init.put("openid", split[0]);
                        // Type "4" marks this login as WeChat, where the QQ path uses "5"; after
                        // that the handling matches QQ登录 step for step.
                        init.put("type", "4");
                        CallNet.callNetNohttp(ParamUtil.create("login/accountLogin", init), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
                        }, LoginActivity.this) {
                            @Override
                            public void onSuccess(UserBean rsData, int eCode, String eMsg) {
                                super.onSuccess(rsData, eCode, eMsg);
                                if (rsData.getMobile() == null || rsData.getMobile().isEmpty()) {

                                    UserBean user = new UserBean();
                                    user.setToken(rsData.getToken());
                                    user.setId(rsData.getId());
                                    user.setMobile("");
                                    ApplicationContext.getInstance().getSpTools().login(user);
                                    startActivityNow(BangDingActivity.class);
                                    EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                                    EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));
                                }else{
                                    ApplicationContext.getInstance().getSpTools().login(rsData);
                                try {
                                    EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                                    EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));
                                    overridePendingTransition(R.anim.activity_page_in,
                                            R.anim.activity_page_out);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                                // As with QQ, the screen closes after either branch.
                                finish();
                            }

                            @Override
                            public void onFailure(int eCode, String eMsg) {
                                super.onFailure(eCode, eMsg);

                            }
                        });

                    }
                });
                break;
        }
    }

    /**
     * The password login sends no type field. On success it shows the server message, stores the
     * user, posts CODE1 and CODE3 and opens MainActivity. This screen is not finished here, and
     * any exception in these steps is caught and printed.
     */
    private void login(String phone, String password) {
        Map<String, Object> init = ParamUtil.init();
        init.put("mobile", phone);
        init.put("pass", password);
        CallNet.callNetNohttp(ParamUtil.create("login/accountLogin", init), new ConnectTask<UserBean>(new TypeToken<UserBean>() {
        }, this) {
            @Override
            public void onSuccess(UserBean rsData, int eCode, String eMsg) {
                super.onSuccess(rsData, eCode, eMsg);
                ToastUtil.showTips(LoginActivity.this.mContext, eMsg);
                try {
                    ApplicationContext.getInstance().getSpTools().login(rsData);
                    EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                    EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));
                    Intent intent = new Intent(LoginActivity.this.mContext, MainActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.activity_page_in,
                            R.anim.activity_page_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                super.onFailure(eCode, eMsg);
                // The server's failure message is shown as it arrives.
                ToastUtil.showTips(LoginActivity.this.mContext, eMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every result to the Tencent SDK so the QQ listener gets its callback; super is
        // not called.
        Tencent.onActivityResultData(requestCode, resultCode, data, listener);
    }
}

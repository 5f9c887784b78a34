/*
 * Binds a mobile number to the account that is currently stored, using a three-step exchange. On
 * start it fetches an image captcha and keeps its code_key. Requesting an SMS code sends the
 * captcha text, mobile, codeType() and that code_key. Confirming sends password, mobile, SMS code,
 * captcha and code_key, plus the stored login token and uid, to confirmPath(). On success the
 * stored login is replaced with the new mobile, id and token, CODE1 and CODE3 are posted, and
 * MainActivity opens. code_key is the state shared by all three calls, so the captcha must load
 * before the other two requests can carry a real key.
 */
package com.qr.thx.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.qr.thx.R;
import com.qr.thx.base.ApplicationContext;
import com.qr.thx.base.BaseActivity;
import com.qr.thx.bean.UserBean;
import com.qr.thx.bean.u53d1u9001u6210u529f;
import com.qr.thx.bean.u56feu5f62u9a8cu8bc1u7801;
import com.qr.thx.bean.u7ed1u5b9au6210u529fu5faeu4fe1;
import com.qr.thx.cusview.CountDownButton;
import com.qr.thx.http.CallNet;
import com.qr.thx.http.ConnectTask;
import com.qr.thx.http.ParamUtil;
import com.qr.thx.tools.ToastUtil;
import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class BangDingActivity extends BaseActivity {

    private EditText 手机号;
    /**
     * Countdown button whose isFinish() gates new SMS requests; it starts only after the server
     * accepts a send.
     */
    private CountDownButton 获取验证码;
    private TextView 确认;
    private ImageView back,图形验证码;
    private EditText 输入短信验证码;
    private EditText 输入图形验证码;
    /**
     * Set from each captcha response and replaced on every refresh; it stays null until the first
     * captcha load succeeds.
     */
    private String code_key;


    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_bangding;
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
        back = findViewById(R.id.back);
        手机号 = findViewById(R.id.手机号);
        输入短信验证码 = findViewById(R.id.输入短信验证码);
        获取验证码 = findViewById(R.id.获取验证码);
        确认 = findViewById(R.id.确认);
        // Assigning 密码 here works even though the field is declared further down, because Java
        // field order does not affect access from methods.
        密码 = findViewById(R.id.密码);
        输入图形验证码 = findViewById(R.id.输入图形验证码);
        图形验证码 = findViewById(R.id.图形验证码);
        back.setOnClickListener(this);
        获取验证码.setOnClickListener(this);
        确认.setOnClickListener(this);
        // Tapping the captcha image reloads it, which also issues a new code_key.
        图形验证码.setOnClickListener(this);
    }

    private EditText 密码;

    @Override
    protected void initDatas() {
        获取图片验证码();
    }

    private void 获取图片验证码() {

        // The captcha request carries only the base parameters from ParamUtil.init().
        Map<String, Object> init = ParamUtil.init();
        CallNet.callNetNohttp(ParamUtil.create("img_captcha/getCaptcha", init), new ConnectTask<u56feu5f62u9a8cu8bc1u7801>(new TypeToken<u56feu5f62u9a8cu8bc1u7801>() {
        }, this) {
            @Override
            public void onSuccess(u56feu5f62u9a8cu8bc1u7801 captchaBean, int eCode, String eMsg) {
                super.onSuccess(captchaBean, eCode, eMsg);
                // The key is stored before the image loads, so later requests pair the user's
                // typed answer with the captcha the server just issued.
                code_key = captchaBean.getCode_key();
                Glide.with(BangDingActivity.this).load(captchaBean.getImg_url()).into(图形验证码);
            }

            @Override
            public void onFailure(int eCode, String eMsg) {
                super.onFailure(eCode, eMsg);
                ToastUtil.showTips(BangDingActivity.this.mContext,eMsg);
            }
        });
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.获取验证码:

                // Checks run in order: mobile, then captcha text, then the countdown. While a
                // countdown is running, the click does nothing and shows no message.
                if (手机号.getText().toString().isEmpty()) {
                    ToastUtil.showTips(this, "请输入手机号");
                } else if (输入图形验证码.getText().toString().isEmpty()) {
                    ToastUtil.showTips(this, "请输入图形验证码");
                } else if (获取验证码.isFinish()) {
                    Map<String, Object> init = ParamUtil.init();
                    init.put("captcha_code", 输入图形验证码.getText().toString().trim());
                    init.put("mobile", 手机号.getText().toString().trim());
                    // Taken from the overridable codeType() hook, which returns "3" here.
                    init.put("type", codeType());
                    init.put("code_key", code_key);
                    CallNet.callNetNohttp(ParamUtil.createMy("account/mobileCode", init), new ConnectTask<u53d1u9001u6210u529f>(new TypeToken<u53d1u9001u6210u529f>() {
                    }, this) {
                        @Override
                        public void onSuccess(u53d1u9001u6210u529f baseBean, int eCode, String eMsg) {
                            super.onSuccess(baseBean, eCode, eMsg);
                            ToastUtil.showTips(BangDingActivity.this.mContext, eMsg);
                            // The countdown starts only on success, so after a failed send the
                            // user can try again at once.
                            获取验证码.start();

                        }

                        @Override
                        public void onFailure(int eCode, String eMsg) {
                            super.onFailure(eCode, eMsg);

                            ToastUtil.showTips(BangDingActivity.this.mContext, eMsg);
                        }
                    });
                }
                break;
            case R.id.确认:
                // Checks run in order: password, mobile, SMS code; the first empty field shows its
                // prompt and stops the submit.
                if(密码.getText().toString().trim().isEmpty()){
                    ToastUtil.showTips(mContext,"请输入密码");
                }else if(手机号.getText().toString().trim().isEmpty()){
                    ToastUtil.showTips(mContext,"请输入手机号");
                }else if(输入短信验证码.getText().toString().trim().isEmpty()){
                    ToastUtil.showTips(mContext,"请输入短信验证码");
                }else{
                    Map<String, Object> init = ParamUtil.init();
                    init.put("pass", 密码.getText().toString().trim());
                    init.put("mobile", 手机号.getText().toString().trim());
                    init.put("code", 输入短信验证码.getText().toString().trim());
                    init.put("captcha_code", 输入图形验证码.getText().toString().trim());
                    init.put("code_key", code_key);
                    // Token and uid come from the login already stored, for example the partial
                    // user with a blank mobile that LoginActivity saves before it opens this
                    // screen.
                    init.put("token", ApplicationContext.getInstance().getSpTools().getLogin().getToken());
                    init.put("uid", ""+ApplicationContext.getInstance().getSpTools().getLogin().getId());
                    CallNet.callNetNohttp(ParamUtil.create(confirmPath(), init), new ConnectTask<u7ed1u5b9au6210u529fu5faeu4fe1>(new TypeToken<u7ed1u5b9au6210u529fu5faeu4fe1>() {
                    }, this) {
                        @Override
                        public void onSuccess(u7ed1u5b9au6210u529fu5faeu4fe1 rsData, int eCode, String eMsg) {
                            super.onSuccess(rsData, eCode, eMsg);
                            // A new UserBean replaces the stored login, taking its mobile from the
                            // input field and its id and token from the bind response.
                            UserBean user = new UserBean();
                            user.setMobile(手机号.getText().toString().trim());
                            user.setId(rsData.getUser_id());
                            user.setToken(rsData.getToken());
                            ApplicationContext.getInstance().getSpTools().login(user);
                            ToastUtil.showTips(BangDingActivity.this.mContext, eMsg);
                            // Posts the same CODE1 and CODE3 pair that every login path posts.
                            EventBus.getDefault().post(new EventCenter(EventCode.CODE1, ""));
                            EventBus.getDefault().post(new EventCenter(EventCode.CODE3, ""));
                            // MainActivity is started, but this activity is not finished here, so
                            // it stays on the back stack.
                            Intent intent = new Intent(BangDingActivity.this.mContext, MainActivity.class);
                            startActivity(intent);
                        }

                        @Override
                        public void onFailure(int eCode, String eMsg) {
                            super.onFailure(eCode, eMsg);
                            ToastUtil.showTips(BangDingActivity.this.mContext, eMsg);
                        }
                    });

                }


               break;
            case R.id.图形验证码:
                获取图片验证码();
                break;
        }
    }

    /**
     * Protected hook so a subclass can reuse this screen with another SMS type; codeType() and
     * confirmPath() should change together.
     */
    protected String codeType() {
        return "3";
    }

    /**
     * Endpoint for the confirm step; the SMS request builds its URL with createMy, while this call
     * uses create.
     */
    protected String confirmPath() {
        return "Account/bindingMobile";
    }

    @Override
    protected boolean isRegisterEventBusHere() {
        // Registered with the event bus, but eventBusResult ignores every code.
        return true;
    }

    @Override
    protected void eventBusResult(EventCenter eventCenter) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!获取验证码.isFinish()) {
            获取验证码.cancel();
        }
    }
}

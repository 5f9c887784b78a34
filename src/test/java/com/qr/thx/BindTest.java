/*
 * Drives BangDingActivity and its register and password-recovery subclasses end to end: captcha,
 * SMS code, submit, then a real login on LoginActivity to show that the server's records changed.
 * The captcha and SMS answers are read from the server's maps.
 */
package com.qr.thx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.qr.thx.cusview.CountDownButton;
import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;
import com.qr.thx.ui.BangDingActivity;
import com.qr.thx.ui.LoginActivity;
import com.qr.thx.ui.MainActivity;
import com.qr.thx.ui.RegisterActivity;
import com.qr.thx.ui.ZhaoHuiActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class BindTest extends AppTest {
    private BangDingActivity screen;

    private void open(Class<? extends BangDingActivity> type) throws Exception {
        screen = Robolectric.buildActivity(type).setup().get();
        // The screen requests a captcha when it opens, and code_key becoming non-null means that
        // answer has arrived.
        waitFor(() -> codeKey() != null);
    }

    private String codeKey() {
        try {
            // code_key is private, so it is read by reflection, and renaming the field breaks
            // every test here.
            Field key = BangDingActivity.class.getDeclaredField("code_key");
            key.setAccessible(true);
            return (String) key.get(screen);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private void type(int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
    }

    private void sendCode(String phone) throws Exception {
        type(R.id.手机号, phone);
        // The answer is looked up under the screen's current key, so this must follow the latest
        // captcha load.
        type(R.id.输入图形验证码, server.captchas.get(codeKey()));
        tap(R.id.获取验证码);
        waitForToast("验证码已发送");
    }

    private void confirm(String phone, String password) throws Exception {
        type(R.id.输入短信验证码, server.smsCodes.get(phone));
        type(R.id.密码, password);
        tap(R.id.确认);
        waitForToast("提交成功");
        assertEquals(phone, user().getMobile());
        // A successful submit saves a user with this mobile and starts MainActivity.
        assertEquals(MainActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    /** Logs in on the login screen; true when the server took the phone and password. */
    private static boolean phoneLogin(String phone, String password) throws Exception {
        // Resetting first keeps an older toast from being taken as this login's result.
        ShadowToast.reset();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(phone);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.read).performClick();
        login.findViewById(R.id.登录).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        next(login);
        return ShadowToast.getTextOfLatestToast().equals("登录成功");
    }

    @Test
    public void captchaLoadsOnOpenAndOnTap() throws Exception {
        open(BangDingActivity.class);
        String first = codeKey();
        assertTrue(server.captchas.containsKey(first));
        tap(R.id.图形验证码);
        // Tapping the captcha image must load a new key, and the server must know that key.
        waitFor(() -> !first.equals(codeKey()));
        assertTrue(server.captchas.containsKey(codeKey()));
    }

    @Test
    public void smsCodeChecksFieldsAndCaptchaThenCountsDown() throws Exception {
        open(BangDingActivity.class);
        // The phone is checked first, then the captcha. Both checks are local and answer at once;
        // only a filled-in captcha reaches the server.
        tap(R.id.获取验证码);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.手机号, "13900000001");
        tap(R.id.获取验证码);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        type(R.id.输入图形验证码, "x");
        tap(R.id.获取验证码);
        waitForToast("图形验证码错误");
        sendCode("13900000001");
        CountDownButton button = screen.findViewById(R.id.获取验证码);
        assertFalse(button.isFinish());
        // The first tick fires at start, so the button shows 60s straight away.
        assertEquals("60s", button.getText().toString());
        ShadowToast.reset();
        String code = server.smsCodes.get("13900000001");
        tap(R.id.获取验证码);
        // A second tap during the countdown must neither toast nor send a new code. The sleep and
        // the idle give any stray request time to answer before the asserts.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(code, server.smsCodes.get("13900000001"));
        // Moving the clock forward a full minute runs the timer out, which restores the label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(button.isFinish());
        assertEquals("获取验证码", button.getText().toString());
    }

    @Test
    public void bindAPhoneAfterAWeChatLogin() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Posts the same CODE6 payload that WXEntryActivity builds, for a WeChat account that has
        // no phone yet. The login screen answers by closing and opening BangDingActivity.
        EventBus.getDefault().post(new EventCenter<>(EventCode.CODE6, "openid-b|unionid-b"));
        waitFor(login::isFinishing);
        assertEquals(BangDingActivity.class.getName(), next(login).getComponent().getClassName());
        open(BangDingActivity.class);
        // Submit checks the password first, then the phone, then the SMS code, each before any
        // request is made.
        tap(R.id.确认);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(R.id.密码, "pw-b");
        tap(R.id.确认);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(R.id.手机号, "13900000002");
        tap(R.id.确认);
        assertEquals("请输入短信验证码", ShadowToast.getTextOfLatestToast());
        sendCode("13900000002");
        type(R.id.输入短信验证码, "000000x");
        tap(R.id.确认);
        waitForToast("短信验证码错误");
        // The saved user's id must survive the binding.
        int id = user().getId();
        confirm("13900000002", "pw-b");
        assertEquals(id, user().getId());
        assertTrue(phoneLogin("13900000002", "pw-b"));
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EventBus.getDefault().post(new EventCenter<>(EventCode.CODE6, "openid-b|unionid-b"));
        waitFor(login::isFinishing);
        // Once the phone is bound, the same WeChat account logs straight in: no screen is started,
        // and the saved user carries the bound mobile.
        assertNull(next(login));
        assertEquals("13900000002", user().getMobile());
    }

    @Test
    public void registerThenRecoverThePassword() throws Exception {
        open(RegisterActivity.class);
        type(R.id.手机号, "13800000000");
        type(R.id.输入图形验证码, server.captchas.get(codeKey()));
        tap(R.id.获取验证码);
        // The server already has 13800000000 registered, so registration refuses to send it a
        // code.
        waitForToast("该手机号已注册");
        sendCode("13900000003");
        confirm("13900000003", "first");
        assertTrue(phoneLogin("13900000003", "first"));
        open(ZhaoHuiActivity.class);
        sendCode("13900000003");
        confirm("13900000003", "second");
        // After recovery the old password must be refused and the new one accepted.
        assertFalse(phoneLogin("13900000003", "first"));
        assertTrue(phoneLogin("13900000003", "second"));
    }
}

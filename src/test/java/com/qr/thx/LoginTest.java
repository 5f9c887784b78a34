/*
 * Drives LoginActivity under Robolectric: the order of its input checks, phone login against the
 * server's answer, the links to other screens, and the QQ and WeChat paths. The test object
 * subscribes to the default EventBus and keeps the code of every EventCenter posted after the
 * activity is built. Login tests then compare that list with the expected codes, and check the
 * next screen started from the activity.
 */
package com.qr.thx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CheckBox;
import android.widget.EditText;

import com.qr.thx.tools.eventbus.EventCenter;
import com.qr.thx.tools.eventbus.EventCode;
import com.qr.thx.ui.BangDingActivity;
import com.qr.thx.ui.LoginActivity;
import com.qr.thx.ui.MainActivity;
import com.qr.thx.ui.RegisterActivity;
import com.qr.thx.ui.ZhaoHuiActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    private LoginActivity login;
    /**
     * Event codes in the order they were posted; one test compares the exact sequence.
     */
    private final List<Integer> events = new ArrayList<>();

    @Before
    public void open() {
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Registering after the activity is built keeps events from its start-up out of the list.
        // EventBus rejects a subscriber with no @Subscribe method, and onEvent is the method that
        // satisfies this.
        EventBus.getDefault().register(this);
    }

    /**
     * With the default POSTING thread mode, the event is recorded on the thread that posted it.
     */
    @Subscribe
    public void onEvent(EventCenter event) {
        events.add(event.getEventCode());
    }

    private void type(int id, String text) {
        ((EditText) login.findViewById(id)).setText(text);
    }

    private void tap(int id) {
        login.findViewById(id).performClick();
    }

    private String nextScreen() {
        return next(login).getComponent().getClassName();
    }

    @Test
    public void phoneLoginChecksAgreementAndFields() {
        // The checks run in a fixed order: agreement, then account, then password, and each toast
        // shows only once the earlier checks pass.
        tap(R.id.登录);
        assertEquals("请先同意用户协议和隐私政策", ShadowToast.getTextOfLatestToast());
        // Tapping the "read" label ticks the agreement box.
        tap(R.id.read);
        tap(R.id.登录);
        assertEquals("请输入登录账号!", ShadowToast.getTextOfLatestToast());
        type(R.id.phone, "13800000000");
        tap(R.id.登录);
        assertEquals("请输入登录密码!", ShadowToast.getTextOfLatestToast());
        // No screen may open while any field check fails.
        assertNull(next(login));
    }

    @Test
    public void phoneLoginShowsTheAnswerAndOpensHome() throws Exception {
        tap(R.id.read);
        type(R.id.phone, "13800000000");
        type(R.id.pass, "654321");
        tap(R.id.登录);
        // A wrong password gets the server's error toast, and no login is kept.
        waitForToast("账号或密码错误");
        assertFalse(sp().ifLogin());
        type(R.id.pass, "123456");
        tap(R.id.登录);
        waitForToast("登录成功");
        assertEquals("13800000000", user().getMobile());
        assertEquals(1, user().getId());
        // A successful login posts CODE1 and then CODE3, in exactly that order.
        assertEquals(Arrays.asList(EventCode.CODE1, EventCode.CODE3), events);
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void readTogglesTheAgreement() {
        CheckBox check = login.findViewById(R.id.check);
        tap(R.id.read);
        assertTrue(check.isChecked());
        tap(R.id.read);
        assertFalse(check.isChecked());
    }

    @Test
    public void policyAndAgreementOpenTheirPages() {
        tap(R.id.zhengce);
        assertEquals("http://app.example/privacy.html", next(login).getStringExtra("url"));
        tap(R.id.xieyi);
        assertEquals("http://app.example/userAgreement.html", next(login).getStringExtra("url"));
    }

    @Test
    public void forgotPasswordAndRegisterOpenTheirScreens() {
        tap(R.id.忘记密码);
        assertEquals(ZhaoHuiActivity.class.getName(), nextScreen());
        tap(R.id.立即注册);
        assertEquals(RegisterActivity.class.getName(), nextScreen());
    }

    @Test
    public void backAndBackKeyClose() {
        tap(R.id.back);
        assertTrue(login.isFinishing());
        // A new activity is needed because the first one is already finishing.
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    @Test
    public void qqLoginAnswersThatQqIsMissing() {
        tap(R.id.QQ);
        // The toast shows the error's toString text as it is, with code -1 and no detail.
        assertEquals("errorCode: -1, errorMsg: 未安装QQ, errorDetail: null", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weChatLoginOfANewAccountGoesToBinding() throws Exception {
        tap(R.id.微信);
        // Posting CODE6 stands for the WeChat reply; its data joins an openid and a unionid with
        // "|".
        EventBus.getDefault().post(new EventCenter<>(EventCode.CODE6, "openid-w|unionid-w"));
        // The login answer arrives later, so the test waits until the activity closes itself.
        waitFor(login::isFinishing);
        assertEquals(BangDingActivity.class.getName(), nextScreen());
        // An account created through WeChat has no phone number, which sends the user to the
        // binding screen while still holding a new token.
        assertEquals("", user().getMobile());
        assertFalse(user().getToken().isEmpty());
        // containsAll is used because this path may post other events as well.
        assertTrue(events.containsAll(Arrays.asList(EventCode.CODE1, EventCode.CODE3)));
    }
}

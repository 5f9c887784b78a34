/*
 * Base class for the screen tests. startServer gives each test a fresh server and EventBus, and
 * the helpers poll the main looper, pop the next started intent and read the saved login through
 * the app's SpTools.
 */
package com.qr.thx;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.qr.thx.bean.UserBean;
import com.qr.thx.base.ApplicationContext;
import com.qr.thx.tools.SpTools;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stub.ApiServer;

/** Runs the app under Robolectric against the stand-in server at the app's API address, with a new EventBus. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = ApiServer.local();
        // Clearing EventBus's private defaultInstance makes getDefault build a new bus.
        // Subscribers left registered by an earlier test's screens then can't receive this test's
        // events.
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper until the condition holds: answers come in on OkHttp's threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // This runs at most 500 rounds of idling plus a 10 ms sleep, about five seconds in all,
        // before the assert fails the test.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void waitForToast(String text) throws InterruptedException {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected static Intent next(Activity activity) {
        // Removes and returns the next intent this activity started, or null when none is left.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static SpTools sp() {
        return ApplicationContext.getInstance().getSpTools();
    }

    protected static UserBean user() {
        return sp().getLogin();
    }
}

package com.jy.makef;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.jy.makef.bean.User;
import com.jy.makef.utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement in-process on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected BackendServer server;

    @Before
    public void startBackend() throws Exception {
        // Screens of earlier tests stay registered on the app's EventBus; a new bus keeps their
        // goMain/goLogin reactions out of this test.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        server = BackendServer.start(0);
        System.setProperty("makef.baseUrl", server.baseUrl());
    }

    @After
    public void stopBackend() {
        System.clearProperty("makef.baseUrl");
        server.stop();
    }

    /** Runs the main looper until the condition holds (answers of the backend arrive on other threads). */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Lets answers still on their way arrive: runs the main looper for the given real time. */
    protected static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        waitUntil("settling", () -> System.currentTimeMillis() >= end);
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        return controller.get();
    }

    /** Opens the screen the activity started last, as the phone would. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        return open(screen, next);
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    protected static String lastToast() {
        CharSequence t = ShadowToast.getTextOfLatestToast();
        return t == null ? null : t.toString();
    }

    /** Waits for the toast, then forgets it, so that the same text later needs a new toast. */
    protected static void waitToast(String expected) {
        waitUntil("toast " + expected, () -> expected.equals(lastToast()));
        ShadowToast.reset();
    }

    /** Password of every seeded user (phones 13800000001 to 13800000008). */
    protected static final String SEED_PASSWORD = "123456";

    /** Logs in through the login screen with phone and password, as a user does; returns the stored user. */
    protected static User loginAs(String phone) {
        com.jy.makef.professionalwork.login.view.LoginActivity login = open(com.jy.makef.professionalwork.login.view.LoginActivity.class);
        type(login, R.id.et_phone2, phone);
        type(login, R.id.et_psw2, SEED_PASSWORD);
        ((android.widget.CheckBox) login.findViewById(R.id.ck_select)).setChecked(true);
        click(login, R.id.tv_login);
        waitUntil("login of " + phone, () -> sessionUser() != null);
        return sessionUser();
    }

    protected static User sessionUser() {
        return Session.getInstance().getUser(RuntimeEnvironment.getApplication());
    }
}

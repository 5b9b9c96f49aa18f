package com.jy.makef;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.makef.bean.User;
import com.jy.makef.utils.Session;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement in-process on a free loopback port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    private static final String[] LOCATION_KEYS = {"lat", "lng", "province", "city", "district"};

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
        for (String key : LOCATION_KEYS) {
            System.clearProperty("makef.location." + key);
        }
        server.stop();
    }

    /** Where the phone is (read by the location stand-in until the test ends). */
    protected static void setPhoneLocation(String lat, String lng, String province, String city, String district) {
        String[] values = {lat, lng, province, city, district};
        for (int i = 0; i < values.length; i++) {
            System.setProperty("makef.location." + LOCATION_KEYS[i], values[i]);
        }
    }

    /**
     * Runs the main looper until the condition holds (answers of the backend arrive on other
     * threads). A condition that fails an assertion counts as not yet met.
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        AssertionError last = null;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (AssertionError e) {
                last = e;
            }
            try {
                Thread.sleep(15);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what, last);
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
        return followController(from, screen).get();
    }

    /** Like follow(), keeping the controller (to leave and come back to the screen). */
    protected static <T extends Activity> ActivityController<T> followController(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        if (!screen.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + screen.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        return Robolectric.buildActivity(screen, next).setup();
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    protected static void assertStarted(Activity from, Class<?> screen) {
        Intent next = nextStarted(from);
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Forgets the screens started so far (e.g. the main screen after signing in, permission requests). */
    protected static void forgetStartedScreens() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // dropped
        }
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

    /** Lays the view out 1080 px wide on a very tall screen, so that every row of its lists is bound. */
    protected static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 20000);
        return view;
    }

    /** The bound row of the list at the adapter position. */
    protected static View row(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = laidOut(list).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The number of items of the list (0 while it has no adapter). */
    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The first view under root showing exactly this text, or null. */
    protected static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The popup window shown last, or null. */
    protected static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The laid-out content of the popup window shown last, which must be showing. */
    protected static View popupView() {
        PopupWindow p = popup();
        assertNotNull("no popup", p);
        assertTrue("popup shown", p.isShowing());
        return laidOut(p.getContentView());
    }

    /** The dialog shown last, or null. */
    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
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

    protected Store store() {
        return server.store();
    }

    /** The id of the account with this phone, or null. */
    protected String idOf(String phone) {
        synchronized (store()) {
            Store.UserRec u = store().byUsername(phone);
            return u == null ? null : u.id;
        }
    }

    /** The last SMS code the backend made for the phone (read as a user reads the SMS). */
    protected String lastSmsCode(String phone) {
        synchronized (store()) {
            return store().smsCodes.get(phone);
        }
    }

    // Test data, written straight into the backend's store: the app can't make a user VIP or give money
    // without a payment, which stays unpaid here.

    /** Makes the user a VIP of the plan with this vipLevel until endDate (yyyy-MM-dd HH:mm:ss). */
    protected void setVip(String userId, int level, String endDate) {
        synchronized (store()) {
            Store.UserRec u = store().users.get(userId);
            u.vipId = store().planOfLevel(level);
            u.vipStartDate = Store.now();
            u.vipEndDate = endDate;
        }
    }

    /** Sets the user's wallet coins (virtualBalance). */
    protected void setBalance(String userId, double amount) {
        synchronized (store()) {
            store().users.get(userId).virtualBalance = amount;
        }
    }

    /** Sets the user's earnings (rewardBalance). */
    protected void setRewardBalance(String userId, double amount) {
        synchronized (store()) {
            store().users.get(userId).rewardBalance = amount;
        }
    }

    /** The audit result of an activity: auditState 1 approved / 2 refused with the reason. */
    protected void auditActivity(String activeId, int auditState, String reason) {
        synchronized (store()) {
            JsonObject a = Store.find(store().activities, "id", activeId);
            a.addProperty("auditState", auditState);
            a.addProperty("reason", reason);
        }
    }

    /** Publishes a system push message (SysPushBean) to everyone. */
    protected void addPushMessage(String title, String vcontent) {
        synchronized (store()) {
            int id = 0;
            for (JsonObject p : store().pushMessages) {
                id = Math.max(id, Store.i(p, "id", 0));
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", id + 1);
            p.addProperty("title", title);
            p.addProperty("createtime", Store.now());
            p.addProperty("vcontent", vcontent);
            store().pushMessages.add(p);
        }
    }

    /** The backend's record of the user with this phone. */
    protected Store.UserRec user(String phone) {
        return store().byId(idOf(phone));
    }

    /** What another user's app sends: signs in with the phone, then calls path with the JSON body (GET when null); must succeed. */
    protected JsonObject asUser(String phone, String path, String json) {
        JsonObject login = request(null, "api/login.do", "{\"username\":\"" + phone + "\",\"password\":\"" + SEED_PASSWORD + "\"}");
        JsonObject answer = request(login.getAsJsonObject("data").get("access_token").getAsString(), path, json);
        assertEquals(path + ": " + answer, 1, answer.get("code").getAsInt());
        return answer;
    }

    /** Sends the JSON body to the backend path (GET when null), with the token header when there is one; answers the reply. */
    protected JsonObject request(String token, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}

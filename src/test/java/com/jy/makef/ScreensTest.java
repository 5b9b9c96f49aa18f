/*
 * Drives each listed activity through a full Robolectric lifecycle with the intent extras its
 * callers use, and collects every problem instead of stopping at the first one. The @Before method
 * grants the runtime permissions, logs in a seeded user and keeps that user's backend record,
 * which several extras are built from. check builds the intent, starts the activity, lets queued
 * answers arrive, inspects the screen and the log entries written meanwhile, then destroys it and
 * lets leftover work run. Each test method checks one group of screens and reports the whole
 * shared failure list at its end through assertNoFailures.
 */
package com.jy.makef;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.bean.Image;
import com.jy.makef.professionalwork.Message.bean.SysPushBean;
import com.jy.makef.professionalwork.Message.view.*;
import com.jy.makef.professionalwork.Mine.bean.ActionBean;
import com.jy.makef.professionalwork.Mine.bean.HelpTitle;
import com.jy.makef.professionalwork.Mine.view.*;
import com.jy.makef.professionalwork.Near.view.*;
import com.jy.makef.professionalwork.Purpose.view.HerDynamicActivity;
import com.jy.makef.professionalwork.Purpose.view.ReportManageActivity;
import com.jy.makef.professionalwork.login.view.*;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Every activity of the manifest opens, logged in as a seeded user, with the extras its callers put
 * (BaseActivity / BaseFragment / BaseAdapter launchWay*), answers its first requests and closes, without
 * a crash, an early finish or a failed request (timers left running after closing must not crash either).
 */
public class ScreensTest extends AppTestBase {
    /**
     * Intent extra keys the screens read: D and D2 carry the main payload, ID an identifier, T an
     * int type and B a boolean flag.
     */
    private static final String D = "key_data", D2 = "key_data2", ID = "key_id", T = "key_type", B = "key_boolean";
    private static final Gson GSON = new Gson();

    /**
     * JUnit creates a new instance for each test method, so each group starts with an empty list.
     */
    private final List<String> failures = new ArrayList<>();
    private Store store;
    private Store.UserRec me;

    @Before
    public void phone() {
        setPhoneLocation("23.1291", "113.327", "广东省", "广州市", "天河区");
        // Robolectric reports these permissions as granted, so screens that check them on start
        // can go straight on instead of asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        store = server.store();
        loginAs("13800000001");
        // The logged-in user's record from the backend store; dynamic(), otherDynamic() and the
        // activity-detail extra are built against it.
        me = store.byId(idOf("13800000001"));
    }

    @Test
    public void loginScreens() {
        check(SplashActivity.class);
        check(MainActivity.class);
        check(LoginActivity.class);
        check(RegisterActivity.class);
        // The third-party binding screen gets an open id in D and type 1, the same extras a4 in
        // LoginJobsTest sees the QQ login send.
        check(RegisterThirdActivity.class, D, "openid-qq-1", T, 1);
        check(BindPhoneActivity.class);
        check(ForgetPswActivity.class);
        check(ForgetPswActivity.class, B, true);
        check(UpdatePswActivity.class);
        check(PerfectInfromationActivity.class);
        check(MeetRequireActivity.class);
        // A screen with more than one caller is checked once for each set of extras, and each set
        // shows up under its own name in the failures.
        check(MeetRequireActivity.class, T, MeetRequireActivity.FORM_TYPE);
        check(SocialPurposeActivity.class);
        check(SocialPurposeActivity.class, T, MeetRequireActivity.FORM_TYPE);
        check(UploadPhotoActivity.class);
        check(AuthenTicationActivity.class);
        assertNoFailures();
    }

    @Test
    public void mineScreens() {
        check(AboutMeActivity.class);
        check(RegisterAgreementActivity.class);
        check(PolicyActivity.class);
        // A plain String is Serializable, so it takes the last branch of check and can still be
        // read back as a string extra.
        check(X5WebActvity.class, D, "https://www.app.example/privacy.html");
        check(SettingActivity.class);
        check(UpdatePhoneNumberActivity.class);
        check(PayPswActivity.class);
        check(RemendActivity.class);
        check(WXSettingActivity.class);
        check(MineAlbumActivity.class);
        check(MineAlbumActivity.class, T, 1);
        check(MineAttentionActivity.class);
        check(AttenEachActivity.class);
        check(CareMeActivity.class);
        check(SeeMeActivity.class);
        check(AttentionDetailActivity.class, ID, idOf("13800000002"), D, "13800000002");
        check(MineDynamicActivity.class);
        // One detail screen is opened for the user's own dynamic with B true, and one for someone
        // else's dynamic with B false.
        check(DynamicDetailActivity.class, D, dynamic(false), B, true);
        check(DynamicDetailActivity.class, D, dynamic(true), B, false);
        check(MineActActivity.class);
        check(ActLaunchActivity.class);
        // The store renders activity act01 as JSON for the logged-in user, and Gson turns it into
        // the app's ActionBean, so the screen gets the bean type it reads.
        check(ActDetailActivity.class, D, GSON.fromJson(store.actionBean(Store.find(store.activities, "id", "act01"), me), ActionBean.class));
        check(HelpActivity.class);
        check(HelpActivity.class, T, 1);
        check(HtmlActivity.class, D, GSON.fromJson(store.helpDocs.get(0), HelpTitle.class));
        check(OnLineActivity.class);
        check(OnLineChatActivity.class);
        check(MineCertifyActivity.class);
        check(PeopleVerActivity.class);
        check(QualityPromoterActivity.class);
        check(QualityPromoterSuccessActivity.class);
        assertNoFailures();
    }

    @Test
    public void mineMoneyScreens() {
        check(MemberActivity.class);
        check(MemberActivity.class, T, 1);
        // Amounts go in as strings, here with a decimal part, type 1 and a VIP id; the next line
        // uses a whole amount and type 4.
        check(PayActivity.class, D, "30.0", T, 1, ID, "vip01");
        check(PayActivity.class, D, "50", T, 4);
        check(MinePackageActivity.class);
        check(UseDetailActivity.class);
        check(MinePropActivity.class);
        check(MinePropReceActivity.class, D, "12.50");
        check(MineBonusActivity.class);
        check(MoneyDetailActivity.class);
        // A Double is neither Integer nor Boolean, so it reaches the screen through the
        // Serializable overload.
        check(WithDrawalActivity.class, D, 12.5);
        check(FriendInviteActivity.class);
        check(MineRecommendActivity.class);
        assertNoFailures();
    }

    @Test
    public void nearAndPurposeScreens() {
        // Fetched once so both BigImageActivity checks show the images of the same dynamic.
        JsonObject rn = otherDynamic();
        check(PersonDataActivity.class);
        check(CityRankActivity.class);
        // A null value fails both instanceof tests, and casting null to Serializable succeeds, so
        // the extra is stored with a null value and the name shows "null".
        check(DynamicReleaseActivity.class, D, null, T, 1);
        check(DynamicReleaseActivity.class, D, "动态的名字");
        check(AddTopicActivity.class);
        check(TopicCreateActivity.class, D, "城市骑行");
        check(EvaluteActivity.class, D, "act01");
        // The TypeToken keeps the generic element type, which is erased at run time, so Gson
        // builds Image objects rather than maps; the second line adds T 333.
        check(BigImageActivity.class, D, GSON.<ArrayList<Image>>fromJson(store.images(rn), new TypeToken<ArrayList<Image>>() { }.getType()), ID, 0);
        check(BigImageActivity.class, D, GSON.<ArrayList<Image>>fromJson(store.images(rn), new TypeToken<ArrayList<Image>>() { }.getType()), ID, 0, T, 333);
        check(HerDynamicActivity.class, D, idOf("13800000003"));
        check(ReportManageActivity.class, D, idOf("13800000002"));
        assertNoFailures();
    }

    @Test
    public void messageScreens() {
        check(ChatActivity.class, D, "13800000002", D2, "陈子豪");
        // The chat screen is checked with a person and with the support account, which also gets
        // an ID extra.
        check(ChatActivity.class, D, "kefu001", D2, "在线客服", ID, "kefu001");
        check(FriendMessageActivity.class);
        check(AddFriendActivity.class);
        check(FriendSearchActivity.class, D, "13800000002");
        check(PhoneFriendsActivity.class);
        check(NewFriendActivity.class);
        check(HiActivity.class);
        check(SystemNoticeActivity.class);
        // The first seeded push message, converted to the bean the notice screen expects.
        check(Html2Activity.class, D, GSON.fromJson(store.pushMessages.get(0), SysPushBean.class));
        assertNoFailures();
    }

    /** The newest seeded dynamic of the logged-in user (own) or of someone else, as the lists give it. */
    private DynamicBean dynamic(boolean own) {
        // For the user's own dynamic, rn starts null and the loop replaces it with the first
        // matching entry in store order. For someone else's, the loop's test is always false, so
        // otherDynamic() stands.
        JsonObject rn = own ? null : otherDynamic();
        for (JsonObject d : store.dynamics) {
            if (own && Store.s(d, "userId").equals(me.id)) {
                rn = d;
                break;
            }
        }
        return GSON.fromJson(store.dynamicBean(rn, me), DynamicBean.class);
    }

    private JsonObject otherDynamic() {
        for (JsonObject d : store.dynamics) {
            // Only a dynamic by another user whose state reads as 1 qualifies, and the first one
            // in store order is returned.
            if (!Store.s(d, "userId").equals(me.id) && Store.i(d, "state", 1) == 1) {
                return d;
            }
        }
        // An AssertionError makes missing seed data show up as a test failure, not as a null
        // passed on to a screen.
        throw new AssertionError("no seeded dynamic of another user");
    }

    /** Opens the screen with the extras (key, value pairs), lets its first requests answer, then closes it. */
    private void check(Class<? extends Activity> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // Extras come in key/value pairs. An odd count throws at extras[i + 1] before the try
        // block, so the whole test errors out.
        for (int i = 0; i < extras.length; i += 2) {
            Object v = extras[i + 1];
            if (v instanceof Integer) {
                // The overload of putExtra is chosen at compile time, so the explicit (int) and
                // (boolean) casts are what let screens read these values with getIntExtra and
                // getBooleanExtra.
                intent.putExtra((String) extras[i], (int) v);
            } else if (v instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) v);
            } else {
                intent.putExtra((String) extras[i], (Serializable) v);
            }
        }
        // The regex strips the app's package prefix from beans printed by their default toString.
        // For example, "com.jy.makef.bean.DynamicBean@1a2b" becomes "DynamicBean@1a2b", because
        // the greedy [\w.]* backs off to the last dot before '@'.
        String name = screen.getSimpleName() + (extras.length == 0 ? "" : Arrays.toString(extras).replaceAll("com\\.jy\\.makef\\.[\\w.]*\\.", ""));
        // Only log entries added after this index, during this screen's run, are examined below.
        int logs = ShadowLog.getLogs().size();
        // An exception thrown during the teardown steps gets the "after closing" prefix, which
        // sets it apart from a failure while the screen was open.
        String phase = "";
        try {
            // setup() runs create, start, resume and makes the window visible before the screen is
            // inspected.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(screen, intent).setup();
            settle();
            Activity a = c.get();
            // The else-if means a screen that finished at once is not also reported for having no
            // content.
            if (a.isFinishing()) {
                failures.add(name + ": finished at once");
            } else if (((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() == 0) {
                failures.add(name + ": no content view");
            }
            for (ShadowLog.LogItem l : new ArrayList<>(ShadowLog.getLogs()).subList(logs, ShadowLog.getLogs().size())) {
                // Only entries tagged DialogSubscriber that carry a throwable count as failed
                // requests; other logged errors are ignored.
                if (l.throwable != null && "DialogSubscriber".equals(l.tag)) {
                    failures.add(name + ": request failed: " + l.throwable + where(l.throwable));
                }
            }
            phase = "after closing: ";
            c.pause().stop().destroy();
            // Gives work still scheduled by the destroyed screen, such as timers, a chance to run,
            // so a crash it causes is caught here and tagged.
            idleFor(5000);
        } catch (Throwable t) {
            t.printStackTrace();
            failures.add(name + ": " + phase + t + where(t));
        }
    }

    /** Runs the main looper until nothing has been posted to it for a while (answers come from other threads). */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Two wall-clock limits: stop 5 seconds after the start, or once 600 ms pass without
        // queued work. For example, an answer posted at 200 ms resets quiet, so the loop ends at
        // about 800 ms at the earliest.
        long end = System.currentTimeMillis() + 5000, quiet = System.currentTimeMillis();
        while (System.currentTimeMillis() < end && System.currentTimeMillis() - quiet < 600) {
            if (!looper.isIdle()) {
                looper.idle();
                quiet = System.currentTimeMillis();
            }
            try {
                // The short sleep gives background threads time to post their answers to the main
                // looper between checks.
                Thread.sleep(15);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, and check's catch block records it
                // as that screen's failure.
                throw new RuntimeException(e);
            }
        }
        idleFor(300);
    }

    /** The first frame of the app's own code in the throwable or its causes. */
    private static String where(Throwable t) {
        // Walks the cause chain from the outermost exception. The first app or backend frame found
        // wins, even if a deeper cause has one closer to the real fault.
        for (Throwable c = t; c != null; c = c.getCause()) {
            for (StackTraceElement e : c.getStackTrace()) {
                if (e.getClassName().startsWith("com.jy.makef") || e.getClassName().startsWith("backend")) {
                    return " at " + e;
                }
            }
        }
        // With no matching frame, the failure message simply ends without a location.
        return "";
    }

    private void assertNoFailures() {
        // Lists the number of failures and one per line; the assertion fails only when the list is
        // not empty.
        assertTrue(failures.size() + " screen(s) failed:\n" + String.join("\n", failures), failures.isEmpty());
    }
}

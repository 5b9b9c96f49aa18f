/*
 * End-to-end tests of the start and login module, driving real activities in Robolectric against
 * the backend replacement that the base class runs. Each test types into fields and taps views,
 * then checks the toast, the started activity, the session user and the records in the backend
 * Store. Seeded users, identified by phone number, supply the starting state, such as
 * SEED_PASSWORD and saved meeting and social choices. The system property makef.share.openId
 * supplies the open id that third-party login reports, and it is cleared after every test.
 */
package com.jy.makef.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.SplashActivity;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.view.RegisterAgreementActivity;
import com.jy.makef.professionalwork.Mine.view.X5WebActvity;
import com.jy.makef.professionalwork.login.view.ForgetPswActivity;
import com.jy.makef.professionalwork.login.view.LoginActivity;
import com.jy.makef.professionalwork.login.view.MeetRequireActivity;
import com.jy.makef.professionalwork.login.view.PerfectInfromationActivity;
import com.jy.makef.professionalwork.login.view.RegisterActivity;
import com.jy.makef.professionalwork.login.view.RegisterThirdActivity;
import com.jy.makef.professionalwork.login.view.SocialPurposeActivity;
import com.jy.makef.professionalwork.login.view.UploadPhotoActivity;
import com.jy.makef.utils.Session;
import com.tencent.imsdk.IMStore;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMOfflinePushSettings;
import com.tencent.imsdk.TIMValueCallBack;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;

import backend.BackendServer;
import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1–A13 and the background jobs X1–X4, X7 of the start / login module. */
public class LoginJobsTest extends AppTestBase {

    @After
    public void clearSettings() {
        // Clearing the property after each test keeps one test's open id from reaching later tests
        // in the same JVM.
        System.clearProperty("makef.share.openId");
    }

    // ---------------------------------------------------------------- helpers

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Taps tv_code and returns the SMS code the backend sent to the phone. */
    String requestSms(Activity a, String phone) {
        // The code is read from the backend's record of sent SMS, not from the screen. The wait
        // also requires tv_code to be selected, which is the state the countdown text checked in
        // a3 appears in.
        click(a, R.id.tv_code);
        waitUntil("sms code for " + phone, () -> lastSmsCode(phone) != null && a.findViewById(R.id.tv_code).isSelected());
        return lastSmsCode(phone);
    }

    static void tick(Activity a) {
        ((CheckBox) a.findViewById(R.id.ck_select)).setChecked(true);
    }

    static Intent screen(Class<?> c, int keyType) {
        // a9 and a10 pass 51, the type that a8 sees PerfectInfromationActivity send to the next
        // onboarding step; with it the confirm button reads 下一步.
        return new Intent(app(), c).putExtra("key_type", keyType);
    }

    // ---------------------------------------------------------------- A1–A7: start and sign-in

    @Test
    public void a1_splashShowsPromoThenRoutesByStoredUser() {
        SplashActivity splash = open(SplashActivity.class);
        // Advancing time inside the condition lets the splash's delayed work run while the
        // condition is being polled.
        waitUntil("promo", () -> {
            idleFor(200);
            return splash.findViewById(R.id.rl).getVisibility() == View.VISIBLE;
        });
        // Gives the splash time to finish routing: to the login screen with no stored user, and to
        // MainActivity once loginAs has stored one.
        idleFor(4000);
        assertTrue(splash.isFinishing());
        assertStarted(splash, LoginActivity.class);

        loginAs("13800000001");
        SplashActivity again = open(SplashActivity.class);
        waitUntil("promo", () -> {
            idleFor(200);
            return again.findViewById(R.id.rl).getVisibility() == View.VISIBLE;
        });
        idleFor(4000);
        assertTrue(again.isFinishing());
        assertStarted(again, MainActivity.class);
    }

    @Test
    public void a2_passwordLogin() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone2, "13800000002");
        type(login, R.id.et_psw2, "000000");
        click(login, R.id.tv_login);
        // No request is made before the box is ticked, so the toast is already there without
        // waiting.
        assertEquals("请先阅读勾选用户须知和隐私政策", lastToast());
        tick(login);
        click(login, R.id.tv_login);
        // A wrong password gets an error toast and leaves no session user.
        waitToast("账号或密码错误");
        assertNull(sessionUser());

        type(login, R.id.et_psw2, SEED_PASSWORD);
        click(login, R.id.tv_login);
        waitUntil("login", () -> sessionUser() != null);
        // After the session user appears, a short idle lets the screen start MainActivity before
        // that is asserted.
        idleFor(100);
        assertEquals("13800000002", sessionUser().userInfo.username);
        assertEquals(idOf("13800000002"), sessionUser().userInfo.id);
        assertStarted(login, MainActivity.class);
        // the phone number is remembered and filled in next time; the password is not kept
        Session.getInstance().clearJsonUser(app());
        LoginActivity next = open(LoginActivity.class);
        assertEquals("13800000002", text(next, R.id.et_phone2));
        assertEquals("", text(next, R.id.et_psw2));
    }

    @Test
    public void a3_smsCodeLogin() {
        LoginActivity login = open(LoginActivity.class);
        // tv_ver_type switches to the SMS-code panel; the password panel's fields end in 2.
        click(login, R.id.tv_ver_type);
        assertEquals(View.VISIBLE, login.findViewById(R.id.ll_phone_login).getVisibility());
        type(login, R.id.et_phone, "13800000003");
        String code = requestSms(login, "13800000003");
        // The button shows a countdown such as "59s" once a code has been requested.
        assertTrue(text(login, R.id.tv_code).matches("\\d+s"));
        type(login, R.id.et_psw, code);
        tick(login);
        click(login, R.id.tv_login);
        waitUntil("login", () -> sessionUser() != null);
        idleFor(100);
        assertEquals("13800000003", sessionUser().userInfo.username);
        assertStarted(login, MainActivity.class);
    }

    /** An unknown QQ open id opens the binding screen; once bound (A5) the same id logs in. */
    @Test
    public void a4_qqLoginUnknownThenKnownOpenId() {
        System.setProperty("makef.share.openId", "qq-open-4");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_qq);
        // The QQ tap ends in a started activity rather than a session, because the backend knows
        // no account for this open id yet.
        waitUntil("binding screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        assertNull(sessionUser());
        RegisterThirdActivity bind = follow(login, RegisterThirdActivity.class);
        // The binding screen is told the provider by key_type 1 and gets the open id in key_data.
        assertEquals(1, bind.getIntent().getIntExtra("key_type", 0));
        assertEquals("qq-open-4", bind.getIntent().getStringExtra("key_data"));
        type(bind, R.id.et_phone, "13800000004");
        type(bind, R.id.et_code, requestSms(bind, "13800000004"));
        click(bind, R.id.tv_confirm);
        waitUntil("bound", () -> sessionUser() != null);
        // Binding stores the open id on the account, which lets the second QQ tap below sign in
        // straight to MainActivity.
        assertEquals("qq-open-4", user("13800000004").info.get("qqOpenId").getAsString());

        Session.getInstance().clearJsonUser(app());
        LoginActivity again = open(LoginActivity.class);
        click(again, R.id.tv_qq);
        waitUntil("login", () -> sessionUser() != null);
        idleFor(100);
        assertEquals("13800000004", sessionUser().userInfo.username);
        assertStarted(again, MainActivity.class);
    }

    @Test
    public void a5_bindPhoneToNewWechatAccount() {
        System.setProperty("makef.share.openId", "wx-open-5");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.iv_wechart);
        waitUntil("binding screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterThirdActivity bind = follow(login, RegisterThirdActivity.class);
        type(bind, R.id.et_phone, "13900000005");
        String code = requestSms(bind, "13900000005");
        click(bind, R.id.tv_confirm);
        // Confirming without a code gives a toast and no request.
        assertEquals("请输入验证码", lastToast());
        type(bind, R.id.et_code, code);
        click(bind, R.id.tv_confirm);
        waitUntil("new account signed in", () -> sessionUser() != null);
        assertEquals("13900000005", sessionUser().userInfo.username);
        assertEquals("wx-open-5", user("13900000005").info.get("wxOpenId").getAsString());
        // The phone number had no account, so binding creates one and goes to onboarding instead
        // of MainActivity.
        assertStarted(bind, PerfectInfromationActivity.class);
    }

    @Test
    public void a6_registerWithPhoneAndInviteCode() {
        // A seeded user's own invite code is used, so the backend accepts it during registration.
        String invite = user("13800000001").info.get("myInvitCode").getAsString();
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_new_register);
        RegisterActivity reg = follow(login, RegisterActivity.class);
        type(reg, R.id.et_phone, "13900000006");
        String code = requestSms(reg, "13900000006");
        type(reg, R.id.et_code, code);
        type(reg, R.id.et_new_psw, "abc123");
        type(reg, R.id.et_new_psw_again, "abc124");
        click(reg, R.id.tv_confirm);
        // Passwords that don't match are caught on the screen before any request.
        assertEquals("请保持密码一致", lastToast());
        type(reg, R.id.et_new_psw_again, "abc123");
        type(reg, R.id.et_code_invite, invite);
        click(reg, R.id.tv_confirm);
        waitUntil("registered and signed in", () -> sessionUser() != null);
        idleFor(100);
        assertEquals("13900000006", sessionUser().userInfo.username);
        // The backend record holds the password exactly as typed, which lets the test compare it
        // directly.
        assertEquals("abc123", user("13900000006").password);
        assertStarted(reg, PerfectInfromationActivity.class);
    }

    @Test
    public void a7_resetForgottenPassword() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_forget_psw);
        ForgetPswActivity forget = follow(login, ForgetPswActivity.class);
        type(forget, R.id.et_phone, "13800000007");
        type(forget, R.id.et_code, requestSms(forget, "13800000007"));
        type(forget, R.id.et_new_psw, "654321");
        type(forget, R.id.et_new_psw_again, "654320");
        click(forget, R.id.tv_confirm);
        assertEquals("请确认输入的新密码一致", lastToast());
        type(forget, R.id.et_new_psw_again, "654321");
        click(forget, R.id.tv_confirm);
        // Success closes the reset screen and starts the login screen.
        waitUntil("back to login", () -> forget.isFinishing());
        LoginActivity back = follow(forget, LoginActivity.class);

        type(back, R.id.et_phone2, "13800000007");
        type(back, R.id.et_psw2, SEED_PASSWORD);
        tick(back);
        click(back, R.id.tv_login);
        // The seed password is now refused, proving the backend replaced it rather than adding a
        // second one.
        waitToast("账号或密码错误");
        type(back, R.id.et_psw2, "654321");
        click(back, R.id.tv_login);
        waitUntil("login with the new password", () -> sessionUser() != null);
        assertEquals("13800000007", sessionUser().userInfo.username);
    }

    // ---------------------------------------------------------------- A8–A11: onboarding

    @Test
    public void a8_onboardingNicknameAgeSex() {
        loginAs("13800000005");
        PerfectInfromationActivity p = open(PerfectInfromationActivity.class);
        click(p, R.id.tv_confirm);
        // Validation goes in order: nickname first, then age; each check stops at its toast.
        assertEquals("请输入昵称", lastToast());
        type(p, R.id.et_name, "小海");
        click(p, R.id.tv_confirm);
        assertEquals("请选择年龄", lastToast());

        click(p, R.id.ll_age);
        WheelView wheel = p.findViewById(R.id.options1);
        // Wheel index 27 shows as "27岁", so the list of ages starts at 0.
        wheel.setCurrentItem(27);
        withText(p.findViewById(R.id.rl_container), "确定").performClick();
        assertEquals("27岁", text(p, R.id.tv_age));
        click(p, R.id.rl_girl);
        assertTrue(p.findViewById(R.id.rl_girl).isSelected());
        click(p, R.id.tv_confirm);
        waitUntil("saved", () -> p.isFinishing());
        Intent next = nextStarted(p);
        assertEquals(MeetRequireActivity.class.getName(), next.getComponent().getClassName());
        // Onboarding passes type 51 on to the meeting requirements screen.
        assertEquals(51, next.getIntExtra("key_type", 0));
        JsonObject info = user("13800000005").info;
        assertEquals("小海", info.get("nickname").getAsString());
        assertEquals(27, info.get("age").getAsInt());
        // The backend stores the 女 choice (rl_girl) as sex 2.
        assertEquals(2, info.get("sex").getAsInt());
    }

    @Test
    public void a9_onboardingMeetingRequirements() {
        loginAs("13800000001");
        MeetRequireActivity m = open(MeetRequireActivity.class, screen(MeetRequireActivity.class, 51));
        ViewGroup flex = m.findViewById(R.id.flex_container);
        // The screen shows 8 chips once the backend's options arrive.
        waitUntil("chips", () -> flex.getChildCount() == 8);
        assertEquals("下一步", text(m, R.id.tv_confirm));
        // the user's saved choices (m01 先聊天再见面, m04 周末见面) come selected
        assertTrue(flex.getChildAt(0).isSelected());
        assertTrue(flex.getChildAt(3).isSelected());
        assertFalse(flex.getChildAt(2).isSelected());
        flex.getChildAt(2).performClick();
        assertTrue(flex.getChildAt(2).isSelected());
        // Tapping the third chip selects it and clears the earlier choices, so only one choice
        // stays selected.
        assertFalse(flex.getChildAt(0).isSelected());
        click(m, R.id.tv_confirm);
        waitToast("保存成功");
        // After saving, the backend keeps only the one choice left selected.
        assertEquals(Arrays.asList("m03"), user("13800000001").features.get("meeting"));
        Intent next = nextStarted(m);
        assertEquals(SocialPurposeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(51, next.getIntExtra("key_type", 0));
    }

    @Test
    public void a10_onboardingSocialPurposes() {
        loginAs("13800000001");
        SocialPurposeActivity s = open(SocialPurposeActivity.class, screen(SocialPurposeActivity.class, 51));
        RecyclerView chosen = s.findViewById(R.id.drag_listview);
        RecyclerView groups = s.findViewById(R.id.content_listview);
        // 5 feature groups load from the backend, and the chosen grid starts with the user's 3
        // saved purposes.
        waitUntil("features", () -> groups.getAdapter().getItemCount() == 5);
        assertEquals(3, chosen.getAdapter().getItemCount());
        assertEquals("选择你的交友目的（已选3个）", text(s, R.id.tv_title));
        assertEquals("下一步", text(s, R.id.tv_confirm));
        // Without a layout pass, findViewHolderForAdapterPosition returns null for rows that are
        // not bound yet.
        laidOut(groups);
        // 约会 → 唱歌小歌 (s104) is added to the chosen grid
        View row = groups.findViewHolderForAdapterPosition(0).itemView;
        ((View) withText(row, "唱歌小歌").getParent()).performClick();
        assertEquals(4, chosen.getAdapter().getItemCount());
        assertEquals("选择你的交友目的（已选4个）", text(s, R.id.tv_title));
        click(s, R.id.tv_confirm);
        waitToast("保存成功");
        // Compared as sets, because the saved order of purposes is not checked.
        assertEquals(new HashSet<>(Arrays.asList("s101", "s103", "s502", "s104")),
                new HashSet<>(user("13800000001").features.get("social")));
        assertStarted(s, UploadPhotoActivity.class);
    }

    /** A9 and A10 from the Mine tab: the button reads 保存 and saving closes the screen. */
    @Test
    public void a9a10_editFromMine() {
        loginAs("13800000002");
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_page4);
        idleFor(100);
        // The Mine tab's fragment is found by its tag, MINE.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag("MINE");
        RecyclerView list = mine.getView().findViewById(R.id.listview);
        waitUntil("mine rows", () -> list.getAdapter().getItemCount() > 2);
        // The rows have to be laid out before ll_meet can be found in the fragment's view tree.
        laidOut(list);
        mine.getView().findViewById(R.id.ll_meet).performClick();
        MeetRequireActivity m = follow(main, MeetRequireActivity.class);
        ViewGroup flex = m.findViewById(R.id.flex_container);
        waitUntil("chips", () -> flex.getChildCount() == 8);
        // Opened from Mine without key_type 51, the button reads 保存 and a successful save finishes
        // the screen.
        assertEquals("保存", text(m, R.id.tv_confirm));
        // Selecting the seventh chip replaces the user's saved choices with m07 alone.
        flex.getChildAt(6).performClick();
        click(m, R.id.tv_confirm);
        waitToast("保存成功");
        assertTrue(m.isFinishing());
        assertEquals(Arrays.asList("m07"), user("13800000002").features.get("meeting"));

        idleFor(100);
        laidOut(list);
        mine.getView().findViewById(R.id.ll_goal).performClick();
        SocialPurposeActivity s = follow(main, SocialPurposeActivity.class);
        RecyclerView chosen = s.findViewById(R.id.drag_listview);
        waitUntil("chosen", () -> chosen.getAdapter().getItemCount() == 3);
        assertEquals("保存", text(s, R.id.tv_confirm));
        laidOut(chosen);
        // Deleting one chosen purpose leaves 2, and saving stores exactly those 2.
        chosen.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_delete).performClick();
        assertEquals(2, chosen.getAdapter().getItemCount());
        click(s, R.id.tv_confirm);
        waitUntil("saved", s::isFinishing);
        assertEquals("保存成功", lastToast());
        assertEquals(2, user("13800000002").features.get("social").size());
    }

    /** A11 through the upload pipeline X7: the picked photo is uploaded, saved as head image and kept in Session. */
    @Test
    public void a11_x7_uploadAvatar() throws Exception {
        loginAs("13800000006");
        UploadPhotoActivity u = open(UploadPhotoActivity.class);
        click(u, R.id.iv_photo);
        Intent pick = nextStarted(u);
        // The photo button starts a pick intent, and the test answers it in place of a gallery.
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(u.getCacheDir(), "me.png");
        // A real 40×30 PNG on disk gives the upload actual bytes to send.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", photo);
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo("me.png", null, photo.getAbsolutePath(), "image/png"));
        // The result carries the picked photos under the key the picker library uses, which is how
        // the screen receives them.
        shadowOf(u).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("keyOfEasyPhotosResult", photos));
        int filesBefore = server.store().files.size();
        click(u, R.id.tv_confirm);
        waitUntil("main", () -> u.isFinishing());
        assertStarted(u, MainActivity.class);
        // Confirming uploads exactly one new file to the backend.
        assertEquals(filesBefore + 1, server.store().files.size());
        String head = user("13800000006").info.get("headImg").getAsString();
        assertTrue(head, head.startsWith(server.baseUrl() + "files/"));
        // The head image URL is the backend's files/ path, and its last segment is the stored
        // file's key.
        assertTrue(server.store().files.containsKey(head.substring(head.lastIndexOf('/') + 1)));
        assertEquals(head, sessionUser().userInfo.headImg);
    }

    // ---------------------------------------------------------------- A12, A13

    @Test
    public void a12_agreementAndPrivacyPolicy() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_user_notice);
        RegisterAgreementActivity agreement = follow(login, RegisterAgreementActivity.class);
        assertTrue(text(agreement, R.id.tv_content).startsWith("用户注册协议"));
        click(login, R.id.tv_user_yinsi);
        X5WebActvity web = follow(login, X5WebActvity.class);
        // The privacy link is loaded in the app's web view rather than shown from bundled text
        // like the agreement.
        assertEquals("https://www.app-site.example/privacy.html",
                shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void a13_switchMainTabs() {
        loginAs("13800000008");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        String[] tags = {"HOME", "NEAR", "MESSAGE", "MINE"};
        int[] tabs = {R.id.ll_page1, R.id.ll_page2, R.id.ll_page3, R.id.ll_page4};
        // Tabs are visited as 2, 3, 4, 1, 4, and -1 stands for a screen recreate, after which the
        // first tab is expected.
        for (int i : new int[]{1, 2, 3, 0, 3, -1}) {
            if (i < 0) {
                // the phone recreates the screen (e.g. rotation): it comes back on the first tab alone
                main = controller.recreate().get();
                i = 0;
            } else {
                click(main, tabs[i]);
            }
            idleFor(100);
            for (int j = 0; j < 4; j++) {
                Fragment f = main.getSupportFragmentManager().findFragmentByTag(tags[j]);
                // Exactly one fragment is visible and one tab is selected at each step; a fragment
                // that was never added counts as not visible.
                assertEquals(tags[j], i == j, f != null && f.isVisible());
                assertEquals(i == j, main.findViewById(tabs[j]).isSelected());
            }
        }
    }

    // ---------------------------------------------------------------- X1–X4

    @Test
    public void x1_reportsLocationAtStart() {
        setPhoneLocation("30.27415", "120.15515", "浙江省", "杭州市", "西湖区");
        loginAs("13800000003");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        // the user allows location in the system dialog
        String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        // Request code 101 with both results 0 (PERMISSION_GRANTED) stands in for the user tapping
        // allow.
        main.onRequestPermissionsResult(101, perms, new int[]{0, 0});
        Store.UserRec u = user("13800000003");
        waitUntil("position", () -> {
            // The backend writes the position on its own thread, so reads lock the store.
            synchronized (server.store()) {
                return "杭州市".equals(u.position.get("city").getAsString());
            }
        });
        assertEquals("浙江省杭州市西湖区", u.position.get("addr").getAsString());
        assertEquals(30.27415, u.position.get("lat").getAsDouble(), 1e-6);
        assertEquals(120.15515, u.position.get("lng").getAsDouble(), 1e-6);
        // a closed main screen reports no more (the next fix would come 30 minutes later)
        controller.destroy();
        setPhoneLocation("22.54286", "114.05956", "广东省", "深圳市", "福田区");
        // Moves the clock past the 30-minute interval after the screen is destroyed, so a report
        // still scheduled would have run by now.
        idleFor(31 * 60 * 1000);
        settle(500);
        synchronized (server.store()) {
            assertEquals("杭州市", u.position.get("city").getAsString());
        }
    }

    /** First start registers the IM account; the next start signs in with its signature and turns offline push on. */
    @Test
    public void x2_imSignInAtStart() {
        User user = loginAs("13800000007");
        // Clears any IM login left by an earlier start, so the first open has to register the
        // account.
        IMStore.get().login(null);
        open(MainActivity.class);
        waitUntil("IM account registered", () -> {
            synchronized (server.store()) {
                return server.store().imAccounts.contains(user.userInfo.username);
            }
        });
        // The first start only registers the account; it does not sign in.
        assertNull(IMStore.get().getLoginUser());

        TIMOfflinePushSettings off = new TIMOfflinePushSettings();
        off.setEnabled(false);
        // Push is turned off first, so the assertion at the end shows that the second start turned
        // it back on.
        TIMManager.getInstance().setOfflinePushSettings(off);
        open(MainActivity.class);
        waitUntil("IM sign-in", () -> user.userInfo.username.equals(IMStore.get().getLoginUser()));
        AtomicReference<TIMOfflinePushSettings> push = new AtomicReference<>();
        // The settings come back through a callback, so they are held in an AtomicReference and
        // waited for.
        TIMManager.getInstance().getOfflinePushSettings(new TIMValueCallBack<TIMOfflinePushSettings>() {
            @Override
            public void onError(int code, String desc) {
            }

            @Override
            public void onSuccess(TIMOfflinePushSettings s) {
                push.set(s);
            }
        });
        waitUntil("push settings", () -> push.get() != null);
        assertTrue(push.get().isEnabled());
    }

    @Test
    public void x3_pushAliasFromUserId() {
        User user = loginAs("13800000008");
        open(MainActivity.class);
        String alias = app().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
        // The push alias is the user id with its dashes removed.
        assertEquals(user.userInfo.id.replace("-", ""), alias);
    }

    /** A backend that no longer knows the token (restarted) answers 403: every screen goes to the login screen. */
    @Test
    public void x4_refusedTokenSendsEveryScreenToLogin() throws Exception {
        loginAs("13800000001");
        server.stop();
        // A new backend does not know the token issued by the old one, and makef.baseUrl points
        // the app at it.
        server = BackendServer.start(0);
        System.setProperty("makef.baseUrl", server.baseUrl());
        MainActivity main = open(MainActivity.class);
        MeetRequireActivity meet = open(MeetRequireActivity.class);
        // Both screens that are open must finish, showing that the refusal reaches every screen
        // and not just the one that sent the request.
        waitUntil("forced logout", () -> main.isFinishing() && meet.isFinishing());
        assertNull(sessionUser());
        assertStarted(main, LoginActivity.class);
    }
}

/*
 * Robolectric tests for the settings screen reached from the Mine tab: log out, password and phone
 * changes, notice switches, image cache clearing and the about screen. openSettings opens the
 * screen the way the app does. logsInAgain proves that a credential change logged the user out and
 * that the new credentials work. Results are checked in the session (sessionUser), in the backend
 * store (server.store()), and through toasts and started screens.
 */
package com.jy.makef.mine;

import android.app.Activity;
import android.widget.CheckBox;

import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.AboutMeActivity;
import com.jy.makef.professionalwork.Mine.view.PolicyActivity;
import com.jy.makef.professionalwork.Mine.view.RegisterAgreementActivity;
import com.jy.makef.professionalwork.Mine.view.RemendActivity;
import com.jy.makef.professionalwork.Mine.view.SettingActivity;
import com.jy.makef.professionalwork.Mine.view.UpdatePhoneNumberActivity;
import com.jy.makef.professionalwork.Mine.view.X5WebActvity;
import com.jy.makef.professionalwork.login.view.LoginActivity;
import com.jy.makef.professionalwork.login.view.UpdatePswActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E17 log out, E18 password, E19 phone number, E21 notices, E22 image cache, E23 about us. */
public class MineSettingsTest extends MineTestBase {

    /**
     * Settings opens through the Mine tab's row, so it starts with the same intent and task as in
     * the app.
     */
    private SettingActivity openSettings(String phone) {
        MainActivity main = openMine(phone);
        tapMine(main, R.id.my_icon13);
        return follow(main, SettingActivity.class);
    }

    /** Logs in on the login screen the app returned to. */
    private void login(LoginActivity login, String phone, String password) {
        // Both fields are filled and the agreement box is checked before tapping login. Login
        // answers asynchronously, so callers poll sessionUser afterwards.
        type(login, R.id.et_phone2, phone);
        type(login, R.id.et_psw2, password);
        ((CheckBox) login.findViewById(R.id.ck_select)).setChecked(true);
        click(login, R.id.tv_login);
    }

    /**
     * Confirming log out clears the session user, starts a single login screen and finishes
     * settings.
     */
    @Test
    public void e17_logOut() {
        SettingActivity setting = openSettings("13800000002");
        // The masked number keeps the first three and last four digits: 13800000002 becomes
        // 138****0002.
        assertEquals("138****0002", text(setting, R.id.tv_phone));
        click(setting, R.id.tv_edit);
        dialogClick(R.id.tv_confirm);
        // Log out runs after the dialog closes, so the looper is idled before the session is
        // checked.
        idleFor(100);
        assertNull(sessionUser());
        follow(setting, LoginActivity.class);
        // one login screen opens, not one for each screen that was open
        assertNull(nextStarted(setting));
        assertTrue(setting.isFinishing());
    }

    /**
     * A successful password change ends in a logout. The new password 654321 must then log in.
     */
    @Test
    public void e18_changePassword() {
        SettingActivity setting = openSettings("13800000002");
        click(setting, R.id.ll_set1);
        UpdatePswActivity psw = follow(setting, UpdatePswActivity.class);
        type(psw, R.id.et_old_psw, "123456");
        type(psw, R.id.et_new_psw, "654321");
        type(psw, R.id.et_new_psw_again, "654321");
        click(psw, R.id.tv_confirm);
        logsInAgain(psw, "13800000002", "654321");
    }

    /** The screen logged the user out: the login screen it opened takes the new credentials. */
    private void logsInAgain(Activity from, String phone, String password) {
        // The logout follows the backend answer, so the test waits before looking for the login
        // screen.
        waitUntil("logged out", () -> sessionUser() == null);
        LoginActivity login = follow(from, LoginActivity.class);
        login(login, phone, password);
        waitUntil("login with the new credentials", () -> sessionUser() != null);
        // For a phone change this is the new number, which shows that the login used the updated
        // username.
        assertEquals(phone, sessionUser().userInfo.username);
    }

    /**
     * The wrong old password is refused by the backend: the session survives and the screen stays
     * open. A confirmation mismatch is checked on the device: lastToast is read at once with no
     * wait.
     */
    @Test
    public void e18_wrongOldPasswordRefused() {
        SettingActivity setting = openSettings("13800000002");
        click(setting, R.id.ll_set1);
        UpdatePswActivity psw = follow(setting, UpdatePswActivity.class);
        type(psw, R.id.et_old_psw, "111111");
        type(psw, R.id.et_new_psw, "654321");
        type(psw, R.id.et_new_psw_again, "654321");
        click(psw, R.id.tv_confirm);
        waitToast("原密码错误");
        assertTrue(sessionUser() != null && !psw.isFinishing());
        // Only the confirmation changes, so the mismatch check fires before any request.
        type(psw, R.id.et_new_psw_again, "654320");
        click(psw, R.id.tv_confirm);
        assertEquals("确认密码不一致", lastToast());
    }

    @Test
    public void e19_changePhoneNumber() {
        SettingActivity setting = openSettings("13800000002");
        click(setting, R.id.ll_set2);
        UpdatePhoneNumberActivity phone = follow(setting, UpdatePhoneNumberActivity.class);
        type(phone, R.id.et_phone, "13900000002");
        click(phone, R.id.tv_code);
        // The test waits for the backend to record the SMS code and for the countdown text ending
        // in "s".
        waitUntil("SMS code", () -> lastSmsCode("13900000002") != null);
        waitUntil("countdown", () -> text(phone, R.id.tv_code).endsWith("s"));
        // A wrong code is made sure to differ from the real one: if the real code is 000000,
        // 000001 is typed, otherwise 000000.
        type(phone, R.id.et_code, "000000".equals(lastSmsCode("13900000002")) ? "000001" : "000000");
        click(phone, R.id.tv_confirm);
        waitToast("验证码错误");
        type(phone, R.id.et_code, lastSmsCode("13900000002"));
        click(phone, R.id.tv_confirm);
        // Only the phone number changed, so the old password 123456 must log in with 13900000002.
        logsInAgain(phone, "13900000002", "123456");
    }

    /**
     * Each switch writes to the backend at once. Reopening the screen shows the stored values
     * rather than what is left in the old screen.
     */
    @Test
    public void e21_noticeSettings() {
        SettingActivity setting = openSettings("13800000002");
        click(setting, R.id.ll_set4);
        RemendActivity remend = follow(setting, RemendActivity.class);
        // os_message_2 starts selected once the config has loaded, so waiting on it means the
        // switches show backend values.
        waitUntil("switches", () -> remend.findViewById(R.id.os_message_2).isSelected());
        // Both backend checks search the serialized table for the value written: 2 after each tap.
        click(remend, R.id.os_message_2);
        waitUntil("stored", () -> server.store().table("noticeConfigs").toString().contains("\"strangerNotice\":2"));
        click(remend, R.id.os_app_1);
        // The switch state changes on the device right away; only the backend write is awaited.
        assertFalse(remend.findViewById(R.id.os_app_1).isSelected());
        waitUntil("stored", () -> server.store().table("noticeConfigs").toString().contains("\"voiceSwitch\":2"));
        click(setting, R.id.ll_set4);
        // The fresh screen must show message_1 on and message_2 off, and app_1 off and app_2 on.
        RemendActivity again = follow(setting, RemendActivity.class);
        waitUntil("stored switches", () -> again.findViewById(R.id.os_message_1).isSelected());
        assertFalse(again.findViewById(R.id.os_message_2).isSelected());
        assertFalse(again.findViewById(R.id.os_app_1).isSelected());
        assertTrue(again.findViewById(R.id.os_app_2).isSelected());
    }

    @Test
    public void e22_clearImageCache() {
        // a fresh process: Glide's singleton would otherwise keep an earlier test's caches
        com.bumptech.glide.Glide.tearDown();
        // openMine starts the avatar load that fills the cache read below.
        MainActivity main = openMine("13800000002");
        // the avatar shown on the Mine tab lands in Glide's disk cache
        java.io.File cache = com.bumptech.glide.Glide.getPhotoCacheDir(main);
        // Each pass lays out the Mine list again so its images load. Glide's disk cache entries
        // end in ".0", so their presence means an image was written.
        waitUntil("cached images", () -> {
            mineView(main);
            idleFor(100);
            return java.util.Arrays.stream(cache.list()).anyMatch(n -> n.endsWith(".0"));
        });
        tapMine(main, R.id.my_icon13);
        SettingActivity setting = follow(main, SettingActivity.class);
        // The size label must be nonzero before clearing, or the final "0.0KB" would prove
        // nothing.
        assertNotEquals("0.0KB", text(setting, R.id.tv_cache));
        click(setting, R.id.ll_set5);
        dialogClick(R.id.tv_confirm);
        // The toast and the label are read without waiting, so clearing and recounting finish
        // within the dialog click.
        assertEquals("清除成功", lastToast());
        assertEquals("0.0KB", text(setting, R.id.tv_cache));
    }

    @Test
    public void e23_aboutUs() {
        SettingActivity setting = openSettings("13800000002");
        click(setting, R.id.ll_set6);
        AboutMeActivity about = follow(setting, AboutMeActivity.class);
        waitUntil("copyright", () -> text(about, R.id.tv_banquann).endsWith(" 版权所有"));
        assertEquals(server.store().appInfo.get("copyright").getAsString() + " 版权所有", text(about, R.id.tv_banquann));
        click(about, R.id.cs_agreement);
        RegisterAgreementActivity agreement = follow(about, RegisterAgreementActivity.class);
        // A length over 20 only checks that the agreement has content.
        assertTrue(text(agreement, R.id.tv_content).length() > 20);
        // the agreement's title bar leads on to the bundled privacy policy
        click(agreement, R.id.head_right);
        // The policy screen shows bundled text, so it is checked at once without waiting.
        assertTrue(text(follow(agreement, PolicyActivity.class), R.id.tv_content).startsWith("隐私政策"));
        click(about, R.id.cs_policy);
        assertEquals("https://www.app.example/privacy.html", follow(about, X5WebActvity.class).getIntent().getStringExtra("key_data"));
    }
}

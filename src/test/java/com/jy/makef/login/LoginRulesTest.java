/*
 * Drives the sign-in, registration and onboarding screens through taps and typed text, and checks
 * which toast each refused step shows and that refused attempts leave no session user. SMS codes
 * are read back from the backend by phone through `requestSms`, so the tests can type the real
 * code. Screens are reached either by following the activity the previous screen started or by
 * opening one directly with its extras. One test sets a system property for the third-party open
 * id, and `clearSettings` removes it after every test.
 */
package com.jy.makef.login;

import android.app.Activity;
import android.view.ViewGroup;

import com.jy.makef.AppTestBase;
import com.jy.makef.R;
import com.jy.makef.professionalwork.login.view.BindPhoneActivity;
import com.jy.makef.professionalwork.login.view.LoginActivity;
import com.jy.makef.professionalwork.login.view.MeetRequireActivity;
import com.jy.makef.professionalwork.login.view.PerfectInfromationActivity;
import com.jy.makef.professionalwork.login.view.RegisterActivity;
import com.jy.makef.professionalwork.login.view.RegisterThirdActivity;
import com.jy.makef.professionalwork.login.view.SocialPurposeActivity;

import org.junit.After;
import org.junit.Test;

import backend.Refused;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Rules and refusals the sign-in and onboarding jobs rest on. */
public class LoginRulesTest extends AppTestBase {

    /**
     * Runs after every test and drops the open-id property set by the third-party binding test, so
     * no later test sees it.
     */
    @After
    public void clearSettings() {
        System.clearProperty("makef.share.openId");
    }

    /**
     * Reaches registration the way a user does, through the login screen's new-register link, and
     * returns the activity that link started.
     */
    private RegisterActivity openRegister() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_new_register);
        return follow(login, RegisterActivity.class);
    }

    /**
     * Waits for both the backend's record of a code for this phone and the code button's selected
     * state, then returns that recorded code.
     */
    private String requestSms(Activity a, String phone) {
        click(a, R.id.tv_code);
        waitUntil("sms code", () -> lastSmsCode(phone) != null && a.findViewById(R.id.tv_code).isSelected());
        return lastSmsCode(phone);
    }

    /** SMS codes: phone format, 60 s cooldown, wrong code and unregistered phone are refused. */
    @Test
    public void smsCodeRules() {
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_ver_type);
        click(login, R.id.tv_code);
        // The empty phone is refused at once, so the toast is already there; the badly formatted
        // phone below is checked with `waitToast` instead.
        assertEquals("请输入手机账号", lastToast());
        type(login, R.id.et_phone, "12345");
        click(login, R.id.tv_code);
        waitToast("请输入正确的手机号");

        type(login, R.id.et_phone, "13800000001");
        String first = requestSms(login, "13800000001");
        // A second tap during the cooldown must not produce a new code: 500 ms later the latest
        // code for the phone is still the first one.
        click(login, R.id.tv_code);
        idleFor(500);
        assertEquals("no second code while counting down", first, lastSmsCode("13800000001"));
        // 61 s is past the 60 s cooldown, so the button shows its idle label again.
        idleFor(61000);
        assertEquals("获取验证码", ((android.widget.TextView) login.findViewById(R.id.tv_code)).getText().toString());

        // Picks a six-digit code that cannot match the real one: `"111111"` if the real code is
        // `"000000"`, otherwise `"000000"`.
        type(login, R.id.et_psw, first.equals("000000") ? "111111" : "000000");
        ((android.widget.CheckBox) login.findViewById(R.id.ck_select)).setChecked(true);
        click(login, R.id.tv_login);
        waitToast("验证码错误");

        // With a phone that has no account, even a correctly typed code is refused, and no user is
        // stored.
        type(login, R.id.et_phone, "13911111111");
        type(login, R.id.et_psw, requestSms(login, "13911111111"));
        click(login, R.id.tv_login);
        waitToast("该手机号未注册");
        assertNull(sessionUser());
    }

    /** Registration: required fields, a taken phone and an unknown invite code are refused. */
    @Test
    public void registerRules() {
        RegisterActivity reg = openRegister();
        // Each tap with one more field filled brings up the next missing-field toast, in the order
        // phone, code, password, password again.
        click(reg, R.id.tv_confirm);
        assertEquals("请输入手机号码", lastToast());
        type(reg, R.id.et_phone, "13800000002");
        click(reg, R.id.tv_confirm);
        assertEquals("请输入验证码", lastToast());
        type(reg, R.id.et_code, requestSms(reg, "13800000002"));
        click(reg, R.id.tv_confirm);
        assertEquals("请输入登录密码", lastToast());
        type(reg, R.id.et_new_psw, "abc123");
        click(reg, R.id.tv_confirm);
        assertEquals("请确认密码", lastToast());
        type(reg, R.id.et_new_psw_again, "abc123");
        click(reg, R.id.tv_confirm);
        // Relies on the backend already holding an account for this phone.
        waitToast("该手机号已注册");

        // Only the phone and the invite code change here; the code and both passwords stay as
        // typed above.
        type(reg, R.id.et_phone, "13922222222");
        type(reg, R.id.et_code_invite, "NOPE99");
        click(reg, R.id.tv_confirm);
        waitToast("邀请码不存在");
        assertNull(sessionUser());
    }

    /** A new account cannot leave onboarding steps 2 and 3 without choosing something. */
    @Test
    public void onboardingNeedsChoices() {
        RegisterActivity reg = openRegister();
        type(reg, R.id.et_phone, "13933333333");
        type(reg, R.id.et_code, requestSms(reg, "13933333333"));
        type(reg, R.id.et_new_psw, "abc123");
        type(reg, R.id.et_new_psw_again, "abc123");
        click(reg, R.id.tv_confirm);
        // A successful registration shows up only as a started activity, and `follow` then checks
        // that it is the profile step.
        waitUntil("registered", () -> shadowOf(reg).peekNextStartedActivity() != null);
        follow(reg, PerfectInfromationActivity.class);

        // Opens the meet-requirement step directly, with `key_type` 51, instead of going through
        // the profile step.
        MeetRequireActivity meet = open(MeetRequireActivity.class,
                new android.content.Intent(reg, MeetRequireActivity.class).putExtra("key_type", 51));
        ViewGroup flex = meet.findViewById(R.id.flex_container);
        // All eight chips start unselected, so the first confirm must be refused until one chip is
        // tapped.
        waitUntil("chips", () -> flex.getChildCount() == 8);
        for (int i = 0; i < 8; i++) {
            assertTrue(!flex.getChildAt(i).isSelected());
        }
        click(meet, R.id.tv_confirm);
        assertEquals("请先选择见面要求", lastToast());
        flex.getChildAt(0).performClick();
        click(meet, R.id.tv_confirm);
        waitToast("保存成功");

        SocialPurposeActivity social = follow(meet, SocialPurposeActivity.class);
        waitUntil("features", () -> ((androidx.recyclerview.widget.RecyclerView) social.findViewById(R.id.content_listview)).getAdapter().getItemCount() == 5);
        click(social, R.id.tv_confirm);
        assertEquals("请先选择社交目的", lastToast());
    }

    /**
     * BindPhoneActivity joined on tag 808 of RegisterThirdActivity: the backend still refuses the open
     * id after the binding, so the bind-phone screen opens; its skip leads to onboarding.
     */
    @Test
    public void openIdStillUnboundAfterBindingOpensBindPhone() {
        // Every third-party login call is refused, including the one after binding, which is what
        // sends the flow on to the bind-phone screen.
        server.on("api/thirdLogin.do", r -> {
            throw new Refused("该账号尚未绑定手机号");
        });
        // The open id the QQ login uses is taken from this system property; `clearSettings`
        // removes it afterwards.
        System.setProperty("makef.share.openId", "qq-open-x");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.tv_qq);
        waitUntil("binding screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        RegisterThirdActivity bind = follow(login, RegisterThirdActivity.class);
        type(bind, R.id.et_phone, "13944444444");
        type(bind, R.id.et_code, requestSms(bind, "13944444444"));
        click(bind, R.id.tv_confirm);
        waitUntil("bind-phone screen", () -> shadowOf(bind).peekNextStartedActivity() != null);
        BindPhoneActivity bindPhone = follow(bind, BindPhoneActivity.class);
        click(bindPhone, R.id.ll_skip);
        follow(bindPhone, PerfectInfromationActivity.class);
    }
}

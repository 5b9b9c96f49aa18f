/*
 * Tests that the money screens turn away bad input: no earnings to withdraw, an amount above the
 * balance, a wrong or short payment password, a missing WeChat ID or fee, a missing city and a
 * gift not chosen. Each test seeds the backend Store through helpers or API calls made as a user,
 * logs in and drives the screen by its views. It then checks the toast, and checks that the screen
 * stays open or that no new screen starts. Last, it reads the Store record again to show that
 * nothing was saved.
 */
package com.jy.makef.money;

import android.view.View;
import android.widget.EditText;

import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Mine.view.MineBonusActivity;
import com.jy.makef.professionalwork.Mine.view.MinePackageActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropFragment;
import com.jy.makef.professionalwork.Mine.view.MineWXFragment;
import com.jy.makef.professionalwork.Mine.view.PayPswActivity;
import com.jy.makef.professionalwork.Mine.view.QualityPromoterActivity;
import com.jy.makef.professionalwork.Mine.view.WXSettingActivity;
import com.jy.makef.professionalwork.Mine.view.WithDrawalActivity;

import org.junit.Test;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The checks the money jobs rest on: balances, payment password, required fields, refusals. */
public class MoneyRulesTest extends MoneyBase {

    @Test
    public void withdrawalNeedsEarningsAndAnAmountWithinThem() {
        loginAs(LIN);
        MineBonusActivity empty = open(MineBonusActivity.class);
        // Waits for the loaded balance to appear before tapping, so the tap is judged against the
        // real zero balance and not against a screen that has not loaded yet.
        waitUntil("reward balance", () -> "0.00".equals(text(empty, R.id.tv_amount)));
        // Clears the screens started so far, so the null check below sees only a screen that this
        // tap might start.
        forgetStartedScreens();
        click(empty, R.id.tv_money);
        assertEquals("无可提现金额", lastToast());
        assertNull(shadowOf(empty).getNextStartedActivity());

        // Seeds 10 so that the withdrawal form opens this time; the 30 typed later is above it,
        // which gives the balance refusal.
        setRewardBalance(idOf(LIN), 10);
        MineBonusActivity bonus = open(MineBonusActivity.class);
        waitUntil("reward balance", () -> "10.00".equals(text(bonus, R.id.tv_amount)));
        click(bonus, R.id.tv_money);
        WithDrawalActivity w = follow(bonus, WithDrawalActivity.class);
        type(w, R.id.et_ali_account, "linxiaoyu@example.com");
        type(w, R.id.et_ali_name, "林小雨");
        // Account and name are filled but the amount is empty, so the amount prompt is expected
        // first.
        click(w, R.id.tv_submit);
        assertEquals("请输入正确的金额", lastToast());
        type(w, R.id.et_money, "30");
        click(w, R.id.tv_submit);
        // 30 is above the balance of 10, so the form stays open and the stored reward balance is
        // still 10 afterwards.
        waitToast("余额不足");
        assertFalse(w.isFinishing());
        assertEquals(10, user(LIN).rewardBalance, 0.001);
    }

    @Test
    public void paidPhotosNeedTheRightPasswordAndEnoughBalance() {
        setBalance(idOf(CHEN), 200);
        // The payment password is set through the API before login; the six digits typed below
        // differ from it, so the payment must be refused with no screen started and the balance of
        // 200 unchanged.
        asUser(CHEN, "api/author/updatePayPass.do", "{\"payPass\":\"246810\"}");
        loginAs(CHEN);
        DynamicDetailActivity detail = openDetailOf("13800000003", 2);
        forgetStartedScreens();
        row(root(detail), R.id.listview1, 0).performClick();
        keys(popupView(), "135790");
        waitToast("支付密码错误");
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertEquals(200, user(CHEN).virtualBalance, 0.001);

        // LI types the password that matches, but LI's balance is never raised in this test, so
        // the payment goes to the recharge prompt instead.
        asUser(LI, "api/author/updatePayPass.do", "{\"payPass\":\"112233\"}");
        loginAs(LI);
        DynamicDetailActivity poor = openDetailOf("13800000003", 2);
        row(root(poor), R.id.listview1, 0).performClick();
        keys(popupView(), "112233");
        // Waits until the keypad popup has been replaced by the prompt that has a close button;
        // its submit must open the package screen, and no paid-look record is stored for LI.
        waitUntil("recharge prompt", () -> popupView().findViewById(R.id.iv_close) != null);
        popupView().findViewById(R.id.tv_submit).performClick();
        assertStarted(poor, MinePackageActivity.class);
        assertTrue(records(store().releaseLooks, LI).isEmpty());
    }

    @Test
    public void paymentPasswordNeedsSixDigits() {
        loginAs(CHEN);
        PayPswActivity psw = open(PayPswActivity.class);
        // Only five digits are typed, one short of a full password.
        keys(root(psw), "24681");
        click(psw, R.id.tv_confirm);
        assertEquals("请输入正确的密码", lastToast());
        // Gives any delayed request or finish time to run before the test checks that the screen
        // is still open and the stored password is still unset.
        settle(300);
        assertFalse(psw.isFinishing());
        assertEquals("", Store.s(user(CHEN).info, "payPass"));
    }

    @Test
    public void wechatSettingNeedsIdAndFee() {
        loginAs(LI);
        WXSettingActivity set = open(WXSettingActivity.class);
        MineWXFragment mine = tab(set, R.id.scrollView, 0);
        View v = mine.getView();
        // Tapped first with nothing filled in, then again after the ID is typed, when only the fee
        // is still missing.
        v.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入微信号", lastToast());
        ((EditText) v.findViewById(R.id.et_number)).setText("mengyao_li");
        v.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入微信查看金额", lastToast());
        settle(300);
        assertEquals("", Store.s(user(LI).info, "wxAccount"));
    }

    @Test
    public void promoterApplicationNeedsCityAndIsTakenOnce() {
        // One application is stored through the API before the form is used, so the count of 1 at
        // the end shows that the second submission adds no record even though its success toast
        // still appears.
        asUser(CHEN, "api/author/vvipApply.do", "{\"realName\":\"陈子豪\",\"addr\":\"广东省深圳市南山区\",\"job\":\"工程师\",\"tel\":\"13800000002\"}");
        loginAs(CHEN);
        QualityPromoterActivity form = open(QualityPromoterActivity.class);
        type(form, R.id.et_name, "陈子豪");
        type(form, R.id.et_phone, "13800000002");
        type(form, R.id.et_infro, "软件工程师");
        click(form, R.id.tv_confirm);
        assertEquals("请选择城市", lastToast());
        click(form, R.id.cs_city);
        // Confirms the city picker with its default choice, which clears the city refusal seen
        // just above.
        tapText(root(form), "确定");
        click(form, R.id.tv_confirm);
        waitToast("申请已提交，请耐心等待审核");
        assertFalse(form.isFinishing());
        assertEquals(1, records(store().table("vvipApplies"), CHEN).size());
    }

    @Test
    public void recyclingNeedsAChosenGift() {
        loginAs(LIN);
        MinePropActivity gifts = open(MinePropActivity.class);
        MinePropFragment received = tab(gifts, R.id.viewpager, 0);
        View v = received.getView();
        waitUntil("received gifts", () -> count(v, R.id.listview) == 2);
        // Submit is pressed twice with no gift chosen; the refusal toast is checked after both
        // presses, and the reward balance must stay 0.
        v.findViewById(R.id.tv_submit).performClick();
        v.findViewById(R.id.tv_submit).performClick();
        assertEquals("请选择要回收的礼物", lastToast());
        settle(300);
        assertEquals(0, user(LIN).rewardBalance, 0.001);
    }
}

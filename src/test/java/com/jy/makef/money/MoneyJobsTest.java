/*
 * Robolectric tests for the money screens of the Mine tab: membership purchase, wallet and its
 * history, earnings and withdrawals, the WeChat id fee, gifts, the payment password, paid photos,
 * the promoter application and invite rewards. Most tests first set up backend state through
 * MoneyBase helpers, such as setBalance, setRewardBalance, asUser and chenPaysToSeeWx, before any
 * screen opens. They then log in, drive the screens, and check both the shown text and the backend
 * records read through records(). Payments never complete because no payment SDK answers. Orders
 * stay unpaid, and balances change only through the backend calls the tests make.
 */
package com.jy.makef.money;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.R;
import com.jy.makef.bean.User;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Mine.view.FriendInviteActivity;
import com.jy.makef.professionalwork.Mine.view.MIneBonusOneFragment;
import com.jy.makef.professionalwork.Mine.view.MIneBonusSecondFragment;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Mine.view.MineBonusActivity;
import com.jy.makef.professionalwork.Mine.view.MinePackageActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropActivity;
import com.jy.makef.professionalwork.Mine.view.MinePropFragment;
import com.jy.makef.professionalwork.Mine.view.MinePropReceActivity;
import com.jy.makef.professionalwork.Mine.view.MineRecommendActivity;
import com.jy.makef.professionalwork.Mine.view.MineWXFragment;
import com.jy.makef.professionalwork.Mine.view.MoneyDetailActivity;
import com.jy.makef.professionalwork.Mine.view.PayActivity;
import com.jy.makef.professionalwork.Mine.view.PayPswActivity;
import com.jy.makef.professionalwork.Mine.view.QualityPromoterActivity;
import com.jy.makef.professionalwork.Mine.view.QualityPromoterSuccessActivity;
import com.jy.makef.professionalwork.Mine.view.SettingActivity;
import com.jy.makef.professionalwork.Mine.view.UseDetailActivity;
import com.jy.makef.professionalwork.Mine.view.VipFragment;
import com.jy.makef.professionalwork.Mine.view.WXLookedFragment;
import com.jy.makef.professionalwork.Mine.view.WXSettingActivity;
import com.jy.makef.professionalwork.Mine.view.WithDrawalActivity;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the money part of the Mine tab (JOBS.md E2-E10, E13, E20, E33, E35, E36). */
public class MoneyJobsTest extends MoneyBase {

    /** Member centre: the gold plan's tab, quarter price, open → the pay screen for that plan. */
    private ActivityController<PayActivity> payForGoldQuarter() {
        // Tab index 1 of the member pager is the gold plan, and visible tv_not marks a user who is
        // not yet a member. xufei2 picks the quarterly price before btn_open, which is why the pay
        // screen shows 188.00. The controller is returned so tests can pause and resume the pay
        // screen.
        loginAs(CHEN);
        MemberActivity member = open(MemberActivity.class);
        VipFragment gold = tab(member, R.id.scrollView, 1);
        assertEquals(3, ((ViewPager) member.findViewById(R.id.scrollView)).getAdapter().getCount());
        View v = gold.getView();
        assertEquals("68.00", text(v, R.id.tv_month));
        assertEquals("188.00", text(v, R.id.tv_jidu));
        assertEquals(View.VISIBLE, v.findViewById(R.id.tv_not).getVisibility());
        v.findViewById(R.id.xufei2).performClick();
        v.findViewById(R.id.btn_open).performClick();
        return followController(member, PayActivity.class);
    }

    /**
     * Confirm shows a dialog whose content states the amount. The tip is checked before the
     * dialog's own confirm starts payment, so a wrong amount fails before any order is placed.
     */
    private static void confirmPay(PayActivity pay, String tip) {
        click(pay, R.id.tv_confirm);
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals(tip, ((TextView) d.findViewById(R.id.tv_content)).getText().toString());
        d.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void e2_buyVipPlanOpensPayment() {
        // key_type 2 and key_id vip02 are the plan's identity. The orders of e3 carry the same
        // type and vipInfoId.
        PayActivity pay = payForGoldQuarter().get();
        assertEquals("188.00", text(pay, R.id.tv_money));
        assertEquals(2, pay.getIntent().getIntExtra("key_type", 0));
        assertEquals("vip02", pay.getIntent().getStringExtra("key_id"));
    }

    /**
     * A VipFragment added with no arguments shows "0" as its month price. commitNow builds its
     * view at once, so the view can be read directly.
     */
    @Test
    public void e2_planPageWithoutItsPlanShowsFallbackPrices() {
        loginAs(CHEN);
        MemberActivity member = open(MemberActivity.class);
        VipFragment bare = new VipFragment();
        member.getSupportFragmentManager().beginTransaction().add(android.R.id.content, bare).commitNow();
        assertEquals("0", text(bare.getView(), R.id.tv_month));
    }

    @Test
    public void e3_payWithAlipayAndWechatLeavesOrderUnpaid() {
        ActivityController<PayActivity> ctl = payForGoldQuarter();
        PayActivity pay = ctl.get();
        confirmPay(pay, "确认支付188.00元");
        // The first confirm uses the default payment option and places one order in the backend.
        // The test waits for that order because it is written asynchronously.
        waitUntil("alipay order", () -> records(store().orders, CHEN).size() == 1);
        click(pay, R.id.iv_select_wx);
        // With the second option, the payment app is not installed under Robolectric, so the toast
        // appears, yet a second order is still recorded.
        confirmPay(pay, "确认支付188.00元");
        waitToast("请安装微信或升级至最新版本");
        List<JsonObject> orders = records(store().orders, CHEN);
        assertEquals(2, orders.size());
        for (JsonObject o : orders) {
            assertEquals(0, Store.i(o, "payState", -1));
            assertEquals(2, Store.i(o, "type", 0));
            assertEquals("vip02", Store.s(o, "vipInfoId"));
            // Both orders are unpaid, gold plan, quarter price: payState 0, type 2, vip02 and 188.
            assertEquals(188, Store.d(o, "chargeMoney", 0), 0.001);
        }
        // Back from the payment app: the screen re-reads the user (the balance marks the fresh copy).
        setBalance(idOf(CHEN), 7);
        // Pausing and resuming stands in for returning from the payment app. Balance 7 shows the
        // refresh landed, and the vip checks then prove that an unpaid order granted no
        // membership.
        ctl.pause().resume();
        waitUntil("user refreshed", () -> sessionUser().userVip.virtualBalance == 7);
        assertNotEquals(2, sessionUser().userVip.vipState);
        assertFalse(store().isVip(user(CHEN)));
    }

    @Test
    public void e4_rechargeWalletStaysUnpaid() {
        // The balance is set before login, so the wallet's first read shows 30.00.
        setBalance(idOf(LIU), 30);
        loginAs(LIU);
        ActivityController<MinePackageActivity> ctl = start(MinePackageActivity.class);
        MinePackageActivity wallet = ctl.get();
        waitUntil("balance", () -> "30.00".equals(text(wallet, R.id.tv_money)));
        // Row 1 of the amount list selects 100.00, as the pay screen then confirms.
        row(root(wallet), R.id.listview, 1).performClick();
        click(wallet, R.id.tv_chongzhi);
        ActivityController<PayActivity> payCtl = followController(wallet, PayActivity.class);
        PayActivity pay = payCtl.get();
        assertEquals("100.00", text(pay, R.id.tv_money));
        confirmPay(pay, "确认支付100.00元");
        waitUntil("recharge order", () -> records(store().orders, LIU).size() == 1);
        JsonObject order = records(store().orders, LIU).get(0);
        // Type 4 marks a recharge order, and payState 0 shows it unpaid.
        assertEquals(4, Store.i(order, "type", 0));
        assertEquals(0, Store.i(order, "payState", -1));
        // The pay screen is stopped and the wallet resumed. After settling, the balance is still
        // 30.00, since an unpaid recharge adds nothing. Only the backend change to 130 shows up on
        // the next resume.
        payCtl.pause().stop();
        ctl.pause().resume();
        settle(1500);
        assertEquals("30.00", text(wallet, R.id.tv_money));
        setBalance(idOf(LIU), 130);
        ctl.pause().resume();
        waitUntil("new balance", () -> "130.00".equals(text(wallet, R.id.tv_money)));
    }

    /**
     * chenPaysToSeeWx spends from the CHEN wallet, so its history has one spending row of -10.00,
     * the fee charged.
     */
    @Test
    public void e5_walletHistoryShowsSpending() {
        chenPaysToSeeWx(LIN);
        loginAs(CHEN);
        MinePackageActivity wallet = open(MinePackageActivity.class);
        click(wallet, R.id.tv_use_detail);
        UseDetailActivity detail = follow(wallet, UseDetailActivity.class);
        waitUntil("records", () -> count(root(detail), R.id.listview) == 1);
        View r = row(root(detail), R.id.listview, 0);
        assertEquals("查看微信付费", text(r, R.id.tv_title));
        assertEquals("-10.00", text(r, R.id.tv_money));
    }

    /**
     * The same payment lands as LIN's reward of 10.00. Only the second tab lists it. Empty tabs
     * are checked after settle, since waiting for a count of 0 would pass before the list loads.
     */
    @Test
    public void e6_earningsShowBalanceAndIncomeTabs() {
        chenPaysToSeeWx(LIN);
        loginAs(LIN);
        MineBonusActivity bonus = open(MineBonusActivity.class);
        waitUntil("reward balance", () -> "10.00".equals(text(bonus, R.id.tv_amount)));
        MIneBonusOneFragment invites = tab(bonus, R.id.viewpager, 0);
        settle(500);
        assertEquals(0, count(invites.getView(), R.id.listview));
        MIneBonusOneFragment wx = tab(bonus, R.id.viewpager, 1);
        waitUntil("wechat income", () -> count(wx.getView(), R.id.listview) == 1);
        View r = row(wx.getView(), R.id.listview, 0);
        assertEquals("陈子豪", text(r, R.id.tv_name));
        assertEquals("+10.00", text(r, R.id.tv_money));
        MIneBonusSecondFragment gifts = tab(bonus, R.id.viewpager, 2);
        settle(500);
        assertEquals(0, count(gifts.getView(), R.id.listview));
    }

    @Test
    public void e7_withdrawEarnings() {
        setRewardBalance(idOf(LIN), 50);
        loginAs(LIN);
        MineBonusActivity bonus = open(MineBonusActivity.class);
        waitUntil("reward balance", () -> "50.00".equals(text(bonus, R.id.tv_amount)));
        click(bonus, R.id.tv_money);
        WithDrawalActivity w = follow(bonus, WithDrawalActivity.class);
        assertEquals("50.00", text(w, R.id.tv_money));
        click(w, R.id.tv_drawal);
        // tv_drawal fills in the whole reward balance, shown as "50.0". The test then replaces it
        // with 20.
        assertEquals("50.0", ((EditText) w.findViewById(R.id.et_money)).getText().toString());
        type(w, R.id.et_money, "20");
        type(w, R.id.et_ali_account, "linxiaoyu@example.com");
        type(w, R.id.et_ali_name, "林小雨");
        // Selecting this option is what makes the stored application's type 2.
        click(w, R.id.iv_select_wx);
        click(w, R.id.tv_submit);
        waitToast("提现成功");
        assertTrue(w.isFinishing());
        // Robolectric does not deliver results itself, so receiveResult hands RESULT_OK to the
        // earnings screen. That screen then reloads: 50 - 20 = 30.00.
        assertEquals(Activity.RESULT_OK, shadowOf(w).getResultCode());
        shadowOf(bonus).receiveResult(w.getIntent(), Activity.RESULT_OK, null);
        waitUntil("balance after withdrawal", () -> "30.00".equals(text(bonus, R.id.tv_amount)));
        JsonObject apply = records(store().table("withdrawals"), LIN).get(0);
        assertEquals(2, Store.i(apply, "type", 0));
        assertEquals("linxiaoyu@example.com", Store.s(apply, "aliAccount"));
    }

    /**
     * The withdrawal of type 1 is made through the backend before login. The records screen,
     * opened from the title bar, must list it as -20.00 with its approved title.
     */
    @Test
    public void e8_withdrawalRecordsListTheWithdrawal() {
        setRewardBalance(idOf(LIN), 50);
        asUser(LIN, "api/author/rewardApply.do", "{\"applyMoney\":\"20\",\"aliAccount\":\"lin@example.com\",\"aliRealName\":\"林小雨\",\"type\":1}");
        loginAs(LIN);
        MineBonusActivity bonus = open(MineBonusActivity.class);
        titleRight(bonus);
        MoneyDetailActivity records = follow(bonus, MoneyDetailActivity.class);
        waitUntil("records", () -> count(root(records), R.id.listview) == 1);
        View r = row(root(records), R.id.listview, 0);
        assertEquals("-20.00", text(r, R.id.tv_money));
        assertEquals("支付宝提现-审核通过", text(r, R.id.tv_title));
    }

    /**
     * The WeChat id and fee are saved through the first settings tab. The session and the backend
     * must both hold them. After a paid view, the same tab shows the fee as income.
     */
    @Test
    public void e9_setWechatIdAndFeeThenSeeIncome() {
        loginAs(LI);
        WXSettingActivity set = open(WXSettingActivity.class);
        MineWXFragment mine = tab(set, R.id.scrollView, 0);
        View v = mine.getView();
        ((EditText) v.findViewById(R.id.et_number)).setText("mengyao_li");
        // Tapping the fee field opens a price picker, awaited by its title before the wheel is
        // set.
        v.findViewById(R.id.et_money).performClick();
        waitUntil("price picker", () -> withText(root(set), "选择价格") != null);
        ((WheelView) root(set).findViewById(R.id.options1)).setCurrentItem(3);
        // Wheel index 3 yields "20", as the next assert shows.
        tapText(root(set), "确定");
        assertEquals("20", text(v, R.id.et_money));
        v.findViewById(R.id.tv_confirm).performClick();
        waitToast("保存成功");
        User me = sessionUser();
        assertEquals("mengyao_li", me.userInfo.wxAccount);
        assertEquals(20, me.userInfo.wxFee, 0.001);
        // The backend is read as LI itself, so the check does not depend on the session copy.
        JsonObject info = asUser(LI, "api/author/getUserInfo.do?userId=" + me.userInfo.id + "&username=" + LI, null)
                .getAsJsonObject("data").getAsJsonObject("userInfo");
        assertEquals("mengyao_li", info.get("wxAccount").getAsString());
        assertEquals(20, info.get("wxFee").getAsDouble(), 0.001);

        // The payment is charged at LI's new fee, so reopening the screen shows 20.00 income.
        chenPaysToSeeWx(LI);
        WXSettingActivity again = open(WXSettingActivity.class);
        MineWXFragment income = tab(again, R.id.scrollView, 0);
        waitUntil("wechat income", () -> "20.00".equals(text(income.getView(), R.id.tv_money)));
    }

    /**
     * The second settings tab lists who paid to see the id, and the payer's row shows +10.00.
     */
    @Test
    public void e10_seeWhoPaidToViewMyWechat() {
        chenPaysToSeeWx(LIN);
        loginAs(LIN);
        WXSettingActivity set = open(WXSettingActivity.class);
        WXLookedFragment looked = tab(set, R.id.scrollView, 1);
        waitUntil("viewer", () -> count(looked.getView(), R.id.listview) == 1);
        View r = row(looked.getView(), R.id.listview, 0);
        assertEquals("陈子豪", text(r, R.id.tv_name));
        assertEquals("+10.00", text(r, R.id.tv_money));
    }

    /**
     * The sent tab has one gift and the received tab two. Select all prices the recycle at 19.00.
     * Recycling starts the result screen and adds 19.00 to the reward balance, with two rows in
     * the recycled tab.
     */
    @Test
    public void e13_giftsReceivedSentAndRecycled() {
        loginAs(LIN);
        MinePropActivity gifts = open(MinePropActivity.class);
        MinePropFragment sent = tab(gifts, R.id.viewpager, 1);
        waitUntil("sent gifts", () -> count(sent.getView(), R.id.listview) == 1);
        assertEquals("赠送给陈子豪", text(row(sent.getView(), R.id.listview, 0), R.id.tv_name));
        MinePropFragment received = tab(gifts, R.id.viewpager, 0);
        View v = received.getView();
        waitUntil("received gifts", () -> count(v, R.id.listview) == 2);
        assertTrue(text(row(v, R.id.listview, 0), R.id.tv_name).startsWith("来自"));
        v.findViewById(R.id.tv_submit).performClick();
        v.findViewById(R.id.tv_submit).performClick();
        // After the two taps with no gift selected, the last toast asks the user to select gifts.
        assertEquals("请选择要回收的礼物", lastToast());
        v.findViewById(R.id.ll_all_select).performClick();
        assertEquals("立即回收（19.00元）", text(v, R.id.tv_submit));
        v.findViewById(R.id.tv_submit).performClick();
        // waitStarted takes the result screen's intent and open launches it, since Robolectric
        // records started screens without starting them.
        MinePropReceActivity done = open(MinePropReceActivity.class, waitStarted(gifts, MinePropReceActivity.class));
        assertEquals("19.00", text(done, R.id.tv_money));
        click(done, R.id.tv_know);
        assertTrue(done.isFinishing());

        MineBonusActivity bonus = open(MineBonusActivity.class);
        waitUntil("reward balance", () -> "19.00".equals(text(bonus, R.id.tv_amount)));
        MIneBonusSecondFragment recycled = tab(bonus, R.id.viewpager, 2);
        waitUntil("recycled gifts", () -> count(recycled.getView(), R.id.listview) == 2);
    }

    /**
     * Seven digits are typed but the field holds six, so the last "5" is dropped. The saved
     * password is 246810 in the session and in the backend.
     */
    @Test
    public void e20_setPaymentPassword() {
        loginAs(CHEN);
        SettingActivity settings = open(SettingActivity.class);
        click(settings, R.id.ll_set3);
        PayPswActivity psw = follow(settings, PayPswActivity.class);
        keys(root(psw), "2468105");
        assertEquals("246810", text(psw, R.id.BorderPWEditText));
        click(psw, R.id.tv_confirm);
        waitToast("支付密码修改完成");
        assertTrue(psw.isFinishing());
        assertEquals("246810", sessionUser().userInfo.payPass);
        assertEquals("246810", Store.s(user(CHEN).info, "payPass"));
    }

    /**
     * CHEN has 200 coins and a payment password. The first photo of the state 2 dynamic asks for
     * payment, and the password charges 200 - 195 = 5, recorded as transaction type 6. Later taps
     * and a new visit open the viewer with no new charge.
     */
    @Test
    public void e33_payToViewPaidPhotos() {
        setBalance(idOf(CHEN), 200);
        asUser(CHEN, "api/author/updatePayPass.do", "{\"payPass\":\"246810\"}");
        loginAs(CHEN);
        DynamicDetailActivity detail = openDetailOf("13800000003", 2);
        row(root(detail), R.id.listview1, 0).performClick();
        View pop = popupView();
        assertEquals("付费查阅", text(pop, R.id.tv_title));
        keys(pop, "246810");
        Intent viewer = waitStarted(detail, BigImageActivity.class);
        assertEquals(2, ((List<?>) viewer.getSerializableExtra("key_data")).size());
        assertEquals(195, user(CHEN).virtualBalance, 0.001);
        assertEquals(6, Store.i(records(store().transactions, CHEN).get(0), "type", 0));
        // Paid photos open without a new charge, on this visit and on a later one.
        row(root(detail), R.id.listview1, 1).performClick();
        // assertStarted is used without waiting, since a paid photo opens at once without asking
        // the backend.
        assertStarted(detail, BigImageActivity.class);
        DynamicDetailActivity again = openDetailOf("13800000003", 2);
        row(root(again), R.id.listview1, 0).performClick();
        assertStarted(again, BigImageActivity.class);
        assertEquals(195, user(CHEN).virtualBalance, 0.001);
    }

    /**
     * The dynamic of 13800000004 is posted with state 3 and lookMoney 0. Opening its photo leaves
     * the balance at 200 and records one view for CHEN.
     */
    @Test
    public void e33_openBurnAfterReadingPhoto() {
        setBalance(idOf(CHEN), 200);
        asUser("13800000004", "api/author/saveRelease.do", "{\"content\":\"阅后即焚\",\"state\":3,\"lookMoney\":0,\"type\":1,"
                + "\"imgList\":[{\"filePath\":\"files/dyn_4_9.png\"}]}");
        loginAs(CHEN);
        DynamicDetailActivity detail = openDetailOf("13800000004", 3);
        row(root(detail), R.id.listview1, 0).performClick();
        waitStarted(detail, BigImageActivity.class);
        assertEquals(200, user(CHEN).virtualBalance, 0.001);
        assertEquals(1, records(store().releaseLooks, CHEN).size());
    }

    /**
     * The city picker is confirmed with its default choice, so the address field only has to be
     * non-empty. The stored application must carry that same address and the job typed.
     */
    @Test
    public void e35_applyToBeQualityPromoter() {
        loginAs(CHEN);
        QualityPromoterActivity form = open(QualityPromoterActivity.class);
        type(form, R.id.et_name, "陈子豪");
        type(form, R.id.et_phone, "13800000002");
        type(form, R.id.et_infro, "软件工程师");
        click(form, R.id.cs_city);
        tapText(root(form), "确定");
        String addr = text(form, R.id.cst_value);
        assertFalse(addr.isEmpty());
        click(form, R.id.tv_confirm);
        waitUntil("applied", () -> form.isFinishing());
        QualityPromoterSuccessActivity ok = follow(form, QualityPromoterSuccessActivity.class);
        JsonObject apply = records(store().table("vvipApplies"), CHEN).get(0);
        assertEquals(addr, Store.s(apply, "addr"));
        assertEquals("软件工程师", Store.s(apply, "job"));
        click(ok, R.id.tv_confirm);
        assertTrue(ok.isFinishing());
    }

    /**
     * A user registered with LIN's invite code gives LIN a 5.00 prize in row 0, and the invited
     * user appears in row 1. Withdrawing the whole prize leaves 0.00.
     */
    @Test
    public void e36_inviteRewardsAndTheirWithdrawal() {
        loginAs(LIN);
        FriendInviteActivity invite = open(FriendInviteActivity.class);
        String code = text(invite, R.id.tv_invate);
        // Registration needs an SMS code, so one is requested first and read back from the backend
        // with lastSmsCode.
        request(null, "api/getSmsCode.do?tel=13900000001", null);
        JsonObject registered = request(null, "api/register.do", "{\"username\":\"13900000001\",\"password\":\"654321\",\"smsCode\":\""
                + lastSmsCode("13900000001") + "\",\"invitCode\":\"" + code + "\"}");
        // Code 1 is the backend's success. The whole answer is the failure message.
        assertEquals(registered.toString(), 1, registered.get("code").getAsInt());
        titleRight(invite);
        MineRecommendActivity mine = follow(invite, MineRecommendActivity.class);
        waitUntil("prize", () -> count(root(mine), R.id.listview) == 2
                && "5.00".equals(text(row(root(mine), R.id.listview, 0), R.id.tv_amount)));
        ViewGroup users = row(root(mine), R.id.listview, 1).findViewById(R.id.ll_users);
        waitUntil("invited user listed", () -> users.getChildCount() == 1);
        assertTrue(text(users.getChildAt(0), R.id.tv_time).startsWith("注册时间："));
        row(root(mine), R.id.listview, 0).findViewById(R.id.tv_money).performClick();
        WithDrawalActivity w = follow(mine, WithDrawalActivity.class);
        assertEquals("5.00", text(w, R.id.tv_money));
        click(w, R.id.tv_drawal);
        type(w, R.id.et_ali_account, "linxiaoyu@example.com");
        type(w, R.id.et_ali_name, "林小雨");
        click(w, R.id.tv_submit);
        waitToast("提现成功");
        ((XRecyclerView) mine.findViewById(R.id.listview)).refresh();
        // The refresh reloads the list, so row 0 reflects the withdrawal of the whole prize.
        waitUntil("prize after withdrawal", () -> "0.00".equals(text(row(root(mine), R.id.listview, 0), R.id.tv_amount)));
        titleRight(mine);
        assertStarted(mine, MoneyDetailActivity.class);
    }
}

/*
 * Checks that actions on another user's profile screen are held back by VIP status, daily chat
 * quotas, the pay password and required input. Each test logs in as 13800000002, opens a profile
 * and taps a control. It then checks which dialog, popup, toast or started screen follows, and
 * what the backend store holds afterwards. VIP state and balance are written to the server's store
 * before loginAs. The pay password is written after loginAs but before the tap that asks for it.
 */
package com.jy.makef.purpose;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Purpose.view.ReportManageActivity;
import com.jy.makef.utils.Session;
import com.jy.makef.utils.TimeUtil;
import com.jy.makef.view.dialog.OpennAccountDialog;
import com.jy.makef.view.dialog.VipDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The VIP, quota, balance and required-input rules the purpose jobs rest on. */
public class PurposeRulesTest extends PurposeBase {

    // B6: without VIP saying hello offers membership instead
    @Test
    public void sayHelloNeedsVip() {
        // No setVip call precedes this login, unlike chatQuotaWithVip, so the hello tap is tested
        // on the non-VIP path.
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.iv_hi);
        assertTrue(dialog() instanceof OpennAccountDialog);
        dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(p).getComponent().getClassName());
        // The refused hello must leave no record in the server's hellos list.
        assertTrue(server.store().hellos.isEmpty());
    }

    // B7: without VIP five different users a day, the sixth gets the VIP prompt
    @Test
    public void chatQuotaWithoutVip() {
        loginAs("13800000002");
        // Five different partners, the non-VIP daily limit. Each tap must open ChatActivity with
        // the partner's phone passed as the "key_data" extra.
        for (String phone : new String[]{"13800000001", "13800000003", "13800000004", "13800000005", "13800000006"}) {
            AttentionDetailActivity p = profile(phone);
            tap(p, R.id.iv_chart);
            Intent chat = nextStarted(p);
            assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
            assertEquals(phone, chat.getStringExtra("key_data"));
        }
        AttentionDetailActivity sixth = profile("13800000007");
        // Starts from an empty record of started screens, so the null check below reflects only
        // the sixth tap.
        forgetStartedScreens();
        tap(sixth, R.id.iv_chart);
        // The sixth different user gets no chat screen. The VIP prompt appears instead and leads
        // to MemberActivity.
        assertNull(nextStarted(sixth));
        assertTrue(dialog() instanceof VipDialog);
        dialog().findViewById(R.id.tv_confirm).performClick();
        assertEquals(MemberActivity.class.getName(), nextStarted(sixth).getComponent().getClassName());
    }

    // B7: with VIP thirty a day (29 chats of today are already counted)
    @Test
    public void chatQuotaWithVip() {
        // VIP level 1 with an expiry 30 days ahead: 86400000 ms is one day, so the offset is
        // 2592000000 ms.
        setVip(idOf("13800000002"), 1, Store.date(System.currentTimeMillis() + 86400000L * 30));
        loginAs("13800000002");
        // Uses the app's own day key, so the counts saved below land in the day the app checks.
        String today = TimeUtil.getNowDay(RuntimeEnvironment.getApplication());
        // The 29 made-up partner ids plus 13800000001 reach 30 chats, so 13800000003 would be the
        // 31st and must be refused.
        for (int k = 0; k < 29; k++) {
            Session.getInstance().saveChatCount(RuntimeEnvironment.getApplication(), today, "earlier-" + k);
        }
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.iv_chart);
        assertEquals(ChatActivity.class.getName(), nextStarted(p).getComponent().getClassName());
        AttentionDetailActivity next = profile("13800000003");
        forgetStartedScreens();
        tap(next, R.id.iv_chart);
        assertNull(nextStarted(next));
        // At the VIP limit the refusal is a toast, not a dialog as in the non-VIP case.
        assertEquals("每日最多可以联系30名", lastToast());
    }

    // B8: an empty remark is not sent
    @Test
    public void remarkNeedsText() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        menu(p.getWindow().getDecorView(), "设置备注名");
        View edit = popup().getContentView();
        ((EditText) edit.findViewById(R.id.et)).setText("  ");
        edit.findViewById(R.id.tv_confirm).performClick();
        assertEquals("请输入修改备注名", lastToast());
        assertTrue(popup().isShowing());
        assertTrue(server.store().table("remarks").isEmpty());
    }

    // B10: a report needs a reason
    @Test
    public void reportNeedsReason() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        menu(p.getWindow().getDecorView(), "举报");
        ReportManageActivity report = follow(p, ReportManageActivity.class);
        // Confirms without choosing any reason.
        tap(report, R.id.tv_confirm);
        assertEquals("请先选择举报理由", lastToast());
        // Gives any request that had been sent time to reach the store before the hates check.
        idleFor(500);
        assertTrue(server.store().hates.isEmpty());
    }

    // B11: a wrong pay password pays nothing and keeps the WeChat id hidden
    @Test
    public void wechatViewNeedsRightPayPassword() {
        setBalance(idOf("13800000002"), 200);
        loginAs("13800000002");
        // Changes the stored pay password after login, so that the password payPassword() enters
        // is meant not to match it.
        server.store().users.get(idOf("13800000002")).info.addProperty("payPass", "654321");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_look);
        payPassword();
        waitToast("支付密码错误");
        // After the refusal, the WeChat id must still be hidden and the balance still 200.
        assertFalse(shown(p, R.id.tv_wx).contains("linxiaoyu_88"));
        assertEquals(200.0, server.store().users.get(idOf("13800000002")).virtualBalance, 0.001);
    }

    // B12: a VIP sees and pays the VIP price of a gift
    @Test
    public void vipPaysVipGiftPrice() {
        // An expiry far in the future keeps the user a VIP for the whole test.
        setVip(idOf("13800000002"), 1, "2099-01-01 00:00:00");
        setBalance(idOf("13800000002"), 200);
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_send_gift);
        // The gift list loads asynchronously, so this waits until the popup is showing and lists
        // the gift before selecting it.
        waitUntil("gifts", () -> popup() != null && popup().isShowing() && withText(popupView(), "爱心") != null);
        ((View) withText(popupView(), "爱心").getParent()).performClick();
        // The total shown is the VIP price of 4.
        assertEquals("合计4元", text(popupView(), R.id.tv_total));
        popupView().findViewById(R.id.tv_send).performClick();
        waitToast("赠送成功");
        // 200 minus the VIP price of 4 leaves 196.
        assertEquals(196.0, server.store().users.get(idOf("13800000002")).virtualBalance, 0.001);
    }
}

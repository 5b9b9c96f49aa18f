/*
 * Runs each job of the purpose module end to end under Robolectric: the recommendation card stack
 * on the home tab, another user's profile with its follow, hello, chat, remark, report, paid
 * WeChat view, gift, dynamics, help and photo actions, and the mutual-like and balance rules.
 * Tests set up server state first (VIP, balance, pay password), then log in, and only then open
 * screens, because the screens read that state when they load. The PurposeBase helpers (stack,
 * profile, tap, choose, menu, waitCards) find views after layout and wait out asynchronous
 * loading. Outcomes are checked on screen and in the backend store reached through server.store().
 */
package com.jy.makef.purpose;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Mine.view.HelpActivity;
import com.jy.makef.professionalwork.Mine.view.HtmlActivity;
import com.jy.makef.professionalwork.Mine.view.MinePackageActivity;
import com.jy.makef.professionalwork.Mine.view.SeeMeActivity;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;
import com.jy.makef.professionalwork.Purpose.view.HerDynamicActivity;
import com.jy.makef.professionalwork.Purpose.view.ReportManageActivity;
import com.jy.makef.view.popupwindow.BalancePopupWindow;
import com.jy.makef.view.stacklayout.TinderStackLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** One test per job of the purpose module (JOBS.md B1-B14, X5, X6). */
public class PurposeJobsTest extends PurposeBase {

    // B1: seven other users in one page; skipping runs the stack low, the next pages start the list again
    @Test
    public void browseRecommendedCards() {
        loginAs("13800000002");
        TinderStackLayout stack = stack(open(MainActivity.class));
        waitCards(stack, "林小雨", "王思琪", "张浩然");
        // Six skips run the three-card stack low, so the stack fetches the page again.
        for (int k = 0; k < 6; k++) {
            top(stack).swipe(false);
            // After each swipe the new top card has to load its user before the next swipe,
            // otherwise top() could return a card that is still blank.
            waitUntil("top card shown", () -> !cardName(stack, 0).isEmpty());
        }
        // The stack is refilled to three cards, with the first recommended user back at depth 1,
        // before the exact order is checked.
        waitUntil("next cards", () -> stack.getChildCount() == 3 && "林小雨".equals(cardName(stack, 1)));
        waitCards(stack, "黄志明", "林小雨", "王思琪");
    }

    // B2
    @Test
    public void filterAndResetRecommendations() {
        loginAs("13800000002");
        MainActivity main = open(MainActivity.class);
        TinderStackLayout stack = stack(main);
        // After the filter, only the two women aged 25 or more remain.
        filterWomenFrom25(main, stack);
        // The refresh button drops the filter and shows the unfiltered first three cards.
        tap(main, R.id.iv_refsh);
        waitUntil("all after refresh", () -> cardNames(stack).equals(Arrays.asList("林小雨", "王思琪", "张浩然")));
        filterWomenFrom25(main, stack);
        tap(main, R.id.iv_search);
        // Reset in the search popup also restores the unfiltered cards.
        choose("重置");
        waitUntil("all after reset", () -> cardNames(stack).equals(Arrays.asList("林小雨", "王思琪", "张浩然")));
    }

    /**
     * Opens the search popup, picks women, sets a minimum age of 25, confirms, and waits for the
     * two matching cards.
     */
    private void filterWomenFrom25(MainActivity main, TinderStackLayout stack) {
        tap(main, R.id.iv_search);
        choose("女");
        ((EditText) popup().getContentView().findViewById(R.id.et_age_min)).setText("25");
        choose("确定");
        waitUntil("women from 25", () -> cardNames(stack).equals(Arrays.asList("王思琪", "赵欣怡")));
    }

    // B3, the visit then shows in the visited user's "who viewed me" (E26)
    @Test
    public void viewProfileRecordsVisit() {
        // 86400000 ms is one day, so the VIP runs 30 days from now; the long literal keeps
        // 86400000 × 30 = 2,592,000,000 from overflowing an int.
        setVip(idOf("13800000001"), 2, Store.date(System.currentTimeMillis() + 86400000L * 30));
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        assertEquals("林小雨", text(p, R.id.tv_name_title));
        assertEquals("24", shown(p, R.id.tv_age));
        assertEquals("VIP2", shown(p, R.id.tv_vip));
        // "1/4" is the header photo counter: the first of four photos.
        assertEquals("1/4", shown(p, R.id.tv_count));
        assertTrue(((ViewGroup) find(p, R.id.ll_purpose)).getChildCount() > 0);
        // switchTo waits for the session to change, so the visitors list is loaded for the visited
        // user.
        switchTo("13800000001");
        SeeMeActivity see = open(SeeMeActivity.class);
        RecyclerView list = see.findViewById(R.id.listview);
        waitUntil("visitors", () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The screen is laid out before searching for the visitor's name, because the rows are
        // created only during layout.
        laidOut(see.getWindow().getDecorView());
        assertNotNull(withText(see.getWindow().getDecorView(), "陈子豪"));
    }

    // B3: a slow drag (moves under 10 px) still counts toward the scroll that sets the title bar
    @Test
    public void slowDragKeepsTitleBarInStep() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        RecyclerView list = (RecyclerView) find(p, R.id.listview);
        // An exact 1080×600 layout gives the list a viewport, so scrollBy can move it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        View.OnTouchListener touch = shadowOf(list).getOnTouchListener();
        // Two moves only 5 px apart (y 500, then 495) make a slow drag under the 10 px step.
        touch.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 500, 0));
        touch.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 495, 0));
        list.scrollBy(0, 400);
        touch.onTouch(list, MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 495, 0));
        // Scrolling by 400 and back by 100 leaves an offset of 300, and at that offset the rl_name
        // title bar must be shown.
        list.scrollBy(0, -100);
        assertEquals(300, list.computeVerticalScrollOffset());
        assertEquals(View.VISIBLE, p.findViewById(R.id.rl_name).getVisibility());
    }

    // B4
    @Test
    public void followAndUnfollow() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_attent1);
        waitToast("关注修改成功");
        waitUntil("followed", () -> find(p, R.id.tv_attent2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, find(p, R.id.tv_attent1).getVisibility());
        // Following adds one entry to the store's follows, and unfollowing removes it, bringing
        // the count back to zero.
        assertEquals(1, server.store().follows.size());
        tap(p, R.id.tv_attent2);
        waitUntil("unfollowed", () -> find(p, R.id.tv_attent1).getVisibility() == View.VISIBLE);
        assertEquals(0, server.store().follows.size());
    }

    // B5: 林小雨 likes 陈子豪 first (no match yet); his like back matches
    @Test
    public void mutualLikeShowsMatch() {
        loginAs("13800000001");
        TinderStackLayout hers = stack(open(MainActivity.class));
        assertEquals("陈子豪", cardName(hers, 0));
        // The first like is one-sided, so the answer is the no-match toast.
        top(hers).swipe(true);
        waitToast("暂无匹配结果");
        switchTo("13800000002");
        TinderStackLayout his = stack(open(MainActivity.class));
        assertEquals("林小雨", cardName(his, 0));
        top(his).swipe(true);
        // The match dialog is recognised by its tv_other_name view.
        waitUntil("match dialog", () -> dialog() != null && dialog().isShowing() && dialog().findViewById(R.id.tv_other_name) != null);
        assertEquals("你和林小雨互相喜欢了对方", text(dialog().findViewById(android.R.id.content), R.id.tv_content));
        Dialog match = dialog();
        // Started screens are forgotten so that the check below sees only what the continue button
        // starts.
        forgetStartedScreens();
        match.findViewById(R.id.tv_continue).performClick();
        assertFalse("the match dialog closes", match.isShowing());
        assertNull("the dialog starts no chat of its own", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // After the match, the stack moves on to the next three users.
        waitCards(his, "王思琪", "张浩然", "李梦瑶");
    }

    // B6 with VIP (set by the test); without VIP see PurposeRulesTest
    @Test
    public void sayHelloAsVip() {
        // The VIP is set before login so that the profile allows saying hello.
        setVip(idOf("13800000002"), 1, Store.date(System.currentTimeMillis() + 86400000L * 30));
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.iv_hi);
        Dialog hello = dialog();
        assertEquals("林小雨", text(hello.findViewById(android.R.id.content), R.id.tv_name));
        ((EditText) hello.findViewById(R.id.et_content)).setText("你好，认识一下");
        hello.findViewById(R.id.tv_send).performClick();
        waitToast("打招呼成功");
        // The last hello in the store is the one just sent, addressed to the profile's user
        // through friendId.
        JsonObject h = server.store().hellos.get(server.store().hellos.size() - 1);
        assertEquals(idOf("13800000001"), Store.s(h, "friendId"));
        assertEquals("你好，认识一下", Store.s(h, "content"));
    }

    // B7 within the quota; the quota itself see PurposeRulesTest
    @Test
    public void startChat() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.iv_chart);
        Intent chat = nextStarted(p);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        // The chat receives the other user's phone in key_data and the display name in key_data2.
        assertEquals("13800000001", chat.getStringExtra("key_data"));
        assertEquals("林小雨", chat.getStringExtra("key_data2"));
    }

    // B8
    @Test
    public void setRemarkName() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        // The remark entry opens an edit popup whose confirmation replaces the shown name.
        menu(p.getWindow().getDecorView(), "设置备注名");
        View edit = popup().getContentView();
        ((EditText) edit.findViewById(R.id.et)).setText("小雨同学");
        edit.findViewById(R.id.tv_confirm).performClick();
        waitToast("备注修改成功");
        waitUntil("remark shown", () -> "小雨同学".equals(text(p, R.id.tv_name_title)));
    }

    // B9 from a card: "don't recommend" hides the user from my recommendations
    @Test
    public void dontRecommendHidesUser() {
        loginAs("13800000002");
        MainActivity main = open(MainActivity.class);
        TinderStackLayout stack = stack(main);
        // The menu is opened on the top card itself, not on a profile screen.
        menu(top(stack), "不在推荐此人");
        waitToast("处理成功");
        tap(main, R.id.iv_refsh);
        // After a refresh, the hidden user is gone and the next three users are shown.
        waitUntil("without her", () -> cardNames(stack).equals(Arrays.asList("王思琪", "张浩然", "李梦瑶")));
    }

    /** 陈子豪 opens the report screen from 林小雨's profile menu. */
    private ReportManageActivity reportScreen() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        menu(p.getWindow().getDecorView(), "举报");
        return follow(p, ReportManageActivity.class);
    }

    // B10 with blacklisting: reported once (type 3) and blacklisted (type 2), then no longer recommended
    @Test
    public void reportAndBlacklist() {
        ReportManageActivity report = reportScreen();
        RecyclerView reasons = (RecyclerView) find(report, R.id.listview);
        // Reason positions 3 and 6 are selected, and the reason text joins them in list order.
        reasons.findViewHolderForAdapterPosition(3).itemView.performClick();
        reasons.findViewHolderForAdapterPosition(6).itemView.performClick();
        // Ticking the blacklist option makes the submit send a second record of type 2 besides the
        // report of type 3.
        tap(report, R.id.os_lahei);
        tap(report, R.id.tv_confirm);
        waitToast("举报成功");
        assertTrue(report.isFinishing());
        assertEquals(server.store().hates.toString(), 2, server.store().hates.size());
        assertEquals("垃圾广告其他", Store.s(server.store().hates.get(0), "reason"));
        assertEquals(3, Store.i(server.store().hates.get(0), "type", 0));
        assertEquals(2, Store.i(server.store().hates.get(1), "type", 0));
        TinderStackLayout stack = stack(open(MainActivity.class));
        // The blacklisted user is dropped from the recommendations.
        waitCards(stack, "王思琪", "张浩然", "李梦瑶");
    }

    // B10: a reason row bound again for another reason (as when recycled) keeps that reason's choice
    @Test
    public void reportReasonOfReboundRow() {
        ReportManageActivity report = reportScreen();
        RecyclerView reasons = (RecyclerView) find(report, R.id.listview);
        RecyclerView.ViewHolder row = reasons.findViewHolderForAdapterPosition(3);
        row.itemView.performClick();
        // Rebinding the same holder to position 4 and clicking it selects that reason as well,
        // while position 3 stays chosen, so both texts appear in the saved reason.
        reasons.getAdapter().bindViewHolder(row, 4);
        row.itemView.performClick();
        tap(report, R.id.tv_confirm);
        waitToast("举报成功");
        assertEquals("垃圾广告诽谤辱骂", Store.s(server.store().hates.get(0), "reason"));
    }

    // B11: 陈子豪 is given 200 in his wallet; 林小雨's WeChat costs 10
    @Test
    public void payToViewWechat() {
        // The balance is set to 200, so the 10 charged for the WeChat view leaves 190.
        setBalance(idOf("13800000002"), 200);
        loginAs("13800000002");
        hasPayPassword("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_look);
        // The pay password is typed on the popup keyboard, and the charge is made only after that.
        payPassword();
        waitUntil("wechat shown", () -> shown(p, R.id.tv_wx).contains("linxiaoyu_88"));
        assertEquals(190.0, server.store().users.get(idOf("13800000002")).virtualBalance, 0.001);
        // The copy button puts the shown WeChat ID on the system clipboard.
        tap(p, R.id.tv_copy);
        ClipboardManager cm = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("linxiaoyu_88", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    // B12: two hearts (5 each) to 林小雨; her gift list shows them
    @Test
    public void sendGift() {
        setBalance(idOf("13800000002"), 200);
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_send_gift);
        waitUntil("gifts", () -> popup() != null && popup().isShowing() && withText(gifts(), "爱心") != null);
        ((View) withText(gifts(), "爱心").getParent()).performClick();
        gifts().findViewById(R.id.tv_add).performClick();
        assertEquals("合计10元", text(gifts(), R.id.tv_total));
        gifts().findViewById(R.id.tv_send).performClick();
        waitToast("赠送成功");
        // 200 - 10 = 190 after the two hearts.
        assertEquals(190.0, server.store().users.get(idOf("13800000002")).virtualBalance, 0.001);
        AttentionDetailActivity again = profile("13800000001");
        View heart = withText(again.getWindow().getDecorView(), "爱心");
        assertNotNull(heart);
        // The count "+2" sits in the grandparent of the heart's label on the reopened profile.
        assertEquals("+2", text((View) heart.getParent().getParent(), R.id.tv_count));
    }

    // B13
    @Test
    public void herDynamics() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.rl_add);
        HerDynamicActivity her = follow(p, HerDynamicActivity.class);
        // The header "TA的动态(1)" appears once her single post is loaded.
        waitUntil("her dynamics", () -> withText(her.getWindow().getDecorView(), "TA的动态(1)") != null);
        laidOut(her.getWindow().getDecorView());
        assertTrue(contains(her.getWindow().getDecorView(), "今天去看了画展"));
    }

    // B14: help on paid WeChat viewing opens its document by itself
    @Test
    public void wechatHelp() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.ll_detail);
        HelpActivity help = follow(p, HelpActivity.class);
        // The next started activity is only peeked at after layout, so it stays available for
        // follow below.
        waitUntil("help doc opened", () -> {
            laidOut(help.getWindow().getDecorView());
            Intent next = shadowOf(help).peekNextStartedActivity();
            return next != null && HtmlActivity.class.getName().equals(next.getComponent().getClassName());
        });
        HtmlActivity doc = follow(help, HtmlActivity.class);
        // the row bound again (scrolled back, refreshed) opens no second copy
        RecyclerView rows = help.findViewById(R.id.listview);
        // Started screens are cleared before rebinding, so that a second start of the document
        // would show up in nextStarted.
        forgetStartedScreens();
        rows.getAdapter().notifyDataSetChanged();
        laidOut(rows);
        assertNull(nextStarted(help));
        waitUntil("doc text", () -> !text(doc, R.id.tv_content).isEmpty());
        assertNotNull(withText(doc.getWindow().getDecorView(), "如何付费查看对方的微信？"));
    }

    // X5: the second header photo opens full screen at "2/4"
    @Test
    public void fullScreenImage() {
        loginAs("13800000002");
        AttentionDetailActivity p = profile("13800000001");
        ViewPager pager = (ViewPager) find(p, R.id.viewpager);
        // Moving to page 1 updates the counter to "2/4" after layout.
        pager.setCurrentItem(1);
        laidOut(p.getWindow().getDecorView());
        assertEquals("2/4", shown(p, R.id.tv_count));
        pager.getChildAt(1).performClick();
        BigImageActivity big = follow(p, BigImageActivity.class);
        assertNotNull(withText(big.getWindow().getDecorView(), "2/4"));
        // The full-screen viewer opens at the same index, 1.
        assertEquals(1, ((ViewPager) big.findViewById(R.id.viewpager)).getCurrentItem());
    }

    // X6 (+ B11 balance check): no money for the WeChat view -> recharge prompt -> wallet
    @Test
    public void insufficientBalanceLeadsToWallet() {
        // This user has no balance, so the WeChat view ends at the recharge prompt and the wallet
        // shows "0.00".
        loginAs("13800000005");
        hasPayPassword("13800000005");
        AttentionDetailActivity p = profile("13800000001");
        tap(p, R.id.tv_look);
        payPassword();
        // The prompt is recognised by its BalancePopupWindow type.
        waitUntil("recharge prompt", () -> popup() instanceof BalancePopupWindow && popup().isShowing());
        assertFalse(shown(p, R.id.tv_wx).contains("linxiaoyu_88"));
        popup().getContentView().findViewById(R.id.tv_submit).performClick();
        MinePackageActivity wallet = follow(p, MinePackageActivity.class);
        waitUntil("balance", () -> "0.00".equals(text(wallet, R.id.tv_money)));
    }

    /**
     * Lays out the popup content each time it is called, so the gift rows exist before they are
     * searched.
     */
    private static View gifts() {
        View content = popup().getContentView();
        laidOut(content);
        return content;
    }

    /**
     * Searches the view tree depth-first for a TextView whose text contains part, and returns true
     * at the first match; views that are neither TextViews nor ViewGroups yield false.
     */
    private static boolean contains(View root, String part) {
        if (root instanceof android.widget.TextView && ((android.widget.TextView) root).getText().toString().contains(part)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (contains(((ViewGroup) root).getChildAt(i), part)) {
                    return true;
                }
            }
        }
        return false;
    }
}

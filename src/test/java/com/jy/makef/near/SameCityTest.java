/*
 * Exercises the same-city tab of the nearby page: its activity list, the banner that leads to the
 * city gift ranking, launching an activity, and an activity's detail page with joining,
 * evaluations, likes, comments and the refusal rule. The field main is set by activities() and
 * then used by outer(), ranking() and detail(), so each test calls activities() first. Lists are
 * nested: the page's outer list holds the banner in row 0, a three-item row in row 1 and the
 * activity list inside row 2, while the detail page keeps its posts inside its own row 1. Each
 * server-backed step is followed by waitUntil or waitToast, and results are checked on screen and
 * in the backend store.
 */
package com.jy.makef.near;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.ActDetailActivity;
import com.jy.makef.professionalwork.Mine.view.ActLaunchActivity;
import com.jy.makef.professionalwork.Near.view.CityRankActivity;
import com.jy.makef.professionalwork.Near.view.EvaluteActivity;
import com.jy.makef.professionalwork.Near.view.NearSameCityFragment;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** C7 same-city activities, C8 city gift ranking, C9 launching, C10 detail and posts, C11 joining, C12 evaluating. */
public class SameCityTest extends NearBase {

    /**
     * Holds the MainActivity opened by the latest activities() call; calling it for another phone
     * replaces it.
     */
    private MainActivity main;

    /** The same-city page's activity list (inside the third row of the page). */
    private RecyclerView activities(String phone) {
        main = main(phone);
        NearSameCityFragment page = nearTab(main, 2, NearSameCityFragment.class);
        RecyclerView outer = page.getView().findViewById(R.id.listview);
        // Waits until row 2's inner list has at least one item; the exact count is left to each
        // test.
        waitUntil("activities", () -> count(row(outer, 2).findViewById(R.id.listview)) > 0);
        return row(outer, 2).findViewById(R.id.listview);
    }

    private RecyclerView outer() {
        // The fragment is looked up again through nearTab on each call, so the returned list
        // belongs to the current main.
        return ((NearSameCityFragment) nearTab(main, 2, NearSameCityFragment.class)).getView().findViewById(R.id.listview);
    }

    /**
     * Reads R.id.tv inside the child at index of the given container; for example, tag(first,
     * R.id.ll_tag2, 1) is that row's second tag, "限20人".
     */
    private static String tag(View row, int container, int index) {
        return text(((ViewGroup) row.findViewById(container)).getChildAt(index), R.id.tv);
    }

    /** C7: Guangzhou activities first (latest start first), then the others; the banner has the ads after the ranking page. */
    @Test
    public void sameCityActivities() {
        RecyclerView list = activities("13800000002");
        // This user sees four activities here; launchActivity relies on that count when it expects
        // five after its own launch.
        assertEquals(4, count(list));
        View first = row(list, 0);
        assertEquals("周末徒步白云山", text(first, R.id.tv_title));
        assertEquals("广东省广州市", tag(first, R.id.ll_tag, 0));
        assertEquals("2030-06-22 08:00:00至2030-06-22 13:00:00", tag(first, R.id.ll_tag2, 0));
        assertEquals("限20人", tag(first, R.id.ll_tag2, 1));
        assertEquals("1人", text(first, R.id.tv_number));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tv_join).getVisibility());
        // The recommend badge is hidden on the first row and shown on the second.
        assertEquals(View.GONE, first.findViewById(R.id.iv_recommend).getVisibility());
        assertEquals("珠江夜游交友派对", text(row(list, 1), R.id.tv_title));
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.iv_recommend).getVisibility());
        assertEquals("桌游之夜", text(row(list, 2), R.id.tv_title));
        RecyclerView outer = outer();
        // Row 1 of the outer list lays out three children in its rl_container.
        assertEquals(3, count(row(outer, 1).findViewById(R.id.rl_container)));
        Banner banner = row(outer, 0).findViewById(R.id.banner);
        waitUntil("ads in the banner", () -> banner.getRealCount() == 3);
        // Data position 1 is the first ad, because position 0 is the ranking page.
        assertEquals("夏日交友季", ((com.jy.makef.professionalwork.Near.bean.AdverBean) banner.getAdapter().getData(1)).advertName);
    }

    /** The ranking, reached through the first banner page. */
    private CityRankActivity ranking() {
        activities("13800000002");
        Banner banner = row(outer(), 0).findViewById(R.id.banner);
        // The banner's ViewPager2 keeps its pages in an inner RecyclerView, which is its first
        // child; clicking the holder of the current item opens that page's target.
        RecyclerView pages = (RecyclerView) banner.getViewPager2().getChildAt(0);
        // Both conditions are needed: the three pages must be loaded, and the current page's
        // holder must exist after layout, otherwise findViewHolderForAdapterPosition returns null
        // and the click below fails.
        waitUntil("banner pages", () -> banner.getRealCount() == 3
                && laidOut(pages).findViewHolderForAdapterPosition(banner.getCurrentItem()) != null);
        pages.findViewHolderForAdapterPosition(banner.getCurrentItem()).itemView.performClick();
        CityRankActivity rank = follow(main, CityRankActivity.class);
        // The ranking is ready once its list holds three rows.
        waitUntil("ranking", () -> count(rank.findViewById(R.id.listview)) == 3);
        return rank;
    }

    /**
     * Taps the row's send-gift button, waits until a popup is showing, and returns that popup's
     * content.
     */
    private static View giftPopup(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.tv_send_gift).performClick();
        waitUntil("gift popup", () -> popup() != null && popup().isShowing());
        return popupView();
    }

    /** C8: the ranking page of the banner; a gift to 赵欣怡 (after a mistaken tap on 林小雨) moves her to the top. */
    @Test
    public void cityRankingAndGift() {
        // A balance of 25 funds the 20 sent below and leaves 5, as asserted after sending.
        setBalance(idOf("13800000002"), 25);
        RecyclerView list = ranking().findViewById(R.id.listview);
        assertEquals("林小雨", text(row(list, 0), R.id.tv_name));
        assertEquals("10", text(row(list, 0), R.id.tv_num));
        assertEquals("赵欣怡", text(row(list, 1), R.id.tv_name));
        assertEquals("陈子豪", text(row(list, 2), R.id.tv_name));

        // The first gift popup is closed without sending, so nothing goes to the first ranked
        // user.
        giftPopup(list, 0).findViewById(R.id.tv_close).performClick();
        View gifts = giftPopup(list, 1);
        // Selecting the gift at row 3 and tapping tv_add once gives a total of 20.
        row(gifts.findViewById(R.id.listview), 3).findViewById(R.id.ll_gift).performClick();
        gifts.findViewById(R.id.tv_add).performClick();
        assertEquals("合计20元", text(gifts, R.id.tv_total));
        gifts.findViewById(R.id.tv_send).performClick();
        waitToast("赠送成功");
        // The last entry of sentGifts is this gift, and accUserId is its recipient.
        JsonObject sent = store().sentGifts.get(store().sentGifts.size() - 1);
        assertEquals(idOf("13800000007"), Store.s(sent, "accUserId"));
        assertEquals(5.0, user("13800000002").virtualBalance, 0.001);

        ((XRecyclerView) list).refresh();
        // After the refresh, the ranking is ordered again, and the gift's recipient must reach row
        // 0.
        waitUntil("new ranking", () -> "赵欣怡".equals(text(row(list, 0), R.id.tv_name)));
        assertEquals("5", text(row(list, 0), R.id.tv_num));
    }

    /** C9: an activity with times, place, limit and cover; listed for its author at once, for others after approval. */
    @Test
    public void launchActivity() {
        RecyclerView list = activities("13800000002");
        main.findViewById(R.id.iv_add).performClick();
        ActLaunchActivity launch = follow(main, ActLaunchActivity.class);
        type(launch, R.id.et_theme, "江边烧烤");
        // The start-time picker is confirmed at its default, which gives a start in the current
        // year (checked below).
        click(launch, R.id.cus_stime);
        confirmPicker(launch);
        click(launch, R.id.cus_etime);
        // Wheel 0 is the year; moving it one item on makes the end time fall in the next year.
        WheelView year = wheels(launch).get(0);
        year.setCurrentItem(year.getCurrentItem() + 1);
        confirmPicker(launch);
        // The address picker is confirmed at its default, and the saved address joins that region
        // with the detail typed next.
        click(launch, R.id.cus_address);
        confirmPicker(launch);
        type(launch, R.id.et_address_detail, "望江楼下");
        // The limit wheel is set to index 20 before confirming, and joinNum reads 20, so here that
        // wheel's index equals the limit.
        click(launch, R.id.cus_person);
        ((WheelView) launch.findViewById(R.id.options1)).setCurrentItem(20);
        confirmPicker(launch);
        type(launch, R.id.et_infro, "自带食材，一起烤串");
        click(launch, R.id.iv_font);
        // The cover is picked as a generated yellow image; the store keeps the uploaded file under
        // the name that ends activeImg's path.
        pick(launch, photo("cover.png", Color.YELLOW));
        click(launch, R.id.tv_confirm);
        // Finishing the launch screen signals that the save completed.
        waitUntil("saved", launch::isFinishing);

        // The new activity is read from index 0 of the store's list.
        JsonObject a = store().activities.get(0);
        assertEquals("江边烧烤", Store.s(a, "activeName"));
        assertEquals("四川省成都市锦江区望江楼下", Store.s(a, "activeAdress"));
        assertEquals("成都市", Store.s(a, "city"));
        assertEquals("锦江区", Store.s(a, "district"));
        assertEquals(20, Store.i(a, "joinNum", 0));
        int thisYear = Calendar.getInstance().get(Calendar.YEAR);
        assertTrue(Store.s(a, "activeStime").startsWith(thisYear + "-"));
        assertTrue(Store.s(a, "activeEtime").startsWith((thisYear + 1) + "-"));
        String img = Store.s(a, "activeImg");
        assertTrue(store().files.containsKey(img.substring(img.lastIndexOf('/') + 1)));
        // auditState 0 means the activity has not yet been reviewed, so it is listed only for its
        // author.
        assertEquals(0, Store.i(a, "auditState", -1));

        ((XRecyclerView) outer()).refresh();
        // The author's own list grows from four to five right after a refresh, before any
        // approval.
        waitUntil("listed for its author", () -> count(row(outer(), 2).findViewById(R.id.listview)) == 5);

        // Switching to another user replaces main; before approval, this user still sees four
        // activities.
        RecyclerView others = activities("13800000005");
        assertEquals(4, count(others));
        // Audit state 1 approves the activity, and after a refresh the other user's list grows to
        // five.
        auditActivity(Store.s(a, "id"), 1, "");
        ((XRecyclerView) outer()).refresh();
        waitUntil("listed after approval", () -> count(row(outer(), 2).findViewById(R.id.listview)) == 5);
    }

    /**
     * Opens the detail page of the tapped row and waits until ll_ping is visible, which marks the
     * page as loaded.
     */
    private ActDetailActivity detail(RecyclerView list, int position) {
        row(list, position).performClick();
        ActDetailActivity detail = follow(main, ActDetailActivity.class);
        waitUntil("detail", () -> detail.findViewById(R.id.ll_ping).getVisibility() == View.VISIBLE);
        return detail;
    }

    /**
     * The detail page's posts list sits inside row 1 of its outer list and is looked up anew on
     * each call.
     */
    private static RecyclerView posts(ActDetailActivity detail) {
        return row(detail.findViewById(R.id.listview), 1).findViewById(R.id.listview);
    }

    /**
     * Opens the evaluation screen from the detail page, types the content, and with withPhoto adds
     * a cyan image through the first photo row; it returns once that screen finishes, so the post
     * is stored before the caller refreshes.
     */
    private static void evaluate(ActDetailActivity detail, String content, boolean withPhoto) {
        click(detail, R.id.tv_evalute);
        EvaluteActivity evalute = follow(detail, EvaluteActivity.class);
        type(evalute, R.id.et, content);
        if (withPhoto) {
            row(evalute.findViewById(R.id.listview), 0).performClick();
            pick(evalute, photo("view.png", Color.CYAN));
        }
        click(evalute, R.id.tv_confirm);
        waitUntil("evaluated", evalute::isFinishing);
    }

    /** C11 join, C12 evaluate, C10 the evaluation among the activity's posts, liked and commented there. */
    @Test
    public void joinEvaluateAndReactInActivity() {
        RecyclerView list = activities("13800000002");
        ActDetailActivity detail = detail(list, 0);
        View head = row(detail.findViewById(R.id.listview), 0);
        assertEquals("周末徒步白云山", text(head, R.id.tv_title));
        assertEquals("早上八点集合，一起登山看日出，山顶野餐。", text(head, R.id.tv_infro));
        assertEquals(1, ((ViewGroup) head.findViewById(R.id.rl_pic)).getChildCount());
        // The join button is shown only while the user has not joined.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.tv_baoming).getVisibility());

        click(detail, R.id.tv_baoming);
        waitToast("参与活动成功");
        // Joining hides the join button and grows the head row's rl_pic from one child to two; the
        // head row is looked up again for that count.
        waitUntil("joined", () -> detail.findViewById(R.id.tv_baoming).getVisibility() == View.GONE);
        assertEquals(2, ((ViewGroup) row(detail.findViewById(R.id.listview), 0).findViewById(R.id.rl_pic)).getChildCount());

        evaluate(detail, "山顶的日出太美了", true);
        // The evaluation is stored as a post of type 3 linked to the activity by activeId, with
        // the activity's address.
        JsonObject post = store().dynamics.get(0);
        assertEquals("act02", Store.s(post, "activeId"));
        assertEquals(3, Store.i(post, "type", 0));
        assertEquals("广东省广州市天河区", Store.s(post, "address"));
        ((XRecyclerView) detail.findViewById(R.id.listview)).refresh();
        // The detail list is refreshed, which reloads the posts so that the new one appears.
        waitUntil("post listed", () -> count(posts(detail)) == 1);
        assertEquals("全部评论（1）", text(row(detail.findViewById(R.id.listview), 1), R.id.tv_comments));
        View p = row(posts(detail), 0);
        assertEquals("山顶的日出太美了", text(p, R.id.tv_content));

        p.findViewById(R.id.rl_like).performClick();
        waitToast("点赞成功");
        // After the like, the count is read from a freshly looked-up row, because the list may
        // rebind its rows.
        waitUntil("like shown", () -> "1".equals(text(row(posts(detail), 0), R.id.tv_count_zan)));
        row(posts(detail), 0).findViewById(R.id.rl_message).performClick();
        ((EditText) popupView().findViewById(R.id.et)).setText("下次带上我");
        popupView().findViewById(R.id.tv_confirm).performClick();
        waitToast("评论成功");
        waitUntil("comment shown", () -> "1".equals(text(row(posts(detail), 0), R.id.tv_count_pin)));
        // The store records the like of the post under the key rnId.
        assertTrue(store().liked(user("13800000002"), "rnId", Store.s(post, "id")));
    }

    /** C10: an activity's posts come ten a page; scrolling to the end appends the rest. */
    @Test
    public void activityPostsLoadPageByPage() {
        ActDetailActivity detail = detail(activities("13800000002"), 0);
        // Eleven evaluations are posted, one more than a page holds.
        for (int i = 1; i <= 11; i++) {
            evaluate(detail, "第" + i + "条评价", false);
        }
        XRecyclerView outer = detail.findViewById(R.id.listview);
        outer.refresh();
        waitUntil("first page", () -> count(posts(detail)) == 10);
        assertEquals("全部评论（11）", text(row(outer, 1), R.id.tv_comments));
        // The outer list is laid out and then an idle scroll state is sent, which is what triggers
        // loading the next page.
        laidOut(outer).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> count(posts(detail)) == 11);
        // Posts are listed newest first, so the first evaluation written ends up last, at index
        // 10, once the second page is appended.
        assertEquals("第1条评价", text(row(posts(detail), 10), R.id.tv_content));
    }

    /** C7 / C11 rules: a refused activity shows its reason to its author and cannot be joined. */
    @Test
    public void refusedActivity() {
        // The activity is refused with a reason before its author loads the list, so the row can
        // show that reason.
        auditActivity("act04", 2, "地点不合规");
        RecyclerView list = activities("13800000008");
        assertEquals("桌游之夜", text(row(list, 2), R.id.tv_title));
        row(list, 2).findViewById(R.id.tv_reason).performClick();
        // The reason dialog is read from the latest dialog's decor view.
        assertEquals("原因：地点不合规", text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tv_reason));
        ActDetailActivity detail = detail(list, 2);
        click(detail, R.id.tv_baoming);
        waitToast("活动未通过审核");
        // A refused activity keeps its single player, so the join attempt added no one.
        assertEquals(1, store().players("act04").size());
    }

    /** C8 rule: without enough balance nothing is sent and the recharge prompt opens. */
    @Test
    public void giftWithoutBalance() {
        // A balance of 5 is less than the gift chosen below costs, so the send must be refused.
        setBalance(idOf("13800000002"), 5);
        View gifts = giftPopup(ranking().findViewById(R.id.listview), 1);
        row(gifts.findViewById(R.id.listview), 3).findViewById(R.id.ll_gift).performClick();
        int sent = store().sentGifts.size();
        gifts.findViewById(R.id.tv_send).performClick();
        // The recharge prompt is recognised by its tv_submit button.
        waitUntil("recharge prompt", () -> popup().getContentView().findViewById(R.id.tv_submit) != null);
        assertEquals(sent, store().sentGifts.size());
        // The balance and the count of sent gifts both stay as they were.
        assertEquals(5.0, user("13800000002").virtualBalance, 0.001);
    }
}

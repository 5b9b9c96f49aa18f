/*
 * Tests the Mine screens for dynamics and activities against the server's store. The first test
 * follows one dynamic of 13800000006 from the list into its detail. It likes, unlikes, comments
 * and deletes its own comment, then uses the more menu, and myDynamic() rereads the stored record
 * after each step. The second rebinds the list and checks that picture grids do not stack
 * decorations. The third checks the joined and published activity tabs, including an audit refusal
 * reason. choose() clicks in the newest popup, so it must come right after the tap that opens one.
 */
package com.jy.makef.mine;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.ActDetailActivity;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Mine.view.MineActActivity;
import com.jy.makef.professionalwork.Mine.view.MineDynamicActivity;
import com.jy.makef.view.dialog.RefusedDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E31 my dynamics, E32 a dynamic's detail, E34 my activities. */
public class MineDynamicTest extends MineTestBase {

    /**
     * Finds the first stored dynamic whose userId is 13800000006's id. get() throws if there is
     * none, and a deleted record stays in the store, so later calls still find it.
     */
    private JsonObject myDynamic() {
        String me = idOf("13800000006");
        return server.store().dynamics.stream().filter(d -> d.get("userId").getAsString().equals(me)).findFirst().get();
    }

    /** Chooses a row of the selection popup on top. */
    private static void choose(int index) {
        // The latest popup window is the one the preceding tap opened; ll_container's children are
        // its choices in order.
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) p.getContentView().findViewById(R.id.ll_container)).getChildAt(index).performClick();
    }

    @Test
    public void e31_e32_myDynamicAndItsDetail() {
        MainActivity main = openMine("13800000006");
        tapMine(main, R.id.ll_dynamic);
        MineDynamicActivity list = follow(main, MineDynamicActivity.class);
        RecyclerView rv = list.findViewById(R.id.listview);
        // This user has one dynamic, whose tv_count_pin reads 1, matching the single comment the
        // detail lists.
        waitUntil("my dynamic", () -> count(rv) == 1);
        assertEquals(myDynamic().get("content").getAsString(), text(row(rv, 0), R.id.tv_content));
        assertEquals("1", text(row(rv, 0), R.id.tv_count_pin));
        // like inline in the list
        row(rv, 0).findViewById(R.id.rl_like).performClick();
        waitUntil("liked in the list", () -> text(row(rv, 0), R.id.tv_count_zan).equals("1"));
        // The list's like is stored against the dynamic's id under rnId.
        assertTrue(server.store().liked(server.store().byUsername("13800000006"), "rnId", myDynamic().get("id").getAsString()));
        row(rv, 0).performClick();
        DynamicDetailActivity detail = follow(list, DynamicDetailActivity.class);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.iv_more).getVisibility());
        RecyclerView comments = detail.findViewById(R.id.listview);
        waitUntil("comments", () -> count(comments) == 1);
        assertEquals("教练带带我", text(row(comments, 0), R.id.tv_content));

        // the detail shows the like; tapping it takes the like back
        assertTrue(detail.findViewById(R.id.iv_zan).isSelected());
        // The like made in the list carries into the detail. The count text is kept to show that
        // unliking changes it.
        String likes = text(detail, R.id.tv_like_number);
        click(detail, R.id.iv_zan);
        waitUntil("unliked", () -> !detail.findViewById(R.id.iv_zan).isSelected());
        assertNotEquals(likes, text(detail, R.id.tv_like_number));
        assertFalse(server.store().liked(server.store().byUsername("13800000006"), "rnId", myDynamic().get("id").getAsString()));

        // comment, then delete the own comment by a long press; another's comment offers nothing
        EditText et = detail.findViewById(R.id.et_pinlun);
        et.setText("周末一起");
        // The comment is posted through the keyboard's send action, not a button.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        waitUntil("commented", () -> count(comments) == 2);
        // The new comment's row is not fixed, so own is found by its text, and 1 - own is the
        // seeded comment of another user.
        int own = text(row(comments, 0), R.id.tv_content).equals("周末一起") ? 0 : 1;
        Dialog before = ShadowDialog.getLatestDialog();
        row(comments, 1 - own).performLongClick();
        // A long press on another user's comment opens nothing: the latest dialog is still the
        // same object.
        assertEquals(before, ShadowDialog.getLatestDialog());
        row(comments, own).performLongClick();
        // A long press on the own comment offers deletion; confirming removes it and leaves only
        // the seeded comment.
        dialogClick(R.id.tv_confirm);
        waitUntil("comment deleted", () -> count(comments) == 1);
        assertEquals("教练带带我", text(row(comments, 0), R.id.tv_content));

        // only me, then delete
        click(detail, R.id.iv_more);
        // The first choice sets the stored state to 4, yet the dynamic must stay listed after a
        // refresh.
        choose(0);
        waitToast("状态修改完成");
        assertEquals(4, myDynamic().get("state").getAsInt());
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) rv).refresh();
        waitUntil("still in my list", () -> count(rv) == 1 && row(rv, 0) != null);
        click(detail, R.id.iv_more);
        // The second choice sets isdel to 1 instead of removing the record; after a refresh the
        // list drops it.
        choose(1);
        waitUntil("deleted", () -> myDynamic().get("isdel").getAsInt() == 1);
        ((com.jcodecraeer.xrecyclerview.XRecyclerView) rv).refresh();
        waitUntil("gone from my list", () -> count(rv) == 0);
    }

    @Test
    public void e31_pictureGridsKeepTheirSpacingWhenBoundAgain() {
        // Posts a video dynamic for 13800000004. With its three-picture one, both grid kinds are
        // bound.
        asUser("13800000004", "api/author/saveRelease.do", "{\"content\":\"骑行\",\"type\":1,\"videoPath\":\"files/ride.mp4\"}");
        MainActivity main = openMine("13800000004");
        tapMine(main, R.id.ll_dynamic);
        RecyclerView rv = follow(main, MineDynamicActivity.class).findViewById(R.id.listview);
        waitUntil("a video and a three-picture dynamic", () -> count(rv) == 2 && row(rv, 1) != null);
        // Rebinding every row must leave each inner grid with exactly one item decoration, so
        // binding must not add one again.
        rv.getAdapter().notifyDataSetChanged();
        for (int i = 0; i < 2; i++) {
            assertEquals(1, ((RecyclerView) row(rv, i).findViewById(R.id.listview)).getItemDecorationCount());
        }
    }

    @Test
    public void e34_myActivities() {
        // act01 is audited with state 2 and the reason the refusal dialog shows later.
        auditActivity("act01", 2, "活动信息不完整");
        MainActivity main = openMine("13800000004");
        tapMine(main, R.id.ll_act);
        MineActActivity acts = follow(main, MineActActivity.class);
        ViewPager pager = acts.findViewById(R.id.viewpager);
        // Fragments come from the pager adapter; item 0 is the joined-activities list.
        RecyclerView joined = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0).getView().findViewById(R.id.listview);
        waitUntil("joined", () -> count(joined) == 1);
        assertEquals("桌游之夜", text(row(joined, 0), R.id.tv_title));
        // A joined activity shows no refusal reason.
        assertEquals(View.GONE, row(joined, 0).findViewById(R.id.tv_reason).getVisibility());
        row(joined, 0).performClick();
        follow(acts, ActDetailActivity.class);

        ((ViewGroup) acts.findViewById(R.id.ll_container)).getChildAt(1).performClick();
        // Child 1 of ll_container selects the second tab; the short idle lets its page view exist
        // before it is read.
        idleFor(100);
        RecyclerView published = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView().findViewById(R.id.listview);
        waitUntil("published", () -> count(published) == 1);
        assertEquals("珠江夜游交友派对", text(row(published, 0), R.id.tv_title));
        // Tapping the reason opens a RefusedDialog that shows the audit reason after its prefix.
        row(published, 0).findViewById(R.id.tv_reason).performClick();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertTrue(refused instanceof RefusedDialog && refused.isShowing());
        assertEquals("原因：活动信息不完整", text(refused.findViewById(android.R.id.content), R.id.tv_reason));
    }
}

/*
 * Tests the Mine overview and the follow lists of 13800000002, building each relation on the
 * server first. follow(phone, whom) posts saveFocus as one user for another. The inherited
 * follow(activity, class) instead checks which screen opened next. list() waits for an exact row
 * count, and search() types a name and fires the keyboard search action. Tests cover the Mine
 * counters and refresh, the follow list with search and unfollow, the VIP gate on followers and
 * viewers, and the mutual-follow list.
 */
package com.jy.makef.mine;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.adapter.SeeMeAdapter;
import com.jy.makef.professionalwork.Mine.view.AttenEachActivity;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Mine.view.CareMeActivity;
import com.jy.makef.professionalwork.Mine.view.MemberActivity;
import com.jy.makef.professionalwork.Mine.view.MineAttentionActivity;
import com.jy.makef.professionalwork.Mine.view.SeeMeActivity;
import com.jy.makef.professionalwork.Near.view.PersonDataActivity;
import com.jy.makef.view.dialog.VipDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** E1 Mine overview, E24 my follows, E25 who follows me, E26 who viewed me, E27 mutual follows. */
public class MineFollowTest extends MineTestBase {

    private void follow(String phone, String whom) {
        // The body is built by hand with the followed user's id and type 1, used by every follow
        // here.
        asUser(phone, "api/author/saveFocus.do", "{\"focusUserId\":\"" + idOf(whom) + "\",\"type\":1}");
    }

    private static RecyclerView list(android.app.Activity a, int rows) {
        RecyclerView rv = a.findViewById(R.id.listview);
        // Returns only once exactly rows rows are shown, so callers get a loaded list.
        waitUntil(rows + " rows", () -> count(rv) == rows);
        return rv;
    }

    private static void search(android.app.Activity a, String name) {
        EditText et = a.findViewById(R.id.et_name);
        et.setText(name);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void e1_mineOverview() {
        // 13800000002 follows one user, so tv_attens reads 1.
        follow("13800000002", "13800000003");
        // eleven followers (more than a page of ten): six seeded users and five new accounts
        for (String phone : new String[]{"13800000001", "13800000003", "13800000004", "13800000005", "13800000006", "13800000008",
                "13900000011", "13900000012", "13900000013", "13900000014", "13900000015"}) {
            // Numbers starting 139 are not seeded, so each is registered first with the SMS code
            // just issued.
            if (phone.startsWith("139")) {
                request(null, "api/getSmsCode.do?tel=" + phone, null);
                request(null, "api/register.do", "{\"username\":\"" + phone + "\",\"password\":\"" + SEED_PASSWORD
                        + "\",\"smsCode\":\"" + lastSmsCode(phone) + "\"}");
            }
            follow(phone, "13800000002");
        }
        // One visit makes the viewed-me counter 1.
        asUser("13800000006", "api/author/saveVisitHistory.do", "{\"visitUserId\":\"" + idOf("13800000002") + "\"}");
        MainActivity main = openMine("13800000002");
        View mine = mineView(main);
        // Waiting for 11 rather than 10 shows the counter is not capped at one page.
        waitUntil("counters", () -> text(mineView(main), R.id.tv_beattened).equals("11"));
        assertEquals("陈子豪", text(mine, R.id.tv_name));
        assertEquals("28", text(mine, R.id.tv_age));
        assertEquals("1", text(mine, R.id.tv_attens));
        assertEquals("1", text(mine, R.id.tv_seeme));
        assertEquals(View.GONE, mine.findViewById(R.id.tv_infro).getVisibility());
        // Not a VIP yet, so the title starts with the open-membership text; only its first four
        // characters are compared.
        assertEquals("开通会员", text(mine, R.id.tv_title).substring(0, 4));
        tapMine(main, R.id.ll_head);
        follow(main, PersonDataActivity.class);
        // pull to refresh reads the counters again
        follow("13800000007", "13800000002");
        ((XRecyclerView) mine.findViewById(R.id.listview)).refresh();
        // One more follower after the refresh must raise the count to 12.
        waitUntil("new follower counted", () -> text(mineView(main), R.id.tv_beattened).equals("12"));
    }

    @Test
    public void e24_myFollows() {
        follow("13800000002", "13800000003");
        follow("13800000002", "13800000004");
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.ll_attention);
        MineAttentionActivity atten = follow(main, MineAttentionActivity.class);
        RecyclerView rv = list(atten, 2);
        // Row 0 is 13800000004's name, the second follow; 13800000003 is reached by search.
        assertEquals("张浩然", text(row(rv, 0), R.id.tv_name));
        search(atten, "思琪");
        waitUntil("search", () -> count(rv) == 1 && text(row(rv, 0), R.id.tv_name).equals("王思琪"));
        row(rv, 0).findViewById(R.id.ll_content).performClick();
        assertEquals(idOf("13800000003"), follow(atten, AttentionDetailActivity.class).getIntent().getStringExtra("key_id"));
        // An empty search restores both rows.
        search(atten, "");
        waitUntil("all again", () -> count(rv) == 2);
        row(rv, 0).findViewById(R.id.tv_usb_delete).performClick();
        waitUntil("unfollowed", () -> count(rv) == 1);
        assertEquals("王思琪", text(row(rv, 0), R.id.tv_name));
        // Unfollowing row 0 must leave the follow of 13800000003 in the store.
        assertTrue(server.store().following(server.store().byUsername("13800000002"), server.store().byUsername("13800000003")));
    }

    @Test
    public void e25_e26_vipGateThenFollowersAndViewers() {
        follow("13800000004", "13800000002");
        follow("13800000005", "13800000002");
        asUser("13800000006", "api/author/saveVisitHistory.do", "{\"visitUserId\":\"" + idOf("13800000002") + "\"}");
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.ll_care);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VipDialog);
        // Without VIP the followers entry shows VipDialog and starts no screen; confirming it
        // leads to MemberActivity.
        assertNull(nextStarted(main));
        dialogClick(R.id.tv_confirm);
        follow(main, MemberActivity.class);
        tapMine(main, R.id.ll_see);
        // The viewers entry is gated the same way.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(nextStarted(main));

        // VIP is set in the store directly. The session learns of it only through the Mine
        // refresh, hence the wait for vipState 2.
        setVip(idOf("13800000002"), 1, "2099-01-01 00:00:00");
        ((XRecyclerView) mineView(main).findViewById(R.id.listview)).refresh();
        waitUntil("VIP in session", () -> sessionUser().userVip.vipState == 2);
        tapMine(main, R.id.ll_care);
        CareMeActivity care = follow(main, CareMeActivity.class);
        RecyclerView rv = list(care, 2);
        assertEquals("李梦瑶", text(row(rv, 0), R.id.tv_name));
        // Row 0 is 13800000005, not yet followed back, so the follow-back button shows. After the
        // tap it hides, and the store holds the follow.
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.tv_each).getVisibility());
        row(rv, 0).findViewById(R.id.tv_each).performClick();
        waitUntil("followed back", () -> row(rv, 0).findViewById(R.id.tv_each).getVisibility() == View.GONE);
        assertTrue(server.store().following(server.store().byUsername("13800000002"), server.store().byUsername("13800000005")));

        tapMine(main, R.id.ll_see);
        SeeMeActivity see = follow(main, SeeMeActivity.class);
        RecyclerView seen = list(see, 1);
        assertEquals("刘俊杰", text(row(seen, 0), R.id.tv_nick));
        // The single viewer is 13800000006, with 1 in tv_each.
        assertEquals("1", text(row(seen, 0), R.id.tv_each));
        ((EditText) see.findViewById(R.id.et_search)).setText("王");
        // Typing filters at once with no request; no viewer matches.
        assertEquals(0, count(seen));
        // a refresh while nothing matches keeps the search bar, so the search can still be cleared
        Object shown = ((SeeMeAdapter) seen.getAdapter()).getList();
        ((XRecyclerView) seen).refresh();
        // The check is by identity: the refresh is done once the adapter holds a new list object.
        waitUntil("refreshed", () -> ((SeeMeAdapter) seen.getAdapter()).getList() != shown);
        assertEquals(View.VISIBLE, see.findViewById(R.id.ll_search).getVisibility());
    }

    @Test
    public void e27_mutualFollows() {
        follow("13800000002", "13800000003");
        follow("13800000002", "13800000004");
        // Only 13800000004 follows back, so the mutual list holds one row.
        follow("13800000004", "13800000002");
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.ll_attention);
        MineAttentionActivity atten = follow(main, MineAttentionActivity.class);
        list(atten, 2);
        // head_right on the follow list opens the mutual-follow list.
        click(atten, R.id.head_right);
        AttenEachActivity each = follow(atten, AttenEachActivity.class);
        RecyclerView rv = list(each, 1);
        assertEquals("张浩然", text(row(rv, 0), R.id.tv_name));
        row(rv, 0).performClick();
        assertEquals(idOf("13800000004"), follow(each, AttentionDetailActivity.class).getIntent().getStringExtra("key_id"));
        search(each, "思琪");
        // 13800000003 is followed but does not follow back, so searching for that name in the
        // mutual list finds nothing.
        waitUntil("no match", () -> count(rv) == 0);
    }
}

/*
 * Robolectric tests for three service screens reached from the Mine tab: friend invitation,
 * customer service and the help centre. Each test logs in through openMine, taps a Mine tab entry,
 * and takes the screen that tap started with follow. It then checks what the screen shows against
 * the in-process backend store (server.store()) or against what the app handed to the platform:
 * the clipboard, the call intent and log output. The customer service test switches the session to
 * the service account at the end, so it must run after the message is sent.
 */
package com.jy.makef.mine;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonParser;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Mine.view.FriendInviteActivity;
import com.jy.makef.professionalwork.Mine.view.HelpActivity;
import com.jy.makef.professionalwork.Mine.view.HtmlActivity;
import com.jy.makef.professionalwork.Mine.view.OnLineActivity;
import com.jy.makef.professionalwork.Mine.view.OnLineChatActivity;
import com.tencent.imsdk.IMStore;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E14 invite friends, E15 customer service, E16 help centre. */
public class MineServiceTest extends MineTestBase {

    /**
     * The invite code is checked against the backend user record. The poster is checked by one
     * pixel, the copy button through the system clipboard, and the share button only through the
     * log entry it writes.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void e14_inviteFriends() {
        // openMine waits until the Mine tab has stored a fresh copy of the user, so screens opened
        // from it see the current account.
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.my_icon10);
        FriendInviteActivity invite = follow(main, FriendInviteActivity.class);
        // Read from the backend record rather than the session, so the value on screen is compared
        // with its source.
        String code = server.store().byUsername("13800000002").info.get("myInvitCode").getAsString();
        assertEquals(code, text(invite, R.id.tv_invate));
        android.graphics.Bitmap poster = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.iv)).getDrawable()).getBitmap();
        // the 300 px QR code is drawn centred at 698/1088 of the poster's height: its corner finder is black
        int top = poster.getHeight() * 698 / 1088, left = poster.getWidth() / 2 - 150;
        // For a poster 600 px wide and 1088 px high, left = 300 - 150 = 150 and top = 698, so the
        // sample is pixel (157, 705). Opaque black is 0xff000000 in ARGB, so any other colour or
        // any transparency fails.
        assertEquals(0xff000000, poster.getPixel(left + 7, top + 7));
        click(invite, R.id.tv_copy);
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard's first item must hold exactly the code, with nothing added around it.
        assertEquals(code, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(invite, R.id.iv_share);
        // Sharing is observed only through the first log entry under the share tool's tag, which
        // must contain the expected title text.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("交友 / 交友 (图片)"));
    }

    /**
     * The service screen supplies a phone number for calling and two chat entries. The chat from
     * head_right is followed to the service account's conversation list to prove the message was
     * delivered.
     */
    @Test
    public void e15_customerService() {
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.my_icon12);
        OnLineActivity online = follow(main, OnLineActivity.class);
        // The number arrives from the backend after the screen opens, so tapping earlier would
        // dial an empty or stale number.
        waitUntil("service phone", () -> text(online, R.id.tv_phone).equals("4008001234"));
        // The permission is granted before the tap, so the next intent started is expected to be
        // the call itself.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        click(online, R.id.ll_phone);
        Intent call = nextStarted(online);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008001234", call.getDataString());
        click(online, R.id.ll_chat);
        ChatActivity chat = follow(online, ChatActivity.class);
        // The chat screen gets the service account id in both extras, and its title comes from the
        // screen rather than from a user profile.
        assertEquals("kefu001", chat.getIntent().getStringExtra("key_data"));
        assertEquals("kefu001", chat.getIntent().getStringExtra("key_id"));
        assertEquals("在线客服", text(chat, R.id.tv_name));
        // the title bar's right text opens the IM kit's service chat screen
        click(online, R.id.head_right);
        // The IM kit chat screen is followed from online, not from chat, because head_right
        // belongs to the service screen.
        OnLineChatActivity kitChat = follow(online, OnLineChatActivity.class);
        assertTrue(kitChat.findViewById(R.id.chat_layout).isShown());
        // The top dialog is captured now, and the test waits for it to close before typing, taking
        // that as the app info having answered.
        Dialog appInfo = dialog();
        waitUntil("app info answered", () -> !appInfo.isShowing());
        // a message typed there reaches the service account (imAccount of the app info)
        click(main, R.id.ll_page3); // the Message tab signs the new user in to IM
        // Sending needs a signed-in IM user, so the test waits until the IM store reports the
        // logged-in phone number.
        waitUntil("IM sign-in", () -> "13800000002".equals(IMStore.get().getLoginUser()));
        // The send button is found by its label. Its parent's first child is taken as the input
        // field, so a change to that layout breaks the cast.
        TextView send = withText(kitChat.findViewById(R.id.chat_layout), "发送");
        ((EditText) ((ViewGroup) send.getParent()).getChildAt(0)).setText("会员开通后没有生效");
        send.performClick();
        // From here the session belongs to the service account, and a new MainActivity shows that
        // account's conversations.
        loginAs("kefu001");
        MainActivity service = open(MainActivity.class);
        click(service, R.id.ll_page3);
        // The conversation layout and its list may not exist until the Message tab's fragment is
        // built, hence the null checks inside the wait.
        waitUntil("the message in the service account's conversations", () -> {
            ConversationLayout conversations = service.findViewById(R.id.conversation_layout);
            RecyclerView list = conversations == null ? null : conversations.getConversationList();
            return list != null && count(list) > 0 && withText(row(list, 0), "会员开通后没有生效") != null;
        });
    }

    @Test
    public void e16_helpCentre() {
        // The ids more1 to more9 stay apart from the seeded ids. Type 3 puts these questions under
        // the third tab (index 2), where the paging is checked at the end.
        for (int i = 1; i <= 9; i++) { // with the two seeded ones, eleven titles of 会员与付费: two pages
            server.store().helpDocs.add(JsonParser.parseString("{\"id\":\"more" + i + "\",\"type\":3,\"title\":\"问题" + i + "\"}").getAsJsonObject());
        }
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.my_icon11);
        HelpActivity help = follow(main, HelpActivity.class);
        ViewGroup tabs = help.findViewById(R.id.ll_container);
        // The tabs are built from a backend answer, so the test waits until all three exist before
        // reading or clicking them.
        waitUntil("help tabs", () -> tabs.getChildCount() == 3);
        assertEquals("账号与安全", text(tabs.getChildAt(1), R.id.tv_title));
        ViewPager pager = help.findViewById(R.id.viewpager);
        tabs.getChildAt(1).performClick();
        idleFor(100);
        assertEquals(1, pager.getCurrentItem());
        // This relies on getItem returning the same fragment instance the pager shows; a new
        // instance would have no view yet.
        View page = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(1).getView();
        RecyclerView rows = page.findViewById(R.id.listview);
        waitUntil("questions of the tab", () -> count(rows) == 2);
        EditText search = page.findViewById(R.id.et);
        search.setText("手机号");
        // The search filters the tab's rows by title, so this search leaves one of the two
        // questions.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals(1, count(rows));
        assertEquals("如何更换绑定手机号？", text(row(rows, 0), R.id.tv_title));
        search.setText("");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty search shows the toast and restores both rows, which the next asserts check.
        assertEquals("请输入搜索内容", lastToast());
        assertEquals(2, count(rows));
        assertEquals("忘记密码怎么办？", text(row(rows, 0), R.id.tv_title));
        row(rows, 0).performClick();
        HtmlActivity html = follow(help, HtmlActivity.class);
        waitUntil("answer", () -> text(html, R.id.tv_content).length() > 0);
        // helpDocs.get(3) stays at index 3 because the nine added docs were appended at the end.
        // Tags are stripped with the regex before comparing, and only the first six characters are
        // compared, because the screen shows the answer as plain text.
        assertEquals(server.store().helpDocs.get(3).get("content").getAsString().replaceAll("<[^>]+>", "").trim().substring(0, 6),
                text(html, R.id.tv_content).trim().substring(0, 6));
        // scrolling to the end of a tab adds its next page below the first
        tabs.getChildAt(2).performClick();
        idleFor(100);
        // The third tab's fragment is fetched from the adapter after its tab is tapped, so its
        // view exists.
        RecyclerView more = ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(2).getView().findViewById(R.id.listview);
        waitUntil("first page", () -> count(more) == 10);
        // laidOut gives the list a measured layout, so the idle scroll callback sees its last row
        // as visible and asks for the next page.
        laidOut(more).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> count(more) == 11);
        // Row 0 is still the first question of page one, so the second page was appended and did
        // not replace the first.
        assertEquals("会员有哪些特权？", text(row(more, 0), R.id.tv_title));
    }
}

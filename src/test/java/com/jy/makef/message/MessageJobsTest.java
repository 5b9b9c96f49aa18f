/*
 * Each test runs one Message-module job end to end: it logs in through the base class helpers,
 * drives the tab, chat, notice and friend screens with taps and typed text, and then checks both
 * the views and the backend store. Other users act either through `asUser` calls or by being
 * signed in through `messageTab` later in the same test. IM conversations are cleared before each
 * test by the base class, while likes, comments, push messages and accounts come from the
 * backend's existing data. Waits poll the UI because IM sign-in and list loading finish
 * asynchronously.
 */
package com.jy.makef.message;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.AddFriendActivity;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Message.view.FriendMessageActivity;
import com.jy.makef.professionalwork.Message.view.FriendSearchActivity;
import com.jy.makef.professionalwork.Message.view.HiActivity;
import com.jy.makef.professionalwork.Message.view.Html2Activity;
import com.jy.makef.professionalwork.Message.view.MessageFragment;
import com.jy.makef.professionalwork.Message.view.NewFriendActivity;
import com.jy.makef.professionalwork.Message.view.PhoneFriendsActivity;
import com.jy.makef.professionalwork.Message.view.SystemNoticeActivity;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** One test per job of the Message module (JOBS.md D1–D15). */
public class MessageJobsTest extends MessageBase {
    /**
     * The main account's phone, which is also its username and the IM id that chats use to address
     * it.
     */
    static final String ME = "13800000001";

    /**
     * The push message added here, together with the backend's existing unread messages, gives the
     * badge count of 3 checked below.
     */
    @Test
    public void d01_messageTabSignsInToImAndShowsUnreadBadge() {
        addPushMessage("新版本上线", "<p>快来试试新功能</p>");
        loginAs(ME);
        // the user taps the Message tab as soon as the main screen is there, before its own IM sign-in
        // has registered the account, so the tab registers it
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        // The main screen has only been created, not started, when the tab is tapped, so the tab
        // itself must register the IM account.
        click(main.get(), R.id.ll_page3);
        MessageFragment tab = messageTab(main.start().resume().visible().get(), ME);
        // IM account and sign-in under the username, the id chats address a user by
        assertTrue(store().imAccounts.contains(ME));
        // The IM account exists under the phone username only, never under the numeric user id.
        assertFalse(store().imAccounts.contains(idOf(ME)));
        waitUntil("unread badge", () -> tab.getView().findViewById(R.id.tv_message).getVisibility() == View.VISIBLE);
        assertEquals("3", text(tab.getView(), R.id.tv_message));
        // No messages have been exchanged yet, so the conversation list is empty.
        assertEquals(0, count(conversations(tab)));
    }

    @Test
    public void d02_pinDeleteAndOpenConversation() {
        MessageFragment tab = messageTab(ME);
        // Each send creates a conversation, and the most recent one sits on top at row 0.
        send(chat("13800000002", "陈子豪"), "你好");
        send(chat("13800000003", "王思琪"), "在吗");
        RecyclerView list = conversations(tab);
        waitUntil("two conversations", () -> count(list) == 2);
        assertNotNull(withText(row(list, 0), "王思琪"));

        // Pinning the older conversation at row 1 moves it to row 0.
        row(list, 1).performLongClick();
        popupView().findViewById(R.id.tv_zhiding).performClick();
        assertNotNull("pinned on top", withText(row(list, 0), "陈子豪"));

        // Row 1 is now the unpinned conversation; deleting it leaves one row.
        row(list, 1).performLongClick();
        popupView().findViewById(R.id.tv_shanchu).performClick();
        assertEquals(1, count(list));

        row(list, 0).performClick();
        ChatActivity chat = follow(tab.getActivity(), ChatActivity.class);
        assertEquals("13800000002", chat.getIntent().getStringExtra("key_data"));
        waitUntil("peer shown", () -> "陈子豪".equals(text(chat, R.id.tv_name)));
        // The reopened chat shows the single message sent earlier.
        assertEquals(1, count(((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout()));
    }

    @Test
    public void d03_chatMessagesAreShownAndKeptInConversationList() {
        MessageFragment tab = messageTab(ME);
        ChatActivity chat = chat("13800000002", "陈子豪");
        send(chat, "周末一起去看展吗");
        send(chat, "城东那家新开的");
        RecyclerView messages = ((ChatLayout) chat.findViewById(R.id.chat_layout)).getMessageLayout();
        // Two sends give two message rows in the order sent.
        assertEquals(2, count(messages));
        assertNotNull(withText(row(messages, 0), "周末一起去看展吗"));
        click(chat, R.id.iv_back);
        assertTrue(chat.isFinishing());

        RecyclerView list = conversations(tab);
        waitUntil("conversation", () -> count(list) == 1);
        View conversation = row(list, 0);
        assertNotNull(withText(conversation, "陈子豪"));
        assertNotNull(withText(conversation, "城东那家新开的"));

        // He signs in: both messages wait for him, unread, and his reply reaches her.
        MessageFragment his = messageTab("13800000002");
        // Signing in as the recipient in the same test switches the IM login to him.
        RecyclerView hisList = conversations(his);
        waitUntil("his conversation", () -> count(hisList) == 1);
        assertNotNull(withText(row(hisList, 0), "城东那家新开的"));
        // The "2" in his row is the unread count for the two messages.
        assertNotNull(withText(row(hisList, 0), "2"));
        row(hisList, 0).performClick();
        ChatActivity reply = follow(his.getActivity(), ChatActivity.class);
        waitUntil("her profile", () -> "林小雨".equals(text(reply, R.id.tv_name)));
        RecyclerView received = ((ChatLayout) reply.findViewById(R.id.chat_layout)).getMessageLayout();
        assertEquals(2, count(received));
        // A received message's row starts with an ImageView, which marks the left-hand layout.
        assertTrue("her message on the left", ((ViewGroup) row(received, 1)).getChildAt(0) instanceof ImageView);
        send(reply, "好啊，周六见");

        // Back as the main user, the one conversation now shows his reply as its latest text.
        RecyclerView hers = conversations(messageTab(ME));
        waitUntil("reply", () -> count(hers) == 1 && withText(row(hers, 0), "好啊，周六见") != null);
    }

    @Test
    public void d04_sendFriendRequestFromChat() {
        loginAs(ME);
        ChatActivity chat = chat("13800000002", "陈子豪");
        click(chat, R.id.tv_add);
        View popup = popupView();
        ((EditText) popup.findViewById(R.id.et_remark)).setText("我是小雨，想认识你");
        popup.findViewById(R.id.tv_confirm).performClick();
        waitToast("好友申请成功");
        JsonObject apply = apply(ME, "13800000002");
        // A freshly sent request is stored with `applyState` 3; accepting sets it to 1 and
        // refusing sets it to 2 (see d12).
        assertEquals(3, Store.i(apply, "applyState", 0));
        assertEquals("我是小雨，想认识你", Store.s(apply, "applyNote"));
    }

    @Test
    public void d05_blockFromChatHidesConversation() {
        loginAs(ME);
        // The tab is opened first so IM is signed in before any chat sends.
        messageTab(open(MainActivity.class), ME);
        send(chat("13800000003", "王思琪"), "你好");
        ChatActivity chat = chat("13800000002", "陈子豪");
        send(chat, "你好");

        click(chat, R.id.iv_more);
        withText(popupView(), "拉黑此人").performClick();
        // The block option asks for confirmation in a dialog before anything is sent.
        Dialog confirm = dialog();
        assertEquals("确认拉黑此人", text(confirm.getWindow().getDecorView(), R.id.tv_content));
        confirm.findViewById(R.id.tv_confirm).performClick();
        waitToast("拉黑成功");
        waitUntil("chat closed", chat::isFinishing);
        JsonObject hate = store().hates.get(0);
        assertEquals(idOf("13800000002"), Store.s(hate, "hateUserId"));
        // The block record holds the blocked user's id and `type` 2.
        assertEquals(2, Store.i(hate, "type", 0));

        // Reopening the tab shows only the conversation with the user who was not blocked.
        RecyclerView list = conversations(messageTab(open(MainActivity.class), ME));
        assertEquals(1, count(list));
        assertNotNull(withText(row(list, 0), "王思琪"));
    }

    @Test
    public void d06_greetingFromAnotherUserShowsInHiCards() {
        // Gives the greeting user VIP level 3, expiring in 30 days (86400000 ms is one day).
        setVip(idOf("13800000004"), 3, Store.date(System.currentTimeMillis() + 86400000L * 30));
        loginAs("13800000004");
        // Opens the main user's profile as the other user: `key_id` carries the numeric id and
        // `key_data` the phone.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionDetailActivity.class);
        intent.putExtra("key_id", idOf(ME));
        intent.putExtra("key_data", ME);
        AttentionDetailActivity profile = open(AttentionDetailActivity.class, intent);
        waitUntil("profile", () -> "林小雨".equals(text(profile, R.id.tv_name_title)));
        click(profile, R.id.iv_hi);
        Dialog hello = dialog();
        ((EditText) hello.findViewById(R.id.et_content)).setText("你好，很高兴认识你");
        hello.findViewById(R.id.tv_send).performClick();
        waitToast("打招呼成功");

        MessageFragment tab = messageTab(ME);
        tab.getView().findViewById(R.id.rl_hello).performClick();
        HiActivity hi = follow(tab.getActivity(), HiActivity.class);
        // The header counts the greetings received: one here.
        waitUntil("greetings", () -> "招呼(1)".equals(text(hi, R.id.tv_center)));
        waitUntil("greeting card", () -> {
            // `laidOut` forces a layout pass so the greeting card's text view exists before it is
            // read.
            View z = laidOut(hi.getWindow().getDecorView()).findViewById(R.id.tv_zhaohu);
            return z != null && z.getVisibility() == View.VISIBLE && "你好，很高兴认识你".equals(text(hi, R.id.tv_zhaohu));
        });
        assertEquals("张浩然", text(hi, R.id.tv_name_title));
    }

    @Test
    public void d07_likeNotices() {
        SystemNoticeActivity notices = notices(ME).get();
        // Tab 0 (likes) is expected to hold two rows from existing data.
        RecyclerView list = noticeList(notices, 0, 2);
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            View r = row(list, i);
            names.add(text(r, R.id.tv_name));
            assertEquals("赞了你的动态，和他聊聊吧", text(r, R.id.tv_content));
            assertEquals("今天去看了画展，好喜欢这幅画的配色～", text(r, R.id.tv_mycontent));
            // Like rows hide the reply button, which only comment rows use.
            assertEquals(View.GONE, r.findViewById(R.id.tv_reply).getVisibility());
        }
        // Row order is not fixed, so the likers' names are compared as a set.
        assertEquals(new HashSet<>(Arrays.asList("陈子豪", "张浩然")), names);
    }

    @Test
    public void d08_commentNoticeAndReply() {
        SystemNoticeActivity notices = notices(ME).get();
        RecyclerView list = noticeList(notices, 1, 1);
        View r = row(list, 0);
        assertEquals("陈子豪", text(r, R.id.tv_name));
        assertEquals("好有艺术气息！", text(r, R.id.tv_content));
        r.findViewById(R.id.tv_reply).performClick();
        View popup = popupView();
        assertEquals("评论回复", text(popup, R.id.tv_title));
        ((EditText) popup.findViewById(R.id.et)).setText("谢谢喜欢");
        popup.findViewById(R.id.tv_confirm).performClick();
        waitToast("回复完成");
        // the commenter gets the reply as a notice on his comment
        String answers = asUser("13800000002", "api/author/releaseMessageInform.do", "{\"pageIndex\":0,\"pageSize\":20}").toString();
        assertTrue(answers, answers.contains("谢谢喜欢") && answers.contains("好有艺术气息！"));
    }

    @Test
    public void d09_sayHelloBackFromNotice() {
        SystemNoticeActivity notices = notices(ME).get();
        View r = row(noticeList(notices, 0, 2), 0);
        // The liker's phone is chosen from the name on row 0, since the row order is not fixed.
        String liker = "陈子豪".equals(text(r, R.id.tv_name)) ? "13800000002" : "13800000004";
        r.findViewById(R.id.tv_hello).performClick();
        View popup = popupView();
        assertEquals("向" + text(r, R.id.tv_name) + "打招呼", text(popup, R.id.tv_title));
        ((EditText) popup.findViewById(R.id.et)).setText("谢谢点赞");
        popup.findViewById(R.id.tv_send).performClick();
        waitToast("操作成功");
        String hellos = asUser(liker, "api/author/getSayHelloList.do", "{\"pageIndex\":0,\"pageSize\":10}").toString();
        // The greeting is stored with the sender's user id, so both the text and the id appear in
        // the liker's list.
        assertTrue(hellos, hellos.contains("谢谢点赞") && hellos.contains(idOf(ME)));
    }

    @Test
    public void d10_readPushMessage() {
        addPushMessage("新版本上线", "<p>快来试试新功能</p>");
        ActivityController<SystemNoticeActivity> ctl = notices(ME);
        SystemNoticeActivity notices = ctl.get();
        // Existing unread pushes plus the one added here give 3 in the tab title.
        waitUntil("unread count", () -> "推送通知(3)".equals(tabTitle(notices, 2)));
        RecyclerView list = noticeList(notices, 2, 3);
        View r = row(list, 0);
        assertEquals("新版本上线", text(r, R.id.tv_title));
        assertEquals(View.VISIBLE, r.findViewById(R.id.view_dot).getVisibility());
        // Opening the message marks it read on the server, which drops the unread count from 3 to
        // 2.
        r.performClick();

        ActivityController<Html2Activity> html = followController(notices, Html2Activity.class);
        assertTrue(text(html.get(), R.id.tv_content).contains("快来试试新功能"));
        waitUntil("read on server", () -> asUser(ME, "api/author/getNoReadMessageNum.do", "{}").toString().contains("\"num\":2"));
        // Closing the HTML page through its full lifecycle lets the notice list refresh, and
        // pausing and resuming the notice screen reloads the tab title count.
        html.get().finish();
        html.pause().stop().destroy();
        waitUntil("dot gone", () -> row(list, 0).findViewById(R.id.view_dot).getVisibility() == View.GONE);
        ctl.pause().resume();
        waitUntil("count drops", () -> "推送通知(2)".equals(tabTitle(notices, 2)));
    }

    @Test
    public void d11_friendsListWithSearchAndNewFriendBadge() {
        // Two accepted friends plus one pending request: the list shows 2 friends and the
        // new-friend badge shows 1.
        befriend("13800000003", ME);
        befriend("13800000004", ME);
        applyFriend("13800000002", ME, "交个朋友");
        FriendMessageActivity friends = friends(ME);
        RecyclerView list = friends.findViewById(R.id.listview);
        waitUntil("friends", () -> count(list) == 2 && friends.findViewById(R.id.ll_newfriend).getVisibility() == View.VISIBLE);
        assertEquals("1", text(friends, R.id.tv_count));
        type(friends, R.id.et, "王");
        // The search text is only applied when the list is pulled to refresh.
        pull(list);
        waitUntil("search", () -> count(list) == 1);
        assertEquals("王思琪", text(row(list, 0), R.id.tv_name));
        row(list, 0).findViewById(R.id.ll_content).performClick();
        AttentionDetailActivity profile = follow(friends, AttentionDetailActivity.class);
        waitUntil("friend's profile", () -> "王思琪".equals(text(profile, R.id.tv_name_title)));
    }

    @Test
    public void d12_acceptAndRefuseFriendRequests() {
        applyFriend("13800000002", ME, "交个朋友");
        applyFriend("13800000005", ME, "想认识你");
        FriendMessageActivity friends = friends(ME);
        // Two pending requests give a badge of 2.
        waitUntil("badge", () -> "2".equals(text(friends, R.id.tv_count)));
        click(friends, R.id.ll_newfriend);
        NewFriendActivity requests = follow(friends, NewFriendActivity.class);
        RecyclerView list = requests.findViewById(R.id.listview);
        waitUntil("requests", () -> count(list) == 2);

        requestRow(list, "陈子豪").findViewById(R.id.tv_submit).performClick();
        waitToast("好友申请处理成功");
        // Accepting stores `applyState` 1.
        assertEquals(1, Store.i(apply("13800000002", ME), "applyState", 0));
        // Clears recorded toasts so the next `waitToast` cannot match the identical earlier toast.
        ShadowToast.reset();
        // The list reloads after a request is handled and still shows both rows.
        waitUntil("reloaded", () -> count(list) == 2);
        requestRow(list, "李梦瑶").findViewById(R.id.tv_refuse).performClick();
        waitToast("好友申请处理成功");
        // Refusing stores `applyState` 2.
        assertEquals(2, Store.i(apply("13800000005", ME), "applyState", 0));

        // The friends screen stays underneath; refreshing it lists only the accepted friend.
        RecyclerView friendList = friends.findViewById(R.id.listview);
        pull(friendList);
        waitUntil("new friend listed", () -> count(friendList) == 1);
        assertEquals("陈子豪", text(row(friendList, 0), R.id.tv_name));
    }

    @Test
    public void d13_addRecommendedFriend() {
        // The main user and the recommended user share exactly one friend, hence the "1位共同好友"
        // label.
        befriend("13800000003", ME);
        befriend("13800000003", "13800000002");
        AddFriendActivity add = addFriends(ME);
        RecyclerView list = add.findViewById(R.id.listview);
        waitUntil("recommendations", () -> count(list) > 0);
        View r = row(list, 0);
        assertEquals("陈子豪", text(r, R.id.tv_name));
        assertEquals("1位共同好友", text(r, R.id.tv_num));
        r.findViewById(R.id.tv_add).performClick();
        waitToast("好友申请成功，待审核通过");
        assertEquals(3, Store.i(apply(ME, "13800000002"), "applyState", 0));
    }

    @Test
    public void d14_searchUserByNameAndAdd() {
        AddFriendActivity add = addFriends(ME);
        EditText et = add.findViewById(R.id.et);
        et.setText("陈子");
        // The keyboard's search action opens the search screen with the typed text.
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        FriendSearchActivity search = follow(add, FriendSearchActivity.class);
        RecyclerView list = search.findViewById(R.id.listview);
        waitUntil("results", () -> count(list) == 1);
        View r = row(list, 0);
        assertEquals("陈子豪", text(r, R.id.tv_name));
        r.findViewById(R.id.tv_add).performClick();
        waitToast("好友申请成功，待审核通过");
        assertEquals(3, Store.i(apply(ME, "13800000002"), "applyState", 0));
    }

    @Test
    public void d15_inviteContactBySms() {
        // The second number contains spaces; rows keep the order of the phone book.
        contacts(new Object[][]{{"13912345678", "老同学"}, {"138 0000 0099", "表哥"}});
        AddFriendActivity add = addFriends(ME);
        click(add, R.id.add_phone_friends);
        PhoneFriendsActivity phone = follow(add, PhoneFriendsActivity.class);
        RecyclerView list = phone.findViewById(R.id.listview);
        // The contact list is filled without waiting, straight from the phone-book cursor.
        assertEquals(2, count(list));
        View r = row(list, 1);
        assertEquals("表哥", text(r, R.id.tv_name));
        // Tapping a contact row sends the SMS invite.
        r.performClick();
        waitToast("发送邀请成功");
    }
}

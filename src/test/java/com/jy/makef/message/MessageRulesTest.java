/*
 * Checks the refusal paths of the message screens. Each test sets up server state through
 * inherited helpers, acts as ME, and drives a screen by clicking its views. It then checks the
 * toast that appears and, where it matters, that the store did not change. Refusals covered: a
 * friend request to an existing friend, deciding a handled request twice, cancelled blocking,
 * empty greetings and replies, and invites to bad numbers.
 */
package com.jy.makef.message;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.AddFriendActivity;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Message.view.FriendMessageActivity;
import com.jy.makef.professionalwork.Message.view.NewFriendActivity;
import com.jy.makef.professionalwork.Message.view.PhoneFriendsActivity;
import com.jy.makef.professionalwork.Message.view.SystemNoticeActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rules and refusals the Message jobs rest on. */
public class MessageRulesTest extends MessageBase {
    /**
     * The phone number every test acts as; other users appear only as literal numbers.
     */
    static final String ME = "13800000001";

    @Test
    public void friendRequestToAFriendIsRefused() {
        // The friendship is created before the chat opens, so the add-friend confirm must hit the
        // already-friends refusal instead of sending a request.
        befriend("13800000002", ME);
        loginAs(ME);
        ChatActivity chat = chat("13800000002", "陈子豪");
        click(chat, R.id.tv_add);
        popupView().findViewById(R.id.tv_confirm).performClick();
        waitToast("你们已经是好友了");
    }

    @Test
    public void handledFriendRequestCannotBeDecidedAgain() {
        applyFriend("13800000002", ME, "交个朋友");
        FriendMessageActivity friends = friends(ME);
        // The badge must read 1 before the list is opened, which shows the single pending request
        // has arrived.
        waitUntil("badge", () -> "1".equals(text(friends, R.id.tv_count)));
        click(friends, R.id.ll_newfriend);
        NewFriendActivity requests = follow(friends, NewFriendActivity.class);
        RecyclerView list = requests.findViewById(R.id.listview);
        waitUntil("request", () -> count(list) == 1);
        row(list, 0).findViewById(R.id.tv_refuse).performClick();
        waitToast("好友申请处理成功");
        // Clearing the recorded toasts keeps the refusal toast from the first decision from
        // satisfying the next wait.
        ShadowToast.reset();
        row(list, 0).findViewById(R.id.tv_submit).performClick();
        waitToast("该申请已处理");
        // The refusal came first and the accept second; the stored applyState keeps 2, the
        // refusal's value, so the second decision changed nothing.
        assertEquals(2, Store.i(apply("13800000002", ME), "applyState", 0));
    }

    @Test
    public void blockingNeedsConfirmation() {
        loginAs(ME);
        ChatActivity chat = chat("13800000002", "陈子豪");
        click(chat, R.id.iv_more);
        withText(popupView(), "拉黑此人").performClick();
        Dialog confirm = dialog();
        // Cancelling must leave everything as it was: dialog closed, hates empty, chat not
        // finishing.
        confirm.findViewById(R.id.tv_cancel).performClick();
        // Waits before the checks so any delayed effect of the cancel would show.
        idleFor(500);
        assertFalse(confirm.isShowing());
        assertTrue(store().hates.isEmpty());
        assertFalse(chat.isFinishing());
    }

    @Test
    public void greetingAndReplyNeedText() {
        // The store already holds comments, so the reply check compares against this count rather
        // than zero.
        int comments = store().comments.size();
        SystemNoticeActivity notices = notices(ME).get();
        row(noticeList(notices, 0, 2), 0).findViewById(R.id.tv_hello).performClick();
        popupView().findViewById(R.id.tv_send).performClick();
        waitToast("请输入打招呼内容");
        assertTrue("greeting popup stays open", popup().isShowing());

        row(noticeList(notices, 1, 1), 0).findViewById(R.id.tv_reply).performClick();
        View reply = popupView();
        ((EditText) reply.findViewById(R.id.et)).setText("   ");
        // The field holds three spaces, so this checks that whitespace-only text is refused like
        // empty text.
        reply.findViewById(R.id.tv_confirm).performClick();
        waitToast("请输入评论回复");
        // After both refusals neither a greeting nor a comment may reach the store.
        idleFor(500);
        assertTrue(store().hellos.isEmpty());
        assertEquals(comments, store().comments.size());
    }

    @Test
    public void inviteNeedsAValidNumber() {
        // One contact has no number and one has five digits, so each invalid case gives its own
        // toast.
        contacts(new Object[][]{{null, "没号码"}, {"12345", "错号码"}});
        AddFriendActivity add = addFriends(ME);
        click(add, R.id.add_phone_friends);
        PhoneFriendsActivity phone = follow(add, PhoneFriendsActivity.class);
        RecyclerView list = phone.findViewById(R.id.listview);
        row(list, 0).performClick();
        waitToast("无手机号码");
        row(list, 1).performClick();
        waitToast("请输入正确的手机号");
    }
}

package com.jy.makef.message;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Message.view.AddFriendActivity;
import com.jy.makef.professionalwork.Message.view.ChatActivity;
import com.jy.makef.professionalwork.Message.view.FriendMessageActivity;
import com.jy.makef.professionalwork.Message.view.MessageFragment;
import com.jy.makef.professionalwork.Message.view.SystemNoticeActivity;
import com.tencent.imsdk.IMStore;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationLayout;
import com.tencent.qcloud.tim.uikit.modules.conversation.ConversationListAdapter;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboCursor;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Map;

import backend.Store;

import static org.robolectric.Shadows.shadowOf;

/** Message module helpers: the Message tab, chats, lists, popups and the backend as another user. */
abstract class MessageBase extends AppTestBase {

    /** The IM stand-in keeps its chats in static state: each test starts with none, signed out. */
    @Before
    public void clearIm() throws ReflectiveOperationException {
        Field accounts = IMStore.class.getDeclaredField("accounts");
        accounts.setAccessible(true);
        ((Map<?, ?>) accounts.get(IMStore.get())).clear();
        IMStore.get().login(null);
    }

    /** Logs in, opens the main screen and its Message tab, and waits until the tab has signed in to IM. */
    MessageFragment messageTab(String phone) {
        loginAs(phone);
        return messageTab(open(MainActivity.class), phone);
    }

    MessageFragment messageTab(MainActivity main, String phone) {
        click(main, R.id.ll_page3);
        waitUntil("message tab", () -> main.getSupportFragmentManager().findFragmentByTag("MESSAGE") != null);
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("MESSAGE");
        waitUntil("IM sign-in of the tab", () -> phone.equals(IMStore.get().getLoginUser()) && listReady(tab));
        return tab;
    }

    /** The conversation list's rows are live once the tab's IM login callback has set the row click handler. */
    private static boolean listReady(MessageFragment tab) {
        try {
            Field f = ConversationListAdapter.class.getDeclaredField("mOnItemClickListener");
            f.setAccessible(true);
            return f.get(conversations(tab).getAdapter()) != null;
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static RecyclerView conversations(MessageFragment tab) {
        return ((ConversationLayout) tab.getView().findViewById(R.id.conversation_layout)).getConversationList();
    }

    /** The chat with a user as a profile or a conversation row opens it (key_data IM id, key_data2 title). */
    ChatActivity chat(String phone, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class);
        intent.putExtra("key_data", phone);
        intent.putExtra("key_data2", title);
        ChatActivity chat = open(ChatActivity.class, intent);
        waitUntil("profile in chat", () -> title.equals(text(chat, R.id.tv_name)));
        return chat;
    }

    /** Types the text into the chat input and taps 发送. */
    static void send(ChatActivity chat, String message) {
        View layout = chat.findViewById(R.id.chat_layout);
        EditText input = first(layout, EditText.class);
        input.setText(message);
        withText(layout, "发送").performClick();
    }

    static <T extends View> T first(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Sends a friend request from one user to another. */
    void applyFriend(String from, String to, String note) {
        asUser(from, "api/author/addFriend.do", "{\"applyNote\":\"" + note + "\",\"friendId\":\"" + idOf(to) + "\",\"userId\":\"" + idOf(from) + "\"}");
    }

    /** from asks to, and to accepts through its own new-friend list. */
    void befriend(String from, String to) {
        applyFriend(from, to, "你好");
        JsonObject applies = asUser(to, "api/author/getFriendsApply.do", "{\"pageIndex\":0,\"pageSize\":20}");
        String applyId = applies.getAsJsonObject("data").getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        asUser(to, "api/author/addFriend.do", "{\"applyState\":1,\"id\":\"" + applyId + "\",\"friendId\":\"" + idOf(to) + "\",\"userId\":\"" + idOf(from) + "\"}");
    }

    /** The friend request record from one user to another. */
    JsonObject apply(String from, String to) {
        for (JsonObject f : store().friends) {
            if (Store.s(f, "userId").equals(idOf(from)) && Store.s(f, "friendId").equals(idOf(to))) {
                return f;
            }
        }
        return null;
    }

    /** The system notice screen opened from the Message tab's 系统通知 row. */
    ActivityController<SystemNoticeActivity> notices(String phone) {
        MessageFragment tab = messageTab(phone);
        tab.getView().findViewById(R.id.rl_message).performClick();
        return followController(tab.getActivity(), SystemNoticeActivity.class);
    }

    /** Taps the notice tab (0 likes, 1 comments, 2 push) and waits for its list to hold rows. */
    static RecyclerView noticeList(SystemNoticeActivity notices, int tab, int rows) {
        ViewGroup tabs = notices.findViewById(R.id.ll_container);
        tabs.getChildAt(tab).performClick();
        idleFor(100);
        laidOut(notices.getWindow().getDecorView());
        idleFor(100);
        RecyclerView[] list = new RecyclerView[1];
        waitUntil("notice list", () -> {
            for (Fragment f : notices.getSupportFragmentManager().getFragments()) {
                int page = f.getArguments() == null ? 2 : f.getArguments().getInt("key_type") - 1;
                if (page == tab && f.getView() != null) {
                    list[0] = f.getView().findViewById(R.id.listview);
                }
            }
            return list[0] != null && count(list[0]) == rows;
        });
        return list[0];
    }

    static String tabTitle(SystemNoticeActivity notices, int tab) {
        ViewGroup tabs = notices.findViewById(R.id.ll_container);
        return text(tabs.getChildAt(tab), R.id.tv_title);
    }

    /** The friends screen opened from the Message tab's 好友 row. */
    FriendMessageActivity friends(String phone) {
        MessageFragment tab = messageTab(phone);
        tab.getView().findViewById(R.id.rl_friend_list).performClick();
        return follow(tab.getActivity(), FriendMessageActivity.class);
    }

    /** The add-friends screen opened from the friends screen's title button. */
    AddFriendActivity addFriends(String phone) {
        FriendMessageActivity friends = friends(phone);
        click(friends, R.id.head_right);
        return follow(friends, AddFriendActivity.class);
    }

    static View requestRow(RecyclerView list, String name) {
        for (int i = 0; i < count(list); i++) {
            if (name.equals(text(row(list, i), R.id.tv_name))) {
                return row(list, i);
            }
        }
        throw new AssertionError("no request of " + name);
    }

    /** The phone book: rows of {number, name}; reading it is allowed. */
    static void contacts(Object[][] rows) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.READ_PHONE_STATE);
        RoboCursor cursor = new RoboCursor();
        cursor.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        cursor.setResults(rows);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, cursor);
    }

    /** Pulls the list down from its top, as to refresh it. */
    static void pull(RecyclerView list) {
        laidOut(list);
        long t = SystemClock.uptimeMillis();
        float[] ys = {100, 140, 200, 900, 1500};
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, 500, ys[i], 0));
        }
    }
}

/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the in-process store that the TIM/V2TIM
 * stand-ins and the TUIKit stand-in views share instead of the IM cloud. It holds the signed-in
 * user id and, per account, its one-to-one conversations (peer id -> messages, pinned flag, unread
 * count, last message, time) and its friendship blacklist, all in memory. A message from A to B goes
 * into A's and B's conversation with each other; the calls below act on the signed-in account's data.
 * Callbacks are delivered on the main thread.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IMStore {

    /** One text message from one account to another. */
    public static final class Message {
        public final String from;
        public final String to;
        public final String text;
        public final long time;

        Message(String from, String to, String text, long time) {
            this.from = from;
            this.to = to;
            this.text = text;
            this.time = time;
        }
    }

    /** One one-to-one conversation with a peer. */
    public static final class Conversation {
        public final String peer;
        private String title;
        private boolean top;
        private long time;
        private int unread;
        private final List<Message> messages = new ArrayList<>();

        Conversation(String peer) {
            this.peer = peer;
            this.title = peer;
        }

        private void add(Message message) {
            messages.add(message);
            time = message.time;
        }

        public String getTitle() {
            return title;
        }

        public boolean isTop() {
            return top;
        }

        /** How many messages from the peer arrived since the chat with the peer was last opened. */
        public int getUnread() {
            return unread;
        }

        public Message getLastMessage() {
            return messages.isEmpty() ? null : messages.get(messages.size() - 1);
        }
    }

    private static final IMStore INSTANCE = new IMStore();

    public static IMStore get() {
        return INSTANCE;
    }

    private String loginUser;
    private long lastTime;
    /** Each account's data, by user id. */
    private final Map<String, Account> accounts = new HashMap<>();
    private final List<Runnable> listeners = new ArrayList<>();

    private IMStore() {
    }

    /** One account's conversations (by peer id) and blacklist. */
    private static final class Account {
        final Map<String, Conversation> conversations = new LinkedHashMap<>();
        final Set<String> blackList = new LinkedHashSet<>();
    }

    private Account account(String userId) {
        Account account = accounts.get(userId);
        if (account == null) {
            account = new Account();
            accounts.put(userId, account);
        }
        return account;
    }

    /** The signed-in user id, "" when nobody is signed in. */
    private String self() {
        return loginUser == null ? "" : loginUser;
    }

    private Account own() {
        return account(self());
    }

    private Conversation conversation(String owner, String peer) {
        Map<String, Conversation> conversations = account(owner).conversations;
        Conversation conversation = conversations.get(peer);
        if (conversation == null) {
            conversation = new Conversation(peer);
            conversations.put(peer, conversation);
        }
        return conversation;
    }

    /** Runs the task on the main thread, after the current call returns. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Signs the user in (null signs out); the listeners then see that account's conversations. */
    public void login(String userId) {
        boolean changed;
        synchronized (this) {
            changed = loginUser == null ? userId != null : !loginUser.equals(userId);
            loginUser = userId;
        }
        if (changed)
            notifyListeners();
    }

    /**
     * Sends a text message from self to peer: it goes into self's conversation with peer (titled
     * title when given, else the peer id) and, unread, into peer's conversation with self.
     */
    public Message sendText(String peer, String title, String text) {
        Message message;
        synchronized (this) {
            Conversation conversation = conversation(self(), peer);
            if (title != null && title.length() > 0)
                conversation.title = title;
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            message = new Message(self(), peer, text, lastTime);
            conversation.add(message);
            if (!peer.equals(self())) {
                Conversation received = conversation(peer, self());
                received.add(message);
                received.unread++;
            }
        }
        notifyListeners();
        return message;
    }

    /** Whether the signed-in user sent the message. */
    public synchronized boolean isSelf(Message message) {
        return message.from.equals(self());
    }

    public synchronized List<Message> getMessages(String peer) {
        Conversation conversation = own().conversations.get(peer);
        return conversation == null ? new ArrayList<Message>() : new ArrayList<>(conversation.messages);
    }

    /** Marks the messages from peer as read. */
    public void markRead(String peer) {
        synchronized (this) {
            Conversation conversation = own().conversations.get(peer);
            if (conversation == null || conversation.unread == 0)
                return;
            conversation.unread = 0;
        }
        notifyListeners();
    }

    /** The conversations, pinned ones first, each group newest first. */
    public synchronized List<Conversation> getConversations() {
        List<Conversation> list = new ArrayList<>(own().conversations.values());
        Collections.sort(list, new Comparator<Conversation>() {
            @Override
            public int compare(Conversation a, Conversation b) {
                if (a.top != b.top)
                    return a.top ? -1 : 1;
                return Long.compare(b.time, a.time);
            }
        });
        return list;
    }

    public void deleteConversation(String peer) {
        synchronized (this) {
            if (own().conversations.remove(peer) == null)
                return;
        }
        notifyListeners();
    }

    public void setTop(String peer, boolean top) {
        synchronized (this) {
            Conversation conversation = own().conversations.get(peer);
            if (conversation == null)
                return;
            conversation.top = top;
        }
        notifyListeners();
    }

    /** Adds the ids to the blacklist; returns the ids that were not on it before. */
    public synchronized List<String> addBlackList(List<String> ids) {
        List<String> added = new ArrayList<>();
        for (String id : ids) {
            if (own().blackList.add(id))
                added.add(id);
        }
        return added;
    }

    public synchronized List<String> getBlackList() {
        return new ArrayList<>(own().blackList);
    }

    /** The listener runs on the calling thread whenever the conversations change. */
    public synchronized void addListener(Runnable listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    public synchronized void removeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void notifyListeners() {
        List<Runnable> copy;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
        }
        for (Runnable listener : copy)
            listener.run();
    }
}

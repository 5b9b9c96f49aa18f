/*
 * Stand-in for the Tencent IM SDK (com.tencent.imsdk): the in-process store that the TIM/V2TIM
 * stand-ins and the TUIKit stand-in views share instead of the IM cloud. It holds the signed-in
 * user id, the one-to-one conversations (peer id -> messages, pinned flag, last message, time)
 * and the friendship blacklist, all in memory. Callbacks are delivered on the main thread.
 */
package com.tencent.imsdk;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class IMStore {

    /** One text message. Every message in the store was sent from this device (self). */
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
        private final List<Message> messages = new ArrayList<>();

        Conversation(String peer) {
            this.peer = peer;
        }

        public String getTitle() {
            return title;
        }

        public boolean isTop() {
            return top;
        }

        public long getTime() {
            return time;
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
    private final Map<String, Conversation> conversations = new LinkedHashMap<>();
    private final Set<String> blackList = new LinkedHashSet<>();
    private final List<Runnable> listeners = new ArrayList<>();

    private IMStore() {
    }

    /** Runs the task on the main thread, after the current call returns. */
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    /** Signs the user in. Switching to another account drops the previous account's data. */
    public void login(String userId) {
        boolean changed;
        synchronized (this) {
            changed = loginUser != null && !loginUser.equals(userId);
            if (changed) {
                conversations.clear();
                blackList.clear();
            }
            loginUser = userId;
        }
        if (changed)
            notifyListeners();
    }

    /** Appends a text message from self to the conversation with peer, creating it if needed. */
    public Message sendText(String peer, String title, String text) {
        Message message;
        synchronized (this) {
            Conversation conversation = conversations.get(peer);
            if (conversation == null) {
                conversation = new Conversation(peer);
                conversations.put(peer, conversation);
            }
            if (title != null && title.length() > 0)
                conversation.title = title;
            else if (conversation.title == null)
                conversation.title = peer;
            lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
            message = new Message(loginUser == null ? "" : loginUser, peer, text, lastTime);
            conversation.messages.add(message);
            conversation.time = lastTime;
        }
        notifyListeners();
        return message;
    }

    public synchronized List<Message> getMessages(String peer) {
        Conversation conversation = conversations.get(peer);
        return conversation == null ? new ArrayList<Message>() : new ArrayList<>(conversation.messages);
    }

    /** The conversations, pinned ones first, each group newest first. */
    public synchronized List<Conversation> getConversations() {
        List<Conversation> list = new ArrayList<>(conversations.values());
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
            if (conversations.remove(peer) == null)
                return;
        }
        notifyListeners();
    }

    public void setTop(String peer, boolean top) {
        synchronized (this) {
            Conversation conversation = conversations.get(peer);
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
            if (blackList.add(id))
                added.add(id);
        }
        return added;
    }

    public synchronized List<String> getBlackList() {
        return new ArrayList<>(blackList);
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

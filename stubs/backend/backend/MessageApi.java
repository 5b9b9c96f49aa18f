/*
 * Stand-in for the app's backend server: the paths of com.jy.makef.net.MessageService (friends and
 * friend applies, user search, greetings, system push messages and their read state, like / comment
 * notices on my dynamics, invite SMS, IM account check and user signature, onboarding profile).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

class MessageApi {

    static void register(BackendServer s) {
        // ---------------------------------------------------------------- friends

        // Accepted friends; searchBean {name} (nickname or my remark name).
        s.on("api/author/getFriends.do", r -> {
            Store.UserRec me = r.me();
            String name = Store.s(r.search(), "name").trim();
            List<Store.UserRec> list = new ArrayList<>();
            for (Store.UserRec u : friendsOf(r.store, me)) {
                if (MineApi.matches(r.store, me, u, name)) {
                    list.add(u);
                }
            }
            return r.page(list, u -> user(r.store, u, me));
        });

        // Users by nickname; searchBean {name}
        s.on("api/author/getUserList.do", r -> {
            Store.UserRec me = r.me();
            String name = Store.s(r.search(), "name").trim();
            List<Store.UserRec> list = new ArrayList<>();
            for (Store.UserRec u : r.store.others(me)) {
                if (MineApi.matches(r.store, me, u, name)) {
                    list.add(u);
                }
            }
            return r.page(list, u -> user(r.store, u, me));
        });

        // Apply {applyNote, friendId, userId} (pending, applyState 3), or decide on an apply to me
        // {applyState 1 accept / 2 refuse, friendId, userId, id}.
        s.on("api/author/addFriend.do", r -> {
            Store.UserRec me = r.me();
            if (r.body.has("applyState")) {
                JsonObject apply = Store.find(r.store.friends, "id", r.str("id"));
                if (apply == null || !Store.s(apply, "friendId").equals(me.id)) {
                    throw new Refused("好友申请不存在");
                }
                if (Store.i(apply, "applyState", 0) != 3) {
                    throw new Refused("该申请已处理");
                }
                int state = r.integer("applyState", 0);
                if (state != 1 && state != 2) {
                    throw new Refused("操作类型错误");
                }
                apply.addProperty("applyState", state);
                apply.addProperty("dealTime", Store.now());
                if (state == 1) {
                    // My own pending apply to the same user is settled too.
                    for (JsonObject f : r.store.friends) {
                        if (Store.s(f, "userId").equals(me.id) && Store.s(f, "friendId").equals(Store.s(apply, "userId"))
                                && Store.i(f, "applyState", 0) == 3) {
                            f.addProperty("applyState", 1);
                        }
                    }
                }
                return "";
            }
            Store.UserRec other = r.store.byId(r.str("friendId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            if (other == me) {
                throw new Refused("不能添加自己为好友");
            }
            if (r.store.isFriend(me, other)) {
                throw new Refused("你们已经是好友了");
            }
            for (JsonObject f : r.store.friends) {
                if (Store.s(f, "userId").equals(me.id) && Store.s(f, "friendId").equals(other.id) && Store.i(f, "applyState", 0) == 3) {
                    f.addProperty("applyNote", r.str("applyNote"));
                    f.addProperty("applyTime", Store.now());
                    return "";
                }
            }
            JsonObject f = new JsonObject();
            f.addProperty("id", Store.newId());
            f.addProperty("userId", me.id);
            f.addProperty("friendId", other.id);
            f.addProperty("applyNote", r.str("applyNote"));
            f.addProperty("applyState", 3);
            f.addProperty("applyTime", Store.now());
            f.addProperty("friendRemark", "");
            r.store.friends.add(f);
            return "";
        });

        // Applies to me (FriendApplyBean), pending first, then newest.
        s.on("api/author/getFriendsApply.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : MineApi.newest(r.store.friends, "applyTime")) {
                if (Store.s(f, "friendId").equals(me.id) && r.store.byId(Store.s(f, "userId")) != null) {
                    list.add(f);
                }
            }
            list.sort(Comparator.comparing((JsonObject f) -> Store.i(f, "applyState", 0) != 3));
            return r.page(list, f -> {
                Store.UserRec from = r.store.byId(Store.s(f, "userId"));
                JsonObject o = new JsonObject();
                for (String key : new String[]{"id", "userId", "friendId", "applyNote", "applyTime"}) {
                    o.addProperty(key, Store.s(f, key));
                }
                o.addProperty("applyState", Store.i(f, "applyState", 0));
                o.addProperty("headImg", Store.s(from.info, "headImg"));
                o.addProperty("nickName", MineApi.nickname(r.store, me, from));
                o.addProperty("age", Store.i(from.info, "age", 0));
                o.addProperty("sex", Store.i(from.info, "sex", 0));
                o.addProperty("vipLevel", vipLevel(r.store, from));
                return o;
            });
        });

        // Users who are not my friends yet, most common friends first (ReCommdFriendBean).
        s.on("api/author/getRecommendFriends.do", r -> {
            Store.UserRec me = r.me();
            List<Store.UserRec> mine = friendsOf(r.store, me);
            List<JsonObject> list = new ArrayList<>();
            for (Store.UserRec u : r.store.others(me)) {
                if (r.store.isFriend(me, u)) {
                    continue;
                }
                int same = 0;
                for (Store.UserRec f : mine) {
                    same += f != u && r.store.isFriend(u, f) ? 1 : 0;
                }
                JsonObject o = new JsonObject();
                o.addProperty("sameFriendsNum", same);
                o.add("userInfo", MineApi.info(r.store, u, me));
                list.add(o);
            }
            list.sort(Comparator.comparing((JsonObject o) -> Store.i(o, "sameFriendsNum", 0)).reversed());
            JsonArray a = new JsonArray();
            for (int k = 0; k < list.size() && k < 20; k++) {
                a.add(list.get(k));
            }
            return a;
        });

        // ---------------------------------------------------------------- greetings

        // Greetings to me (HiBean), newest first.
        s.on("api/author/getSayHelloList.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject h : MineApi.newest(r.store.hellos, "createTime")) {
                Store.UserRec from = r.store.byId(Store.s(h, "userId"));
                if (Store.s(h, "friendId").equals(me.id) && from != null && !r.store.hidden(me, from)) {
                    list.add(h);
                }
            }
            return r.page(list, h -> {
                Store.UserRec from = r.store.byId(Store.s(h, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.s(h, "id"));
                o.addProperty("userID", from.id);
                o.addProperty("nickname", MineApi.nickname(r.store, me, from));
                o.addProperty("headImg", Store.s(from.info, "headImg"));
                o.addProperty("content", Store.s(h, "content"));
                o.addProperty("createTime", Store.s(h, "createTime"));
                o.addProperty("disTime", Store.s(h, "createTime"));
                o.addProperty("distance", String.valueOf(r.store.distance(me, from)));
                return o;
            });
        });

        // {content, friendId, id}: a greeting from me to friendId (id: the notice it answers).
        s.on("api/author/sayHello.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec other = r.store.byId(r.str("friendId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            if (other == me) {
                throw new Refused("不能和自己打招呼");
            }
            if (r.str("content").trim().isEmpty()) {
                throw new Refused("请输入招呼内容");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", Store.newId());
            h.addProperty("userId", me.id);
            h.addProperty("friendId", other.id);
            h.addProperty("content", r.str("content"));
            h.addProperty("pid", r.str("id"));
            h.addProperty("createTime", Store.now());
            r.store.hellos.add(h);
            return "";
        });

        // ---------------------------------------------------------------- system push messages

        // SysPushBean, newest first; readFlag 1 unread / 2 read for the caller.
        s.on("api/author/getPushMessageList.do", r -> {
            Store.UserRec me = r.me();
            return r.page(MineApi.newest(r.store.pushMessages, "createtime"), p -> {
                JsonObject o = p.deepCopy();
                o.addProperty("readFlag", read(r.store, me, p) ? 2 : 1);
                return o;
            });
        });

        // {id}
        s.on("api/author/updateMessageToRead.do", r -> {
            Store.UserRec me = r.me();
            JsonObject p = Store.find(r.store.pushMessages, "id", String.valueOf(r.integer("id", -1)));
            if (p == null) {
                throw new Refused("消息不存在");
            }
            markRead(r.store, me, p);
            return "";
        });

        s.on("api/author/updateAllMessage.do", r -> {
            Store.UserRec me = r.me();
            for (JsonObject p : r.store.pushMessages) {
                markRead(r.store, me, p);
            }
            return "";
        });

        // {num}: the caller's unread push messages.
        s.on("api/author/getNoReadMessageNum.do", r -> {
            Store.UserRec me = r.me();
            int num = 0;
            for (JsonObject p : r.store.pushMessages) {
                num += read(r.store, me, p) ? 0 : 1;
            }
            JsonObject o = new JsonObject();
            o.addProperty("num", num);
            return o;
        });

        // ---------------------------------------------------------------- notices

        // Likes by others on my dynamics (likeType 1) and my comments (likeType 2), newest first.
        s.on("api/author/releaseLikesInform.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : MineApi.newest(r.store.likes, "likeTime")) {
                Store.UserRec liker = r.store.byId(Store.s(l, "userId"));
                JsonObject target = likeTarget(r.store, l);
                if (liker != null && liker != me && target != null && Store.s(target, "userId").equals(me.id)
                        && !r.store.hidden(me, liker)) {
                    list.add(l);
                }
            }
            return r.page(list, l -> {
                Store.UserRec liker = r.store.byId(Store.s(l, "userId"));
                boolean onComment = !Store.s(l, "rnmId").isEmpty();
                JsonObject target = likeTarget(r.store, l);
                JsonObject rn = onComment ? r.store.dynamic(Store.s(target, "rnId")) : target;
                JsonObject o = notice(r.store, me, liker);
                o.addProperty("id", Store.s(l, "id"));
                o.addProperty("likeTime", Store.s(l, "likeTime"));
                o.addProperty("createTime", Store.s(l, "likeTime"));
                o.addProperty("likeType", onComment ? 2 : 1);
                o.addProperty("rnId", rn == null ? "" : Store.s(rn, "id"));
                o.addProperty("rnmId", Store.s(l, "rnmId"));
                o.addProperty("pid", "");
                o.addProperty("releaseContent", rn == null ? "" : Store.s(rn, "content"));
                o.addProperty("messageContent", onComment ? Store.s(target, "content") : "");
                return o;
            });
        });

        // Comments by others on my dynamics (messageType 1) or replying to my comments (messageType 2), newest first.
        s.on("api/author/releaseMessageInform.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : MineApi.newest(r.store.comments, "createTime")) {
                Store.UserRec author = r.store.byId(Store.s(c, "userId"));
                JsonObject rn = r.store.dynamic(Store.s(c, "rnId"));
                JsonObject parent = Store.find(r.store.comments, "id", Store.s(c, "pid"));
                if (author == null || author == me || rn == null || Store.i(rn, "isdel", 0) != 0 || r.store.hidden(me, author)) {
                    continue;
                }
                if (Store.s(rn, "userId").equals(me.id) || parent != null && Store.s(parent, "userId").equals(me.id)) {
                    list.add(c);
                }
            }
            return r.page(list, c -> {
                Store.UserRec author = r.store.byId(Store.s(c, "userId"));
                JsonObject rn = r.store.dynamic(Store.s(c, "rnId"));
                JsonObject parent = Store.find(r.store.comments, "id", Store.s(c, "pid"));
                boolean toMyComment = parent != null && Store.s(parent, "userId").equals(me.id);
                JsonObject o = notice(r.store, me, author);
                o.addProperty("id", Store.s(c, "id"));
                o.addProperty("content", Store.s(c, "content"));
                o.addProperty("createTime", Store.s(c, "createTime"));
                o.addProperty("pid", Store.s(c, "pid"));
                o.addProperty("rnId", Store.s(c, "rnId"));
                o.addProperty("rnmId", Store.s(c, "id"));
                o.addProperty("messageType", toMyComment ? 2 : 1);
                o.addProperty("releaseContent", Store.s(rn, "content"));
                o.addProperty("messageContent", toMyComment ? Store.s(parent, "content") : "");
                return o;
            });
        });

        // ---------------------------------------------------------------- SMS, IM, onboarding

        // {mobile}: the stand-in for the SMS gateway prints the invitation.
        s.on("api/author/sendInviteSms.do", r -> {
            Store.UserRec me = r.me();
            String mobile = r.str("mobile").replaceAll("[\\s-]", "");
            if (mobile.startsWith("+86")) {
                mobile = mobile.substring(3);
            }
            if (!mobile.matches("1\\d{10}")) {
                throw new Refused("请输入正确的手机号");
            }
            System.out.println("[sms] invite to " + mobile + " code " + Store.s(me.info, "myInvitCode"));
            return "";
        });

        // {mobile}: [IMReBean] with ResultCode 0 and the IM UserID (the username) when the account is registered.
        s.on("api/author/checkImUser", r -> {
            r.me();
            String mobile = r.str("mobile");
            String account = imAccount(r.store, mobile);
            JsonObject o = new JsonObject();
            o.addProperty("UserID", account == null ? mobile : account);
            o.addProperty("ResultCode", account == null ? 70107 : 0);
            o.addProperty("AccountStatus", account == null ? "NotImported" : "Imported");
            o.addProperty("ResultInfo", account == null ? "账号不存在" : "");
            JsonArray list = new JsonArray();
            list.add(o);
            return list;
        });

        // {mobile}: IMSighn of a registered IM account.
        s.on("api/author/getUserSig", r -> {
            r.me();
            String account = imAccount(r.store, r.str("mobile"));
            if (account == null) {
                throw new Refused("IM账号不存在");
            }
            List<JsonObject> sigs = r.store.table("imSigs");
            JsonObject sig = Store.find(sigs, "account", account);
            if (sig == null) {
                sig = new JsonObject();
                sig.addProperty("account", account);
                sig.addProperty("userSig", UUID.randomUUID().toString().replace("-", ""));
                sigs.add(sig);
            }
            JsonObject o = new JsonObject();
            o.addProperty("userSig", Store.s(sig, "userSig"));
            return o;
        });

        // {age, nickname, sex}: onboarding step 1.
        s.on("api/author/fillUserInfo.do", r -> {
            Store.UserRec me = r.me();
            if (r.str("nickname").trim().isEmpty()) {
                throw new Refused("请输入昵称");
            }
            int sex = r.integer("sex", 0), age = r.integer("age", 0);
            if (sex != 1 && sex != 2) {
                throw new Refused("请选择性别");
            }
            if (age <= 0) {
                throw new Refused("请选择年龄");
            }
            me.info.addProperty("nickname", r.str("nickname").trim());
            me.info.addProperty("sex", sex);
            me.info.addProperty("age", age);
            return "";
        });
    }

    // -------------------------------------------------------------------- helpers

    /** u's accepted friends, oldest friendship first. */
    static List<Store.UserRec> friendsOf(Store store, Store.UserRec u) {
        List<Store.UserRec> list = new ArrayList<>();
        for (JsonObject f : store.friends) {
            if (Store.i(f, "applyState", 0) != 1) {
                continue;
            }
            Store.UserRec other = Store.s(f, "userId").equals(u.id) ? store.byId(Store.s(f, "friendId"))
                    : Store.s(f, "friendId").equals(u.id) ? store.byId(Store.s(f, "userId")) : null;
            if (other != null && other != u && !list.contains(other)) {
                list.add(other);
            }
        }
        return list;
    }

    /** User bean of u for the viewer, nickname = the viewer's remark name when there is one. */
    static JsonObject user(Store store, Store.UserRec u, Store.UserRec viewer) {
        JsonObject o = store.user(u, viewer);
        o.getAsJsonObject("userInfo").addProperty("nickname", MineApi.nickname(store, viewer, u));
        return o;
    }

    static int vipLevel(Store store, Store.UserRec u) {
        JsonObject plan = store.isVip(u) && u.vipId != null ? store.vipPlan(u.vipId) : null;
        return plan == null ? 0 : Store.i(plan, "vipLevel", 0);
    }

    private static boolean read(Store store, Store.UserRec u, JsonObject push) {
        for (JsonObject m : store.table("pushReads")) {
            if (Store.s(m, "userId").equals(u.id) && Store.s(m, "pushId").equals(Store.s(push, "id"))) {
                return true;
            }
        }
        return false;
    }

    private static void markRead(Store store, Store.UserRec u, JsonObject push) {
        if (!read(store, u, push)) {
            JsonObject m = new JsonObject();
            m.addProperty("userId", u.id);
            m.addProperty("pushId", Store.s(push, "id"));
            m.addProperty("readTime", Store.now());
            store.table("pushReads").add(m);
        }
    }

    /** The liked dynamic (rnId) or comment (rnmId) of a like record, null when gone or deleted. */
    private static JsonObject likeTarget(Store store, JsonObject like) {
        if (!Store.s(like, "rnmId").isEmpty()) {
            JsonObject c = Store.find(store.comments, "id", Store.s(like, "rnmId"));
            JsonObject rn = c == null ? null : store.dynamic(Store.s(c, "rnId"));
            return rn == null || Store.i(rn, "isdel", 0) != 0 ? null : c;
        }
        JsonObject rn = store.dynamic(Store.s(like, "rnId"));
        return rn == null || Store.i(rn, "isdel", 0) != 0 ? null : rn;
    }

    /** NoticeBean fields of the acting user and of me. */
    private static JsonObject notice(Store store, Store.UserRec me, Store.UserRec from) {
        JsonObject o = new JsonObject();
        o.addProperty("userId", from.id);
        o.addProperty("headImg", Store.s(from.info, "headImg"));
        o.addProperty("nickname", MineApi.nickname(store, me, from));
        o.addProperty("myUserId", me.id);
        o.addProperty("myHeadImg", Store.s(me.info, "headImg"));
        o.addProperty("myNickname", me.nickname());
        return o;
    }

    /**
     * The IM account (the username, which chats use as peer id) of the user the value names (a
     * username or a user id), when addImUser registered it under either; else null.
     */
    private static String imAccount(Store store, String value) {
        Store.UserRec u = store.byUsername(value);
        if (u == null) {
            u = store.byId(value);
        }
        if (u == null) {
            return null;
        }
        return store.imAccounts.contains(u.username()) || store.imAccounts.contains(u.id) ? u.username() : null;
    }
}

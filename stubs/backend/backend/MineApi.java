/*
 * Stand-in for the app's backend server: the paths of com.jy.makef.net.MineService (follows and
 * visits, VIP plans, wallet / earnings / withdrawals, paid WeChat and dynamic views, gifts and their
 * recycling, profile, album, likes, remark names, notice switches, activities, verification,
 * dynamic state, help centre, promoter applications), plus the page behind certifyInit's certifyUrl.
 */
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

class MineApi {

    /** Reward for each user who registered with my invite code (prizeMoney / rewardBalance). */
    static final double INVITE_PRIZE = 5;

    /** RemmendBean switches (1 on / 2 off), all on by default. */
    static final String[] NOTICE_SWITCHES = {"noDisturb", "dialogNotice", "strangerNotice", "callNotice", "friendApply",
            "releaseNotice", "commentNotice", "likeNotice", "releaseUpdate", "voiceSwitch", "shockSwitch"};

    /**
     * UserInfro fields saveUserInfo.do takes over (the profile form and the WeChat settings); account,
     * secrets, verification and head image have their own calls.
     */
    static final List<String> EDITABLE_INFO = Arrays.asList("nickname", "sex", "age", "birthday", "starSign", "high",
            "weight", "realName", "workPlace", "marryState", "career", "hasChild", "wantChild", "monthIncameMin",
            "monthIncameMax", "birthPlace", "education", "school", "buyHouse", "buyCar", "introduce", "wxAccount", "wxFee",
            "mateHighMax", "mateHighMin", "mateMarryState", "mateWorkPlace", "mateBuyCar", "mateHasChild", "mateWantChild",
            "mateEducation", "mateBuyHouse", "mateIncameMin", "mateIncameMax", "mateAgeMin", "mateAgeMax");

    static void register(BackendServer s) {
        // ---------------------------------------------------------------- follows, likes, visits

        // searchBean {nickname, type 1 whom I follow / 2 who follows me}
        s.on("api/author/getFocus.do", r -> {
            Store.UserRec me = r.me();
            int type = Store.i(r.search(), "type", 1);
            String name = Store.s(r.search(), "nickname").trim();
            List<JsonObject> records = newest(r.store.follows, "focusTime");
            List<Store.UserRec> list = new ArrayList<>();
            for (JsonObject f : records) {
                boolean mine = Store.s(f, "userId").equals(me.id), toMe = Store.s(f, "focusUserId").equals(me.id);
                Store.UserRec other = r.store.byId(Store.s(f, type == 2 ? "userId" : "focusUserId"));
                if ((type == 2 ? toMe : mine) && other != null && matches(r.store, me, other, name)) {
                    list.add(other);
                }
            }
            return r.page(list, u -> attenUser(r.store, u, me));
        });

        // Mutual follows; searchBean {nickname}
        s.on("api/author/getAllFocus.do", r -> {
            Store.UserRec me = r.me();
            String name = Store.s(r.search(), "nickname").trim();
            List<Store.UserRec> list = new ArrayList<>();
            for (JsonObject f : newest(r.store.follows, "focusTime")) {
                Store.UserRec other = r.store.byId(Store.s(f, "focusUserId"));
                if (Store.s(f, "userId").equals(me.id) && other != null && r.store.following(other, me)
                        && matches(r.store, me, other, name)) {
                    list.add(other);
                }
            }
            return r.page(list, u -> attenUser(r.store, u, me));
        });

        // {focusUserId, type 1 follow / 2 unfollow}
        s.on("api/author/saveFocus.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec other = r.store.byId(r.str("focusUserId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            if (other == me) {
                throw new Refused("不能关注自己");
            }
            if (r.integer("type", 1) == 2) {
                r.store.follows.removeIf(f -> Store.s(f, "userId").equals(me.id) && Store.s(f, "focusUserId").equals(other.id));
            } else if (!r.store.following(me, other)) {
                JsonObject f = new JsonObject();
                f.addProperty("id", Store.newId());
                f.addProperty("userId", me.id);
                f.addProperty("focusUserId", other.id);
                f.addProperty("focusTime", Store.now());
                r.store.follows.add(f);
            }
            return "";
        });

        // {likeUserId}: matchState 1 when the other user already liked me.
        s.on("api/author/saveUserLike.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec other = r.store.byId(r.str("likeUserId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            if (other == me) {
                throw new Refused("不能喜欢自己");
            }
            List<JsonObject> likes = r.store.table("userLikes");
            boolean liked = false, likedMe = false;
            for (JsonObject l : likes) {
                liked |= Store.s(l, "userId").equals(me.id) && Store.s(l, "likeUserId").equals(other.id);
                likedMe |= Store.s(l, "userId").equals(other.id) && Store.s(l, "likeUserId").equals(me.id);
            }
            if (!liked) {
                JsonObject l = new JsonObject();
                l.addProperty("id", Store.newId());
                l.addProperty("userId", me.id);
                l.addProperty("likeUserId", other.id);
                l.addProperty("createTime", Store.now());
                likes.add(l);
            }
            JsonObject match = new JsonObject();
            match.addProperty("matchState", likedMe ? 1 : 0);
            return match;
        });

        // {visitUserId}: the caller looked at that user's profile.
        s.on("api/author/saveVisitHistory.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec visited = r.store.byId(r.str("visitUserId"));
            if (visited == null) {
                throw new Refused("用户不存在");
            }
            if (visited == me) {
                return "";
            }
            for (JsonObject v : r.store.visits) {
                if (Store.s(v, "userId").equals(visited.id) && Store.s(v, "visitUserId").equals(me.id)) {
                    v.addProperty("visitCounts", Store.i(v, "visitCounts", 0) + 1);
                    v.addProperty("visitTime", Store.now());
                    return "";
                }
            }
            JsonObject v = new JsonObject();
            v.addProperty("id", Store.newId());
            v.addProperty("userId", visited.id);
            v.addProperty("visitUserId", me.id);
            v.addProperty("visitCounts", 1);
            v.addProperty("visitTime", Store.now());
            r.store.visits.add(v);
            return "";
        });

        // Who viewed me, latest visit first (SeePersonBean).
        s.on("api/author/getVisitHistory.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject v : newest(r.store.visits, "visitTime")) {
                Store.UserRec visitor = r.store.byId(Store.s(v, "visitUserId"));
                if (Store.s(v, "userId").equals(me.id) && visitor != null && !r.store.hidden(me, visitor)) {
                    list.add(v);
                }
            }
            return r.page(list, v -> {
                Store.UserRec visitor = r.store.byId(Store.s(v, "visitUserId"));
                JsonObject o = new JsonObject();
                o.add("userInfo", info(r.store, visitor, me));
                o.add("userVip", r.store.vipBean(visitor, me));
                o.add("visitHistory", v.deepCopy());
                o.add("meetingList", Store.list(r.store.chosenFeatures(visitor, "meeting")));
                o.add("socialList", Store.list(r.store.chosenFeatures(visitor, "social")));
                return o;
            });
        });

        // ---------------------------------------------------------------- VIP, wallet, earnings

        s.on("api/author/getAllVipInfo.do", r -> Store.list(r.store.vipPlans));

        s.on("api/author/getUserPriceInfo.do", r -> {
            Store.UserRec me = r.me();
            settleInvites(r.store, me);
            JsonObject o = new JsonObject();
            o.addProperty("prizeMoney", me.prizeMoney);
            o.addProperty("rewardBalance", me.rewardBalance);
            o.addProperty("virtualBalance", me.virtualBalance);
            o.addProperty("wxMoney", me.wxMoney);
            return o;
        });

        // The caller's wallet records (PackageDetailBean), newest first.
        s.on("api/author/getTransactionList.do", r -> {
            Store.UserRec me = r.me();
            return r.page(own(newest(r.store.transactions, "chargeTime"), me), JsonObject::deepCopy);
        });

        // Users who registered with my invite code and the reward each brought (InviteBean).
        s.on("api/author/getRewardInvitList.do", r -> {
            Store.UserRec me = r.me();
            settleInvites(r.store, me);
            return r.page(own(newest(r.store.table("inviteRewards"), "addTime"), me), rec -> {
                Store.UserRec invited = r.store.byId(Store.s(rec, "invitedUserId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", Store.s(rec, "id"));
                o.addProperty("invitedUserId", Store.s(rec, "invitedUserId"));
                o.addProperty("headImg", invited == null ? "" : Store.s(invited.info, "headImg"));
                o.addProperty("nickname", invited == null ? "" : nickname(r.store, me, invited));
                o.addProperty("addTime", Store.s(rec, "addTime"));
                o.addProperty("createTime", Store.s(rec, "createTime"));
                o.addProperty("price", Store.d(rec, "price", 0));
                return o;
            });
        });

        // The users who registered with my invite code (UserInfro).
        s.on("api/author/getInvitList.do", r -> {
            Store.UserRec me = r.me();
            return r.page(invited(r.store, me), u -> info(r.store, u, me));
        });

        s.on("api/author/getPrizeInfo.do", r -> {
            Store.UserRec me = r.me();
            settleInvites(r.store, me);
            JsonObject o = new JsonObject();
            o.addProperty("id", me.id);
            o.addProperty("userId", me.id);
            o.addProperty("perPrizeMoney", INVITE_PRIZE);
            // What was withdrawn comes off the amount offered, from the invite prize first.
            double out = 0;
            for (JsonObject w : own(r.store.table("withdrawals"), me)) {
                out += Store.d(w, "applyMoney", 0);
            }
            o.addProperty("prizeMoney", Store.round2(Math.max(0, me.prizeMoney - out)));
            o.addProperty("wxMoney", Store.round2(Math.max(0, me.wxMoney - Math.max(0, out - me.prizeMoney))));
            return o;
        });

        // {applyMoney (text), aliAccount, aliRealName, type 1 Alipay / 2 WeChat}: takes it from rewardBalance.
        s.on("api/author/rewardApply.do", r -> {
            Store.UserRec me = r.me();
            settleInvites(r.store, me);
            double money = Store.round2(r.dbl("applyMoney", 0));
            if (money <= 0) {
                throw new Refused("请输入提现金额");
            }
            if (money > me.rewardBalance + 1e-9) {
                throw new Refused("余额不足");
            }
            int type = r.integer("type", 1);
            if (type != 1 && type != 2) {
                throw new Refused("请选择提现方式");
            }
            if (r.str("aliAccount").trim().isEmpty() || r.str("aliRealName").trim().isEmpty()) {
                throw new Refused("请填写收款账号和姓名");
            }
            me.rewardBalance = Store.round2(me.rewardBalance - money);
            JsonObject o = new JsonObject();
            o.addProperty("id", Store.newId());
            o.addProperty("userId", me.id);
            o.addProperty("applyMoney", money);
            o.addProperty("aliAccount", r.str("aliAccount"));
            o.addProperty("aliRealName", r.str("aliRealName"));
            o.addProperty("type", type);
            o.addProperty("auditState", 1);
            o.addProperty("auditTime", Store.now());
            o.addProperty("auditUser", "系统");
            o.addProperty("reason", "");
            o.addProperty("createTime", Store.now());
            r.store.table("withdrawals").add(o);
            return "";
        });

        // Withdrawal records (MoneyDetailBean), newest first.
        s.on("api/author/getRewardList.do", r -> {
            Store.UserRec me = r.me();
            return r.page(own(newest(r.store.table("withdrawals"), "createTime"), me), JsonObject::deepCopy);
        });

        // Who paid to view my WeChat (WxLookedBean; the app opens the profile of bean.id, so id is the payer).
        s.on("api/author/wxLookHistory.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject l : newest(r.store.wxLooks, "createTime")) {
                if (Store.s(l, "lookUserId").equals(me.id) && r.store.byId(Store.s(l, "userId")) != null) {
                    list.add(l);
                }
            }
            return r.page(list, l -> {
                Store.UserRec payer = r.store.byId(Store.s(l, "userId"));
                JsonObject o = new JsonObject();
                o.addProperty("id", payer.id);
                o.addProperty("lookUserId", me.id);
                o.addProperty("headImg", Store.s(payer.info, "headImg"));
                o.addProperty("nickname", nickname(r.store, me, payer));
                o.addProperty("price", Store.d(l, "price", 0));
                o.addProperty("addTime", Store.s(l, "createTime"));
                o.addProperty("createTime", Store.s(l, "createTime"));
                return o;
            });
        });

        // {price, userId}: the viewer pays the target's wxFee from the wallet; the target earns it.
        s.on("api/author/lookWxPay.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec target = r.store.byId(r.str("userId"));
            if (target == null) {
                throw new Refused("用户不存在");
            }
            if (Store.s(target.info, "wxAccount").isEmpty()) {
                throw new Refused("对方未设置微信号");
            }
            if (r.store.lookedWx(me, target)) {
                return "";
            }
            double fee = Store.round2(Store.d(target.info, "wxFee", 0));
            if (fee > 0) {
                checkPayPass(me, r.str("payPass"));
                r.store.charge(me, fee, 8);
            }
            target.wxMoney = Store.round2(target.wxMoney + fee);
            target.rewardBalance = Store.round2(target.rewardBalance + fee);
            JsonObject l = new JsonObject();
            l.addProperty("id", Store.newId());
            l.addProperty("userId", me.id);
            l.addProperty("lookUserId", target.id);
            l.addProperty("price", fee);
            l.addProperty("createTime", Store.now());
            r.store.wxLooks.add(l);
            return "";
        });

        // {rnId, payPass}: pay lookMoney for a paid dynamic (state 2) with the payment password; open a
        // burn-after-reading one (state 3) once.
        s.on("api/author/saveReleaseNewsLook.do", r -> {
            Store.UserRec me = r.me();
            JsonObject rn = r.store.dynamic(r.str("rnId"));
            if (rn == null || !r.store.canSee(rn, me)) {
                throw new Refused("动态不存在");
            }
            int state = Store.i(rn, "state", 1);
            boolean own = Store.s(rn, "userId").equals(me.id);
            if (own || state != 2 && state != 3) {
                return "";
            }
            if (r.store.hasLook(me, rn)) {
                if (state == 3) {
                    throw new Refused("图片已销毁");
                }
                return "";
            }
            if (state == 2) {
                double money = Store.round2(Store.d(rn, "lookMoney", 0));
                if (money > 0) {
                    checkPayPass(me, r.str("payPass"));
                    r.store.charge(me, money, 6);
                }
            }
            JsonObject l = new JsonObject();
            l.addProperty("id", Store.newId());
            l.addProperty("userId", me.id);
            l.addProperty("rnId", Store.s(rn, "id"));
            l.addProperty("createTime", Store.now());
            r.store.releaseLooks.add(l);
            return "";
        });

        // searchBean {type 1 sent / 2 received}; received lists gifts not yet recycled.
        s.on("api/author/getUserGift.do", r -> {
            Store.UserRec me = r.me();
            boolean received = Store.i(r.search(), "type", 1) == 2;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : newest(r.store.sentGifts, "createTime")) {
                if (received ? Store.s(g, "accUserId").equals(me.id) && Store.i(g, "giftState", 0) == 0
                        : Store.s(g, "userId").equals(me.id)) {
                    list.add(g);
                }
            }
            return r.page(list, g -> {
                Store.UserRec other = r.store.byId(Store.s(g, received ? "userId" : "accUserId"));
                JsonObject o = g.deepCopy();
                // giftPrice: what the record is worth (unit price x counts), summed by the app when recycling.
                o.addProperty("giftPrice", worth(g));
                o.addProperty("headImg", other == null ? "" : Store.s(other.info, "headImg"));
                o.addProperty("nickname", other == null ? "" : nickname(r.store, me, other));
                return o;
            });
        });

        // {idList}: recycles received gifts for their worth into rewardBalance.
        s.on("api/author/recoveryGift.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> chosen = new ArrayList<>();
            for (JsonElement e : r.arr("idList")) {
                JsonObject g = Store.find(r.store.sentGifts, "id", e.getAsString());
                if (g == null || !Store.s(g, "accUserId").equals(me.id) || Store.i(g, "giftState", 0) != 0) {
                    throw new Refused("礼物不存在或已回收");
                }
                if (!chosen.contains(g)) {
                    chosen.add(g);
                }
            }
            if (chosen.isEmpty()) {
                throw new Refused("请选择要回收的礼物");
            }
            double total = 0;
            for (JsonObject g : chosen) {
                g.addProperty("giftState", 1);
                Store.UserRec sender = r.store.byId(Store.s(g, "userId"));
                JsonObject re = g.deepCopy();
                re.addProperty("id", Store.newId());
                re.addProperty("price", worth(g));
                re.addProperty("createTime", Store.now());
                re.addProperty("headImg", sender == null ? "" : Store.s(sender.info, "headImg"));
                re.addProperty("nickname", sender == null ? "" : sender.nickname());
                r.store.table("giftRecycles").add(re);
                total += worth(g);
            }
            me.rewardBalance = Store.round2(me.rewardBalance + total);
            return Store.round2(total);
        });

        // My recycled gifts (GiftReBean), newest first.
        s.on("api/author/getUserChangedGift.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : newest(r.store.table("giftRecycles"), "createTime")) {
                if (Store.s(g, "accUserId").equals(me.id)) {
                    list.add(g);
                }
            }
            return r.page(list, JsonObject::deepCopy);
        });

        // {payPass}
        s.on("api/author/updatePayPass.do", r -> {
            Store.UserRec me = r.me();
            if (!r.str("payPass").matches("\\d{6}")) {
                throw new Refused("请输入6位数字支付密码");
            }
            me.info.addProperty("payPass", r.str("payPass"));
            return "";
        });

        // ---------------------------------------------------------------- profile, album

        // {userInfo:{UserInfro fields}}: merges the given profile fields into the caller's profile.
        s.on("api/author/saveUserInfo.do", r -> {
            Store.UserRec me = r.me();
            JsonObject given = r.obj("userInfo");
            if (given.has("nickname") && !given.get("nickname").isJsonNull() && Store.s(given, "nickname").trim().isEmpty()) {
                throw new Refused("昵称不能为空");
            }
            if (Store.d(given, "wxFee", 0) < 0) {
                throw new Refused("查看微信价格不正确");
            }
            for (Map.Entry<String, JsonElement> e : given.entrySet()) {
                if (EDITABLE_INFO.contains(e.getKey()) && e.getValue().isJsonPrimitive()) {
                    me.info.add(e.getKey(), e.getValue());
                }
            }
            return "";
        });

        // {headImg}
        s.on("api/author/saveHeadImg.do", r -> {
            Store.UserRec me = r.me();
            if (r.str("headImg").isEmpty()) {
                throw new Refused("请上传头像");
            }
            me.info.addProperty("headImg", r.store.url(r.str("headImg")));
            return "";
        });

        s.on("api/author/getUserAlbum.do", r -> Store.list(r.me().album));

        // {addImgList:[Image], delImgList:[Image]}
        s.on("api/author/updateUserAlbum.do", r -> {
            Store.UserRec me = r.me();
            for (JsonElement e : r.arr("delImgList")) {
                String id = Store.s(e.getAsJsonObject(), "id");
                me.album.removeIf(a -> Store.s(a, "id").equals(id));
            }
            int sort = 0;
            for (JsonObject a : me.album) {
                sort = Math.max(sort, Store.i(a, "imgSort", 0) + 1);
            }
            for (JsonElement e : r.arr("addImgList")) {
                JsonObject img = e.getAsJsonObject();
                String path = Store.s(img, "filePath").isEmpty() ? Store.s(img, "filepath") : Store.s(img, "filePath");
                if (path.isEmpty()) {
                    continue;
                }
                String name = Store.s(img, "fileName").isEmpty() ? Store.s(img, "filename") : Store.s(img, "fileName");
                JsonObject a = new JsonObject();
                a.addProperty("id", Store.newId());
                a.addProperty("userId", me.id);
                a.addProperty("filePath", r.store.url(path));
                a.addProperty("fileName", name.isEmpty() ? path.substring(path.lastIndexOf('/') + 1) : name);
                a.addProperty("imgSort", sort++);
                me.album.add(a);
            }
            return "";
        });

        // {friendId, friendRemark, userId}: the caller's remark name for that user ("" clears it).
        s.on("api/author/updateFriend.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec other = r.store.byId(r.str("friendId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            List<JsonObject> remarks = r.store.table("remarks");
            remarks.removeIf(m -> Store.s(m, "userId").equals(me.id) && Store.s(m, "friendId").equals(other.id));
            String remark = r.str("friendRemark").trim();
            if (!remark.isEmpty()) {
                JsonObject m = new JsonObject();
                m.addProperty("userId", me.id);
                m.addProperty("friendId", other.id);
                m.addProperty("friendRemark", remark);
                remarks.add(m);
            }
            return "";
        });

        s.on("api/author/getNoticeConfig.do", r -> remmendBean(noticeConfig(r.store, r.me())));

        // The 11 switches (1 on / 2 off); answers the stored RemmendBean.
        s.on("api/author/noticeConfig.do", r -> {
            JsonObject config = noticeConfig(r.store, r.me());
            for (String key : NOTICE_SWITCHES) {
                if (r.body.has(key)) {
                    int v = r.integer(key, 1);
                    if (v != 1 && v != 2) {
                        throw new Refused("设置值不正确");
                    }
                    config.addProperty(key, v);
                }
            }
            return remmendBean(config);
        });

        // ---------------------------------------------------------------- activities

        s.on("api/author/getActiveInfo.do", r -> {
            Store.UserRec me = r.me();
            JsonObject a = Store.find(r.store.activities, "id", r.str("id"));
            if (a == null) {
                throw new Refused("活动不存在");
            }
            return r.store.actionBean(a, me);
        });

        // {activeName, activeContent, activeStime, activeEtime, activeAdress, province, city, district, joinNum, activeImg}:
        // stored unreviewed (auditState 0 未审核).
        s.on("api/author/saveActiveInfo.do", r -> {
            Store.UserRec me = r.me();
            if (r.str("activeName").trim().isEmpty()) {
                throw new Refused("请输入活动主题");
            }
            if (r.str("activeStime").isEmpty() || r.str("activeEtime").isEmpty()) {
                throw new Refused("请选择活动时间");
            }
            if (r.str("activeEtime").compareTo(r.str("activeStime")) < 0) {
                throw new Refused("结束时间不能早于开始时间");
            }
            if (r.integer("joinNum", 0) < 0) {
                throw new Refused("人数限制不正确");
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", Store.newId());
            for (String key : new String[]{"activeName", "activeContent", "activeAdress", "activeStime", "activeEtime",
                    "province", "city", "district"}) {
                a.addProperty(key, r.str(key));
            }
            a.addProperty("activeImg", r.store.url(r.str("activeImg")));
            a.addProperty("joinNum", r.integer("joinNum", 0));
            a.addProperty("auditState", 0);
            a.addProperty("vvipSate", me.vvipState);
            a.addProperty("userId", me.id);
            a.addProperty("reason", "");
            a.addProperty("createTime", Store.now());
            r.store.activities.add(0, a);
            return "";
        });

        // {id}: joins an approved activity.
        s.on("api/author/saveActivePlayer.do", r -> {
            Store.UserRec me = r.me();
            JsonObject a = Store.find(r.store.activities, "id", r.str("id"));
            if (a == null) {
                throw new Refused("活动不存在");
            }
            if (Store.i(a, "auditState", 0) != 1) {
                throw new Refused("活动未通过审核");
            }
            List<JsonObject> players = r.store.players(Store.s(a, "id"));
            for (JsonObject p : players) {
                if (Store.s(p, "userId").equals(me.id)) {
                    throw new Refused("已参与");
                }
            }
            int limit = Store.i(a, "joinNum", 0);
            if (limit > 0 && players.size() >= limit) {
                throw new Refused("报名人数已满");
            }
            JsonObject p = new JsonObject();
            p.addProperty("id", Store.newId());
            p.addProperty("activeId", Store.s(a, "id"));
            p.addProperty("userId", me.id);
            p.addProperty("joinTime", Store.now());
            r.store.activityPlayers.add(p);
            return "";
        });

        // searchBean {type 1 joined / 2 published}, latest start first.
        s.on("api/author/getMyActiveList.do", r -> {
            Store.UserRec me = r.me();
            boolean published = Store.i(r.search(), "type", 1) == 2;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : r.store.activities) {
                boolean joined = false;
                for (JsonObject p : r.store.players(Store.s(a, "id"))) {
                    joined |= Store.s(p, "userId").equals(me.id);
                }
                if (published ? Store.s(a, "userId").equals(me.id) : joined) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparing((JsonObject a) -> Store.s(a, "activeStime")).reversed());
            return r.page(list, a -> r.store.actionBean(a, me));
        });

        // ---------------------------------------------------------------- verification

        // {bizCode, returnUrl}: needs the real name and ID number first (updateUserIDCodeInfo.do).
        s.on("api/author/certifyInit.do", r -> {
            Store.UserRec me = r.me();
            if (Store.s(me.info, "realName").isEmpty() || Store.s(me.info, "idCode").isEmpty()) {
                throw new Refused("请先完善个人真实信息");
            }
            String certifyId = Store.newId().replace("-", "");
            JsonObject c = new JsonObject();
            c.addProperty("certifyId", certifyId);
            c.addProperty("certifyUrl", r.store.url("certify?certifyId=" + certifyId));
            c.addProperty("userId", me.id);
            c.addProperty("bizCode", r.str("bizCode"));
            c.addProperty("returnUrl", r.str("returnUrl"));
            c.addProperty("createTime", Store.now());
            r.store.table("certifies").add(c);
            JsonObject o = new JsonObject();
            o.addProperty("certifyId", certifyId);
            o.addProperty("certifyUrl", Store.s(c, "certifyUrl"));
            return o;
        });

        // The page certifyUrl points at: the verification record (certifyId, returnUrl).
        s.on("certify", r -> {
            JsonObject c = Store.find(r.store.table("certifies"), "certifyId", r.query("certifyId"));
            if (c == null) {
                throw new Refused("认证记录不存在");
            }
            JsonObject o = new JsonObject();
            o.addProperty("certifyId", Store.s(c, "certifyId"));
            o.addProperty("returnUrl", Store.s(c, "returnUrl"));
            return o;
        });

        // {certifyId}: the caller's verification passed.
        s.on("api/author/certifyQuery.do", r -> {
            Store.UserRec me = r.me();
            JsonObject c = Store.find(r.store.table("certifies"), "certifyId", r.str("certifyId"));
            if (c == null || !Store.s(c, "userId").equals(me.id)) {
                throw new Refused("认证记录不存在");
            }
            me.info.addProperty("alipayValidState", 1);
            return "";
        });

        // {idBackImg2, idCode, idFrontImg, realName}
        s.on("api/author/updateUserIDCodeInfo.do", r -> {
            Store.UserRec me = r.me();
            if (r.str("realName").trim().isEmpty()) {
                throw new Refused("请输入真实姓名");
            }
            if (!r.str("idCode").matches("\\d{17}[\\dXx]")) {
                throw new Refused("请输入正确的身份证号");
            }
            if (r.str("idFrontImg").isEmpty() || r.str("idBackImg2").isEmpty()) {
                throw new Refused("请上传身份证照片");
            }
            me.info.addProperty("realName", r.str("realName").trim());
            me.info.addProperty("idCode", r.str("idCode"));
            me.info.addProperty("idFrontImg", r.store.url(r.str("idFrontImg")));
            me.info.addProperty("idBackImg2", r.store.url(r.str("idBackImg2")));
            me.info.addProperty("idValidState", 1);
            return "";
        });

        // ---------------------------------------------------------------- dynamics

        // {id, state 1 only me (stored as state 4) / 2 delete}: the author's own dynamic.
        s.on("api/author/changeReleaseState.do", r -> {
            Store.UserRec me = r.me();
            JsonObject rn = r.store.dynamic(r.str("id"));
            if (rn == null || Store.i(rn, "isdel", 0) != 0) {
                throw new Refused("动态不存在");
            }
            if (!Store.s(rn, "userId").equals(me.id)) {
                throw new Refused("只能修改自己的动态");
            }
            int state = r.integer("state", 0);
            if (state == 1) {
                rn.addProperty("state", 4);
            } else if (state == 2) {
                rn.addProperty("isdel", 1);
            } else {
                throw new Refused("状态不正确");
            }
            return "";
        });

        // {id}: deletes an own comment and the replies below it.
        s.on("api/author/delReleaseNewsMessage.do", r -> {
            Store.UserRec me = r.me();
            JsonObject c = Store.find(r.store.comments, "id", r.str("id"));
            if (c == null) {
                throw new Refused("评论不存在");
            }
            if (!Store.s(c, "userId").equals(me.id)) {
                throw new Refused("只能删除自己的评论");
            }
            List<String> gone = new ArrayList<>();
            gone.add(Store.s(c, "id"));
            for (JsonObject o : r.store.comments) {
                if (gone.contains(Store.s(o, "pid"))) {
                    gone.add(Store.s(o, "id"));
                }
            }
            r.store.comments.removeIf(o -> gone.contains(Store.s(o, "id")));
            r.store.likes.removeIf(l -> gone.contains(Store.s(l, "rnmId")));
            return "";
        });

        // ---------------------------------------------------------------- help, promoter

        s.on("api/author/getHelpType.do", r -> Store.list(r.store.helpTypes));

        // searchBean {type}
        s.on("api/author/getHelpDdocument.do", r -> {
            int type = Store.i(r.search(), "type", 0);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject d : r.store.helpDocs) {
                if (type == 0 || Store.i(d, "type", 0) == type) {
                    list.add(d);
                }
            }
            return r.page(list, JsonObject::deepCopy);
        });

        s.on("api/author/getHelpDocumentById.do", r -> {
            JsonObject d = Store.find(r.store.helpDocs, "id", r.str("id"));
            if (d == null) {
                throw new Refused("文档不存在");
            }
            return d.deepCopy();
        });

        // {realName, addr, job, tel}: an application to become a quality promoter (VVIP).
        s.on("api/author/vvipApply.do", r -> {
            Store.UserRec me = r.me();
            if (r.str("realName").trim().isEmpty()) {
                throw new Refused("请输入姓名");
            }
            if (!r.str("tel").matches("1\\d{10}")) {
                throw new Refused("请输入正确的手机号");
            }
            for (JsonObject a : r.store.table("vvipApplies")) {
                if (Store.s(a, "userId").equals(me.id) && Store.i(a, "auditState", 0) == 0) {
                    throw new Refused("申请已提交，请耐心等待审核");
                }
            }
            JsonObject a = new JsonObject();
            a.addProperty("id", Store.newId());
            a.addProperty("userId", me.id);
            for (String key : new String[]{"realName", "addr", "job", "tel"}) {
                a.addProperty(key, r.str(key));
            }
            a.addProperty("auditState", 0);
            a.addProperty("createTime", Store.now());
            r.store.table("vvipApplies").add(a);
            return "";
        });
    }

    // -------------------------------------------------------------------- helpers

    /** A copy of the records, newest first by the time field (later-added first among equal times). */
    static List<JsonObject> newest(List<JsonObject> records, String timeKey) {
        List<JsonObject> list = new ArrayList<>(records);
        Collections.reverse(list);
        list.sort(Comparator.comparing((JsonObject o) -> Store.s(o, timeKey)).reversed());
        return list;
    }

    /** The records whose userId is the user. */
    static List<JsonObject> own(List<JsonObject> records, Store.UserRec u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : records) {
            if (Store.s(o, "userId").equals(u.id)) {
                list.add(o);
            }
        }
        return list;
    }

    /** The name the viewer sees for u: the viewer's remark name, else u's nickname. */
    static String nickname(Store store, Store.UserRec viewer, Store.UserRec u) {
        String remark = store.remarkOf(viewer, u);
        return remark.isEmpty() ? u.nickname() : remark;
    }

    /** UserInfro of u for the viewer, the nickname being the viewer's remark name when there is one. */
    static JsonObject info(Store store, Store.UserRec u, Store.UserRec viewer) {
        JsonObject o = store.userInfo(u, viewer);
        o.addProperty("nickname", nickname(store, viewer, u));
        return o;
    }

    /** Visible to the viewer and, when a name is given, its nickname (or remark) contains it. */
    static boolean matches(Store store, Store.UserRec viewer, Store.UserRec u, String name) {
        return !store.hidden(viewer, u) && (name.isEmpty() || u.nickname().contains(name) || nickname(store, viewer, u).contains(name));
    }

    /**
     * AttenUserBean of u for the viewer. vipState here is 1 while VIP, else 0: the three list
     * adapters (MineAttentionAdapter, CareMeaAdapter, AttenEachAdapter) show the badge "VIP" +
     * vipState only for 1.
     */
    static JsonObject attenUser(Store store, Store.UserRec u, Store.UserRec viewer) {
        JsonObject info = store.userInfo(u, viewer);
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("username", u.username());
        o.addProperty("nickname", nickname(store, viewer, u));
        for (String key : new String[]{"headImg", "education", "workPlace"}) {
            o.addProperty(key, Store.s(info, key));
        }
        for (String key : new String[]{"sex", "age", "alipayValidState", "idValidState", "wxValidState"}) {
            o.addProperty(key, Store.i(info, key, 0));
        }
        o.addProperty("addr", u.position == null ? "" : Store.s(u.position, "addr"));
        o.addProperty("distance", store.distance(viewer, u));
        o.addProperty("focusState", store.following(viewer, u));
        o.addProperty("onlineState", store.online(u) ? 1 : 0);
        o.add("userFeatureaList", Store.list(store.chosenFeatures(u, "meeting")));
        boolean vip = store.isVip(u);
        JsonObject plan = vip && u.vipId != null ? store.vipPlan(u.vipId) : null;
        o.addProperty("vipState", vip ? 1 : 0);
        o.addProperty("vipEndDate", vip ? u.vipEndDate : "");
        o.addProperty("vipName", plan == null ? "" : Store.s(plan, "vipName"));
        o.addProperty("vipImg", plan == null ? "" : Store.s(plan, "vipImg"));
        return o;
    }

    /** The wallet pays only with the payer's own payment password (set by updatePayPass.do). */
    static void checkPayPass(Store.UserRec me, String given) throws Refused {
        String payPass = Store.s(me.info, "payPass");
        if (payPass.isEmpty()) {
            throw new Refused("请先设置支付密码");
        }
        if (!payPass.equals(given)) {
            throw new Refused("支付密码错误");
        }
    }

    /** Unit price x counts of a sent-gift record. */
    static double worth(JsonObject g) {
        return Store.round2(Store.d(g, "giftPrice", 0) * Store.i(g, "giftCounts", 0));
    }

    /** The users who registered with u's invite code, earliest first. */
    static List<Store.UserRec> invited(Store store, Store.UserRec u) {
        String code = Store.s(u.info, "myInvitCode");
        List<Store.UserRec> list = new ArrayList<>();
        for (Store.UserRec other : store.users.values()) {
            if (other != u && !code.isEmpty() && code.equals(Store.s(other.info, "invitCode"))) {
                list.add(other);
            }
        }
        return list;
    }

    /** Credits u with INVITE_PRIZE (prizeMoney and rewardBalance) once for each newly invited user. */
    static void settleInvites(Store store, Store.UserRec u) {
        List<JsonObject> rewards = store.table("inviteRewards");
        for (Store.UserRec other : invited(store, u)) {
            if (Store.find(rewards, "invitedUserId", other.id) != null) {
                continue;
            }
            JsonObject rec = new JsonObject();
            rec.addProperty("id", Store.newId());
            rec.addProperty("userId", u.id);
            rec.addProperty("invitedUserId", other.id);
            rec.addProperty("price", INVITE_PRIZE);
            rec.addProperty("addTime", Store.s(other.info, "createTime"));
            rec.addProperty("createTime", Store.now());
            rewards.add(rec);
            u.prizeMoney = Store.round2(u.prizeMoney + INVITE_PRIZE);
            u.rewardBalance = Store.round2(u.rewardBalance + INVITE_PRIZE);
        }
    }

    /** RemmendBean of a stored switch record. */
    static JsonObject remmendBean(JsonObject config) {
        JsonObject o = config.deepCopy();
        o.remove("userId");
        return o;
    }

    /** The user's stored switch record (created with every switch on). */
    static JsonObject noticeConfig(Store store, Store.UserRec u) {
        JsonObject config = Store.find(store.table("noticeConfigs"), "userId", u.id);
        if (config == null) {
            config = new JsonObject();
            config.addProperty("userId", u.id);
            for (String key : NOTICE_SWITCHES) {
                config.addProperty(key, 1);
            }
            store.table("noticeConfigs").add(config);
        }
        return config;
    }
}

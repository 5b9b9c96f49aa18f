/*
 * Stand-in for the app's backend server: the paths of com.jy.makef.net.BaseService (app info,
 * gifts, uploads, position, features, IM account, phone change, dynamics' likes / comments / lists,
 * hate records, payment orders, token refresh). getSmsCode.do is served by LoginApi.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;

class BaseApi {

    static void register(BackendServer s) {
        s.on("api/getAppdeploy.do", r -> r.store.appInfo.deepCopy());

        s.on("api/author/getAllGift.do", r -> r.page(r.store.gifts, g -> g.deepCopy()));

        // The `token` header carries the refresh token here.
        s.on("api/author/refreshToken.do", r -> {
            JsonObject token = r.store.issueToken(r.me());
            r.store.refreshTokens.remove(token.get("refresh_token").getAsString());
            JsonObject o = new JsonObject();
            o.add("access_token", token.get("access_token"));
            return o;
        });

        // {accUserId, giftId, giftCounts}: the sender pays giftPrice (vipPrice while VIP) per gift.
        s.on("api/author/sendGift.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec to = r.store.byId(r.str("accUserId"));
            if (to == null) {
                throw new Refused("用户不存在");
            }
            if (to == me) {
                throw new Refused("不能给自己送礼物");
            }
            JsonObject gift = r.store.gift(r.str("giftId"));
            if (gift == null) {
                throw new Refused("礼物不存在");
            }
            int counts = r.integer("giftCounts", 1);
            if (counts <= 0) {
                throw new Refused("请选择礼物数量");
            }
            double unit = r.store.isVip(me) ? Store.d(gift, "vipPrice", 0) : Store.d(gift, "giftPrice", 0);
            double money = Store.round2(unit * counts);
            r.store.charge(me, money, 2);
            return r.store.addSentGift(gift, me.id, to.id, counts, money);
        });

        Handler upload = r -> {
            r.me();
            List<Request.Part> files = r.files();
            if (files.isEmpty()) {
                throw new Refused("请选择文件");
            }
            JsonArray list = new JsonArray();
            for (Request.Part p : files) {
                list.add(fileBean(r.store, p));
            }
            return list;
        };
        s.on("api/author/uploadImgs", upload);
        s.on("api/author/uploadImg", upload);

        s.on("api/author/uploadVideo", r -> {
            r.me();
            List<Request.Part> files = r.files();
            if (files.isEmpty()) {
                throw new Refused("请选择文件");
            }
            return fileBean(r.store, files.get(0));
        });

        // {addr, city, lat, lng}
        s.on("api/author/updatePosition.do", r -> {
            if (!r.body.has("lat") || !r.body.has("lng")) {
                throw new Refused("位置信息缺失");
            }
            r.store.setPosition(r.me(), r.dbl("lat", 0), r.dbl("lng", 0), r.str("addr"), r.str("city"));
            return "";
        });

        // Profile complete: head, nickname, sex, age, height, education, career, work place, introduction.
        s.on("api/author/HasFinishUserInfo.do", r -> {
            JsonObject info = r.me().info;
            for (String key : new String[]{"headImg", "nickname", "education", "career", "workPlace", "introduce"}) {
                if (Store.s(info, key).isEmpty()) {
                    return false;
                }
            }
            return Store.i(info, "sex", 0) > 0 && Store.i(info, "age", 0) > 0 && Store.d(info, "high", 0) > 0;
        });

        s.on("api/author/getFeatureList.do", r -> tree(r).deepCopy());

        s.on("api/author/getUserFeature.do", r -> {
            tree(r);
            return Store.list(r.store.chosenFeatures(r.me(), r.str("featureCode")));
        });

        // {featureCode, featureId:[ids]} replaces the caller's choices; answers the tree with them selected.
        s.on("api/author/saveUserFeature.do", r -> {
            Store.UserRec me = r.me();
            String code = r.str("featureCode");
            JsonObject tree = tree(r).deepCopy();
            List<String> ids = new ArrayList<>();
            for (JsonElement e : r.arr("featureId")) {
                String id = e.getAsString();
                if (r.store.featureNode(code, id) == null) {
                    throw new Refused("标签不存在");
                }
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
            me.features.put(code, ids);
            markSelected(tree, ids);
            return tree;
        });

        // {mobile}: the IM account to register.
        s.on("api/author/addImUser", r -> {
            r.me();
            String account = r.str("mobile");
            if (account.isEmpty()) {
                throw new Refused("IM账号不能为空");
            }
            r.store.imAccounts.add(account);
            return "";
        });

        // {newUsername, smsCode, oldUsername}
        s.on("api/author/updateUsername.do", r -> {
            Store.UserRec me = r.me();
            if (!me.username().equals(r.str("oldUsername"))) {
                throw new Refused("原手机号不正确");
            }
            String phone = r.str("newUsername");
            if (r.store.byUsername(phone) != null) {
                throw new Refused("该手机号已注册");
            }
            r.store.checkSms(phone, r.str("smsCode"));
            me.info.addProperty("username", phone);
            return "";
        });

        // {type 1 like / 2 unlike, releaseNewsLikes:{rnId (dynamic) | rnmId (comment)}}
        s.on("api/author/likeRelease.do", r -> {
            Store.UserRec me = r.me();
            JsonObject like = r.obj("releaseNewsLikes");
            String rnId = Store.s(like, "rnId"), rnmId = Store.s(like, "rnmId");
            String key = !rnId.isEmpty() ? "rnId" : "rnmId";
            String id = !rnId.isEmpty() ? rnId : rnmId;
            if (key.equals("rnId") ? r.store.dynamic(id) == null : Store.find(r.store.comments, "id", id) == null) {
                throw new Refused(key.equals("rnId") ? "动态不存在" : "评论不存在");
            }
            boolean liked = r.store.liked(me, key, id);
            int type = r.integer("type", 1);
            if (type == 1 && !liked) {
                JsonObject l = new JsonObject();
                l.addProperty("id", Store.newId());
                l.addProperty("userId", me.id);
                l.addProperty("rnId", key.equals("rnId") ? id : "");
                l.addProperty("rnmId", key.equals("rnmId") ? id : "");
                l.addProperty("likeTime", Store.now());
                r.store.likes.add(l);
            } else if (type == 2) {
                r.store.likes.removeIf(l -> Store.s(l, "userId").equals(me.id) && Store.s(l, key).equals(id));
            }
            return "";
        });

        // searchBean {friendId author, activeId activity, topicId, releaseId, type}
        s.on("api/author/getReleaseList.do", r -> {
            Store.UserRec me = r.me();
            JsonObject search = r.search();
            String friendId = Store.s(search, "friendId"), activeId = Store.s(search, "activeId");
            String topicId = Store.s(search, "topicId"), releaseId = Store.s(search, "releaseId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rn : r.store.dynamics) {
                Store.UserRec author = r.store.byId(Store.s(rn, "userId"));
                if (!r.store.canSee(rn, me) || author == null
                        || !friendId.isEmpty() && !friendId.equals(author.id)
                        || friendId.isEmpty() && r.store.hidden(me, author)
                        || !activeId.isEmpty() && !activeId.equals(Store.s(rn, "activeId"))
                        || !releaseId.isEmpty() && !releaseId.equals(Store.s(rn, "id"))
                        || !topicId.isEmpty() && !("," + Store.s(rn, "topicId") + ",").contains("," + topicId + ",")) {
                    continue;
                }
                list.add(rn);
            }
            return r.page(list, rn -> r.store.dynamicBean(rn, me));
        });

        // {content, id, pid ("" or the comment replied to), rnId}
        s.on("api/author/replyRelease.do", r -> {
            Store.UserRec me = r.me();
            String rnId = r.str("rnId");
            if (r.store.dynamic(rnId) == null) {
                throw new Refused("动态不存在");
            }
            String pid = r.str("pid");
            if (!pid.isEmpty() && Store.find(r.store.comments, "id", pid) == null) {
                throw new Refused("评论不存在");
            }
            if (r.str("content").trim().isEmpty()) {
                throw new Refused("请输入评论内容");
            }
            return r.store.addComment(me.id, rnId, pid, r.str("content")).deepCopy();
        });

        // Top-level comments of searchBean.releaseId, newest first.
        s.on("api/author/getReleaseMessage.do", r -> {
            Store.UserRec me = r.me();
            String rnId = Store.s(r.search(), "releaseId");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : r.store.comments) {
                if (Store.s(c, "rnId").equals(rnId) && Store.s(c, "pid").isEmpty()) {
                    list.add(c);
                }
            }
            Store.newestFirst(list, "createTime");
            return r.page(list, c -> r.store.commentBean(c, me));
        });

        // All replies below searchBean.messageId (replies to replies too), oldest first.
        s.on("api/author/getReleaseReply.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            List<String> parents = new ArrayList<>();
            parents.add(Store.s(r.search(), "messageId"));
            for (JsonObject c : r.store.comments) {
                if (parents.contains(Store.s(c, "pid"))) {
                    list.add(c);
                    parents.add(Store.s(c, "id"));
                }
            }
            return Store.page(list, 0, Math.max(1, list.size()), c -> r.store.commentBean(c, me));
        });

        // {hateUserId, reason, type 1 don't recommend / 2 block / 3 report}
        s.on("api/author/saveHateUser.do", r -> {
            Store.UserRec me = r.me();
            Store.UserRec other = r.store.byId(r.str("hateUserId"));
            if (other == null) {
                throw new Refused("用户不存在");
            }
            if (other == me) {
                throw new Refused("不能对自己操作");
            }
            int type = r.integer("type", 0);
            if (type < 1 || type > 3) {
                throw new Refused("操作类型错误");
            }
            JsonObject h = new JsonObject();
            h.addProperty("id", Store.newId());
            h.addProperty("userId", me.id);
            h.addProperty("hateUserId", other.id);
            h.addProperty("reason", r.str("reason"));
            h.addProperty("type", type);
            h.addProperty("createTime", Store.now());
            r.store.hates.add(h);
            return "";
        });

        // {chargeMoney, payPlatform 1 Alipay / 2 WeChat, type 1-3 VIP month/quarter/year (vipInfoId) / 4 recharge, virtualMoney}.
        // Creates an unpaid order; nothing here (or anywhere in the stand-ins) ever confirms a payment.
        s.on("api/author/pay.do", r -> {
            Store.UserRec me = r.me();
            int platform = r.integer("payPlatform", 0);
            if (platform != 1 && platform != 2) {
                throw new Refused("请选择支付方式");
            }
            int type = r.integer("type", 0);
            double money;
            if (type >= 1 && type <= 3) {
                JsonObject plan = r.store.vipPlan(r.str("vipInfoId"));
                if (plan == null) {
                    throw new Refused("会员套餐不存在");
                }
                money = Store.d(plan, type == 1 ? "monthPrice" : type == 2 ? "quarterPrice" : "yearPrice", 0);
                if (Math.abs(money - r.dbl("chargeMoney", -1)) > 0.001) {
                    throw new Refused("支付金额不正确");
                }
            } else if (type == 4) {
                money = r.dbl("chargeMoney", 0);
                if (money <= 0) {
                    throw new Refused("请选择充值金额");
                }
            } else {
                throw new Refused("订单类型错误");
            }
            String orderNo = Store.now().replaceAll("\\D", "") + (100000 + (int) (Math.random() * 900000));
            JsonObject order = new JsonObject();
            order.addProperty("id", Store.newId());
            order.addProperty("orderNo", orderNo);
            order.addProperty("userId", me.id);
            order.addProperty("type", type);
            order.addProperty("vipInfoId", r.str("vipInfoId"));
            order.addProperty("chargeMoney", money);
            order.addProperty("virtualMoney", r.dbl("virtualMoney", money));
            order.addProperty("payPlatform", platform);
            order.addProperty("payState", 0);
            order.addProperty("createTime", Store.now());
            r.store.orders.add(order);
            String subject = type == 4 ? "钱包充值" : "开通会员";
            if (platform == 1) {
                // The Alipay order string travels in msg (PayActivity hands msg to PayTask).
                String orderString = "app_id=YOUR_ALI_APP_ID&method=alipay.trade.app.pay&charset=utf-8&timestamp="
                        + Store.now() + "&biz_content={\"out_trade_no\":\"" + orderNo + "\",\"total_amount\":\""
                        + String.format("%.2f", money) + "\",\"subject\":\"" + subject + "\"}";
                // The order string carries no sign or sign_type parameter, whereas Alipay's
                // app-pay SDK expects an order string signed with the merchant's private key.
                return new BackendServer.Answer(orderNo, orderString);
            }
            JsonObject wx = new JsonObject();
            String prepayId = "wx" + orderNo;
            String nonce = UUID.randomUUID().toString().replace("-", "");
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            wx.addProperty("prepay_id", prepayId);
            wx.addProperty("Wechatpay-Nonce", nonce);
            wx.addProperty("Wechatpay-Timestamp", timestamp);
            // This signature is an unkeyed SHA-256 hash, Base64-encoded, over the prepay id, nonce
            // and timestamp. WeChat Pay's own Wechatpay-Signature is an RSA signature made with a
            // private key over the timestamp, nonce and response body.
            wx.addProperty("Wechatpay-Signature", digest(prepayId + "\n" + nonce + "\n" + timestamp + "\n"));
            return wx;
        });
    }

    /** Image / VideoBean fields of an uploaded part: filename, filepath (URL), serverfilename, size, uuid. */
    private static JsonObject fileBean(Store store, Request.Part p) {
        String name = store.saveFile(p.filename, p.contentType, p.bytes);
        JsonObject o = new JsonObject();
        o.addProperty("filename", p.filename);
        o.addProperty("filepath", store.url("files/" + name));
        o.addProperty("serverfilename", name);
        o.addProperty("size", String.valueOf(p.bytes.length));
        o.addProperty("uuid", name.contains(".") ? name.substring(0, name.indexOf('.')) : name);
        return o;
    }

    /** The FeatureBean tree of the body's featureCode ("meeting" / "social"). */
    private static JsonObject tree(Request r) throws Refused {
        JsonObject tree = r.store.featureTrees.get(r.str("featureCode"));
        if (tree == null) {
            throw new Refused("特征类型不存在");
        }
        return tree;
    }

    private static void markSelected(JsonObject node, List<String> ids) {
        JsonArray children = Store.arr(node, "childList");
        if (children.size() == 0) {
            node.addProperty("selected", ids.contains(Store.s(node, "id")));
        }
        for (JsonElement c : children) {
            markSelected(c.getAsJsonObject(), ids);
        }
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

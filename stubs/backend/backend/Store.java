/*
 * Stand-in for the app's backend server: its in-memory data, seeded from the classpath resource
 * backend/seed.json, and the builders that turn stored records into the JSON shapes of the app's
 * beans (User, UserInfro, VipBean, DynamicBean, CommentsBean, ActionBean, TopicBean, PageData ...).
 * Records are gson JsonObjects named with the beans' field names; users are UserRec.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Function;

public class Store {

    public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Users seen within this time count as online (onlineState 1). */
    static final long ONLINE_MS = 15 * 60 * 1000L;

    /** One account: profile (UserInfro fields), password, VIP and money, position, choices. */
    public static class UserRec {
        public final String id;
        /** UserInfro fields (id, username, nickname, sex, age, headImg, ...); never the password. */
        public final JsonObject info = new JsonObject();
        public String password;
        /** VIP plan (MineVipBean id) and its period; VIP while vipEndDate lies ahead. */
        public String vipId;
        public String vipStartDate;
        public String vipEndDate;
        public int vvipState;
        /** Wallet coins (spent on gifts, paid dynamics, WeChat views). */
        public double virtualBalance;
        public double rewardBalance;
        public double prizeMoney;
        public double wxMoney;
        /** PositionBean fields, null until updatePosition.do. */
        public JsonObject position;
        /** AlbumBean records. */
        public final List<JsonObject> album = new ArrayList<>();
        /** featureCode ("meeting" / "social") -> chosen feature ids. */
        public final Map<String, List<String>> features = new HashMap<>();
        /** Seed users marked online stay online. */
        public boolean alwaysOnline;
        public long lastSeen;
        /** Customer-service account: never listed among people. */
        public boolean service;

        UserRec(String id) {
            this.id = id;
            info.addProperty("id", id);
        }

        public String username() {
            return s(info, "username");
        }

        public String nickname() {
            return s(info, "nickname");
        }
    }

    final String baseUrl;
    private final Random random = new SecureRandom();

    public final Map<String, UserRec> users = new LinkedHashMap<>();
    /** access token -> user id; refresh token -> user id. */
    public final Map<String, String> accessTokens = new HashMap<>();
    public final Map<String, String> refreshTokens = new HashMap<>();
    /** phone -> last SMS code. */
    public final Map<String, String> smsCodes = new HashMap<>();
    /** featureCode -> FeatureBean tree (root whose childList holds the choices or their groups). */
    public final Map<String, JsonObject> featureTrees = new LinkedHashMap<>();
    /** GiftBean catalog {id, giftName, giftImg, giftPrice, vipPrice}. */
    public final List<JsonObject> gifts = new ArrayList<>();
    /** Sent gifts {id, giftId, giftName, giftImg, giftPrice (unit), giftCounts, payMoney, userId (sender), accUserId (receiver), createTime, giftState 0 kept / 1 recycled}. */
    public final List<JsonObject> sentGifts = new ArrayList<>();
    /** MineVipBean plans. */
    public final List<JsonObject> vipPlans = new ArrayList<>();
    /** Orders of pay.do {id, userId, type, vipInfoId, chargeMoney, payPlatform, payState 0 unpaid, createTime}. */
    public final List<JsonObject> orders = new ArrayList<>();
    /** Wallet records (PackageDetailBean) {id, userId, chargeMoney, chargeState, chargeTime, type}. */
    public final List<JsonObject> transactions = new ArrayList<>();
    /** {id, userId, focusUserId, focusTime}. */
    public final List<JsonObject> follows = new ArrayList<>();
    /** SeeHistroyBean {id, userId (visited), visitUserId, visitCounts, visitTime}. */
    public final List<JsonObject> visits = new ArrayList<>();
    /** {id, userId, hateUserId, reason, type 1 not recommend / 2 block / 3 report, createTime}. */
    public final List<JsonObject> hates = new ArrayList<>();
    /** Paid WeChat views {id, userId (payer), lookUserId, price, createTime}. */
    public final List<JsonObject> wxLooks = new ArrayList<>();
    /** Paid / burn-after-reading dynamic views {id, userId, rnId, createTime}. */
    public final List<JsonObject> releaseLooks = new ArrayList<>();
    /** Dynamics: ActiveBean fields + "lat", "lng" (where published) + "imgs" (Image records). */
    public final List<JsonObject> dynamics = new ArrayList<>();
    /** Likes {id, userId, rnId, rnmId, likeTime}: rnId for a dynamic, rnmId for a comment. */
    public final List<JsonObject> likes = new ArrayList<>();
    /** Comments (CommentRelease) {id, rnId, pid ("" top level, else the comment replied to), userId, content, createTime}. */
    public final List<JsonObject> comments = new ArrayList<>();
    /** TopicBean records (num is computed). */
    public final List<JsonObject> topics = new ArrayList<>();
    /** ActionBean records without the per-caller fields (hasJoin, members, imgList). */
    public final List<JsonObject> activities = new ArrayList<>();
    /** {id, activeId, userId, joinTime}. */
    public final List<JsonObject> activityPlayers = new ArrayList<>();
    /** AdverBean records + advertSetId. */
    public final List<JsonObject> ads = new ArrayList<>();
    /** HelpType {type, typeName}; HelpTitle {id, title, type, content}. */
    public final List<JsonObject> helpTypes = new ArrayList<>();
    public final List<JsonObject> helpDocs = new ArrayList<>();
    /** SysPushBean records (readFlag per user is the Message part's business). */
    public final List<JsonObject> pushMessages = new ArrayList<>();
    /** Friend applies / friendships {id, userId, friendId, applyNote, applyState, applyTime, friendRemark}. */
    public final List<JsonObject> friends = new ArrayList<>();
    /** Greetings {id, userId, friendId, content, createTime}. */
    public final List<JsonObject> hellos = new ArrayList<>();
    /** Prices a paid dynamic / WeChat view may ask (getReleasePriceList.do). */
    public final List<String> prices = new ArrayList<>();
    /** AppInfroBean. */
    public JsonObject appInfo = new JsonObject();
    /** Accounts registered with the IM service (addImUser). */
    public final Set<String> imAccounts = new HashSet<>();
    /** Uploaded files by stored name (served under files/). */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    Store(String baseUrl) {
        this.baseUrl = baseUrl;
        load();
    }

    /** Further record lists (created on first use) for parts that need their own. */
    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    // ------------------------------------------------------------------ seed

    private void load() {
        InputStream in = Store.class.getClassLoader().getResourceAsStream("backend/seed.json");
        if (in == null) {
            in = Store.class.getResourceAsStream("seed.json");
        }
        if (in == null) {
            throw new IllegalStateException("backend: seed.json not on the classpath");
        }
        JsonObject seed = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        appInfo = seed.getAsJsonObject("appInfo");
        absolute(appInfo, "cartoon", "logoimg");
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("features").entrySet()) {
            featureTrees.put(e.getKey(), e.getValue().getAsJsonObject());
        }
        addAll(vipPlans, seed, "vipPlans", "vipImg");
        addAll(gifts, seed, "gifts", "giftImg");
        addAll(topics, seed, "topics", "topicImg");
        addAll(activities, seed, "activities", "activeImg");
        addAll(ads, seed, "ads", "advertImg");
        addAll(helpTypes, seed, "helpTypes");
        addAll(helpDocs, seed, "helpDocs");
        addAll(pushMessages, seed, "pushMessages");
        for (JsonElement e : seed.getAsJsonArray("prices")) {
            prices.add(e.getAsString());
        }
        long now = System.currentTimeMillis();
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject o = e.getAsJsonObject();
            UserRec u = new UserRec(s(o, "id"));
            for (Map.Entry<String, JsonElement> f : o.getAsJsonObject("info").entrySet()) {
                u.info.add(f.getKey(), f.getValue());
            }
            u.info.addProperty("username", s(o, "username"));
            u.info.addProperty("headImg", url(s(u.info, "headImg")));
            u.info.addProperty("createTime", date(now - 86400000L * 30));
            u.info.addProperty("myInvitCode", newInviteCode());
            u.password = s(o, "password");
            u.alwaysOnline = b(o, "online");
            u.service = b(o, "service");
            u.virtualBalance = d(o, "virtualBalance", 0);
            if (i(o, "vipLevel", 0) > 0) {
                u.vipId = planOfLevel(i(o, "vipLevel", 0));
                u.vipStartDate = date(now - 86400000L * 10);
                u.vipEndDate = date(now + 86400000L * i(o, "vipDays", 180));
            }
            if (o.has("position")) {
                JsonObject p = o.getAsJsonObject("position");
                setPosition(u, d(p, "lat", 0), d(p, "lng", 0), s(p, "addr"), s(p, "city"));
            }
            int sort = 0;
            for (JsonElement a : arr(o, "album")) {
                JsonObject album = new JsonObject();
                album.addProperty("id", newId());
                album.addProperty("userId", u.id);
                album.addProperty("filePath", url(a.getAsString()));
                album.addProperty("fileName", a.getAsString().substring(a.getAsString().lastIndexOf('/') + 1));
                album.addProperty("imgSort", sort++);
                u.album.add(album);
            }
            for (String code : new String[]{"meeting", "social"}) {
                List<String> ids = new ArrayList<>();
                for (JsonElement f : arr(o, code)) {
                    ids.add(f.getAsString());
                }
                u.features.put(code, ids);
            }
            users.put(u.id, u);
        }
        // Dynamics are given with minutes-ago, author and image names.
        for (JsonElement e : seed.getAsJsonArray("dynamics")) {
            JsonObject o = e.getAsJsonObject();
            UserRec author = users.get(s(o, "userId"));
            List<String> imgs = new ArrayList<>();
            for (JsonElement img : arr(o, "imgs")) {
                imgs.add(url(img.getAsString()));
            }
            JsonObject rn = addDynamic(author, s(o, "content"), s(o, "address"), i(o, "state", 1), d(o, "lookMoney", 0),
                    s(o, "topicId"), s(o, "activeId"), i(o, "type", 1), "", imgs);
            rn.addProperty("releaseTime", date(now - 60000L * i(o, "minutesAgo", 60)));
            for (JsonElement liker : arr(o, "likedBy")) {
                JsonObject like = new JsonObject();
                like.addProperty("id", newId());
                like.addProperty("userId", liker.getAsString());
                like.addProperty("rnId", s(rn, "id"));
                like.addProperty("rnmId", "");
                like.addProperty("likeTime", s(rn, "releaseTime"));
                likes.add(like);
            }
            for (JsonElement c : arr(o, "comments")) {
                JsonObject co = c.getAsJsonObject();
                addComment(s(co, "userId"), s(rn, "id"), "", s(co, "content"));
            }
        }
        newestFirst(dynamics, "releaseTime");
        for (JsonElement e : seed.getAsJsonArray("sentGifts")) {
            JsonObject o = e.getAsJsonObject();
            addSentGift(gift(s(o, "giftId")), s(o, "userId"), s(o, "accUserId"), i(o, "giftCounts", 1), 0);
        }
        for (JsonElement e : seed.getAsJsonArray("activityPlayers")) {
            JsonObject o = e.getAsJsonObject();
            o.addProperty("id", newId());
            o.addProperty("joinTime", now());
            activityPlayers.add(o);
        }
    }

    private void addAll(List<JsonObject> into, JsonObject seed, String key, String... imageFields) {
        for (JsonElement e : arr(seed, key)) {
            JsonObject o = e.getAsJsonObject();
            absolute(o, imageFields);
            into.add(o);
        }
    }

    /** Makes seed image paths (comma lists too) absolute URLs of this server. */
    private void absolute(JsonObject o, String... fields) {
        for (String f : fields) {
            if (o.has(f) && !o.get(f).isJsonNull()) {
                String[] parts = o.get(f).getAsString().split(",");
                StringBuilder sb = new StringBuilder();
                for (int k = 0; k < parts.length; k++) {
                    sb.append(k > 0 ? "," : "").append(url(parts[k].trim()));
                }
                o.addProperty(f, sb.toString());
            }
        }
    }

    /** A path relative to the server ("files/x.png") as absolute URL. */
    public String url(String path) {
        if (path == null || path.isEmpty() || path.startsWith("http://") || path.startsWith("https://")) {
            return path;
        }
        return baseUrl + path;
    }

    // ------------------------------------------------------------------ accounts

    public UserRec byId(String id) {
        return id == null ? null : users.get(id);
    }

    public UserRec byUsername(String username) {
        if (username == null || username.isEmpty()) {
            return null;
        }
        for (UserRec u : users.values()) {
            if (username.equals(u.username())) {
                return u;
            }
        }
        return null;
    }

    public UserRec byToken(String token) {
        return byId(accessTokens.get(token));
    }

    public UserRec byRefreshToken(String token) {
        return byId(refreshTokens.get(token));
    }

    /** A new account for the phone. */
    public UserRec createUser(String phone, String password, String invitCode) {
        UserRec u = new UserRec(newId());
        u.info.addProperty("username", phone);
        u.info.addProperty("invitCode", invitCode == null ? "" : invitCode);
        u.info.addProperty("myInvitCode", newInviteCode());
        u.info.addProperty("createTime", now());
        u.password = password;
        u.features.put("meeting", new ArrayList<>());
        u.features.put("social", new ArrayList<>());
        users.put(u.id, u);
        return u;
    }

    /** The user whose myInvitCode this is. */
    public UserRec byInviteCode(String code) {
        for (UserRec u : users.values()) {
            if (code.equals(s(u.info, "myInvitCode"))) {
                return u;
            }
        }
        return null;
    }

    private String newInviteCode() {
        String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
        while (true) {
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < 6; k++) {
                sb.append(chars.charAt(random.nextInt(chars.length())));
            }
            if (byInviteCode(sb.toString()) == null) {
                return sb.toString();
            }
        }
    }

    /** UserToken {id, username, access_token, refresh_token} with fresh tokens. */
    public JsonObject issueToken(UserRec u) {
        String access = UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, u.id);
        refreshTokens.put(refresh, u.id);
        JsonObject t = new JsonObject();
        t.addProperty("id", u.id);
        t.addProperty("username", u.username());
        t.addProperty("access_token", access);
        t.addProperty("refresh_token", refresh);
        return t;
    }

    /** Makes and keeps a 6-digit code for the phone (printed: the stand-in for the SMS gateway). */
    public String makeSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] " + phone + " code " + code);
        return code;
    }

    /** Checks the phone's code; a used code is gone. */
    public void checkSms(String phone, String code) throws Refused {
        String kept = smsCodes.get(phone);
        if (kept == null || !kept.equals(code)) {
            throw new Refused("验证码错误");
        }
        smsCodes.remove(phone);
    }

    // ------------------------------------------------------------------ VIP, money, position

    public boolean isVip(UserRec u) {
        return u.vipId != null && parseDate(u.vipEndDate) > System.currentTimeMillis();
    }

    public JsonObject vipPlan(String id) {
        return find(vipPlans, "id", id);
    }

    /** The id of the VIP plan with this vipLevel, or null. */
    public String planOfLevel(int level) {
        for (JsonObject p : vipPlans) {
            if (i(p, "vipLevel", 0) == level) {
                return s(p, "id");
            }
        }
        return null;
    }

    /** VipBean: vipState 2 while VIP, else 1. */
    public JsonObject vipBean(UserRec u) {
        JsonObject v = new JsonObject();
        v.addProperty("id", u.id);
        v.addProperty("userId", u.id);
        v.addProperty("vipId", u.vipId);
        v.addProperty("vipStartDate", u.vipStartDate);
        v.addProperty("vipEndDate", u.vipEndDate);
        v.addProperty("vipState", isVip(u) ? 2 : 1);
        v.addProperty("rewardBalance", u.rewardBalance);
        v.addProperty("vvipState", u.vvipState);
        v.addProperty("virtualBalance", u.virtualBalance);
        return v;
    }

    /** VipBean as the viewer gets it: balances only for the owner. */
    public JsonObject vipBean(UserRec u, UserRec viewer) {
        JsonObject v = vipBean(u);
        if (viewer != u) {
            v.addProperty("rewardBalance", 0);
            v.addProperty("virtualBalance", 0);
        }
        return v;
    }

    /** Takes the amount from the wallet, recording a transaction of the type (PackageDetailBean types). */
    public void charge(UserRec u, double amount, int type) throws Refused {
        if (amount > u.virtualBalance + 1e-9) {
            throw new Refused("余额不足");
        }
        u.virtualBalance = round2(u.virtualBalance - amount);
        transaction(u, amount, type);
    }

    /** Records a wallet transaction (chargeState 1 = done). */
    public JsonObject transaction(UserRec u, double amount, int type) {
        JsonObject t = new JsonObject();
        t.addProperty("id", newId());
        t.addProperty("userId", u.id);
        t.addProperty("chargeMoney", amount);
        t.addProperty("chargeState", 1);
        t.addProperty("chargeTime", now());
        t.addProperty("type", type);
        transactions.add(t);
        return t;
    }

    public void setPosition(UserRec u, double lat, double lng, String addr, String city) {
        JsonObject p = new JsonObject();
        p.addProperty("id", u.id);
        p.addProperty("userId", u.id);
        p.addProperty("lat", lat);
        p.addProperty("lng", lng);
        p.addProperty("addr", addr);
        p.addProperty("city", city);
        p.addProperty("lastTime", now());
        u.position = p;
    }

    public String city(UserRec u) {
        return u.position == null ? "" : s(u.position, "city");
    }

    /** Distance in km (2 decimals) between the user and a point; 0 when either is unknown. */
    public double distance(UserRec from, double lat, double lng, boolean known) {
        if (from == null || from.position == null || !known) {
            return 0;
        }
        double lat1 = Math.toRadians(d(from.position, "lat", 0)), lat2 = Math.toRadians(lat);
        double dLat = lat2 - lat1, dLng = Math.toRadians(lng - d(from.position, "lng", 0));
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return round2(6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)));
    }

    public double distance(UserRec from, UserRec to) {
        if (to == null || to.position == null) {
            return 0;
        }
        return distance(from, d(to.position, "lat", 0), d(to.position, "lng", 0), true);
    }

    public boolean online(UserRec u) {
        return u.alwaysOnline || System.currentTimeMillis() - u.lastSeen < ONLINE_MS;
    }

    // ------------------------------------------------------------------ relations

    public boolean following(UserRec from, UserRec to) {
        for (JsonObject f : follows) {
            if (s(f, "userId").equals(from.id) && s(f, "focusUserId").equals(to.id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFriend(UserRec a, UserRec b) {
        for (JsonObject f : friends) {
            if (i(f, "applyState", 0) == 1 && (s(f, "userId").equals(a.id) && s(f, "friendId").equals(b.id)
                    || s(f, "userId").equals(b.id) && s(f, "friendId").equals(a.id))) {
                return true;
            }
        }
        return false;
    }

    /** True when the viewer asked not to see the other user (hate type 1 don't recommend / 2 block). */
    public boolean hidden(UserRec viewer, UserRec other) {
        for (JsonObject h : hates) {
            int type = i(h, "type", 0);
            if ((type == 1 || type == 2) && s(h, "userId").equals(viewer.id) && s(h, "hateUserId").equals(other.id)) {
                return true;
            }
        }
        return false;
    }

    /** Users a viewer may see in people lists: not the viewer, not hidden, not service, with a profile. */
    public List<UserRec> others(UserRec viewer) {
        List<UserRec> list = new ArrayList<>();
        for (UserRec u : users.values()) {
            if (u != viewer && !u.service && !u.nickname().isEmpty() && !hidden(viewer, u)) {
                list.add(u);
            }
        }
        return list;
    }

    public boolean lookedWx(UserRec viewer, UserRec u) {
        if (viewer == u) {
            return true;
        }
        for (JsonObject l : wxLooks) {
            if (s(l, "userId").equals(viewer.id) && s(l, "lookUserId").equals(u.id)) {
                return true;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ users as the app's beans

    /** UserInfro of u as the viewer gets it (secrets only for the owner). */
    public JsonObject userInfo(UserRec u, UserRec viewer) {
        JsonObject o = u.info.deepCopy();
        if (viewer != u) {
            for (String secret : new String[]{"payPass", "idCode", "idFrontImg", "idBackImg2", "salt", "qqOpenId", "wxOpenId", "wbOpenId", "alipayOpenId"}) {
                o.remove(secret);
            }
        }
        if (viewer != null && viewer != u && !remarkOf(viewer, u).isEmpty()) {
            o.addProperty("nickname", remarkOf(viewer, u));
        }
        return o;
    }

    /** The chosen features of u (FeatureBean nodes of the tree, with parentid). */
    public List<JsonObject> chosenFeatures(UserRec u, String code) {
        List<JsonObject> list = new ArrayList<>();
        List<String> ids = u.features.get(code);
        if (ids == null) {
            return list;
        }
        for (String id : ids) {
            JsonObject node = featureNode(code, id);
            if (node != null) {
                JsonObject copy = node.deepCopy();
                copy.remove("childList");
                copy.addProperty("selected", true);
                list.add(copy);
            }
        }
        return list;
    }

    /** The choosable node (one without children) with this id in the tree of the code. */
    public JsonObject featureNode(String code, String id) {
        JsonObject root = featureTrees.get(code);
        return root == null ? null : findLeaf(root, id);
    }

    private static JsonObject findLeaf(JsonObject node, String id) {
        JsonArray children = arr(node, "childList");
        if (children.size() == 0) {
            return id.equals(s(node, "id")) ? node : null;
        }
        for (JsonElement c : children) {
            JsonObject found = findLeaf(c.getAsJsonObject(), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Gifts u received, one GiftBean per gift kind with the summed giftCounts. */
    public List<JsonObject> receivedGifts(UserRec u) {
        Map<String, JsonObject> byGift = new LinkedHashMap<>();
        for (JsonObject g : sentGifts) {
            if (!s(g, "accUserId").equals(u.id) || i(g, "giftState", 0) == 1) {
                continue;
            }
            JsonObject sum = byGift.get(s(g, "giftId"));
            if (sum == null) {
                sum = new JsonObject();
                sum.addProperty("id", s(g, "giftId"));
                sum.addProperty("giftId", s(g, "giftId"));
                sum.addProperty("giftName", s(g, "giftName"));
                sum.addProperty("giftImg", s(g, "giftImg"));
                sum.addProperty("giftPrice", d(g, "giftPrice", 0));
                sum.addProperty("accUserId", u.id);
                sum.addProperty("giftCounts", 0);
                byGift.put(s(g, "giftId"), sum);
            }
            sum.addProperty("giftCounts", i(sum, "giftCounts", 0) + i(g, "giftCounts", 0));
        }
        return new ArrayList<>(byGift.values());
    }

    /** The full User bean of u as the viewer sees it (relation fields relative to the viewer). */
    public JsonObject user(UserRec u, UserRec viewer) {
        JsonObject o = new JsonObject();
        o.add("userInfo", userInfo(u, viewer));
        o.add("userVip", vipBean(u, viewer));
        JsonObject plan = u.vipId == null ? null : vipPlan(u.vipId);
        o.add("vipInfo", plan == null ? null : plan.deepCopy());
        o.add("userAlbumList", list(u.album));
        o.add("userPosition", u.position == null ? null : u.position.deepCopy());
        o.add("giftInfoList", list(receivedGifts(u)));
        o.add("meetingList", list(chosenFeatures(u, "meeting")));
        o.add("socialList", list(chosenFeatures(u, "social")));
        o.addProperty("friends", viewer != null && isFriend(viewer, u));
        o.addProperty("focusState", viewer != null && following(viewer, u));
        o.addProperty("onlineState", online(u) ? 1 : 0);
        o.addProperty("wxLookState", viewer != null && lookedWx(viewer, u));
        o.addProperty("distance", viewer == u ? 0 : distance(viewer, u));
        JsonObject latest = latestDynamic(u, viewer);
        o.add("releaseNews", latest == null ? null : releaseNews(latest));
        o.add("releaseNewsImgList", latest == null ? new JsonArray() : images(latest));
        o.addProperty("hasLook", latest != null && hasLook(viewer, latest));
        return o;
    }

    // ------------------------------------------------------------------ dynamics

    /** Stores a dynamic of the author (position = the author's position now). */
    public JsonObject addDynamic(UserRec author, String content, String address, int state, double lookMoney,
                                 String topicId, String activeId, int type, String videoPath, List<String> imgs) {
        JsonObject rn = new JsonObject();
        String id = newId();
        rn.addProperty("id", id);
        rn.addProperty("userId", author.id);
        rn.addProperty("content", content);
        rn.addProperty("address", address);
        rn.addProperty("state", state);
        rn.addProperty("lookMoney", lookMoney);
        rn.addProperty("topicId", topicId);
        rn.addProperty("activeId", activeId);
        rn.addProperty("type", type);
        rn.addProperty("videoPath", videoPath);
        rn.addProperty("releaseTime", now());
        rn.addProperty("isdel", 0);
        if (author.position != null) {
            rn.addProperty("lat", d(author.position, "lat", 0));
            rn.addProperty("lng", d(author.position, "lng", 0));
        }
        JsonArray images = new JsonArray();
        int sort = 0;
        for (String path : imgs) {
            JsonObject img = new JsonObject();
            img.addProperty("id", newId());
            img.addProperty("userId", author.id);
            img.addProperty("rnId", id);
            img.addProperty("filePath", path);
            img.addProperty("fileName", path.substring(path.lastIndexOf('/') + 1));
            img.addProperty("imgSort", sort++);
            images.add(img);
        }
        rn.add("imgs", images);
        dynamics.add(0, rn);
        return rn;
    }

    public JsonObject dynamic(String id) {
        return find(dynamics, "id", id);
    }

    /** Not deleted, and "own only" (state 4) dynamics only for their author. */
    public boolean canSee(JsonObject rn, UserRec viewer) {
        return i(rn, "isdel", 0) == 0 && (i(rn, "state", 1) != 4 || viewer != null && s(rn, "userId").equals(viewer.id));
    }

    public JsonObject latestDynamic(UserRec u, UserRec viewer) {
        for (JsonObject rn : dynamics) {
            if (s(rn, "userId").equals(u.id) && canSee(rn, viewer)) {
                return rn;
            }
        }
        return null;
    }

    /** ActiveBean of a stored dynamic. */
    public JsonObject releaseNews(JsonObject rn) {
        JsonObject o = rn.deepCopy();
        o.remove("imgs");
        o.remove("lat");
        o.remove("lng");
        return o;
    }

    public JsonArray images(JsonObject rn) {
        return arr(rn, "imgs").deepCopy();
    }

    /** The author, a viewer who paid (state 2) or opened it (state 3), or anyone for free dynamics. */
    public boolean hasLook(UserRec viewer, JsonObject rn) {
        int state = i(rn, "state", 1);
        if (viewer != null && s(rn, "userId").equals(viewer.id) || state != 2 && state != 3) {
            return true;
        }
        for (JsonObject l : releaseLooks) {
            if (viewer != null && s(l, "userId").equals(viewer.id) && s(l, "rnId").equals(s(rn, "id"))) {
                return true;
            }
        }
        return false;
    }

    public double dynamicDistance(UserRec viewer, JsonObject rn) {
        return distance(viewer, d(rn, "lat", 0), d(rn, "lng", 0), rn.has("lat"));
    }

    private List<JsonObject> likesOf(String key, String id) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject l : likes) {
            if (s(l, key).equals(id)) {
                list.add(l);
            }
        }
        return list;
    }

    public boolean liked(UserRec viewer, String key, String id) {
        for (JsonObject l : likesOf(key, id)) {
            if (viewer != null && s(l, "userId").equals(viewer.id)) {
                return true;
            }
        }
        return false;
    }

    /** DynamicBean of a stored dynamic for the viewer. */
    public JsonObject dynamicBean(JsonObject rn, UserRec viewer) {
        UserRec author = byId(s(rn, "userId"));
        String id = s(rn, "id");
        JsonObject o = new JsonObject();
        List<JsonObject> ls = likesOf("rnId", id);
        o.addProperty("likeCounts", ls.size());
        int count = 0;
        for (JsonObject c : comments) {
            if (s(c, "rnId").equals(id)) {
                count++;
            }
        }
        o.addProperty("messageCounts", count);
        JsonArray likeImgs = new JsonArray();
        for (JsonObject l : ls) {
            UserRec liker = byId(s(l, "userId"));
            if (liker != null) {
                likeImgs.add(s(liker.info, "headImg"));
            }
        }
        o.add("likeImgs", likeImgs);
        o.addProperty("likeState", liked(viewer, "rnId", id));
        o.addProperty("hasLook", hasLook(viewer, rn));
        o.addProperty("distance", dynamicDistance(viewer, rn));
        o.add("userVip", author == null ? null : vipBean(author, viewer));
        o.add("userInfo", author == null ? null : userInfo(author, viewer));
        o.add("releaseNews", releaseNews(rn));
        o.add("releaseNewsImgList", images(rn));
        JsonArray topicList = new JsonArray();
        for (String topicId : s(rn, "topicId").split(",")) {
            JsonObject t = find(topics, "id", topicId.trim());
            if (t != null) {
                topicList.add(topicBean(t));
            }
        }
        o.add("topicInfoList", topicList);
        return o;
    }

    /** Stores a comment (pid "" for a top-level one) and returns it. */
    public JsonObject addComment(String userId, String rnId, String pid, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("id", newId());
        c.addProperty("rnId", rnId);
        c.addProperty("pid", pid);
        c.addProperty("userId", userId);
        c.addProperty("content", content);
        c.addProperty("createTime", now());
        comments.add(c);
        return c;
    }

    /** CommentsBean of a stored comment (replys are fetched separately by the app). */
    public JsonObject commentBean(JsonObject c, UserRec viewer) {
        UserRec author = byId(s(c, "userId"));
        JsonObject o = new JsonObject();
        o.addProperty("likeCounts", likesOf("rnmId", s(c, "id")).size());
        o.addProperty("likeState", liked(viewer, "rnmId", s(c, "id")));
        o.addProperty("nickname", author == null ? "" : author.nickname());
        o.add("releaseNewsMessage", c.deepCopy());
        o.add("userInfo", author == null ? null : userInfo(author, viewer));
        return o;
    }

    // ------------------------------------------------------------------ topics, activities, gifts

    /** TopicBean with num = dynamics that carry the topic. */
    public JsonObject topicBean(JsonObject t) {
        JsonObject o = t.deepCopy();
        int num = 0;
        for (JsonObject rn : dynamics) {
            if (i(rn, "isdel", 0) == 0 && (("," + s(rn, "topicId") + ",").contains("," + s(t, "id") + ","))) {
                num++;
            }
        }
        o.addProperty("num", num);
        return o;
    }

    public List<JsonObject> players(String activeId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject p : activityPlayers) {
            if (s(p, "activeId").equals(activeId)) {
                list.add(p);
            }
        }
        return list;
    }

    /** ActionBean for the viewer: hasJoin, members and the players' avatars (imgList). */
    public JsonObject actionBean(JsonObject a, UserRec viewer) {
        JsonObject o = a.deepCopy();
        List<JsonObject> ps = players(s(a, "id"));
        JsonArray heads = new JsonArray();
        boolean joined = false;
        for (JsonObject p : ps) {
            UserRec u = byId(s(p, "userId"));
            if (u != null) {
                heads.add(s(u.info, "headImg"));
            }
            joined |= viewer != null && s(p, "userId").equals(viewer.id);
        }
        o.addProperty("hasJoin", joined);
        o.addProperty("members", ps.size());
        o.add("imgList", heads);
        return o;
    }

    public JsonObject gift(String id) {
        return find(gifts, "id", id);
    }

    /** Records counts of a gift from sender to receiver (payMoney = what the sender paid). */
    public JsonObject addSentGift(JsonObject gift, String senderId, String receiverId, int counts, double payMoney) {
        JsonObject g = new JsonObject();
        g.addProperty("id", newId());
        g.addProperty("giftId", s(gift, "id"));
        g.addProperty("giftName", s(gift, "giftName"));
        g.addProperty("giftImg", s(gift, "giftImg"));
        g.addProperty("giftPrice", d(gift, "giftPrice", 0));
        g.addProperty("giftCounts", counts);
        g.addProperty("payMoney", payMoney);
        g.addProperty("userId", senderId);
        g.addProperty("accUserId", receiverId);
        g.addProperty("createTime", now());
        g.addProperty("giftState", 0);
        sentGifts.add(g);
        return g;
    }

    // ------------------------------------------------------------------ files

    /** Keeps an uploaded file; returns its stored name (served as files/<name>). */
    public String saveFile(String originalName, String contentType, byte[] bytes) {
        String ext = "";
        if (originalName != null && originalName.lastIndexOf('.') >= 0) {
            ext = originalName.substring(originalName.lastIndexOf('.')).toLowerCase();
        }
        String name = UUID.randomUUID().toString().replace("-", "") + ext;
        files.put(name, bytes);
        boolean known = contentType != null && (contentType.startsWith("image/") || contentType.startsWith("video/"));
        fileTypes.put(name, known ? contentType : guessType(ext));
        return name;
    }

    private static String guessType(String ext) {
        switch (ext) {
            case ".png":
                return "image/png";
            case ".jpg":
            case ".jpeg":
                return "image/jpeg";
            case ".gif":
                return "image/gif";
            case ".mp4":
                return "video/mp4";
            default:
                return "application/octet-stream";
        }
    }

    // ------------------------------------------------------------------ helpers

    /** PageData {pageCount, total, pageSize, pageCurrentCount, pageIndex, data} of page pageIndex (from 0). */
    public static <T> JsonObject page(List<T> all, int pageIndex, int pageSize, Function<T, Object> render) {
        JsonArray data = new JsonArray();
        long from = (long) pageIndex * pageSize;
        for (long k = from; k < all.size() && k < from + pageSize; k++) {
            Object item = render.apply(all.get((int) k));
            data.add(item instanceof JsonElement ? (JsonElement) item : BackendServer.OUT.toJsonTree(item));
        }
        JsonObject p = new JsonObject();
        p.addProperty("pageCount", (int) ((all.size() + (long) pageSize - 1) / pageSize));
        p.addProperty("total", all.size());
        p.addProperty("pageSize", pageSize);
        p.addProperty("pageCurrentCount", data.size());
        p.addProperty("pageIndex", pageIndex);
        p.add("data", data);
        return p;
    }

    public static JsonArray list(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) {
            a.add(o.deepCopy());
        }
        return a;
    }

    public static JsonObject find(List<JsonObject> list, String key, String value) {
        if (value == null || value.isEmpty()) {
            return null;
        }
        for (JsonObject o : list) {
            if (value.equals(s(o, key))) {
                return o;
            }
        }
        return null;
    }

    public static String newId() {
        return UUID.randomUUID().toString();
    }

    public static String now() {
        return date(System.currentTimeMillis());
    }

    public static String date(long millis) {
        return new SimpleDateFormat(DATE_FORMAT).format(new Date(millis));
    }

    public static long parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return 0;
        }
        try {
            return new SimpleDateFormat(DATE_FORMAT).parse(text).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** String value of key ("" when missing or null; numbers and booleans as text). */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static int i(JsonObject o, String key, int def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() || s(o, key).isEmpty() ? def : (int) Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    public static double d(JsonObject o, String key, double def) {
        JsonElement e = o == null ? null : o.get(key);
        try {
            return e == null || e.isJsonNull() || s(o, key).isEmpty() ? def : Double.parseDouble(e.getAsString());
        } catch (RuntimeException ex) {
            return def;
        }
    }

    public static boolean b(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        if (e == null || !e.isJsonPrimitive()) {
            return false;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        return p.isBoolean() ? p.getAsBoolean() : "true".equals(p.getAsString()) || "1".equals(p.getAsString());
    }

    public static JsonArray arr(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** Newest first by the time field (yyyy-MM-dd HH:mm:ss sorts as text). */
    public static void newestFirst(List<JsonObject> list, String timeKey) {
        Collections.sort(list, (a, b2) -> s(b2, timeKey).compareTo(s(a, timeKey)));
    }

    // ------------------------------------------------------------------ Mine / Message parts (MineApi, MessageApi)

    /** The remark name the viewer gave u (updateFriend.do, table "remarks"), "" when none. */
    public String remarkOf(UserRec viewer, UserRec u) {
        for (JsonObject m : table("remarks")) {
            if (viewer != null && s(m, "userId").equals(viewer.id) && s(m, "friendId").equals(u.id)) {
                return s(m, "friendRemark");
            }
        }
        return "";
    }
}

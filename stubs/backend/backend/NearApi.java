/*
 * Stand-in for the app's backend server: the paths of com.jy.makef.net.NearService (nearby people
 * and dynamics, publishing, topics, same-city activities, ads, price list, city gift ranking).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class NearApi {

    static void register(BackendServer s) {
        // Other users by distance from the caller's position, filtered as the recommendations.
        s.on("api/author/getNearbyRecommendList.do", r -> {
            Store.UserRec me = r.me();
            List<Store.UserRec> list = PurposeApi.people(r.store, me, r.search());
            list.sort(Comparator.comparing((Store.UserRec u) -> u.position == null)
                    .thenComparingDouble(u -> r.store.distance(me, u)));
            return r.page(list, u -> r.store.user(u, me));
        });

        // Dynamics (type 1) by distance from the caller, newest first at equal distance.
        s.on("api/author/getNearbyReleaseList.do", r -> {
            Store.UserRec me = r.me();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject rn : r.store.dynamics) {
                Store.UserRec author = r.store.byId(Store.s(rn, "userId"));
                if (Store.i(rn, "type", 1) == 1 && r.store.canSee(rn, me) && author != null && !r.store.hidden(me, author)) {
                    list.add(rn);
                }
            }
            list.sort(Comparator.comparing((JsonObject rn) -> !rn.has("lat"))
                    .thenComparingDouble(rn -> r.store.dynamicDistance(me, rn)));
            return r.page(list, rn -> r.store.dynamicBean(rn, me));
        });

        // {activeId, address, content, imgList:[Image], lookMoney, state 1 free / 2 paid / 3 burn after reading, topicId "a,b", type, videoPath}
        s.on("api/author/saveRelease.do", r -> {
            Store.UserRec me = r.me();
            List<String> imgs = new ArrayList<>();
            for (JsonElement e : r.arr("imgList")) {
                JsonObject img = e.getAsJsonObject();
                String path = Store.s(img, "filePath").isEmpty() ? Store.s(img, "filepath") : Store.s(img, "filePath");
                if (!path.isEmpty()) {
                    imgs.add(path);
                }
            }
            String content = r.str("content");
            if (content.trim().isEmpty() && imgs.isEmpty() && r.str("videoPath").isEmpty()) {
                throw new Refused("请输入动态内容");
            }
            int state = r.integer("state", 1);
            double lookMoney = r.dbl("lookMoney", 0);
            if (state == 2 && lookMoney <= 0) {
                throw new Refused("请设置查看价格");
            }
            String activeId = r.str("activeId");
            if (!activeId.isEmpty() && Store.find(r.store.activities, "id", activeId) == null) {
                throw new Refused("活动不存在");
            }
            StringBuilder topics = new StringBuilder();
            for (String id : r.str("topicId").split(",")) {
                if (Store.find(r.store.topics, "id", id.trim()) != null) {
                    topics.append(topics.length() > 0 ? "," : "").append(id.trim());
                }
            }
            JsonObject rn = r.store.addDynamic(me, content, r.str("address"), state, lookMoney, topics.toString(),
                    activeId, r.integer("type", 1), r.str("videoPath"), imgs);
            return r.store.releaseNews(rn);
        });

        // {topicName, topicContent, topicImg}
        s.on("api/author/saveTopicInfo.do", r -> {
            Store.UserRec me = r.me();
            String name = r.str("topicName").trim();
            if (name.isEmpty()) {
                throw new Refused("请输入话题名称");
            }
            for (JsonObject t : r.store.topics) {
                if (name.equals(Store.s(t, "topicName")) && Store.i(t, "isdel", 0) == 0) {
                    throw new Refused("话题已存在");
                }
            }
            JsonObject t = new JsonObject();
            t.addProperty("id", Store.newId());
            t.addProperty("topicName", name);
            t.addProperty("topicContent", r.str("topicContent"));
            t.addProperty("topicImg", r.str("topicImg"));
            t.addProperty("userId", me.id);
            t.addProperty("auditState", "1");
            t.addProperty("createTime", Store.now());
            t.addProperty("isdel", 0);
            r.store.topics.add(0, t);
            return r.store.topicBean(t);
        });

        // searchBean {myTopic "all" (else only the caller's), topicName part}
        s.on("api/author/getTopicList.do", r -> {
            Store.UserRec me = r.me();
            String name = Store.s(r.search(), "topicName").trim();
            String mine = Store.s(r.search(), "myTopic");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : r.store.topics) {
                if (Store.i(t, "isdel", 0) == 0 && Store.s(t, "topicName").contains(name)
                        && (mine.isEmpty() || mine.equals("all") || Store.s(t, "userId").equals(me.id))) {
                    list.add(t);
                }
            }
            return r.page(list, r.store::topicBean);
        });

        // Approved activities (and the caller's own), the caller's city first, latest start first.
        s.on("api/author/getMyCityActive.do", r -> {
            Store.UserRec me = r.me();
            String city = r.store.city(me);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : r.store.activities) {
                if (Store.i(a, "auditState", 0) == 1 || Store.s(a, "userId").equals(me.id)) {
                    list.add(a);
                }
            }
            list.sort(Comparator.comparing((JsonObject a) -> city.isEmpty() || !city.equals(Store.s(a, "city")))
                    .thenComparing((JsonObject a) -> Store.s(a, "activeStime"), Comparator.reverseOrder()));
            return r.page(list, a -> r.store.actionBean(a, me));
        });

        // ?advertSetId= : the ads of that set.
        s.on("api/author/getAdvertList.do", r -> {
            String set = r.query("advertSetId");
            JsonArray list = new JsonArray();
            for (JsonObject ad : r.store.ads) {
                if (set.isEmpty() || set.equals(Store.s(ad, "advertSetId"))) {
                    list.add(ad.deepCopy());
                }
            }
            return list;
        });

        s.on("api/author/getReleasePriceList.do", r -> new ArrayList<>(r.store.prices));

        // Users of the caller's city ranked by the value of the gifts they received.
        s.on("api/author/cityGiftSort.do", r -> {
            Store.UserRec me = r.me();
            String city = r.store.city(me);
            Map<String, JsonObject> rows = new HashMap<>();
            for (JsonObject g : r.store.sentGifts) {
                Store.UserRec u = r.store.byId(Store.s(g, "accUserId"));
                if (u == null || u.service || !city.isEmpty() && !city.equals(r.store.city(u))) {
                    continue;
                }
                JsonObject row = rows.get(u.id);
                if (row == null) {
                    row = new JsonObject();
                    row.addProperty("id", u.id);
                    row.addProperty("giftNum", 0);
                    row.addProperty("giftMoney", 0.0);
                    row.addProperty("headImg", Store.s(u.info, "headImg"));
                    row.addProperty("nickname", u.nickname());
                    rows.put(u.id, row);
                }
                int counts = Store.i(g, "giftCounts", 0);
                row.addProperty("giftNum", Store.i(row, "giftNum", 0) + counts);
                row.addProperty("giftMoney", Store.round2(Store.d(row, "giftMoney", 0) + counts * Store.d(g, "giftPrice", 0)));
            }
            List<JsonObject> list = new ArrayList<>(rows.values());
            list.sort(Comparator.comparingDouble((JsonObject row) -> -Store.d(row, "giftMoney", 0))
                    .thenComparingInt(row -> -Store.i(row, "giftNum", 0)));
            return r.page(list, row -> row);
        });
    }
}

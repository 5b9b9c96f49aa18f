/*
 * Stand-in for the app's backend server: the path of com.jy.makef.net.PurposeService (recommended
 * people) and the SearchBean filter that NearApi shares.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class PurposeApi {

    static void register(BackendServer s) {
        // Other users (not blocked / not "don't recommend") matching searchBean, page by page.
        s.on("api/author/getRecommendList.do", r -> {
            Store.UserRec me = r.me();
            List<Store.UserRec> list = people(r.store, me, r.search());
            return r.page(list, u -> r.store.user(u, me));
        });
    }

    /**
     * The users the caller may see that match the SearchBean: sex 1 / 2 (3 = all), ageMin..ageMax,
     * nickname part, onlineState / realHeadImg / vipState (1 = any, 2 = only online / real head /
     * VIP users), objFeature / meetFeature (comma lists of social / meeting feature ids: at least one
     * chosen).
     */
    static List<Store.UserRec> people(Store store, Store.UserRec me, JsonObject search) {
        int sex = Store.i(search, "sex", 3);
        int ageMin = Store.i(search, "ageMin", 0);
        int ageMax = Store.i(search, "ageMax", 100);
        String nickname = Store.s(search, "nickname").trim();
        List<Store.UserRec> list = new ArrayList<>();
        for (Store.UserRec u : store.others(me)) {
            int age = Store.i(u.info, "age", 0);
            if ((sex == 1 || sex == 2) && Store.i(u.info, "sex", 0) != sex
                    || age < ageMin || ageMax > 0 && age > ageMax
                    || !nickname.isEmpty() && !u.nickname().contains(nickname)
                    || Store.i(search, "onlineState", 1) == 2 && !store.online(u)
                    || Store.i(search, "realHeadImg", 1) == 2 && Store.i(u.info, "realHeadImg", 0) != 1
                    || Store.i(search, "vipState", 1) == 2 && !store.isVip(u)
                    || !anyChosen(u, "social", Store.s(search, "objFeature"))
                    || !anyChosen(u, "meeting", Store.s(search, "meetFeature"))) {
                continue;
            }
            list.add(u);
        }
        return list;
    }

    private static boolean anyChosen(Store.UserRec u, String code, String ids) {
        if (ids.trim().isEmpty()) {
            return true;
        }
        List<String> chosen = u.features.get(code);
        for (String id : Arrays.asList(ids.split(","))) {
            if (chosen != null && chosen.contains(id.trim())) {
                return true;
            }
        }
        return false;
    }
}

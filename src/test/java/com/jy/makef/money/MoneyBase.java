package com.jy.makef.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.makef.AppTestBase;
import com.jy.makef.R;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.base.XTitleBar;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Purpose.view.HerDynamicActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Money module helpers: other users acting through the backend, lists, tabs, popups and the number keypad. */
abstract class MoneyBase extends AppTestBase {
    static final String LIN = "13800000001", CHEN = "13800000002", LI = "13800000005", LIU = "13800000006";

    Store store() {
        return server.store();
    }

    Store.UserRec user(String phone) {
        return store().byId(store().userIdOf(phone));
    }

    /** The backend records of this kind belonging to the user (read under the backend's lock). */
    List<JsonObject> records(List<JsonObject> table, String phone) {
        String id = store().userIdOf(phone);
        List<JsonObject> list = new ArrayList<>();
        synchronized (store()) {
            for (JsonObject o : table) {
                if (Store.s(o, "userId").equals(id)) {
                    list.add(o.deepCopy());
                }
            }
        }
        return list;
    }

    /** What another phone user's app sends: signs in with the phone, then calls path with the JSON body (GET when null). */
    JsonObject api(String phone, String path, String json) {
        String token = call("", "api/login.do", "{\"username\":\"" + phone + "\",\"password\":\"" + SEED_PASSWORD + "\"}")
                .getAsJsonObject("data").get("access_token").getAsString();
        JsonObject answer = call(token, path, json);
        assertEquals(path + ": " + answer, 1, answer.get("code").getAsInt());
        return answer;
    }

    JsonObject call(String token, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestProperty("token", token);
            if (json != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Chen (13800000002) pays from his wallet to see this user's WeChat id, as the profile screen does. */
    void chenPaysToSeeWx(String phone) {
        api(CHEN, "api/author/updatePayPass.do", "{\"payPass\":\"246810\"}");
        api(CHEN, "api/author/lookWxPay.do", "{\"userId\":\"" + store().userIdOf(phone) + "\",\"payPass\":\"246810\"}");
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
    }

    /** Like follow(), keeping the controller (to leave and come back to the screen). */
    static <T extends Activity> ActivityController<T> followCtl(Activity from, Class<T> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    static void assertStarted(Activity from, Class<?> screen) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
    }

    /** Forgets the screens started so far (e.g. the main screen after signing in). */
    static void clearStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
    }

    /** Waits until the screen is the one started last (after a backend answer) and takes its intent. */
    static Intent waitStarted(Activity from, Class<?> screen) {
        waitUntil(screen.getSimpleName() + " started", () -> {
            Intent next = shadowOf(from).peekNextStartedActivity();
            return next != null && screen.getName().equals(next.getComponent().getClassName());
        });
        return shadowOf(from).getNextStartedActivity();
    }

    static void titleRight(Activity a) {
        ((XTitleBar) a.findViewById(R.id.x_title_bar)).getRightContainer().performClick();
    }

    /** Taps tab i of the screen's tab row (ll_container) and returns that page of its pager. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T tab(Activity a, int pager, int i) {
        ((ViewGroup) a.findViewById(R.id.ll_container)).getChildAt(i).performClick();
        idleFor(100);
        ViewPager vp = a.findViewById(pager);
        T page = (T) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitUntil("page " + i, () -> page.getView() != null);
        return page;
    }

    static RecyclerView list(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920 * 4, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        return rv;
    }

    static int count(View root, int id) {
        RecyclerView rv = root.findViewById(id);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    static View row(View root, int id, int position) {
        RecyclerView.ViewHolder holder = list(root, id).findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
    }

    static View popupView() {
        PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("no popup", p);
        return p.getContentView();
    }

    /** The last view showing exactly this text below root. */
    static TextView withText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = ((ViewGroup) root).getChildCount() - 1; i >= 0; i--) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void tapText(View root, String text) {
        TextView v = withText(root, text);
        if (v == null) {
            fail("nothing shows " + text);
        }
        v.performClick();
    }

    /** Types the digits on the number keypad (NumberKeyboardView key_layout) below root. */
    static void keys(View root, String digits) {
        View keypad = root.findViewById(R.id.key_layout);
        for (char d : digits.toCharArray()) {
            tapText(keypad, String.valueOf(d));
        }
    }

    /** Opens the author's dynamics (as from the profile) and the newest one's detail, which has this state. */
    DynamicDetailActivity openDetailOf(String author, int state) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), HerDynamicActivity.class);
        i.putExtra("key_data", store().userIdOf(author));
        HerDynamicActivity her = open(HerDynamicActivity.class, i);
        waitUntil("dynamics", () -> count(root(her), R.id.listview) > 0);
        row(root(her), R.id.listview, 0).performClick();
        DynamicDetailActivity detail = follow(her, DynamicDetailActivity.class);
        assertEquals(state, ((DynamicBean) detail.getIntent().getSerializableExtra("key_data")).releaseNews.state);
        return detail;
    }
}

package com.jy.makef.money;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonObject;
import com.jy.makef.AppTestBase;
import com.jy.makef.R;
import com.jy.makef.bean.DynamicBean;
import com.jy.makef.base.XTitleBar;
import com.jy.makef.professionalwork.Mine.view.DynamicDetailActivity;
import com.jy.makef.professionalwork.Purpose.view.HerDynamicActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Money module helpers: other users acting through the backend, lists, tabs, popups and the number keypad. */
abstract class MoneyBase extends AppTestBase {
    static final String LIN = "13800000001", CHEN = "13800000002", LI = "13800000005", LIU = "13800000006";

    /** The backend records of this kind belonging to the user (read under the backend's lock). */
    List<JsonObject> records(List<JsonObject> table, String phone) {
        String id = idOf(phone);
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

    /** Chen (13800000002), given 200 coins, pays from his wallet to see this user's WeChat id, as the profile screen does. */
    void chenPaysToSeeWx(String phone) {
        setBalance(idOf(CHEN), 200);
        asUser(CHEN, "api/author/updatePayPass.do", "{\"payPass\":\"246810\"}");
        asUser(CHEN, "api/author/lookWxPay.do", "{\"userId\":\"" + idOf(phone) + "\",\"payPass\":\"246810\"}");
    }

    static <T extends Activity> ActivityController<T> start(Class<T> screen) {
        return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup();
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
        ViewGroup tabs = a.findViewById(R.id.ll_container);
        waitUntil("tab " + i, () -> tabs.getChildAt(i) != null); // tabs built from an answer come with it
        tabs.getChildAt(i).performClick();
        idleFor(100);
        ViewPager vp = a.findViewById(pager);
        T page = (T) ((FragmentPagerAdapter) vp.getAdapter()).getItem(i);
        waitUntil("page " + i, () -> page.getView() != null);
        return page;
    }

    static int count(View root, int id) {
        return count((RecyclerView) root.findViewById(id));
    }

    static View row(View root, int id, int position) {
        return row((RecyclerView) root.findViewById(id), position);
    }

    static View root(Activity a) {
        return a.getWindow().getDecorView();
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
        i.putExtra("key_data", idOf(author));
        HerDynamicActivity her = open(HerDynamicActivity.class, i);
        waitUntil("dynamics", () -> count(root(her), R.id.listview) > 0);
        row(root(her), R.id.listview, 0).performClick();
        DynamicDetailActivity detail = follow(her, DynamicDetailActivity.class);
        assertEquals(state, ((DynamicBean) detail.getIntent().getSerializableExtra("key_data")).releaseNews.state);
        return detail;
    }
}

/*
 * Drives the nearby-people tab, its filter popup and the personal-data form under Robolectric, and
 * checks the results both in the rendered rows and in the backend store. Each test logs in through
 * the NearBase helpers, opens a screen, clicks views or types into popup fields, and then waits
 * with waitUntil or waitToast, because lists and saves finish asynchronously. The two private
 * helpers reach a form field by its section row and its child index inside ll_container, and tap a
 * popup chip through the parent of the view that shows its text. A save has to be confirmed by its
 * toast before the session or the store is read.
 */
package com.jy.makef.near;

import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.bean.User;
import com.jy.makef.bean.UserInfro;
import com.jy.makef.professionalwork.Near.view.NearPeopleFragment;
import com.jy.makef.professionalwork.Near.view.PersonDataActivity;
import com.jy.makef.utils.Session;
import com.jy.makef.view.CustomSelectTxt;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C1 nearby people (and the profile prompt), C2 their filter, C13 the personal data form. */
public class NearPeopleTest extends NearBase {

    /** C1: standing where 李梦瑶 is, she heads the list at 0 km; the others follow by distance. */
    @Test
    public void nearbyPeopleByDistance() {
        // The phone location is set before main() opens the tab, so the distances in the rows are
        // measured from this point; standing at the first row's user's position is what makes that
        // row read 0.0km.
        setPhoneLocation("23.129", "113.2668", "广东省", "广州市", "越秀区");
        MainActivity main = main("13800000002");
        NearPeopleFragment people = nearTab(main, 0, NearPeopleFragment.class);
        RecyclerView list = people.getView().findViewById(R.id.listview);
        // The list loads asynchronously, so the test first waits for any row and only then asserts
        // the exact count of seven.
        waitUntil("nearby people", () -> count(list) > 0);
        assertEquals(7, count(list));
        View first = row(list, 0);
        assertEquals("李梦瑶", text(first, R.id.tv_name));
        assertEquals("0.0km  ·  在线", text(first, R.id.tv_online));
        assertEquals("幼儿教师·广东省广州市越秀区", text(first, R.id.tv_intro));
        // Shenzhen users come last: about 100 km away.
        String last = text(row(list, 6), R.id.tv_online);
        // The distance is the text before "km": for "0.0km  ·  在线", substring(0, 3) gives "0.0".
        // The last row must parse to a value strictly between 90 and 120.
        double km = Double.parseDouble(last.substring(0, last.indexOf("km")));
        assertEquals(true, km > 90 && km < 120);
        // rl_pic is the incomplete-profile prompt, and it stays hidden for this logged-in user.
        assertEquals(View.GONE, people.getView().findViewById(R.id.rl_pic).getVisibility());
        // A tap on a row without userInfo opens nothing.
        ((BaseAdapter) list.getAdapter()).addItem(new User());
        // Earlier started activities are cleared so that nextStarted only sees what this tap
        // starts, and null means nothing was opened.
        shadowOf(main).clearNextStartedActivities();
        row(list, 7).performClick();
        assertNull(nextStarted(main));
    }

    /** C2: men aged 30 or more only; reset brings everyone back. */
    @Test
    public void filterNearbyPeople() {
        MainActivity main = main("13800000002");
        NearPeopleFragment people = nearTab(main, 0, NearPeopleFragment.class);
        RecyclerView list = people.getView().findViewById(R.id.listview);
        waitUntil("nearby people", () -> count(list) == 7);
        // The filter button belongs to the activity's layout and not to the fragment's view, so it
        // is looked up on main.
        main.findViewById(R.id.iv_filtrate).performClick();
        View filter = popupView();
        filter.findViewById(R.id.tv_sex_boy).performClick();
        ((android.widget.EditText) filter.findViewById(R.id.et_age_min)).setText("30");
        // Confirming applies the filter (male, minimum age 30), which cuts the seven rows to two,
        // in the order asserted below.
        filter.findViewById(R.id.tv_confirm).performClick();
        waitUntil("filtered", () -> count(list) == 2);
        assertEquals("张浩然", text(row(list, 0), R.id.tv_name));
        assertEquals("黄志明", text(row(list, 1), R.id.tv_name));

        main.findViewById(R.id.iv_filtrate).performClick();
        // Reopening the popup shows that it keeps the minimum age entered before.
        assertEquals("30", ((android.widget.EditText) popupView().findViewById(R.id.et_age_min)).getText().toString());
        // Reset drops every condition and reloads the list to its full seven rows.
        popupView().findViewById(R.id.tv_reset).performClick();
        waitUntil("all again", () -> count(list) == 7);
    }

    /**
     * Returns the child at index inside the ll_container of the section row; for example,
     * field(list, 1, 0) is the first field of row 1.
     */
    private static View field(RecyclerView form, int section, int index) {
        return ((ViewGroup) row(form, section).findViewById(R.id.ll_container)).getChildAt(index);
    }

    /**
     * Clicks the parent of the view carrying the given text, which is the element the tests treat
     * as the chip.
     */
    private static void chip(String name) {
        ((View) withText(popupView(), name).getParent()).performClick();
    }

    /** C13: basic, intro, work, marriage and partner rows edited through their popups and pickers, then saved. */
    @Test
    public void editPersonalData() {
        loginAs("13800000002");
        PersonDataActivity form = open(PersonDataActivity.class);
        RecyclerView list = form.findViewById(R.id.listview);
        // A CustomSelectTxt shows its current value as its hint, so before any edit this is the
        // stored nickname.
        assertEquals("陈子豪", ((CustomSelectTxt) field(list, 1, 0)).getHint());
        field(list, 1, 0).performClick();
        ((EditText) popupView().findViewById(R.id.et)).setText("小豪");
        popupView().findViewById(R.id.tv_confirm).performClick();
        field(list, 1, 3).performClick();
        // Index 1995 - 1900 = 95 selects 1995 on a year wheel that starts at 1900; the saved
        // birthday must then start with "1995-".
        wheels(form).get(0).setCurrentItem(1995 - 1900);
        confirmPicker(form);
        field(list, 1, 4).performClick();
        ((EditText) popupView().findViewById(R.id.et)).setText("181");
        popupView().findViewById(R.id.tv_confirm).performClick();
        ((EditText) row(list, 2).findViewById(R.id.et_intro)).setText("周末喜欢爬山");
        // The work-place picker is confirmed at its default choice, which produces the hint
        // asserted below and the code 510104 in the saved data.
        field(list, 3, 1).performClick();
        confirmPicker(form);
        field(list, 3, 2).performClick();
        ((WheelView) form.findViewById(R.id.options1)).setCurrentItem(6);
        confirmPicker(form);
        field(list, 4, 0).performClick();
        // This marriage chip is saved as marryState 3.
        chip("离异");
        field(list, 5, 0).performClick();
        ((EditText) popupView().findViewById(R.id.et_left)).setText("24");
        ((EditText) popupView().findViewById(R.id.et_right)).setText("30");
        popupView().findViewById(R.id.tv_confirm).performClick();
        // The hints are checked before saving, which shows that the pickers and popups have
        // already written their values back into the rows.
        assertEquals("四川省成都市锦江区", ((CustomSelectTxt) field(list, 3, 1)).getHint());
        assertEquals("24-30", ((CustomSelectTxt) field(list, 5, 0)).getHint());

        // Saving is asynchronous; the session user is read only after the success toast.
        click(form, R.id.head_right);
        waitToast("个人修改成功");
        UserInfro saved = sessionUser().userInfo;
        assertEquals("小豪", saved.nickname);
        // high is compared as a number with zero tolerance, so it must equal 181 exactly.
        assertEquals(181, saved.high, 0);
        assertEquals("周末喜欢爬山", saved.introduce);
        assertEquals("510104", saved.workPlace);
        assertEquals("博士", saved.education);
        assertEquals(3, saved.marryState);
        assertEquals(24, saved.mateAgeMin);
        assertEquals(30, saved.mateAgeMax);
        // The store's copy of userInfo shows what the server received, which is independent of the
        // session copy checked above.
        JsonObject info = store().user(user("13800000002"), user("13800000002")).getAsJsonObject("userInfo");
        assertEquals("小豪", Store.s(info, "nickname"));
        assertEquals("博士", Store.s(info, "education"));
        assertEquals(3, Store.i(info, "marryState", 0));
        assertEquals("510104", Store.s(info, "workPlace"));
        assertEquals(24, Store.i(info, "mateAgeMin", 0));
        assertTrue(saved.birthday.startsWith("1995-"));
        assertEquals(saved.birthday, Store.s(info, "birthday"));
        // The stored age is the current calendar year minus 1995; for a current year Y, the
        // expected value is Y - 1995.
        assertEquals(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1995, Store.i(info, "age", -1));
    }

    /** C13: the form opens without the keyboard and saves while the session holds no stored user. */
    @Test
    public void personalDataWithoutStoredUser() {
        loginAs("13800000003");
        // After login, the "user" entry is removed from the Session.USER_JSON preferences, so the
        // form has to open and save without a stored user.
        RuntimeEnvironment.getApplication().getSharedPreferences(Session.USER_JSON, 0).edit().remove("user").commit();
        PersonDataActivity form = open(PersonDataActivity.class);
        // Opening the form must not raise the soft keyboard.
        assertFalse(shadowOf(form.getSystemService(InputMethodManager.class)).isSoftInputVisible());
        click(form, R.id.head_right);
        waitToast("个人修改成功");
    }

    /** C1 prompt: with the self-introduction cleared the profile is incomplete; the prompt leads to the form. */
    @Test
    public void incompleteProfilePrompt() {
        loginAs("13800000006");
        PersonDataActivity form = open(PersonDataActivity.class);
        ((EditText) row(form.findViewById(R.id.listview), 2).findViewById(R.id.et_intro)).setText("");
        click(form, R.id.head_right);
        waitToast("个人修改成功");
        // MainActivity is opened only after the save toast, so the nearby tab loads the updated
        // profile and shows the prompt.
        MainActivity main = open(MainActivity.class);
        NearPeopleFragment people = nearTab(main, 0, NearPeopleFragment.class);
        View prompt = people.getView().findViewById(R.id.rl_pic);
        waitUntil("prompt", () -> prompt.getVisibility() == View.VISIBLE);
        // The prompt's go button starts the personal-data form; follow takes that started
        // activity.
        people.getView().findViewById(R.id.iv_go).performClick();
        follow(main, PersonDataActivity.class);
        // The close button hides the prompt at once, without a reload.
        people.getView().findViewById(R.id.iv_close).performClick();
        assertEquals(View.GONE, prompt.getVisibility());
    }
}

package com.jy.makef.purpose;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.AttentionDetailActivity;
import com.jy.makef.professionalwork.Purpose.view.PurposeFragment;
import com.jy.makef.view.stacklayout.TinderCardView;
import com.jy.makef.view.stacklayout.TinderStackLayout;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertNotNull;

/** Screens of the purpose module as the user reaches them, and finding views in rows and popups. */
abstract class PurposeBase extends AppTestBase {

    /** Logs in as another user while one is signed in (loginAs alone returns on the old session). */
    protected static void switchTo(String phone) {
        loginAs(phone);
        waitUntil("session of " + phone, () -> phone.equals(sessionUser().userInfo.username));
    }

    /** The profile of the user with this phone, opened as a people row opens it (key_id, key_data). */
    protected AttentionDetailActivity profile(String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttentionDetailActivity.class);
        intent.putExtra("key_id", idOf(phone));
        intent.putExtra("key_data", phone);
        AttentionDetailActivity a = open(AttentionDetailActivity.class, intent);
        waitUntil("profile of " + phone, () -> !text(a, R.id.tv_name_title).isEmpty() && find(a, R.id.tv_send_gift) != null);
        return a;
    }

    /** The recommendation card stack of the home tab once its first cards show a user. */
    protected TinderStackLayout stack(MainActivity main) {
        PurposeFragment f = (PurposeFragment) main.getSupportFragmentManager().findFragmentByTag("HOME");
        TinderStackLayout stack = f.getView().findViewById(R.id.tinderStackLayout);
        waitUntil("cards", () -> stack.getChildCount() > 0 && !cardName(stack, 0).isEmpty());
        return stack;
    }

    /** The card on top of the stack. */
    protected static TinderCardView top(TinderStackLayout stack) {
        return (TinderCardView) stack.getChildAt(stack.getChildCount() - 1);
    }

    /** The name shown by the card at depth (0 = top). */
    protected static String cardName(TinderStackLayout stack, int depth) {
        View card = stack.getChildAt(stack.getChildCount() - 1 - depth);
        View title = card == null ? null : card.findViewById(R.id.tv_name_title);
        return title == null ? "" : ((TextView) title).getText().toString();
    }

    protected static List<String> cardNames(TinderStackLayout stack) {
        List<String> names = new ArrayList<>();
        for (int d = 0; d < stack.getChildCount(); d++) {
            names.add(cardName(stack, d));
        }
        return names;
    }

    /** Waits until the stack shows exactly these cards (each card loads its user by itself). */
    protected static void waitCards(TinderStackLayout stack, String... names) {
        waitUntil("cards " + Arrays.asList(names), () -> Arrays.asList(names).equals(cardNames(stack)));
    }

    protected static View find(Activity a, int id) {
        return laidOut(a.getWindow().getDecorView()).findViewById(id);
    }

    protected static void tap(Activity a, int id) {
        View v = find(a, id);
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** The text of the view with this id once the screen is laid out. */
    protected static String shown(Activity a, int id) {
        return ((TextView) find(a, id)).getText().toString();
    }

    protected static View inside(View root, int id) {
        return laidOut(root).findViewById(id);
    }

    /** Taps the entry of the shown popup that reads this text. */
    protected static void choose(String entry) {
        View content = laidOut(popup().getContentView());
        TextView item = withText(content, entry);
        assertNotNull("no entry " + entry, item);
        item.performClick();
    }

    /** The user's pay password is 123456, as set on the pay-password screen (E20). */
    protected void hasPayPassword(String phone) {
        user(phone).info.addProperty("payPass", "123456");
    }

    /** Types the six-digit pay password 123456 on the keyboard of the shown password popup. */
    protected static void payPassword() {
        View keys = popup().getContentView().findViewById(R.id.key_layout);
        for (String key : new String[]{"1", "2", "3", "4", "5", "6"}) {
            withText(keys, key).performClick();
        }
    }

    /** The profile menu (header "more") entry of the profile or card root. */
    protected static void menu(View root, String entry) {
        inside(root, R.id.iv_more).performClick();
        choose(entry);
    }
}

package com.jy.makef.mine;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.utils.Session;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertNotNull;

/** Helpers of the Mine module's tests: the Mine tab, list rows, dialogs, another user's requests. */
public abstract class MineTestBase extends AppTestBase {

    /** Logs in as the user and shows the Mine tab once its counters have loaded. */
    protected MainActivity openMine(String phone) {
        loginAs(phone);
        // the tab's last request stores the user again: mark the stored copy, and let the fresh one land
        SharedPreferences stored = RuntimeEnvironment.getApplication().getSharedPreferences(Session.USER_JSON, Context.MODE_PRIVATE);
        stored.edit().putString("user", stored.getString("user", "").replaceFirst("\\{", "{\"stale\":true,")).commit();
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_page4);
        waitUntil("Mine tab", () -> {
            idleFor(100);
            return mineView(main) != null && mineView(main).findViewById(R.id.tv_attens) != null
                    && !stored.getString("user", "").contains("\"stale\"");
        });
        forgetStartedScreens(); // the permission request of the main screen
        return main;
    }

    protected static View mineView(MainActivity main) {
        View v = main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        if (v != null) {
            laidOut(v.findViewById(R.id.listview));
        }
        return v;
    }

    /** Taps a view of the Mine tab (head, function and setting rows, service grid). */
    protected static void tapMine(MainActivity main, int id) {
        View v = mineView(main).findViewById(id);
        assertNotNull("no view " + main.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    /** Presses a button of the dialog on top. */
    protected static Dialog dialogClick(int id) {
        Dialog d = dialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        return d;
    }

    /** The next screen started, leaving out permission requests. */
    protected static android.content.Intent nextScreen(android.app.Activity a) {
        android.content.Intent next = nextStarted(a);
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = nextStarted(a);
        }
        return next;
    }
}

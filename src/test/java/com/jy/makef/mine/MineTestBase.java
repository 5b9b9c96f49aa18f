package com.jy.makef.mine;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;

import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** Helpers of the Mine module's tests: the Mine tab, list rows, dialogs, another user's requests. */
public abstract class MineTestBase extends AppTestBase {

    /** Logs in as the user and shows the Mine tab once its counters have loaded. */
    protected MainActivity openMine(String phone) {
        loginAs(phone);
        MainActivity main = open(MainActivity.class);
        click(main, R.id.ll_page4);
        waitUntil("Mine tab", () -> {
            idleFor(100);
            return mineView(main) != null && mineView(main).findViewById(R.id.tv_attens) != null;
        });
        // the tab's last request stores the user again: let it land before acting on the session
        settle(1000);
        while (nextStarted(main) != null) {
            // the permission request of the main screen
        }
        return main;
    }

    protected static View mineView(MainActivity main) {
        View v = main.getSupportFragmentManager().findFragmentByTag("MINE").getView();
        if (v != null) {
            layout(v.findViewById(R.id.listview));
        }
        return v;
    }

    /** Taps a view of the Mine tab (head, function and setting rows, service grid). */
    protected static void tapMine(MainActivity main, int id) {
        View v = mineView(main).findViewById(id);
        assertNotNull("no view " + main.getResources().getResourceEntryName(id), v);
        v.performClick();
    }

    protected static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    /** The laid-out row of a list at the adapter position. */
    protected static View row(RecyclerView rv, int pos) {
        layout(rv);
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(pos);
        assertNotNull("no row " + pos, h);
        return h.itemView;
    }

    protected static int count(RecyclerView rv) {
        return rv.getAdapter().getItemCount();
    }

    /** Presses a button of the dialog on top. */
    protected static Dialog dialogClick(int id) {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        d.findViewById(id).performClick();
        return d;
    }

    /** A request as another user's app sends it (logs that user in first); answers data. */
    protected JsonObject asUser(String phone, String path, String json) {
        JsonObject login = post("api/login.do", "{\"username\":\"" + phone + "\",\"password\":\"" + SEED_PASSWORD + "\"}", null);
        JsonObject answer = post(path, json, login.getAsJsonObject("data").get("access_token").getAsString());
        assertEquals(answer.toString(), 1, answer.get("code").getAsInt());
        return answer;
    }

    private JsonObject post(String path, String json, String token) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The next screen started, leaving out permission requests. */
    protected static android.content.Intent nextScreen(android.app.Activity a) {
        android.content.Intent next = nextStarted(a);
        while (next != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction())) {
            next = nextStarted(a);
        }
        return next;
    }

    protected String idOf(String phone) {
        return server.store().userIdOf(phone);
    }
}

package com.jy.makef.near;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.contrarywind.view.WheelView;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Near.view.NearFragment;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import backend.Store;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Near module helpers: the device location, the Near tab, list rows, pickers and picked photos. */
abstract class NearBase extends AppTestBase {

    @Before
    public void grantPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Logs in, opens the main screen and waits until it has reported the phone's position. */
    MainActivity main(String phone) {
        loginAs(phone);
        MainActivity main = open(MainActivity.class);
        Store.UserRec me = user(phone);
        String lat = System.getProperty("makef.location.lat", "23.12908");
        waitUntil("position reported", () -> me.position != null && Store.s(me.position, "lat").equals(String.valueOf(Double.parseDouble(lat))));
        return main;
    }

    /** Taps the Near bottom tab, then its top tab (0 people, 1 dynamics, 2 same city); returns that page. */
    static <T extends Fragment> T nearTab(MainActivity main, int tab, Class<T> page) {
        click(main, R.id.ll_page2);
        idleFor(100);
        NearFragment near = (NearFragment) main.getSupportFragmentManager().findFragmentByTag("NEAR");
        ((ViewGroup) near.getView().findViewById(R.id.ll_container)).getChildAt(tab).performClick();
        idleFor(100);
        for (Fragment f : near.getChildFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return page.cast(f);
            }
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** Confirms the picker shown on the screen (its current choice). */
    static void confirmPicker(Activity a) {
        TextView ok = withText(a.getWindow().getDecorView(), "确定");
        assertNotNull("no picker", ok);
        ok.performClick();
    }

    /** A small real picture in the app's cache dir, as the album hands it over. */
    static Photo photo(String name, int color) {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return new Photo(name, Uri.fromFile(file), file.getAbsolutePath(), "image/png");
    }

    /** Answers the album the screen just opened with these photos. */
    static void pick(Activity a, Photo... photos) {
        idleFor(50);
        org.robolectric.shadows.ShadowActivity.IntentForResult started = shadowOf(a).getNextStartedActivityForResult();
        assertNotNull("no album opened", started);
        Intent request = started.intent;
        Intent result = new Intent();
        result.putParcelableArrayListExtra("keyOfEasyPhotosResult", new ArrayList<>(java.util.Arrays.asList(photos)));
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, result);
        idleFor(50);
    }

    /** All WheelViews shown on the screen, in order. */
    static List<WheelView> wheels(android.app.Activity a) {
        List<WheelView> found = new ArrayList<>();
        collect(a.getWindow().getDecorView(), found);
        return found;
    }

    private static void collect(View v, List<WheelView> into) {
        if (v instanceof WheelView && v.getVisibility() == View.VISIBLE) {
            into.add((WheelView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), into);
            }
        }
    }
}

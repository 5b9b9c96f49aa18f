/*
 * Starts the splash screen and waits until its promo layout is visible with an image loaded, then
 * prints what the splash shows. After four more seconds it opens the activity the splash started
 * as the login screen and prints that too. The print helpers walk each window's view tree
 * depth-first, print the texts, inputs and images that are visible, and skip hidden subtrees.
 */
package com.jy.makef;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/**
 * The start command (see README): starts the backend replacement, then the app from its launcher
 * activity in Robolectric, and prints what the screens show.
 */
public class StartApp extends AppTestBase {
    @Test
    public void start() {
        SplashActivity splash = open(SplashActivity.class);
        waitUntil("the promo", () -> {
            idleFor(200);
            return splash.findViewById(R.id.rl).getVisibility() == View.VISIBLE
                    && ((ImageView) splash.findViewById(R.id.iv_)).getDrawable() != null;
        });
        print(splash);
        idleFor(4000);
        // The intent is the one the splash itself started, so the login screen gets whatever
        // extras the splash put.
        Activity next = open(loginScreen(), nextStarted(splash));
        print(next);
    }

    private static Class<? extends Activity> loginScreen() {
        return com.jy.makef.professionalwork.login.view.LoginActivity.class;
    }

    private static void print(Activity screen) {
        System.out.println("=== " + screen.getClass().getSimpleName() + " shows:");
        print(screen.getWindow().getDecorView(), "  ");
    }

    private static void print(View v, String indent) {
        // Returning before the children are visited means a hidden group hides everything inside
        // it.
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        // EditText is a TextView subclass, so it has to be tested first; an empty input prints its
        // hint in parentheses.
        if (v instanceof EditText) {
            EditText e = (EditText) v;
            System.out.println(indent + "[input] " + (e.length() > 0 ? e.getText() : "(" + e.getHint() + ")"));
        } else if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println(indent + ((TextView) v).getText());
        } else if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            // An image without an id is printed under the entry name of android.R.id.icon.
            System.out.println(indent + "[image " + v.getResources().getResourceEntryName(v.getId() == View.NO_ID ? android.R.id.icon : v.getId()) + "]");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                // Children are printed with the same indent, so the output is a flat list in tree
                // order.
                print(((ViewGroup) v).getChildAt(i), indent);
            }
        }
    }
}

package com.jy.makef.purpose;

import com.jy.makef.AppTestBase;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Purpose.view.PurposeFragment;
import com.jy.makef.view.stacklayout.TinderStackLayout;

import org.junit.Test;

public class ProbeTest extends AppTestBase {
    @Test
    public void probe() {
        loginAs("13800000002");
        MainActivity main = open(MainActivity.class);
        PurposeFragment f = (PurposeFragment) main.getSupportFragmentManager().findFragmentByTag("HOME");
        TinderStackLayout stack = f.getView().findViewById(R.id.tinderStackLayout);
        waitUntil("cards", () -> stack.getChildCount() > 0);
        System.out.println("CHILDREN " + stack.getChildCount());
        idleFor(1000);
        waitUntil("x", () -> { idleFor(100); return false; });
    }
}

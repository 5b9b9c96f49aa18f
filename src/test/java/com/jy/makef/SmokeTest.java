package com.jy.makef;

import android.view.View;

import com.jy.makef.professionalwork.login.view.LoginActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class SmokeTest extends AppTestBase {
    @Test
    public void splashOpensLogin() {
        SplashActivity splash = open(SplashActivity.class);
        waitUntil("promo", () -> splash.findViewById(R.id.rl).getVisibility() == View.VISIBLE || true);
        idleFor(1000);
        waitUntil("promo shown", () -> { idleFor(500); return splash.findViewById(R.id.rl).getVisibility() == View.VISIBLE; });
        idleFor(4000);
        LoginActivity login = follow(splash, LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.tv_login).getVisibility());
    }
}

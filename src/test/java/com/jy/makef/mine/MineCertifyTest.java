/*
 * Covers certification from the Mine tab as 13800000006: ID-card entry with its validation order,
 * the Alipay round trip, and the real-avatar upload. Pictures come from MineAlbumTest's picture()
 * and pick(). open() fetches a URL and returns the data object of its JSON body, which lets the
 * test read the page the app launched. Results are checked in toasts, the session user and the
 * server's stored info.
 */
package com.jy.makef.mine;

import android.content.Intent;
import android.net.Uri;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.MineCertifyActivity;
import com.jy.makef.professionalwork.Mine.view.PeopleVerActivity;
import com.jy.makef.professionalwork.login.view.AuthenTicationActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import static com.jy.makef.mine.MineAlbumTest.pick;
import static com.jy.makef.mine.MineAlbumTest.picture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** E28 Alipay real-person verification, E29 ID card, E30 real avatar. */
public class MineCertifyTest extends MineTestBase {

    /**
     * Both tests start here: Mine opened as 13800000006, then the certify entry followed.
     */
    private MineCertifyActivity openCertify() {
        MainActivity main = openMine("13800000006");
        tapMine(main, R.id.ll_certify);
        return follow(main, MineCertifyActivity.class);
    }

    private JsonObject open(String url) throws Exception {
        try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
            // The \A delimiter makes the Scanner return the whole body as one token, which is
            // parsed and narrowed to its data member.
            return JsonParser.parseString(s.useDelimiter("\\A").next()).getAsJsonObject().getAsJsonObject("data");
        }
    }

    @Test
    public void e28_e29_idCardThenAlipayVerification() throws Exception {
        MineCertifyActivity certify = openCertify();
        // Alipay verification is refused while no real info exists, and the flow moves straight on
        // to PeopleVerActivity.
        assertEquals("您还没有通过支付宝认证", text(certify, R.id.tv_hint_ali));
        click(certify, R.id.ali_ver);
        waitToast("请先完善个人真实信息");
        PeopleVerActivity ver = follow(certify, PeopleVerActivity.class);

        // E29: name, ID number and both sides of the card
        click(ver, R.id.tv_submit);
        // Submitting with nothing filled reports the missing name first.
        assertEquals("请输入姓名", lastToast());
        type(ver, R.id.et_name, "刘俊杰");
        // The number is one digit short of 18. With only the front image, the missing reverse side
        // is reported first. The bad number is reported only once both images exist.
        type(ver, R.id.et_code, "11010119900307123");
        click(ver, R.id.rl_front);
        pick(ver, picture(ver, "front.png", 0x3366cc));
        click(ver, R.id.tv_submit);
        assertEquals("请上传身份证反面", lastToast());
        click(ver, R.id.rl_reverse);
        pick(ver, picture(ver, "back.png", 0xcc6633));
        click(ver, R.id.tv_submit);
        waitToast("请输入正确的身份证号");
        // Eighteen digits pass, and submitting succeeds.
        type(ver, R.id.et_code, "110101199003071234");
        click(ver, R.id.tv_submit);
        waitToast("认证成功");
        // Success shows in three places: idValidState 1 in the session, the stored name and front
        // image, and the closed screen.
        assertEquals(1, sessionUser().userInfo.idValidState);
        JsonObject info = server.store().byUsername("13800000006").info;
        assertEquals("刘俊杰", info.get("realName").getAsString());
        assertTrue(info.get("idFrontImg").getAsString().startsWith(server.baseUrl() + "files/"));
        assertTrue(ver.isFinishing());

        // E28: the certify page opens, then returns to the app through scheme://face/certify
        click(certify, R.id.ali_ver);
        // A one-element array lets the polling lambda keep the intent it found.
        Intent[] page = new Intent[1];
        waitUntil("certify page", () -> (page[0] = nextScreen(certify)) != null);
        assertEquals(Intent.ACTION_VIEW, page[0].getAction());
        // The VIEW intent's data URL is fetched, and its returnUrl is the address the app is to be
        // called back on.
        String back = open(page[0].getDataString()).get("returnUrl").getAsString();
        assertEquals("scheme://face/certify", back);
        // The state stays 0 until the return URL reaches the certify screen as a new intent. That
        // delivery completes verification.
        assertEquals(0, sessionUser().userInfo.alipayValidState);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(certify, new Intent(Intent.ACTION_VIEW, Uri.parse(back)));
        waitUntil("verified", () -> sessionUser().userInfo.alipayValidState == 1);
        assertEquals("您已成功通过支付宝认证", text(certify, R.id.tv_hint_ali));
        assertTrue(certify.findViewById(R.id.ali_ver).isSelected());
        assertEquals(1, info.get("alipayValidState").getAsInt());
    }

    @Test
    public void e30_realAvatar() throws Exception {
        MineCertifyActivity certify = openCertify();
        click(certify, R.id.tv_go_realhead);
        // The avatar is picked on the authentication screen, which finishes once the upload is
        // saved.
        AuthenTicationActivity auth = follow(certify, AuthenTicationActivity.class);
        click(auth, R.id.iv);
        pick(auth, picture(auth, "me.png", 0x996633));
        waitUntil("avatar saved", auth::isFinishing);
        // The stored headImg must be an uploaded file under files/ and equal the session's, so
        // server and app agree.
        String head = server.store().byUsername("13800000006").info.get("headImg").getAsString();
        assertTrue(head.startsWith(server.baseUrl() + "files/"));
        assertEquals(head, sessionUser().userInfo.headImg);
    }
}

/*
 * Drives the album screen from the Mine tab and checks it against the server's stored album.
 * picture() writes a real PNG into the cache, and pick() returns it as the picker's result, so the
 * screen uploads it as if the user chose it. The single test adds two photos, deletes one in edit
 * mode, and sets another as avatar in the image viewer. It then checks that a later deletion sends
 * only the photo removed at that point. album() reads the server's copy of 13800000002's album, so
 * each step compares rows on screen with stored state.
 */
package com.jy.makef.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.professionalwork.Mine.view.MineAlbumActivity;
import com.jy.makef.professionalwork.Near.view.BigImageActivity;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E11 my photo album, E12 a photo as avatar. */
public class MineAlbumTest extends MineTestBase {

    /** A small real picture in the app's cache, as the photo picker hands it over. */
    static Photo picture(Activity a, String name, int rgb) throws Exception {
        // A 40×30 RGB image with every pixel set to rgb, so the written PNG holds real pixel data.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 40; x++) {
            for (int y = 0; y < 30; y++) {
                img.setRGB(x, y, rgb);
            }
        }
        File f = new File(a.getCacheDir(), name);
        ImageIO.write(img, "png", f);
        // The returned photo carries both the file URI and the absolute path of the PNG just
        // written.
        return new Photo(name, Uri.fromFile(f), f.getAbsolutePath(), "image/png");
    }

    /** Answers the photo picker the screen opened with the picked photos. */
    static void pick(Activity a, Photo... photos) {
        // The activity's next started intent must be ACTION_PICK, so the result below answers the
        // picker and not some other screen.
        Intent picker = nextScreen(a);
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Intent result = new Intent();
        // The photos travel as a parcelable list under the result key the screen reads.
        result.putParcelableArrayListExtra("keyOfEasyPhotosResult", new ArrayList<>(java.util.Arrays.asList(photos)));
        // Robolectric delivers RESULT_OK for that exact intent, which runs the screen's
        // onActivityResult.
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, result);
    }

    /**
     * The server-side album of 13800000002, read fresh on every call so waits see updates.
     */
    private java.util.List<com.google.gson.JsonObject> album() {
        return server.store().byUsername("13800000002").album;
    }

    @Test
    public void e11_e12_albumAndAvatar() throws Exception {
        MainActivity main = openMine("13800000002");
        tapMine(main, R.id.my_icon08);
        MineAlbumActivity albumScreen = follow(main, MineAlbumActivity.class);
        RecyclerView rv = albumScreen.findViewById(R.id.listview);
        // Four rows: the add tile at position 0 plus the three photos already seeded.
        waitUntil("album", () -> count(rv) == 4);
        assertEquals(View.VISIBLE, row(rv, 0).findViewById(R.id.ll_add).getVisibility());

        // add two photos
        row(rv, 0).performClick();
        pick(albumScreen, picture(albumScreen, "a.png", 0xff0000), picture(albumScreen, "b.png", 0x00ff00));
        // Two uploads take the rows from 4 to 6 and the stored album from 3 to 5. The newest
        // entry's path lies under the server's files/ URL.
        waitUntil("photos added", () -> count(rv) == 6);
        assertEquals(5, album().size());
        assertTrue(album().get(4).get("filePath").getAsString().startsWith(server.baseUrl() + "files/"));

        // delete mode: remove the first photo, then 完成 saves
        click(albumScreen, R.id.head_right);
        // head_right toggles delete mode. Row 1 is the first photo because row 0 is the add tile.
        assertEquals(View.VISIBLE, row(rv, 1).findViewById(R.id.iv_delete).getVisibility());
        // The id is taken before deleting, so the check can prove this exact photo left the store.
        String first = album().get(0).get("id").getAsString();
        row(rv, 1).findViewById(R.id.iv_delete).performClick();
        // The second head_right tap ends delete mode and saves. The wait needs store size 4, 5
        // rows and the delete icon hidden again.
        click(albumScreen, R.id.head_right);
        waitUntil("deleted", () -> album().size() == 4 && count(rv) == 5
                && row(rv, 1).findViewById(R.id.iv_delete).getVisibility() == View.GONE);
        assertTrue(album().stream().noneMatch(a -> a.get("id").getAsString().equals(first)));

        // E12: the second photo in the viewer, 设为头像
        String chosen = album().get(1).get("filePath").getAsString();
        // Row 2 shows album index 1 (row 0 is the add tile), hence chosen came from index 1 and
        // the viewer reads 2/4.
        row(rv, 2).performClick();
        BigImageActivity big = follow(albumScreen, BigImageActivity.class);
        assertEquals("2/4", text(big, R.id.tv_center));
        assertEquals("设为头像", text(big, R.id.tv_right_second));
        // In the viewer head_right sets the avatar: the session user and the server both get the
        // photo's path, and the viewer closes.
        click(big, R.id.head_right);
        waitToast("设置头像成功");
        assertEquals(chosen, sessionUser().userInfo.headImg);
        assertEquals(chosen, server.store().byUsername("13800000002").info.get("headImg").getAsString());
        assertTrue(big.isFinishing());

        // E11: the add tile has no delete icon; a later deletion sends that photo alone, not the earlier one again
        java.util.List<String> sent = new ArrayList<>();
        // Replacing the handler records the id of each delImgList entry the update call posts,
        // exposing exactly which deletions are sent.
        server.on("api/author/updateUserAlbum.do", r -> {
            r.arr("delImgList").forEach(e -> sent.add(e.getAsJsonObject().get("id").getAsString()));
            return "";
        });
        click(albumScreen, R.id.head_right);
        // The add tile at row 0 keeps its delete icon hidden even in delete mode.
        assertEquals(View.GONE, row(rv, 0).findViewById(R.id.iv_delete).getVisibility());
        row(rv, 1).findViewById(R.id.iv_delete).performClick();
        click(albumScreen, R.id.head_right);
        waitUntil("deletion sent", () -> !sent.isEmpty());
        // The request must name only the photo at album index 0 (the one in row 1), not the photo
        // deleted earlier.
        assertEquals(java.util.Collections.singletonList(album().get(0).get("id").getAsString()), sent);
    }
}

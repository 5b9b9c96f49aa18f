/*
 * Tests for the nearby-dynamics and topic screens: liking and commenting on a dynamic, publishing
 * one, picking and creating topics, and the publish and topic-name rules. The tests set the phone
 * location, log in and open a Near tab or a screen directly. They answer the album, camera and
 * topic screens by hand with results, then check the Store contents and the list after a refresh.
 * The Videos provider supplies the one video row that the publish test's camera result points to.
 */
package com.jy.makef.near;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.contrarywind.view.WheelView;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jy.makef.MainActivity;
import com.jy.makef.R;
import com.jy.makef.base.view.adapter.BaseAdapter;
import com.jy.makef.professionalwork.Near.view.AddTopicActivity;
import com.jy.makef.professionalwork.Near.view.DynamicReleaseActivity;
import com.jy.makef.professionalwork.Near.view.NearDynamicFragment;
import com.jy.makef.professionalwork.Near.view.TopicCreateActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** C3 nearby dynamics with likes and comments, C4 publishing one, C5 picking and C6 creating a topic. */
public class NearDynamicTest extends NearBase {

    /**
     * Sets the location before the main screen opens, because main() waits for that screen to
     * report a position; it then switches to top tab 1 and waits until at least one dynamic is
     * listed.
     */
    private NearDynamicFragment dynamics(String phone) {
        setPhoneLocation("23.1291", "113.327", "广东省", "广州市", "天河区");
        MainActivity main = main(phone);
        NearDynamicFragment page = nearTab(main, 1, NearDynamicFragment.class);
        RecyclerView list = page.getView().findViewById(R.id.listview);
        waitUntil("nearby dynamics", () -> count(list) > 0);
        return page;
    }

    /** C3: the closest dynamic first; a like and a comment raise its counts, and a reload keeps them. */
    @Test
    public void likeAndCommentNearbyDynamic() {
        // For this user, row 0 must be the closest dynamic, shown as 0.0km with 2 likes and 1
        // comment.
        NearDynamicFragment page = dynamics("13800000005");
        RecyclerView list = page.getView().findViewById(R.id.listview);
        View first = row(list, 0);
        assertEquals("今天去看了画展，好喜欢这幅画的配色～", text(first, R.id.tv_content));
        assertEquals("0.0km  广州市天河区", text(first, R.id.tv_address));
        assertEquals("2", text(first, R.id.tv_count_zan));
        assertEquals("1", text(first, R.id.tv_count_pin));

        first.findViewById(R.id.rl_like).performClick();
        // Row 0 is fetched again after each change instead of reusing first, because the view for
        // row 0 may have been rebound.
        waitUntil("liked", () -> "3".equals(text(row(list, 0), R.id.tv_count_zan)));
        row(list, 0).findViewById(R.id.rl_message).performClick();
        ((EditText) popupView().findViewById(R.id.et)).setText("我也想去看");
        popupView().findViewById(R.id.tv_confirm).performClick();
        waitToast("评论成功");
        assertEquals("2", text(row(list, 0), R.id.tv_count_pin));

        // Holds the old item object; the wait below ends only when a new object fills position 0,
        // so the 3 likes, 2 comments and selected like icon come from reloaded data.
        Object before = ((BaseAdapter) list.getAdapter()).getList().get(0);
        ((XRecyclerView) list).refresh();
        waitUntil("reloaded", () -> ((BaseAdapter) list.getAdapter()).getList().get(0) != before);
        View again = row(list, 0);
        assertEquals("3", text(again, R.id.tv_count_zan));
        assertEquals("2", text(again, R.id.tv_count_pin));
        assertTrue(again.findViewById(R.id.iv_like).isSelected());
    }

    /** C4 + C5: text, two photos, a video, a searched topic, a paid price and the location; it then heads the nearby list. */
    @Test
    public void publishDynamic() throws IOException {
        // Writes a 12-byte clip into the cache; the stored video's length is compared with these
        // 12 bytes at the end.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        // Registers Videos under the authority media, so the content URI given back by the camera
        // resolves to the clip file.
        Robolectric.setupContentProvider(Videos.class, "media");
        NearDynamicFragment page = dynamics("13800000002");
        page.getView().findViewById(R.id.ll_release).performClick();
        DynamicReleaseActivity release = follow(page.getActivity(), DynamicReleaseActivity.class);
        waitUntil("location", () -> "广东省广州市天河区".equals(text(release, R.id.tv_address)));
        type(release, R.id.et_infro, "周末的珠江夜景");
        RecyclerView photos = release.findViewById(R.id.listview);
        // Row 0 opens the album; with the two picked photos the list then shows 3 rows.
        row(photos, 0).performClick();
        pick(release, photo("a.png", Color.RED), photo("b.png", Color.BLUE));
        assertEquals(3, count(photos));

        click(release, R.id.video_add);
        Intent camera = shadowOf(release).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        // Answers the video-capture request with media id 7, the id of the single row that Videos
        // returns.
        shadowOf(release).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));

        // C5: search the topic and pick it.
        click(release, R.id.tv_topic);
        // The topic screen is opened by hand with the very intent the release screen started, so
        // the result can be matched to that request at 379.
        Intent topicRequest = nextStarted(release);
        AddTopicActivity topics = open(AddTopicActivity.class, topicRequest);
        RecyclerView topicList = topics.findViewById(R.id.listview);
        // All 5 topics load first; the search then cuts the list to the one match.
        waitUntil("all topics", () -> count(topicList) == 5);
        type(topics, R.id.et, "美食");
        click(topics, R.id.head_right);
        waitUntil("found", () -> count(topicList) == 1);
        assertEquals("# 美食打卡", text(row(topicList, 0), R.id.tv_title));
        row(topicList, 0).performClick();
        // Tapping a topic finishes the screen with a result, but that result is not delivered on
        // its own here, so the next line passes it back to the release screen.
        assertTrue(topics.isFinishing());
        shadowOf(release).receiveResult(topicRequest, Activity.RESULT_OK, shadowOf(topics).getResultIntent());
        ViewGroup chips = release.findViewById(R.id.flex_container);
        assertEquals("美食打卡", text(chips.getChildAt(0), R.id.tv));

        // 付费, then the third price of the list.
        ((ViewGroup) release.findViewById(R.id.flex_permission)).getChildAt(1).performClick();
        // Only after the second permission chip is chosen does the price field become visible.
        assertEquals(View.VISIBLE, release.findViewById(R.id.cus_price).getVisibility());
        click(release, R.id.cus_price);
        waitUntil("price picker", () -> release.findViewById(R.id.options1) != null);
        ((WheelView) release.findViewById(R.id.options1)).setCurrentItem(2);
        confirmPicker(release);

        click(release, R.id.head_right);
        waitToast("发布成功");
        assertTrue(release.isFinishing());

        // The new dynamic is expected at index 0 of the stored dynamics.
        JsonObject saved = store().dynamics.get(0);
        assertEquals("周末的珠江夜景", Store.s(saved, "content"));
        assertEquals("广东省广州市天河区", Store.s(saved, "address"));
        assertEquals(2, Store.i(saved, "state", 0));
        assertEquals(10.0, Store.d(saved, "lookMoney", 0), 0);
        assertEquals("t02", Store.s(saved, "topicId"));
        assertEquals(2, Store.arr(saved, "imgs").size());
        String video = Store.s(saved, "videoPath");
        // Files are stored by the last path segment of their URL; a length of 12 proves that the
        // clip's bytes came through whole.
        assertEquals(12, store().files.get(video.substring(video.lastIndexOf('/') + 1)).length);

        RecyclerView list = page.getView().findViewById(R.id.listview);
        ((XRecyclerView) list).refresh();
        waitUntil("new dynamic listed", () -> "周末的珠江夜景".equals(text(row(list, 0), R.id.tv_content)));
        View mine = row(list, 0);
        assertEquals("0.0km  广东省广州市天河区", text(mine, R.id.tv_address));
        assertEquals("# 美食打卡", text(((ViewGroup) mine.findViewById(R.id.flex_container)).getChildAt(0), R.id.tv));
        // The row's media list has 3 entries, one more than the 2 stored images.
        assertEquals(3, count(mine.findViewById(R.id.listview)));
    }

    /** C6: a topic nobody has yet is created from the empty search and then found. */
    @Test
    public void createTopic() {
        // A search with no match shows the searched name with a create button; the create screen
        // opens with that name already filled in, here renamed before it is saved.
        loginAs("13800000003");
        AddTopicActivity topics = open(AddTopicActivity.class);
        RecyclerView topicList = topics.findViewById(R.id.listview);
        type(topics, R.id.et, "露营");
        click(topics, R.id.head_right);
        waitUntil("nothing found", () -> topics.findViewById(R.id.ll_title2).getVisibility() == View.VISIBLE);
        assertEquals("# 露营", text(topics, R.id.tv_title2));
        click(topics, R.id.tv_create);
        TopicCreateActivity create = follow(topics, TopicCreateActivity.class);
        assertEquals("露营", text(create, R.id.tv_title));
        type(create, R.id.tv_title, "周末露营");
        click(create, R.id.iv_photo);
        pick(create, photo("tent.png", Color.GREEN));
        type(create, R.id.et_infro, "带上帐篷去山里");
        click(create, R.id.tv_confirm);
        waitToast("话题发布成功");
        assertTrue(create.isFinishing());

        type(topics, R.id.et, "露营");
        click(topics, R.id.head_right);
        // The wait also requires the list to be visible, since the no-match header showed instead
        // after the earlier search.
        waitUntil("found", () -> count(topicList) == 1 && topicList.getVisibility() == View.VISIBLE);
        assertEquals("# 周末露营", text(row(topicList, 0), R.id.tv_title));
        JsonObject saved = store().topics.get(0);
        assertEquals("带上帐篷去山里", Store.s(saved, "topicContent"));
        String img = Store.s(saved, "topicImg");
        // The topic image must be stored under the last path segment of its saved URL.
        assertTrue(store().files.containsKey(img.substring(img.lastIndexOf('/') + 1)));
    }

    /** C4 rules: content, a photo and (for 付费) a price are required before anything is sent. */
    @Test
    public void publishNeedsContentPhotoAndPrice() {
        loginAs("13800000002");
        DynamicReleaseActivity release = open(DynamicReleaseActivity.class);
        // Counts the dynamics first, so the check at the end shows that none of the three refusals
        // stored anything; idleFor(500) lets any pending request land before that check.
        int before = store().dynamics.size();
        click(release, R.id.head_right);
        assertEquals("请输入动态内容", lastToast());
        type(release, R.id.et_infro, "只有文字");
        click(release, R.id.head_right);
        assertEquals("请上传照片", lastToast());
        ((ViewGroup) release.findViewById(R.id.flex_permission)).getChildAt(1).performClick();
        click(release, R.id.head_right);
        assertEquals("请输入价格", lastToast());
        idleFor(500);
        assertEquals(before, store().dynamics.size());
    }

    /**
     * Opens the create screen with the name in key_data, picks one photo, fills the description
     * and submits; it returns without waiting, so each caller waits for a finish or a toast.
     */
    private static TopicCreateActivity newTopic(String name) {
        TopicCreateActivity create = open(TopicCreateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TopicCreateActivity.class).putExtra("key_data", name));
        click(create, R.id.iv_photo);
        // The name's hashCode makes a separate cache file name for each topic's picture.
        pick(create, photo(name.hashCode() + ".png", Color.GRAY));
        type(create, R.id.et_infro, "关于" + name);
        click(create, R.id.tv_confirm);
        return create;
    }

    /** C5 / C6 rules: a second page of topics is appended below the first; an existing name is refused. */
    @Test
    public void topicPagesAndExistingName() {
        loginAs("13800000003");
        // A name that already exists is refused, and its screen stays open.
        TopicCreateActivity same = newTopic("美食打卡");
        waitToast("话题已存在");
        assertTrue(!same.isFinishing());
        // Each creation is waited on before the next one starts, so the six are stored in a fixed
        // order, newest last.
        for (int i = 1; i <= 6; i++) {
            TopicCreateActivity create = newTopic("话题" + i);
            waitUntil("created", create::isFinishing);
        }
        AddTopicActivity topics = open(AddTopicActivity.class);
        XRecyclerView list = topics.findViewById(R.id.listview);
        // The first page shows 10 topics; an idle scroll event on the laid-out list loads the next
        // page, which is appended so that the oldest topic ends up at row 10.
        waitUntil("first page", () -> count(list) == 10);
        laidOut(list).onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        waitUntil("second page", () -> count(list) == 11);
        assertEquals("# 话题6", text(row(list, 0), R.id.tv_title));
        assertEquals("# 旅行日记", text(row(list, 10), R.id.tv_title));
    }

    /** The phone's recorded videos (MediaStore) as the camera app reports them. */
    public static class Videos extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Video.VideoColumns._ID, MediaStore.Video.VideoColumns.DATA});
            // Id 7 matches the capture result URI, and the path points to the clip that
            // publishDynamic writes.
            c.addRow(new Object[]{7, new File(getContext().getCacheDir(), "clip.mp4").getAbsolutePath()});
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}

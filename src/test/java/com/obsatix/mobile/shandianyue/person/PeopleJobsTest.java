/*
 * Walks the profile and social screens under Robolectric against a TestServer started before each
 * test, checking both what the screens show and the rows in ApiServer's users table. Users are
 * seeded through PeopleKit with field-name and value pairs, one of them is logged in, and a main
 * tab is opened by its index string; PeopleKit.next and back move to and from child screens.
 * Dialog pickers are answered by pick, and grid gestures by drag and press, which send raw touch
 * events and wait between and after them. The lists here load ten rows a page, so tests seed
 * eleven or more users to reach a second page.
 */
package com.obsatix.mobile.shandianyue.person;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsatix.mobile.shandianyue.TestUsers.str;
import static com.obsatix.mobile.shandianyue.TestUsers.row;
import static com.obsatix.mobile.shandianyue.TestUsers.text;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.jim.BrowserViewPagerActivity;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.jim.tools.AlbumItem;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.payment.OrderActivity;
import com.obsatix.mobile.shandianyue.util.CacheStore;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.wish.AttentionUserListActivity;
import com.obsatix.mobile.shandianyue.wish.CropperPhotoActivity;
import com.obsatix.mobile.shandianyue.wish.FansListActivity;
import com.obsatix.mobile.shandianyue.wish.NeighborsActivity;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;
import com.obsatix.mobile.shandianyue.wish.TextInputActivity;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import server.api.ApiServer;
import server.api.TestServer;
import us.renbenix.edit.sdk.PGEditActivity;

/**
 * The profile and people jobs through the real screens and the backend stand-in: my profile tab,
 * editing it, another user's space, the users nearby, my rent settings, friends, following and fans.
 */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, ahead of any seeding.
        TestServer.start();
    }

    @Test
    public void myProfileTab() throws Exception {
        // Fields come as name and value pairs after the phone number; job 3 shows as 金融 and sex 1
        // shows the man label.
        PeopleKit.loggedIn("13800000101", "nick_name", "小明", "sex", "1", "job", "3", "avatar", "upload/me.jpg");
        // Tab "2" is the profile tab; "0" in other tests is the home tab.
        Activity me = PeopleKit.tab("2");
        assertEquals("小明", text(me, R.id.person_info_activity_my_nickname));
        assertEquals("金融", text(me, R.id.person_info_activity_my_job));
        // Neither age nor sign yet: the sex alone.
        assertEquals(str(R.string.common_sex_man), text(me, R.id.person_info_activity_my_sex));
        assertEquals(str(R.string.person_info_activity_money, 0), text(me, R.id.edit_profile_value_textview));

        // The balance changes on the server; a pull shows it.
        ApiServer.store().table("users").get(PeopleKit.id("13800000101")).addProperty("user_money", 120);
        PeopleKit.pull(me.findViewById(R.id.person_info_pull_refresh_linearlayout), false);
        // The pull has fetched the profile again, so 120 now shows.
        assertEquals(str(R.string.person_info_activity_money, 120), text(me, R.id.edit_profile_value_textview));

        me.findViewById(R.id.person_info_activity_photo_image).performClick();
        // The avatar opens the photo browser with the avatar's URL first.
        String[] urls = PeopleKit.next(me, BrowserViewPagerActivity.class).getIntent().getStringArrayExtra("urls");
        assertTrue(urls[0].contains("upload/me.jpg"));
    }

    @Test
    public void theAvatarTapIgnoredWhenLoggedOut() throws Exception {
        Activity me = PeopleKit.tab("2");
        // Clears whatever was started while the tab opened, so only the tap's result is checked.
        shadowOf(me).clearNextStartedActivities();
        me.findViewById(R.id.person_info_activity_photo_image).performClick();
        // Logged out, the tap starts nothing.
        assertNull(shadowOf(me).getNextStartedActivity());
    }

    @Test
    public void nearbyUsersAndMyRentSettings() throws Exception {
        // Eleven shown users, one more than a page; %02d of 10 to 20 gives 13800000210 to
        // 13800000220.
        for (int i = 0; i < 11; i++) {
            // free_time 2 shows as 周末 and meet 1 as 只在线上 in the rows read below.
            PeopleKit.user(String.format("138000002%02d", 10 + i), "nick_name", "邻居" + i, "shows", "1", "free_time", "2", "meet", "1");
        }
        // shows 0 keeps this user off the list and out of the count from shown().
        PeopleKit.user("13800000299", "nick_name", "不出租", "shows", "0");
        PeopleKit.loggedIn("13800000201", "nick_name", "我");
        Activity home = PeopleKit.tab("0");
        home.findViewById(R.id.main_activity_nearby_dating_people).performClick();
        NeighborsActivity nearby = PeopleKit.next(home, NeighborsActivity.class);
        TestUsers.settle(1000);
        ListView list = (ListView) nearby.findViewById(android.R.id.list);
        // The first page holds 10 rows.
        assertEquals(10, list.getAdapter().getCount());
        PeopleKit.pull(nearby.findViewById(R.id.lastest_wish_activity_listview), true);
        // The seed data may show more users, so the second page is capped at 20 rather than fixed
        // at 11.
        assertEquals(Math.min(20, shown()), list.getAdapter().getCount());
        View row = row(list, 0);
        // Newest first: 邻居10 was seeded last.
        assertEquals("邻居10", text(row, R.id.neighbors_activity_my_nickname));
        assertEquals("周末", text(row, R.id.neighbors_activity_rent_time));
        assertEquals("只在线上", text(row, R.id.neighbors_activity_can_meet));

        // I rent myself out too: shown, on holidays, online only, chatting only.
        nearby.findViewById(R.id.maintab_actionbar_right_view_text).performClick();
        RentTimeActivity rent = PeopleKit.next(nearby, RentTimeActivity.class);
        ((ToggleButton) rent.findViewById(R.id.rent_time_activity_whether_show_toggle)).setChecked(true);
        // pick(3) for the rent time shows as 节假日 below; pick(0) for meet is saved as "1".
        rent.findViewById(R.id.rent_time_activity_rent_time_select).performClick();
        pick(3);
        rent.findViewById(R.id.rent_time_activity_can_meet_select).performClick();
        pick(0);
        rent.findViewById(R.id.rent_time_activity_rent_range_select).performClick();
        RentRangeActivity range = PeopleKit.next(rent, RentRangeActivity.class);
        range.findViewById(R.id.rent_range_activity_ok_button).performClick();
        // The range screen is confirmed unchanged and its result is handed back.
        PeopleKit.back(rent, range);
        ((TextView) rent.findViewById(R.id.rent_time_activity_rent_edittext)).setText("一起聊天");
        // Saving sends shows, meet and the declaration to the server, as checked below.
        rent.findViewById(R.id.rent_time_activity_rent_save_select).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.rent_time_activity_save_info_tips), ShadowToast.getTextOfLatestToast());
        JsonObject saved = ApiServer.store().table("users").get(PeopleKit.id("13800000201"));
        assertEquals("1", saved.get("shows").getAsString());
        assertEquals("1", saved.get("meet").getAsString());
        assertEquals("一起聊天", saved.get("declaration").getAsString());
        assertEquals(1, TriangelApplication.currentUser.getRentInfo().getQuantity());

        // The list heard of the change and starts again: I am on it, the latest.
        TestUsers.settle(1000);
        // The list is back to a single page of 10 after the restart.
        assertEquals(10, list.getAdapter().getCount());
        row = row(list, 0);
        assertEquals("我", text(row, R.id.neighbors_activity_my_nickname));
        assertEquals("节假日", text(row, R.id.neighbors_activity_rent_time));
        assertEquals("一起聊天", text(row, R.id.neighbors_activity_rent_declaration));
        list.setSelection(0);
        shadowOf(list).performItemClick(0);
        TaSpaceActivity space = PeopleKit.next(nearby, TaSpaceActivity.class);
        // Tapping my row opens my own space, by my user_id.
        assertEquals(PeopleKit.id("13800000201"), space.getIntent().getIntExtra("user_id", 0));
        // Shown now, I am not asked to rent myself out any more.
        home.findViewById(R.id.main_activity_nearby_dating_people).performClick();
        nearby = PeopleKit.next(home, NeighborsActivity.class);
        assertEquals(View.GONE, nearby.findViewById(R.id.maintab_actionbar_right_view_text).getVisibility());
        // Leaving the list keeps it on the device, for the screen to show first the next time.
        TestUsers.settle(1000);
        nearby.onBackPressed();
        // The cache holds the ten rows the list shows.
        assertEquals(10, CacheStore.loadNeighbors(nearby).size());
    }

    @Test
    public void editMyProfile() throws Exception {
        // user returns a session string, used below to upload and save as that user.
        String session = PeopleKit.user("13800000601", "nick_name", "小明", "sex", "1");
        String first = PeopleKit.upload(session);
        String second = PeopleKit.upload(session);
        // The photo wall is the uploaded paths joined by a space.
        PeopleKit.save(session, "photo_wall", first + " " + second);
        TestUsers.logIn("13800000601");
        // Puts an 800 × 800 picture in the device's Camera album for the photo picker.
        PeopleKit.pictures("Camera", "new.jpg", 800, 800);
        Activity profile = PeopleKit.tab("2");
        profile.findViewById(R.id.person_info_header_parent).performClick();
        EditProfileActivity edit = PeopleKit.next(profile, EditProfileActivity.class);
        ListView rows = (ListView) edit.findViewById(R.id.edit_profile_listview);

        // An empty nickname is ignored, a new one kept.
        shadowOf(rows).performItemClick(2);
        AlertDialog nickname = ShadowAlertDialog.getLatestAlertDialog();
        // Confirming with the field empty keeps the old nickname.
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("小明", text(row(rows, 2), R.id.edit_profile_value_textview));
        shadowOf(rows).performItemClick(2);
        nickname = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) nickname.findViewById(R.id.edit_profile_activity_nickname_edit)).setText("小明同学");
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rows are 2 nickname, 3 sex, 4 birthday, 5 height, 8 income, 7 job, 10 weixin and 13
        // signature, as the saved fields below show.
        shadowOf(rows).performItemClick(3);
        // pick(0) for sex is saved as "0".
        pick(0);
        shadowOf(rows).performItemClick(4);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero; the date set here is saved as the constellation
        // 白羊座.
        birthday.updateDate(1995, 3, 15);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(rows).performItemClick(5);
        // pick(180) is saved as height "180", because pick hands its argument to
        // NumberPicker.setValue.
        pick(180);
        shadowOf(rows).performItemClick(8);
        // pick(3) for income is saved as "8000-12000".
        pick(3);
        shadowOf(rows).performItemClick(7);
        Activity jobs = PeopleKit.next(edit, JobListActivity.class);
        // Job item 1 is saved as IT/互联网.
        shadowOf((ListView) jobs.findViewById(R.id.edit_profile_job_listview)).performItemClick(1);
        PeopleKit.back(edit, jobs);
        shadowOf(rows).performItemClick(10);
        Activity weixin = PeopleKit.next(edit, TextInputActivity.class);
        ((TextView) weixin.findViewById(R.id.textinput_input_edittext)).setText("xm2024");
        // The action bar's right text confirms the input; back then hands it to the edit screen.
        weixin.findViewById(R.id.common_actionbar_right_textview).performClick();
        PeopleKit.back(edit, weixin);
        shadowOf(rows).performItemClick(13);
        Activity sign = PeopleKit.next(edit, PersonSignActivity.class);
        ((TextView) sign.findViewById(R.id.person_sign_activity_edit)).setText("爱看电影");
        sign.findViewById(R.id.common_actionbar_right_textview).performClick();
        PeopleKit.back(edit, sign);

        // A photo added from the album through the editor, uploaded, dragged first; the second one deleted.
        GridView photos = (GridView) edit.findViewById(R.id.edit_profile_activity_photo_gridview);
        // With two photos on the wall, item 2 is the slot that adds one.
        shadowOf(photos).performItemClick(2);
        Activity picker = PeopleKit.next(edit, SelectPhotoActivity.class);
        // The folder icon lists the albums; the first album and its first picture are picked.
        picker.findViewById(R.id.select_photo_activity_dir_icon).performClick();
        TestUsers.settle(500);
        shadowOf((ListView) picker.findViewById(R.id.pick_picture_total_list_view)).performItemClick(0);
        TestUsers.settle(300);
        // The pictures grid sits two levels inside the fragment container.
        shadowOf((GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.select_photo_activity_fragment_container))
                .getChildAt(0)).getChildAt(0)).performItemClick(0);
        Intent editor = TestUsers.nextStarted(5000);
        // Picking a picture opens the photo editor first.
        assertEquals(PGEditActivity.class.getName(), editor.getComponent().getClassName());
        // The editor's answer for a photo saved as it was.
        shadowOf(picker).receiveResult(editor, 2, null);
        PeopleKit.back(edit, picker);
        // The new photo is uploaded after the picker returns; the settle gives the upload time.
        TestUsers.settle(1000);
        // Dragging the new photo from position 2 to 0 gives the order new, first, second.
        drag(photos, 2, 0);
        // A long press on item 2, now the second seeded photo, shows its delete mark; deleting it
        // leaves new, first.
        press(photos, 2);
        photos.getChildAt(2).findViewById(R.id.announce_activity_gridview_delete_image).performClick();

        edit.findViewById(R.id.common_actionbar_right_textview).performClick();
        // The edit screen closes once the save has been answered.
        TestUsers.until(TestUsers.finished(edit));
        assertTrue(edit.isFinishing());
        JsonObject saved = ApiServer.store().table("users").get(PeopleKit.id("13800000601"));
        assertEquals("小明同学", saved.get("nick_name").getAsString());
        assertEquals("0", saved.get("sex").getAsString());
        assertEquals("白羊座", saved.get("constellation").getAsString());
        assertEquals("180", saved.get("height").getAsString());
        assertEquals("8000-12000", saved.get("income").getAsString());
        assertEquals("IT/互联网", saved.get("job").getAsString());
        assertEquals("xm2024", saved.get("weixin").getAsString());
        assertEquals("爱看电影", saved.get("signature").getAsString());
        // The wall is space-separated, as it was when seeded.
        String[] wall = saved.get("photo_wall").getAsString().split(" ");
        assertEquals(2, wall.length);
        // wall[0] is the freshly uploaded photo, not either of the seeded ones.
        assertTrue(!wall[0].equals(first) && !wall[0].equals(second));
        assertEquals(first, wall[1]);

        // Back on the profile, the edits show without another pull.
        PeopleKit.back(profile, edit);
        assertEquals("小明同学", text(profile, R.id.person_info_activity_my_nickname));
        assertEquals("IT/互联网", text(profile, R.id.person_info_activity_my_job));
    }

    @Test
    public void aWeightConfirmedTwiceIsStillSaved() throws Exception {
        // A stored weight of 50 before the edit.
        PeopleKit.loggedIn("13800000602", "weight", "50");
        Activity profile = PeopleKit.tab("2");
        profile.findViewById(R.id.person_info_header_parent).performClick();
        EditProfileActivity edit = PeopleKit.next(profile, EditProfileActivity.class);
        ListView rows = (ListView) edit.findViewById(R.id.edit_profile_listview);
        // A new weight, picked again the same when the picker opens once more, is still sent.
        shadowOf(rows).performItemClick(6);
        pick(60);
        TestUsers.idle(20);
        shadowOf(rows).performItemClick(6);
        // The picker opens on 60 again and is confirmed unchanged; the first change must not be
        // undone by this.
        pick(60);
        TestUsers.idle(20);
        edit.findViewById(R.id.common_actionbar_right_textview).performClick();
        TestUsers.until(TestUsers.finished(edit));
        // The server row holds the new weight.
        assertEquals("60", TestUsers.userRow("13800000602").get("weight").getAsString());
    }

    /** A finger dragging a grid's item onto another's place. */
    private static void drag(View grid, int from, int to) {
        // from and to are child positions, so both items must be laid out.
        View start = ((ViewGroup) grid).getChildAt(from);
        View end = ((ViewGroup) grid).getChildAt(to);
        // Each point is an item's centre, in the grid's coordinates.
        float x = start.getLeft() + start.getWidth() / 2f;
        float y = start.getTop() + start.getHeight() / 2f;
        float toX = end.getLeft() + end.getWidth() / 2f;
        float toY = end.getTop() + end.getHeight() / 2f;
        // All four events share one time stamp, used as both the down time and the event time.
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The first move swings halfway across and 200 px lower, so the finger travels before it
        // lands on the target's centre.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, (x + toX) / 2, y + 200, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, toX, toY, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, toX, toY, 0));
        // Lets the grid finish the drop before the next step.
        TestUsers.settle(300);
    }

    /** A finger pressing a grid's item long. */
    private static void press(View grid, int item) {
        View child = ((ViewGroup) grid).getChildAt(item);
        float x = child.getLeft() + child.getWidth() / 2f;
        float y = child.getTop() + child.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger is held for a second, longer than Android's default long-press timeout,
        // before it lifts.
        TestUsers.settle(1000);
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y, 0));
        TestUsers.settle(300);
    }

    @Test
    public void pickAndCropAPhoto() throws Exception {
        PeopleKit.loggedIn("13800000501");
        // Three pictures: two in Camera, 900 × 600 and 200 × 300, and one 640 × 640 in Download,
        // which makes two albums.
        List<String> pictures = PeopleKit.pictures("Camera", "wide.jpg", 900, 600, "Camera", "small.jpg", 200, 300,
                "Download", "square.jpg", 640, 640);
        // The picker as the first profile's avatar opens it: pick mode 1, the photo cropped and uploaded.
        Intent avatar = new Intent(RuntimeEnvironment.getApplication(), SelectPhotoActivity.class).putExtra(IntentKeys.KEY_PICK_MODE, 1);
        Activity picker = PeopleKit.show(avatar);
        picker.findViewById(R.id.select_photo_activity_dir_icon).performClick();
        TestUsers.settle(500);
        ListView albums = (ListView) picker.findViewById(R.id.pick_picture_total_list_view);
        assertEquals(2, albums.getAdapter().getCount());
        // Camera is chosen by its folder name rather than by its position.
        shadowOf(albums).performItemClick("Camera".equals(((AlbumItem) albums.getAdapter().getItem(0)).getFolderName()) ? 0 : 1);
        TestUsers.settle(300);
        GridView camera = (GridView) ((ViewGroup) ((ViewGroup) picker.findViewById(R.id.select_photo_activity_fragment_container))
                .getChildAt(0)).getChildAt(0);
        assertEquals(2, camera.getAdapter().getCount());
        // Clicks small.jpg wherever the grid put it, by comparing the grid's items with the
        // returned paths.
        shadowOf(camera).performItemClick(pictures.indexOf(camera.getAdapter().getItem(1)) == 1 ? 1 : 0);
        // The 200 × 300 picture is refused as too small, and nothing is started.
        assertEquals(str(R.string.selectphoto_image_too_small), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
        // The other Camera picture, 900 × 600, opens the cropper.
        shadowOf(camera).performItemClick(pictures.indexOf(camera.getAdapter().getItem(0)) == 0 ? 0 : 1);
        CropperPhotoActivity cropper = PeopleKit.next(picker, CropperPhotoActivity.class);
        // The cropper's menu item confirms the crop.
        TestUsers.tapMenu(cropper);
        TestUsers.until(TestUsers.finished(cropper));
        String path = shadowOf(cropper).getResultIntent().getStringExtra(IntentKeys.RESULT_PATH);
        // The result path is relative to the directory in the api.server.store property.
        Bitmap uploaded = BitmapFactory.decodeFile(new File(System.getProperty("api.server.store"), path).getPath());
        // The crop of the 900 × 600 picture is square.
        assertEquals(uploaded.getWidth(), uploaded.getHeight());
        PeopleKit.back(picker, cropper);
        assertTrue(picker.isFinishing());
        // The picker closes with the cropped path as its own result.
        assertEquals(path, shadowOf(picker).getResultIntent().getStringExtra(IntentKeys.KEY_RESULT_PHOTO_PATH));
    }

    @Test
    public void anotherUsersSpace() throws Exception {
        // photo_wall and each rent range are space-separated lists.
        PeopleKit.user("13800000401", "nick_name", "小红", "sex", "0", "birthday", "797904000", "height", "165", "job", "3",
                "income", "2", "weixin", "xh123", "photo_wall", "upload/a.jpg upload/b.jpg", "rent_range_online", "聊天 游戏",
                "rent_range_offline", "吃饭");
        // The new user's session follows the first user, so the following list has one row.
        PeopleKit.follow(PeopleKit.user("13800000402"), PeopleKit.id("13800000401"));
        TestUsers.logIn("13800000402");
        Activity profile = PeopleKit.tab("2");
        profile.findViewById(R.id.person_info_attention_textview).performClick();
        Activity following = PeopleKit.next(profile, AttentionUserListActivity.class);
        // Row 0 is 小红, the only user followed.
        shadowOf((ListView) following.findViewById(android.R.id.list)).performItemClick(0);
        TaSpaceActivity space = PeopleKit.next(following, TaSpaceActivity.class);

        assertEquals("小红", text(space, R.id.ta_space_activity_nickname_text));
        // sex 0 shows the women label.
        assertEquals(str(R.string.personal_profile_activity_sex_women), text(space, R.id.ta_space_activity_sex_text));
        assertTrue(text(space, R.id.ta_space_activity_birthday_text).endsWith(" 白羊座"));
        // The height of 165 shows with cm appended.
        assertEquals("165cm", text(space, R.id.ta_space_activity_personal_height));
        assertEquals("金融", text(space, R.id.ta_space_activity_personal_job));
        // income 2 shows as 3000-5000.
        assertEquals("3000-5000", text(space, R.id.ta_space_activity_personal_income));
        // No weight and no QQ: their rows are hidden.
        assertEquals(View.GONE, space.findViewById(R.id.ta_space_activity_personal_weight_parent).getVisibility());
        assertEquals(View.GONE, space.findViewById(R.id.ta_space_qq_viewgroup).getVisibility());
        assertEquals("xh123", text(space, R.id.ta_space_weixin_textview));
        GridView grid = (GridView) space.findViewById(R.id.ta_space_activity_rent_skill_gridview);
        // Two online skills and one offline one; the offline one comes last.
        assertEquals(3, grid.getAdapter().getCount());
        assertEquals("吃饭", grid.getAdapter().getItem(2));

        ViewGroup photos = (ViewGroup) space.findViewById(R.id.ta_space_activity_horizontal_child_view);
        // Two photos on the wall give two children in the strip.
        assertEquals(2, photos.getChildCount());
        photos.getChildAt(1).findViewById(R.id.ta_space_activity_horizontal_item_image).performClick();
        BrowserViewPagerActivity browser = PeopleKit.next(space, BrowserViewPagerActivity.class);
        assertEquals(2, browser.getIntent().getStringArrayExtra("urls").length);
        // Tapping the second photo opens the browser on both photos at position 1.
        assertEquals(1, browser.getIntent().getIntExtra("position", 0));

        space.findViewById(R.id.ta_space_activity_message_layout).performClick();
        // Messaging opens the chat with the user whose space is shown.
        assertEquals("小红", ((UserInfo) PeopleKit.next(space, ChatActivity.class).getIntent().getSerializableExtra("userinfo")).getNickName());
        space.findViewById(R.id.ta_space_activity_order_button).performClick();
        // The order button passes the same user to the order screen.
        assertEquals("小红", ((UserInfo) PeopleKit.next(space, OrderActivity.class).getIntent().getSerializableExtra("user_info")).getNickName());
    }

    @Test
    public void friendsFollowingAndFans() throws Exception {
        // My session, used below to follow others.
        String mine = PeopleKit.user("13800000301", "nick_name", "我");
        int me = PeopleKit.id("13800000301");
        PeopleKit.user("13800000302", "nick_name", "偶像");
        PeopleKit.follow(mine, PeopleKit.id("13800000302"));
        for (int i = 0; i < 11; i++) {
            // Eleven fans, 13800000310 to 13800000320, each with sex 0 and each following me.
            PeopleKit.follow(PeopleKit.user(String.format("138000003%02d", 10 + i), "nick_name", "粉丝" + i, "sex", "0"), me);
        }
        PeopleKit.follow(mine, PeopleKit.id("13800000320"));
        TestUsers.logIn("13800000301");
        Activity profile = PeopleKit.tab("2");

        profile.findViewById(R.id.person_info_friends_textview).performClick();
        Activity tabs = PeopleKit.next(profile, FriendsTabActivity.class);
        assertEquals(str(R.string.person_info_activity_of_number_friends_format, 1), text(tabs, R.id.friends_tab_activity_friend_tab));
        assertEquals(str(R.string.person_info_activity_of_number_attention_format, 2), text(tabs, R.id.friends_tab_activity_attention_tab));
        assertEquals(str(R.string.person_info_activity_of_number_fans_format, 11), text(tabs, R.id.friends_tab_activity_fans_tab));
        // The back key is sent to the tabs screen before its result is handed back.
        tabs.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        PeopleKit.back(profile, tabs);
        // The profile keeps the friend count after returning.
        assertEquals(str(R.string.person_info_activity_of_number_friends_format, 1), text(profile, R.id.person_info_friends_textview));

        // The fans, the latest first, by pages; the one I follow back is marked, another I follow now.
        profile.findViewById(R.id.person_info_fans_textview).performClick();
        Activity fans = PeopleKit.next(profile, FansListActivity.class);
        ListView list = (ListView) fans.findViewById(android.R.id.list);
        // The first page holds 10 fans, then 11 after a pull.
        assertEquals(10, list.getAdapter().getCount());
        PeopleKit.pull(fans.findViewById(R.id.common_list_activity_listview), true);
        assertEquals(11, list.getAdapter().getCount());
        // The title carries the full count of 11 in brackets.
        assertEquals(str(R.string.person_info_activity_of_number_fans) + "(11)", fans.getTitle().toString());
        PeopleKit.pull(fans.findViewById(R.id.common_list_activity_listview), true);
        // A third load finds nothing more.
        assertEquals(str(R.string.lastest_wish_activity_is_no_more), ShadowToast.getTextOfLatestToast());
        View friend = row(list, 0);
        // Newest fan first: 粉丝10, already followed back.
        assertEquals("粉丝10", text(friend, R.id.attention_list_activity_item_title));
        // No age and no sign: the sex alone.
        assertEquals(str(R.string.common_sex_women), text(friend, R.id.attention_list_activity_item_info));
        assertEquals(str(R.string.person_info_activity_of_already_attention), text(friend, R.id.applicants_list_activity_attention_state));
        // Row 1 is 粉丝9, followed now.
        row(list, 1).findViewById(R.id.applicants_list_activity_attention_state).performClick();
        TestUsers.until(TestUsers.toast());
        // The follow is confirmed by a toast before the following list opens.
        assertEquals(str(R.string.user_attention_success), ShadowToast.getTextOfLatestToast());

        profile.findViewById(R.id.person_info_attention_textview).performClick();
        Activity following = PeopleKit.next(profile, AttentionUserListActivity.class);
        list = (ListView) following.findViewById(android.R.id.list);
        // Following is now 3: 偶像, 粉丝10 and 粉丝9.
        assertEquals(str(R.string.person_info_activity_of_number_attention) + "(3)", following.getTitle().toString());
        // Newest follow first, so 粉丝9 heads the list and 偶像, followed first, comes last.
        assertEquals("粉丝9", text(row(list, 0), R.id.attention_list_activity_item_title));
        assertEquals("偶像", text(row(list, 2), R.id.attention_list_activity_item_title));
        shadowOf(list).performItemClick(2);
        // Row 2 opens 偶像's space, by user_id.
        assertEquals(PeopleKit.id("13800000302"), PeopleKit.next(following, TaSpaceActivity.class).getIntent().getIntExtra("user_id", 0));
    }

    /** How many users show themselves for rent (the seed data's too). */
    private static int shown() {
        int count = 0;
        for (JsonObject user : ApiServer.store().table("users").values()) {
            // Users without a shows field are not counted; a shows value that parses to 1 is.
            count += user.has("shows") && user.get("shows").getAsInt() == 1 ? 1 : 0;
        }
        return count;
    }

    /** Chooses the row of the picker dialog shown last and confirms it. */
    private static void pick(int index) {
        // index goes to NumberPicker.setValue, so it is a picker value, not a row position.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_numberpicker)).setValue(index);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }
}

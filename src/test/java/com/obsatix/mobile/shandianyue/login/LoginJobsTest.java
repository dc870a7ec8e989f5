/*
 * Drives the login, registration and first-profile screens with Robolectric against a local test
 * server. It checks what the screens show and what ends up in the server's user rows. TestUsers
 * helpers fill in forms, wait for the next started Intent, build that activity and read rows back.
 * Several steps finish on other threads, so the tests poll with time limits instead of asserting
 * at once. The restore test clears the application's static user and app config before running
 * onCreate and the launcher again.
 */
package com.obsatix.mobile.shandianyue.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.obsatix.mobile.shandianyue.TestUsers.str;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import cn.jpush.im.android.api.model.ImService;

import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.MainActivity;
import com.obsatix.mobile.shandianyue.MainTabActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.WelcomeActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.person.PeopleKit;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.wish.CropperPhotoActivity;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;
import com.obsatix.mobile.shandianyue.wish.WishLocationStorePhotoActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.api.ApiServer;
import server.api.TestServer;

/**
 * The account jobs through the real screens and the backend stand-in: log in, register, the
 * first profile and the restored session.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Before
    public void startServer() throws Exception {
        // Runs before every test, since each one talks to the server.
        TestServer.start();
    }

    @Test
    public void logIn() throws Exception {
        // The account must exist on the server before the login screen is filled in.
        TestUsers.register("13900000001", TestUsers.PASSWORD);
        PhoneLoginActivity login = TestUsers.loginScreen();

        // An empty password is rejected on the screen with the error toast.
        TestUsers.submit(login, "13900000001", "");
        assertEquals(str(R.string.phone_settings_activity_error_tips), ShadowToast.getTextOfLatestToast());

        // A wrong password gets no new screen within 1500 ms (nextStarted returns null), and the
        // mismatch toast follows.
        TestUsers.submit(login, "13900000001", "abc999");
        assertNull(TestUsers.nextStarted(1500));
        assertEquals(str(R.string.login_user_password_not_match), ShadowToast.getTextOfLatestToast());

        // The right password opens the tab screen and fills the static currentUser with the
        // logged-in phone.
        TestUsers.submit(login, "13900000001", TestUsers.PASSWORD);
        Intent tabs = TestUsers.nextStarted(5000);
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("13900000001", TriangelApplication.currentUser.getPhone());
        Robolectric.buildActivity(MainTabActivity.class, tabs).setup();
        // Robolectric's tab host starts no tab: the first tab's screen, as the tab would. It
        // reports where the user is.
        Robolectric.buildActivity(MainActivity.class).setup();
        // The location report finishes off the main flow, so two seconds of idling let it reach
        // the server before the row is read.
        TestUsers.idle(2000);
        assertTrue(TestUsers.userRow("13900000001").has("longitude"));
    }

    @Test
    public void register() throws Exception {
        // The register entry is a link inside the text, so clickLink runs its span's onClick
        // instead of performClick.
        clickLink((TextView) TestUsers.loginScreen().findViewById(R.id.phone_login_activity_register_button));
        Activity settings = TestUsers.next();
        TestUsers.idle(500);
        clickLink((TextView) settings.findViewById(R.id.phone_settings_activity_user_agreement_text));
        Intent agreement = TestUsers.nextStarted(1000);
        Activity page = TestUsers.open(agreement);
        // The web screen gets its address through the html5_url extra; it must match the WebView's
        // last loaded URL and then be fetched directly.
        String url = agreement.getStringExtra("html5_url");
        assertEquals(url, shadowOf((WebView) page.findViewById(
                R.id.wish_location_store_photo_activity_webview)).getLastLoadedUrl());
        // Reading at least one byte shows the agreement address answers.
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(in.read() >= 0);
        }

        ((EditText) settings.findViewById(R.id.phone_setting_activity_number_edit)).setText("13900000002");
        ((EditText) settings.findViewById(R.id.phone_setting_activity_password_edit)).setText(TestUsers.PASSWORD);
        // Asking for a code goes through a confirm dialog; the test waits for any toast and then
        // checks that it is the success text.
        settings.findViewById(R.id.phone_setting_activity_get_verify_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.phone_settings_dialog_ok).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals(str(R.string.login_message_send_success), ShadowToast.getTextOfLatestToast());
        ((EditText) settings.findViewById(R.id.phone_setting_activity_verify_edit))
                .setText(ApiServer.store().verifyCodes.get("13900000002"));
        ((CheckBox) settings.findViewById(R.id.phone_settings_activity_user_agreement_check)).setChecked(true);
        // The code typed in is the one the server stored for this number and the agreement box is
        // ticked, so the register request can go through.
        settings.findViewById(R.id.phone_setting_activity_register_button).performClick();

        // Registration leads to the profile screen, carrying the new user in the userinfo extra.
        Intent profile = TestUsers.nextStarted(5000);
        assertEquals(PersonalProfileActivity.class.getName(), profile.getComponent().getClassName());
        // The IM log-in answers on its own thread.
        TestUsers.until(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ImService.get().currentUser() != null;
            }
        });
        // The IM user the app logged in as must be the j_user stored in the server's row.
        assertEquals(TestUsers.userRow("13900000002").get("j_user").getAsString(), ImService.get().currentUser());
        assertEquals("13900000002", ((UserInfo) profile.getSerializableExtra("userinfo")).getPhone());
    }

    @Test
    public void firstProfile() throws Exception {
        // Opens the profile screen directly with a logged-in user, as registration would.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), PersonalProfileActivity.class);
        start.putExtra("userinfo", TestUsers.loggedIn("13900000003"));
        Activity profile = TestUsers.open(start);

        profile.findViewById(R.id.personal_profile_photo_image).performClick();
        Intent pick = TestUsers.nextStarted(1000);
        SelectPhotoActivity select = (SelectPhotoActivity) TestUsers.open(pick);
        // The action bar's right button takes a new photo and starts a camera Intent with an
        // output Uri.
        select.onActionBarRightClick();
        Intent camera = TestUsers.nextStarted(1000);
        // No camera runs, so a 400 by 400 picture is written to the path the Intent asked for
        // before the result is delivered.
        PeopleKit.picture(new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()), 400, 400);
        // The result carries no data; the picture exists only at the output path.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = TestUsers.nextStarted(1000);
        CropperPhotoActivity cropper = (CropperPhotoActivity) TestUsers.open(crop);
        TestUsers.tapMenu(cropper);
        // The cropper finishes on its own, so the test waits for that before passing results on.
        TestUsers.until(TestUsers.finished(cropper));
        // Results go back in order, from cropper to selector and then from selector to profile,
        // each matched to the Intent that started that screen.
        TestUsers.returnResult(cropper, select, crop);
        TestUsers.returnResult(select, profile, pick);
        // The cropper's result path is what the server must later hold as avatar.
        String avatar = shadowOf(cropper).getResultIntent().getStringExtra(IntentKeys.PHOTO_PATH);

        ((EditText) profile.findViewById(R.id.personal_profile_nickname_edit)).setText("小红");
        profile.findViewById(R.id.personal_profile_activity_sex_picker).performClick();
        AlertDialog sex = ShadowAlertDialog.getLatestAlertDialog();
        ((NumberPicker) sex.findViewById(R.id.dialog_numberpicker)).setValue(1);
        sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The idles let each dialog's callback update the screen before the next picker opens.
        TestUsers.idle(50);
        profile.findViewById(R.id.personal_profile_activity_birthday_picker).performClick();
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months are zero-based, so 5 is June: 15 June 1995 falls under 双子座, the
        // constellation the server row must show.
        birthday.updateDate(1995, 5, 15);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestUsers.idle(50);
        profile.findViewById(R.id.personal_profile_activity_finish_register).performClick();
        // Finishing asks for confirmation in a two-button dialog, and its right button confirms.
        ShadowDialog.getLatestDialog().findViewById(R.id.two_button_dialog_right_btn).performClick();

        Intent tabs = TestUsers.nextStarted(5000);
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        JsonObject saved = TestUsers.userRow("13900000003");
        assertEquals("小红", saved.get("nick_name").getAsString());
        assertEquals(1, saved.get("sex").getAsInt());
        assertEquals(avatar, saved.get("avatar").getAsString());
        assertEquals("双子座", saved.get("constellation").getAsString());
        assertEquals("小红", TriangelApplication.currentUser.getNickName());
        // The stored avatar is a path under IMAGE_SERVER_URL; fetching it shows the photo was
        // uploaded.
        try (InputStream in = new URL(IntentKeys.IMAGE_SERVER_URL + avatar).openStream()) {
            assertTrue(in.read() >= 0);
        }
    }

    @Test
    public void restoreSession() throws Exception {
        // Leaves a logged-in user on the device, which the restart below must find.
        TestUsers.loggedIn("13900000004");
        // A new process: nothing in memory, the application starts again and then the launcher.
        TriangelApplication.currentUser = null;
        // The app config is cleared too, so the last check shows the start fetched it again.
        TriangelApplication.setAppConfig(null);
        RuntimeEnvironment.getApplication().onCreate();
        // The launcher must see the restored user and go straight to the tabs within three
        // seconds.
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Intent tabs = TestUsers.nextStarted(3000);
        assertEquals(MainTabActivity.class.getName(), tabs.getComponent().getClassName());
        assertEquals("13900000004", TriangelApplication.currentUser.getPhone());
        assertNotNull(TriangelApplication.getAppConfig());
    }

    /** A tap on the text's link. */
    private static void clickLink(TextView text) {
        ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class)[0].onClick(text);
    }
}

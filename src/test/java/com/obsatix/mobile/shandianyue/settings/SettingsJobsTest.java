package com.obsatix.mobile.shandianyue.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obsatix.mobile.shandianyue.TestUsers.find;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cn.jpush.im.android.api.model.ImService;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.login.PhoneLoginActivity;
import com.obsatix.mobile.shandianyue.person.ModPwdActivity;
import com.obsatix.mobile.shandianyue.person.PersonInfoActivity;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.umeng.update.c;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import server.api.TestServer;

/**
 * The profile tab's feedback and settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    @Before
    public void logIn() throws Exception {
        // The server is started before login because logging in sends requests to it; both run
        // before each test.
        TestServer.start();
        TestUsers.loggedIn("13600000000");
    }

    /** The profile tab's screen, as the tab shows it; its bar's left and right open the two jobs. */
    private static Activity open(int barSide) throws Exception {
        Activity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // The bar keeps its own 48dp, so that its side labels show.
        assertEquals(48 * person.getResources().getDisplayMetrics().density,
                person.findViewById(R.id.common_actionbar_viewgroup).getHeight(), 1);
        // barSide is the id of the bar's left or right label, which picks the job.
        person.findViewById(barSide).performClick();
        return TestUsers.next();
    }

    @Test
    public void feedbackIsSentAndItsConversationStays() throws Exception {
        // The feedback widgets are found by type inside umeng_fb_container rather than by id.
        View root = open(R.id.common_actionbar_left_textview).findViewById(R.id.umeng_fb_container);
        EditText input = find(root, EditText.class);
        Button send = find(root, Button.class);
        // An empty send is refused with a toast and adds nothing, so the later count of 2 covers
        // only the two texts.
        send.performClick();
        assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());
        input.setText("消息列表很好用");
        send.performClick();
        input.setText("希望能发语音");
        send.performClick();
        assertEquals(2, find(root, ListView.class).getAdapter().getCount());

        // A new profile screen and a new feedback screen still list both messages, the later one
        // at index 1; endsWith is used because an item's text holds more than the message.
        ListView again = find(open(R.id.common_actionbar_left_textview).findViewById(R.id.umeng_fb_container), ListView.class);
        assertEquals(2, again.getAdapter().getCount());
        assertTrue(again.getAdapter().getItem(1).toString().endsWith("希望能发语音"));
    }

    @Test
    public void settingsChangePasswordCheckForAnUpdateAndLogOut() throws Exception {
        Activity settings = open(R.id.common_actionbar_right_textview);

        settings.findViewById(R.id.settings_modify_password_viewgroup).performClick();
        assertTrue(TestUsers.next() instanceof ModPwdActivity);

        // The value set under c.SETTING before each check picks the answer: 1.0 gets the no-update
        // toast, 99.0 gets a dialog whose title names 99.0.
        System.setProperty(c.SETTING, "1.0");
        settings.findViewById(R.id.settings_activity_check_version_parent).performClick();
        TestUsers.until(TestUsers.toast());
        assertEquals("没有更新", ShadowToast.getTextOfLatestToast());
        System.setProperty(c.SETTING, "99.0");
        settings.findViewById(R.id.settings_activity_check_version_parent).performClick();
        // The dialog comes asynchronously, so the queue runs for 300 ms before the latest dialog
        // is read.
        TestUsers.idle(300);
        AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(update.isShowing());
        assertTrue(shadowOf(update).getTitle().toString().contains("99.0"));
        update.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The property is cleared after the dialog is declined so that it does not reach later
        // tests in the same JVM.
        System.clearProperty(c.SETTING);

        // Logging out is asserted to take effect at once: all three copies of the user are null
        // right after the tap.
        settings.findViewById(R.id.settings_activity_exit_account_parent).performClick();
        assertNull(UserInfoStorage.loadUserInfo(settings));
        assertNull(TriangelApplication.currentUser);
        assertNull(ImService.get().currentUser());
        // The login screen must start within 1000 ms, and settings finishes itself.
        assertEquals(PhoneLoginActivity.class.getName(), TestUsers.nextStarted(1000).getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }
}

/*
 * Exercises the message tab for a logged-in user. Other users are registered on the server and
 * their messages sent through ImService, then the conversation list, the chat screen, a user's
 * space and the system notices are driven through their views. Before each test the user of
 * phone(0) logs in, and its server row is kept in me; its j_user is the IM id that write sends to.
 * Short pauses between sends give messages distinct times, which the newest-first order depends
 * on.
 */
package com.obsatix.mobile.shandianyue.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.obsatix.mobile.shandianyue.TestUsers.row;
import static com.obsatix.mobile.shandianyue.TestUsers.text;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.ImService;
import cn.jpush.im.android.api.model.Message;

import com.google.gson.JsonObject;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.TestUsers;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.person.PeopleKit;
import com.obsatix.mobile.shandianyue.wish.MyWishActivity;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import server.api.ApiServer;
import server.api.Messages;
import server.api.TestServer;

/**
 * The message tab's jobs: the conversation list, a chat, the system messages.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesJobsTest {
    /**
     * Server row of the logged-in user, set before each test.
     */
    private JsonObject me;

    @Before
    public void logIn() throws Exception {
        TestServer.start();
        // The row is looked up by the IM id the login returned, not by phone.
        me = ApiServer.store().find("users", "j_user", TestUsers.loggedIn(phone(0)).getExternalId());
    }

    /**
     * Builds a number from the user's index: 0 gives 13700001000 and 2 gives 13700001020; an index
     * above 9 makes the number one digit longer.
     */
    private static String phone(int user) {
        return "137000010" + user + "0";
    }

    /** Another registered user with a nick name (its row on the server). */
    private static JsonObject user(int number, String nick) {
        TestUsers.register(phone(number), TestUsers.PASSWORD);
        JsonObject user = TestUsers.userRow(phone(number));
        // This nick name is what the screens are later expected to show as the conversation or
        // notice title.
        user.addProperty("nick_name", nick);
        return user;
    }

    /** What another user's phone sends to this one. */
    private void write(JsonObject from, String text) throws Exception {
        // The pause keeps each message's time apart from the previous one, so the newest-first
        // order is decided.
        Thread.sleep(5);
        ImService.get().sendAs(from.get("j_user").getAsString(), me.get("j_user").getAsString(), new TextContent(text));
    }

    /** The message tab's screen, as the tab shows it, with its list loaded. */
    private static Activity messageTab() {
        Activity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        // The list loads after setup, and a second of idling lets the adapter fill.
        TestUsers.idle(1000);
        return messages;
    }

    /** The message tab's list of conversations. */
    private static ListView conversations(Activity messages) {
        return TestUsers.find(((FragmentActivity) messages).getSupportFragmentManager()
                .findFragmentByTag("ConversationListFragment").getView(), ListView.class);
    }

    /** Long-presses a row and confirms the delete dialog. */
    private static void delete(ListView list, int position) {
        // Calls the long-click listener directly with the row's view, its position, and an id
        // equal to the position.
        list.getOnItemLongClickListener().onItemLongClick(list, row(list, position), position, position);
        // The delete option is a view inside the dialog, not a dialog button.
        ShadowDialog.getLatestDialog().findViewById(R.id.del_chat_ll).performClick();
    }

    @Test
    public void theListShowsTheNewestFirstWithTheServersNamesAndALongPressDeletes() throws Exception {
        // With no conversations the list is hidden.
        assertEquals(View.GONE, conversations(messageTab()).getVisibility());

        JsonObject hong = user(1, "小红");
        JsonObject ming = user(2, "小明");
        write(hong, "在吗");
        write(ming, "周末看电影");
        // The notice is sent before the last chat message yet ends up in row 0, so system messages
        // stay on top whatever their time.
        Messages.notice(me, hong, 1, "好想去");
        write(hong, "晚上见");
        ListView list = conversations(messageTab());
        // Three rows: the system messages, then the two chats, with the one holding the newest
        // text above the other.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("系统消息", text(row(list, 0), R.id.message_activity_notification_title));
        assertEquals("好想去", text(row(list, 0), R.id.message_activity_notification_content));
        assertEquals("小红", text(row(list, 1), R.id.message_activity_notification_title));
        assertEquals("晚上见", text(row(list, 1), R.id.message_activity_notification_content));
        // The count of 2 matches the two texts the first user sent.
        assertEquals("2", text(row(list, 1), R.id.message_activity_notification_text));
        assertEquals("小明", text(row(list, 2), R.id.message_activity_notification_title));

        // Deleting row 1 also removes the conversation from the IM client, and the other chat
        // moves up.
        delete(list, 1);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("小明", text(row(list, 1), R.id.message_activity_notification_title));
        assertNull(JMessageClient.getSingleConversation(hong.get("j_user").getAsString()));
    }

    @Test
    public void aChatFromTheListSendsTextsAndPictures() throws Exception {
        JsonObject hong = user(1, "小红");
        write(hong, "在吗");
        ListView list = conversations(messageTab());
        list.performItemClick(row(list, 0), 0, 0);
        // The chat is built into a controller that is kept so its life cycle can be driven when
        // the pictures come back.
        ActivityController<ChatActivity> chatScreen = Robolectric.buildActivity(ChatActivity.class, TestUsers.nextStarted(1000)).setup();
        Activity chat = chatScreen.get();
        assertEquals("小红", chat.getTitle().toString());
        ListView lines = (ListView) chat.findViewById(R.id.chat_activity_listview);
        assertEquals(1, lines.getAdapter().getCount());

        EditText input = (EditText) chat.findViewById(R.id.chat_activity_input_edit);
        // Input of only spaces sends nothing, and the count stays at 1.
        input.setText("  ");
        chat.findViewById(R.id.chat_activity_send_button).performClick();
        assertEquals(1, lines.getAdapter().getCount());
        input.setText("在的");
        chat.findViewById(R.id.chat_activity_send_button).performClick();
        input.setText("去看电影吗");
        chat.findViewById(R.id.chat_activity_send_button).performClick();
        // One received line plus two sent lines makes three.
        assertEquals(3, lines.getAdapter().getCount());
        assertEquals("去看电影吗", text(row(lines, 2), R.id.chat_item_text));

        // Two of the three pictures of an album of the device's media store.
        PeopleKit.pictures("DCIM", "a.jpg", 40, 40, "DCIM", "b.jpg", 40, 40, "DCIM", "c.jpg", 40, 40);
        chat.findViewById(R.id.chat_activity_picture_button).performClick();
        // The chat is paused and stopped as it would be under the album screens, and it is
        // restarted below with the Intent they return.
        chatScreen.pause().stop();
        Activity albums = TestUsers.next();
        TestUsers.idle(500);
        ListView albumList = (ListView) albums.findViewById(R.id.pick_picture_total_list_view);
        albumList.performItemClick(row(albumList, 0), 0, 0);
        Activity pick = TestUsers.next();
        GridView grid = (GridView) pick.findViewById(R.id.pick_picture_gridview);
        // Positions 0 and 2 are checked; the later one must arrive as c.jpg.
        grid.setItemChecked(0, true);
        grid.setItemChecked(2, true);
        TestUsers.tapMenu(pick);
        // The picked photos come back to the same chat as a new Intent, and the two images bring
        // the lines to five.
        chatScreen.newIntent(TestUsers.nextStarted(1000)).restart().resume();
        assertEquals(5, lines.getAdapter().getCount());
        assertEquals(View.VISIBLE, row(lines, 4).findViewById(R.id.chat_item_image).getVisibility());

        // What the other user reads.
        JsonObject account = ApiServer.store().table("accounts").get(hong.get("user_id").getAsInt());
        ImService.get().login(account.get("im_user").getAsString(), account.get("im_password").getAsString());
        List<Message> received = JMessageClient.getSingleConversation(me.get("j_user").getAsString()).getAllMessage();
        assertEquals(5, received.size());
        // The receiver sees the same order: index 2 is the last text and index 4 the last picture.
        assertEquals("去看电影吗", ((TextContent) received.get(2).getContent()).getText());
        assertTrue(((ImageContent) received.get(4).getContent()).getLocalPath().endsWith("c.jpg"));
    }

    @Test
    public void aUsersSpaceOpensTheChatWithTheUser() throws Exception {
        JsonObject hong = user(1, "小红");
        Activity space = Robolectric.buildActivity(TaSpaceActivity.class,
                new Intent().putExtra("user_id", hong.get("user_id").getAsInt())).setup().get();
        TestUsers.idle(1000);
        // The message button in a user's space opens a chat with that user directly.
        space.findViewById(R.id.ta_space_activity_message_layout).performClick();
        Activity chat = TestUsers.next();
        assertEquals("小红", chat.getTitle().toString());
        ((EditText) chat.findViewById(R.id.chat_activity_input_edit)).setText("你好");
        chat.findViewById(R.id.chat_activity_send_button).performClick();
        // The text sent from the space becomes the latest content of the tab's first row.
        assertEquals("你好", text(row(conversations(messageTab()), 0), R.id.message_activity_notification_content));
    }

    @Test
    public void aSystemMessageOpensItsWish() throws Exception {
        // Notices for wish 3 and then wish 4; on the notices screen row 1 is the one sent second.
        Messages.notice(me, user(1, "小红"), 3, "好想去");
        Messages.notice(me, user(2, "小明"), 4, "什么时候");
        ListView list = conversations(messageTab());
        list.performItemClick(row(list, 0), 0, 0);
        Activity notices = TestUsers.next();
        ListView rows = (ListView) notices.findViewById(R.id.wish_comment_message_list);
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("小明", text(row(rows, 1), R.id.message_activity_notification_title));
        assertEquals("什么时候", text(row(rows, 1), R.id.message_activity_notification_content));
        // Tapping a notice opens its wish, passing the notice's wish id in the wishid extra.
        rows.performItemClick(row(rows, 1), 1, 1);
        Intent wish = TestUsers.nextStarted(1000);
        assertEquals(MyWishActivity.class.getName(), wish.getComponent().getClassName());
        assertEquals(4, wish.getIntExtra("wishid", 0));
    }
}

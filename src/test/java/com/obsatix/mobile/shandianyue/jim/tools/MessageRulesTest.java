/*
 * Checks two rules behind the message lists. MessageTimeFormatter picks its pattern by how far the
 * given time lies from now, and ConversationComparator sorts conversations by their latest
 * message. The first test derives its times from the current calendar, so all three cases hold on
 * whatever day it runs. The second sends messages as other users through ImService, logs the
 * receiver in, then sorts the client's conversation list.
 */
package com.obsatix.mobile.shandianyue.jim.tools;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImService;

import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The rules the message lists rest on: how a message's time is shown and the order of the
 * conversations.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageRulesTest {

    @Test
    public void todayShowsTheTimeThisYearTheDayEarlierYearsTheYear() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar time = Calendar.getInstance();
        time.set(Calendar.HOUR_OF_DAY, 9);
        time.set(Calendar.MINUTE, 5);
        // The expected text comes from the platform's time format for the context, so the check
        // follows the 12 or 24 hour setting instead of fixing one string.
        assertEquals(android.text.format.DateFormat.getTimeFormat(context).format(time.getTime()),
                new MessageTimeFormatter(context, time.getTimeInMillis()).format());

        // Another day of this year: the 1st of January, or the 2nd on the 1st.
        time.set(Calendar.DAY_OF_YEAR, time.get(Calendar.DAY_OF_YEAR) == 1 ? 2 : 1);
        // The expected text follows the day just set: if today was the 1st, the 2nd was chosen and
        // the month-day form reads 01-02, otherwise 01-01.
        assertEquals(time.get(Calendar.DAY_OF_YEAR) == 1 ? "01-01" : "01-02",
                new MessageTimeFormatter(context, time.getTimeInMillis()).format());

        // Keeps the hour and minute but moves to an earlier year, which switches the output to the
        // full year-month-day form.
        time.set(2019, Calendar.DECEMBER, 31);
        assertEquals("2019-12-31", new MessageTimeFormatter(context, time.getTimeInMillis()).format());
    }

    @Test
    public void theNewestConversationComesFirstAndOneWithoutMessagesLast() throws Exception {
        ImService im = ImService.get();
        for (String user : new String[]{"ruleme", "rulea", "ruleb", "rulec"}) {
            im.register(user, "p");
        }
        im.sendAs("rulea", "ruleme", new TextContent("1"));
        // The pauses give each message a distinct timestamp, so the newest-first order is decided:
        // the third message, to rulea, is the latest.
        Thread.sleep(5);
        im.sendAs("ruleb", "ruleme", new TextContent("2"));
        Thread.sleep(5);
        im.sendAs("rulea", "ruleme", new TextContent("3"));
        im.login("ruleme", "p");
        // rulec's conversation has no message at all, so the comparator has to place it after
        // those that have one.
        Conversation.createConversation(ConversationType.single, "rulec");

        List<Conversation> conversations = JMessageClient.getConversationList();
        Collections.sort(conversations, new ConversationComparator());
        // Expected order: rulea (message 3 is newest), ruleb (message 2), then rulec with no
        // messages.
        assertEquals("rulea", conversations.get(0).getTargetId());
        assertEquals("ruleb", conversations.get(1).getTargetId());
        assertEquals("rulec", conversations.get(2).getTargetId());
    }
}

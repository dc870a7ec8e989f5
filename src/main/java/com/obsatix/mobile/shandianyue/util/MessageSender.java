package com.obsatix.mobile.shandianyue.util;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.model.UserInfo;

/**
 * Sends IM messages from the logged-in user to another user, named by the user's IM id (the
 * external id). Each message carries the sender's nick name and avatar as extras, which the
 * receiver's lists show.
 */
public class MessageSender {
    /**
     * The single conversation with the user, kept in the conversation list; null while nobody is
     * logged in to the IM.
     */
    public static Conversation getOrCreateConversation(String externalId) {
        // Looks up first so repeated sends reuse the conversation already in the list; one is
        // created only when none exists.
        Conversation conversation = JMessageClient.getSingleConversation(externalId);
        if (conversation == null) {
            conversation = Conversation.createConversation(ConversationType.single, externalId);
        }
        return conversation;
    }

    public static void sendTextMessage(String externalId, String text) {
        send(externalId, new TextContent(text));
    }

    /**
     * A notice about a dating (booked, paid, confirmed), sent as a text message.
     */
    public static void sendNotificationMessage(String externalId, String text) {
        // Notices go as plain text, so the receiver cannot tell them from chat text by content
        // type.
        sendTextMessage(externalId, text);
    }

    /**
     * Tells the wish's owner that the user has applied to it: the wish's text, and its id in the
     * "wish_id" extra.
     */
    public static void sendWishMessage(SearchFilter wish, UserInfo owner) {
        CustomContent content = new CustomContent();
        content.setStringValue("wish_content", wish.getProvince());
        content.setStringExtra("wish_id", String.valueOf(wish.getMinAge()));
        send(owner.getExternalId(), content);
    }

    /** The text a message shows: a text message's, an application's wish text, else none. */
    public static String textOf(MessageContent content) {
        // Any other content type shows as an empty string; a custom message reads the same
        // "wish_content" key sendWishMessage sets.
        return content instanceof TextContent ? ((TextContent) content).getText()
                : content instanceof CustomContent ? ((CustomContent) content).getStringValue("wish_content") : "";
    }

    private static void send(String externalId, MessageContent content) {
        Conversation conversation = getOrCreateConversation(externalId);
        // Without a conversation the message is dropped with no error to the caller.
        if (conversation == null) {
            return;
        }
        send(conversation, content);
    }

    /**
     * Sends the content in the conversation (a chat's own, single or group), with the sender's
     * extras.
     */
    public static void send(Conversation conversation, MessageContent content) {
        UserInfo me = TriangelApplication.currentUser;
        // Without a current user the message still goes, only without the nick name and avatar
        // extras.
        if (me != null) {
            // The extras are set on the content object itself, so reusing it for another send
            // keeps them.
            content.setStringExtra("nick_name", me.getNickName());
            content.setStringExtra("avatar", me.getAvatar());
        }
        JMessageClient.sendMessage(conversation.createSendMessage(content));
    }
}

// Stand-in for the JMessage IM client: one user's conversation with a user or a group, kept by
// the in-process IM service (ImService).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    final String owner;
    private final ConversationType type;
    private final String targetId;
    private final List<Message> messages = new ArrayList<Message>();
    private int unreadCount;

    Conversation(String owner, ConversationType type, String targetId) {
        this.owner = owner;
        this.type = type;
        this.targetId = targetId;
    }

    /**
     * A new conversation of the logged-in user with the target, kept in the user's list of
     * conversations. Null when nobody is logged in.
     */
    public static Conversation createConversation(ConversationType type, String targetId) {
        String user = ImService.get().currentUser();
        return user == null ? null : ImService.get().keep(new Conversation(user, type, targetId));
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getType() {
        return type;
    }

    public synchronized int getUnReadMsgCnt() {
        return unreadCount;
    }

    /** The newest message, or null while there is none. */
    public synchronized Message getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    /** The time of the newest message (milliseconds since the epoch), 0 while there is none. */
    public synchronized long getLastMsgDate() {
        Message latest = getLatestMessage();
        return latest == null ? 0 : latest.getCreateTime();
    }

    /** A message from the logged-in user to this conversation's target, to send with JMessageClient.sendMessage. */
    public Message createSendMessage(MessageContent content) {
        Message message = new Message(ImService.get().nextMessageId(), owner, content, System.currentTimeMillis());
        message.conversation = this;
        return message;
    }

    synchronized void add(Message message, boolean unread) {
        messages.add(message);
        if (unread) {
            unreadCount++;
        }
    }

    public synchronized void resetUnreadCount() {
        unreadCount = 0;
    }

    /** A copy of the messages, oldest first. */
    public synchronized List<Message> getAllMessage() {
        return new ArrayList<Message>(messages);
    }

    public synchronized boolean deleteMessage(int messageId) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).getId() == messageId) {
                messages.remove(i);
                return true;
            }
        }
        return false;
    }
}

// Stand-in for the JMessage IM client: one user's conversation with a user or a group, kept by
// the in-process IM service (ImService).
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    private final String owner;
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
     * A new conversation of the logged-in user with the target; it is kept once it is added to
     * the list that JMessageClient.getConversationList returns, or once a message arrives in it.
     * Null when nobody is logged in.
     */
    public static Conversation createConversation(ConversationType type, String targetId) {
        String user = ImService.get().currentUser();
        return user == null ? null : new Conversation(user, type, targetId);
    }

    public String getTargetId() {
        return targetId;
    }

    public ConversationType getType() {
        return type;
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

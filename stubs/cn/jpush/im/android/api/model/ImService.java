// Stand-in for the JMessage IM service, in this process: it holds the IM accounts, which user is
// logged in, and every user's conversations. Accounts are made by the app's server (its
// stand-in registers them), as the real IM server is told by the app's backend.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ConversationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImService {
    public static final int OK = 0;
    public static final int ERROR_USER_NOT_EXIST = 801003;
    public static final int ERROR_WRONG_PASSWORD = 801004;
    public static final int ERROR_USER_EXISTS = 898001;
    public static final int ERROR_INVALID_ARGUMENT = 871301;

    private static final ImService instance = new ImService();

    private final Map<String, String> passwords = new HashMap<String, String>();
    private final Map<String, List<Conversation>> conversations = new HashMap<String, List<Conversation>>();
    private String currentUser;
    private int lastMessageId = 0;

    public static ImService get() {
        return instance;
    }

    /** Forgets every account, log-in and conversation. */
    public synchronized void clear() {
        passwords.clear();
        conversations.clear();
        currentUser = null;
    }

    public synchronized int register(String user, String password) {
        if (user == null || user.isEmpty() || password == null || password.isEmpty()) {
            return ERROR_INVALID_ARGUMENT;
        }
        if (passwords.containsKey(user)) {
            return ERROR_USER_EXISTS;
        }
        passwords.put(user, password);
        return OK;
    }

    public synchronized int login(String user, String password) {
        if (!passwords.containsKey(user)) {
            return ERROR_USER_NOT_EXIST;
        }
        if (!passwords.get(user).equals(password)) {
            return ERROR_WRONG_PASSWORD;
        }
        currentUser = user;
        return OK;
    }

    public synchronized String currentUser() {
        return currentUser;
    }

    public synchronized UserInfo myInfo() {
        return currentUser == null ? null : new UserInfo(currentUser);
    }

    public synchronized void logout() {
        currentUser = null;
    }

    /** Takes up the session of a user who logged in before (the client keeps it across starts). */
    public synchronized void resume(String user) {
        currentUser = user;
    }

    /** The logged-in user's own list of conversations (empty when nobody is logged in). */
    public synchronized List<Conversation> conversations() {
        if (currentUser == null) {
            return new ArrayList<Conversation>();
        }
        return listOf(currentUser);
    }

    /** Puts the conversation in its owner's list, unless it is there already. */
    synchronized Conversation keep(Conversation conversation) {
        List<Conversation> list = listOf(conversation.owner);
        if (!list.contains(conversation)) {
            list.add(conversation);
        }
        return conversation;
    }

    private List<Conversation> listOf(String user) {
        List<Conversation> list = conversations.get(user);
        if (list == null) {
            list = new ArrayList<Conversation>();
            conversations.put(user, list);
        }
        return list;
    }

    /**
     * Delivers a single conversation's message: it is kept in the sender's conversation, and in
     * the receiver's conversation with the sender, where it is unread.
     */
    public synchronized int send(Message message) {
        Conversation from = message.conversation;
        if (!passwords.containsKey(from.getTargetId())) {
            return ERROR_USER_NOT_EXIST;
        }
        keep(from).add(message, false);
        keep(single(from.getTargetId(), from.owner)).add(message, true);
        return OK;
    }

    /**
     * A message from one user to another that the app's server sends in the sender's name (the
     * IM server takes such messages from it): in the sender's conversation with the receiver.
     */
    public synchronized int sendAs(String from, String to, MessageContent content) {
        return send(single(from, to).createSendMessage(content));
    }

    /** The owner's single conversation with the target, or a new one, not kept yet (send keeps it). */
    private Conversation single(String owner, String targetId) {
        Conversation conversation = find(owner, ConversationType.single, targetId);
        return conversation != null ? conversation : new Conversation(owner, ConversationType.single, targetId);
    }

    synchronized int nextMessageId() {
        return ++lastMessageId;
    }

    /** The logged-in user's conversation of that type with the target, or null. */
    public synchronized Conversation find(ConversationType type, String targetId) {
        return currentUser == null ? null : find(currentUser, type, targetId);
    }

    private Conversation find(String owner, ConversationType type, String targetId) {
        for (Conversation conversation : listOf(owner)) {
            if (conversation.getType() == type && conversation.getTargetId().equals(targetId)) {
                return conversation;
            }
        }
        return null;
    }

    public synchronized boolean delete(ConversationType type, String targetId) {
        return conversations().remove(find(type, targetId));
    }
}

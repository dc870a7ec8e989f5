// Stand-in for the JMessage IM service, in this process: it holds the IM accounts, which user is
// logged in, and every user's conversations. Accounts are made by the app's server (its
// stand-in registers them), as the real IM server is told by the app's backend.
package cn.jpush.im.android.api.model;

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

    public static ImService get() {
        return instance;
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

    /** The logged-in user's own list of conversations (empty when nobody is logged in). */
    public synchronized List<Conversation> conversations() {
        if (currentUser == null) {
            return new ArrayList<Conversation>();
        }
        List<Conversation> list = conversations.get(currentUser);
        if (list == null) {
            list = new ArrayList<Conversation>();
            conversations.put(currentUser, list);
        }
        return list;
    }

    public synchronized Conversation find(ConversationType type, String targetId) {
        for (Conversation conversation : conversations()) {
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

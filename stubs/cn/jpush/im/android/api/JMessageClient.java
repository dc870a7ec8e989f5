// Stand-in for the JMessage IM client (not served by any registry), over the in-process
// ImService. Calls answer their callbacks on a worker thread, as the client does.
package cn.jpush.im.android.api;

import android.content.Context;

import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.ImService;
import cn.jpush.im.android.api.model.Message;
import cn.jpush.im.android.api.model.UserInfo;
import cn.jpush.im.api.BasicCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class JMessageClient {
    private static final ExecutorService worker = Executors.newSingleThreadExecutor();
    private static Context appContext;

    private static final String SESSION = "jmessage_session";

    /** The client keeps its login across starts, as the real one does. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        String user = appContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).getString("user", null);
        if (user != null) {
            ImService.get().resume(user);
        }
    }

    private static void keepSession(String user) {
        if (appContext != null) {
            appContext.getSharedPreferences(SESSION, Context.MODE_PRIVATE).edit().putString("user", user).commit();
        }
    }

    public static void logout() {
        ImService.get().logout();
        keepSession(null);
    }

    /** Sends a message made with Conversation.createSendMessage to its conversation's target. */
    public static void sendMessage(Message message) {
        ImService.get().send(message);
    }

    /** The stand-in shows no notifications, so there is no mode to keep. */
    public static void setNotificationMode(int mode) {
    }

    public static void login(final String userName, final String password, final BasicCallback callback) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                int code = ImService.get().login(userName, password);
                if (code == ImService.OK) {
                    keepSession(userName);
                }
                callback.gotResult(code, code == ImService.OK ? "Success" : "login failed");
            }
        });
    }

    /** The logged-in user's conversations, a new list each call. */
    /** The logged-in user, or null when nobody is logged in. */
    public static UserInfo getMyInfo() {
        return ImService.get().myInfo();
    }

    public static List<Conversation> getConversationList() {
        return new ArrayList<Conversation>(ImService.get().conversations());
    }

    public static Conversation getSingleConversation(String userName) {
        return ImService.get().find(ConversationType.single, userName);
    }

    public static Conversation getGroupConversation(long groupId) {
        return ImService.get().find(ConversationType.group, String.valueOf(groupId));
    }

    public static boolean deleteSingleConversation(String userName) {
        return ImService.get().delete(ConversationType.single, userName);
    }

    public static boolean deleteGroupConversation(long groupId) {
        return ImService.get().delete(ConversationType.group, String.valueOf(groupId));
    }
}

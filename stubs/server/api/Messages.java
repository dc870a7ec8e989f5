/*
 * Part of the stand-in for the app's backend (see ApiServer): the IM side of the users. JUSER_URL
 * answers the users behind IM names (ConversationListController's names and avatars of the
 * conversation list; "10000", the system's IM name, is the seed's system_user). notice() is how the
 * other domains send a system notice: a custom IM message from "10000" to a user, as the backend
 * tells the IM server, read by message/WishCommentMessageListActivity and its adapter.
 */
package server.api;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.model.ImService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Messages extends Domain {
    /** The IM name that system notices come from. */
    public static final String SYSTEM = "10000";
    /** What JUSER_URL tells of a user (parser/UserMapParser). */
    private static final String[] SHOWN = {"user_id", "nick_name", "avatar", "j_user"};

    @Override
    protected String[] names() {
        return new String[]{"juser"};
    }

    @Override
    protected String answer(String name, ApiRequest request) {
        if (request.user() == null) {
            return Reply.fail(Reply.SESSION_GONE).toString();
        }
        JsonArray users = new JsonArray();
        String names = request.text("j_user");
        for (String jUser : names == null ? new String[0] : names.split(",")) {
            JsonObject user = SYSTEM.equals(jUser) ? ApiServer.seed().getAsJsonObject("system_user")
                    : ApiServer.store().find("users", "j_user", jUser);
            if (user != null) {
                JsonObject shown = new JsonObject();
                for (String key : SHOWN) {
                    if (user.has(key)) {
                        shown.add(key, user.get(key));
                    }
                }
                users.add(shown);
            }
        }
        return Reply.ok(Reply.OK, users).toString();
    }

    /**
     * Sends the receiver (a "users" row) a system notice about a wish: the text as "wish_content",
     * the wish's id and the acting user's (a "users" row) nick name and avatar as extras. A comment
     * sends the comment's text, an application the wish's content. False when the receiver has no
     * IM account.
     */
    public static boolean notice(JsonObject receiver, JsonObject sender, int wishId, String text) {
        JsonElement jUser = receiver.get("j_user");
        if (jUser == null) {
            return false;
        }
        CustomContent content = new CustomContent();
        content.setStringValue("wish_content", text);
        content.setStringExtra("wish_id", String.valueOf(wishId));
        content.setStringExtra("nick_name", ApiRequest.text(sender, "nick_name"));
        content.setStringExtra("avatar", ApiRequest.text(sender, "avatar"));
        return ImService.get().sendAs(SYSTEM, jUser.getAsString(), content) == ImService.OK;
    }
}

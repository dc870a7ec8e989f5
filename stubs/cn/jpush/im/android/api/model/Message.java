// Stand-in for the JMessage IM client: one message of a conversation.
package cn.jpush.im.android.api.model;

import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.enums.ContentType;

public class Message {
    private final int id;
    private final String fromUser;
    private final MessageContent content;
    private final long createTime;
    /** The sender's conversation that the message is sent in. */
    Conversation conversation;

    Message(int id, String fromUser, MessageContent content, long createTime) {
        this.id = id;
        this.fromUser = fromUser;
        this.content = content;
        this.createTime = createTime;
    }

    public int getId() {
        return id;
    }

    /** The IM user name of the sender. */
    public String getFromID() {
        return fromUser;
    }

    public MessageContent getContent() {
        return content;
    }

    public ContentType getContentType() {
        return content.getContentType();
    }

    /** Milliseconds since the epoch. */
    public long getCreateTime() {
        return createTime;
    }
}

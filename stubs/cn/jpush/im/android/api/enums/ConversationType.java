// Stand-in for the JMessage IM client: the kind of a conversation.
package cn.jpush.im.android.api.enums;

public enum ConversationType {
    single, group
}

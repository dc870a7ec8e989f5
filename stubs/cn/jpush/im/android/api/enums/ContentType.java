// Stand-in for the JMessage IM client: the kind of a message's content.
package cn.jpush.im.android.api.enums;

public enum ContentType {
    text, image, voice, location, eventNotification, custom
}

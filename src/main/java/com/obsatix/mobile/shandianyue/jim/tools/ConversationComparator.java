/*
 * Sorts conversations by last-message time, newest first.
 */
package com.obsatix.mobile.shandianyue.jim.tools;

import cn.jpush.im.android.api.model.Conversation;

import java.util.Comparator;

/**
 * Orders conversations by their latest message, newest first.
 */
public class ConversationComparator implements Comparator<Conversation> {
    @Override
    public int compare(Conversation a, Conversation b) {
        long x = a.getLastMsgDate();
        long y = b.getLastMsgDate();
        // Compares the two values instead of subtracting them, so no long-to-int overflow can
        // occur. For example, x=5 and y=3 gives -1, which puts a first.
        return x == y ? 0 : (x > y ? -1 : 1);
    }
}

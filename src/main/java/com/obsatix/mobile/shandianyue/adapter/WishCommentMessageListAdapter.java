/*
 * Renders the instant messages of one conversation as rows showing the send time, a summary of the
 * content and, for single conversations, the sender's nickname and avatar taken from string extras
 * on the message content. The message list and conversation come from the constructor and are used
 * as given, and the avatar size is read once there from a dimension resource. getView reuses row
 * views through a holder kept in the view tag, and getItem returns the same object as getMessage.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.content.CustomContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.jim.tools.MessageTimeFormatter;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;

import java.util.List;

/**
 * Class WishCommentMessageListAdapter
 * 描述： 心愿评论消息列表适配器
 *
 */
public class WishCommentMessageListAdapter extends BaseAdapter {

    private List<Message> messages = null;
    private Conversation conversation = null;
    /**
     * Pixel size used both to request a sized image URL and to resize the loaded avatar.
     */
    private int avatarSize = 0;
    private Context context = null;

    @Override public Object getItem(int position) {
        return getMessage(position);
    }

    /*** 功能描述： 构造方法
     *
     * @param context 上下文
     * @param conversation 会话对象
     * @param messages 消息列表
     */
    public WishCommentMessageListAdapter(Context context, Conversation conversation,
        List<Message> messages) {
        this.context = context;
        this.conversation = conversation;
        this.messages = messages;
        // Resolved once here, so the context must be non-null at construction.
        avatarSize = context.getResources()
            .getDimensionPixelSize(R.dimen.message_activity_list_item_image_height);
    }

    @Override public int getCount() {
        // A null list gives zero rows, so getView is then never called with it.
        return messages == null ? 0 : messages.size();
    }

    public Message getMessage(int position) {
        // Returns null only for a null list; otherwise an index outside the list throws from
        // List.get.
        return messages == null ? null : messages.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    // 内部类，用于管理控件
    private class WishCommentMessageViewHolder {
        ImageView avatarView;
        TextView titleView;
        TextView contentView;
        TextView dateView;
        TextView notificationTextView;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        Message message = messages.get(position);
        WishCommentMessageViewHolder wishCommentMessageViewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.message_activity_conversation_list_item, null);

            wishCommentMessageViewHolder = new WishCommentMessageViewHolder();
            wishCommentMessageViewHolder.avatarView =
                (ImageView) convertView.findViewById(R.id.message_activity_round_image);
            wishCommentMessageViewHolder.titleView =
                (TextView) convertView.findViewById(R.id.message_activity_notification_title);
            wishCommentMessageViewHolder.contentView =
                (TextView) convertView.findViewById(R.id.message_activity_notification_content);
            wishCommentMessageViewHolder.dateView =
                (TextView) convertView.findViewById(R.id.message_activity_notification_date);
            wishCommentMessageViewHolder.notificationTextView =
                (TextView) convertView.findViewById(R.id.message_activity_notification_text);

            convertView.setTag(wishCommentMessageViewHolder);
        } else {
            wishCommentMessageViewHolder = (WishCommentMessageViewHolder) convertView.getTag();
        }

        // set message time view
        MessageTimeFormatter messageTimeFormatter =
            new MessageTimeFormatter(context, message.getCreateTime());
        // A creation time of zero or less blanks the date so a recycled row does not keep the
        // previous message's time; the formatter above is built either way but used only for
        // positive times.
        if (message.getCreateTime() > 0) {
            wishCommentMessageViewHolder.dateView.setText(messageTimeFormatter.format());
        } else {
            wishCommentMessageViewHolder.dateView.setText("");
        }

        // set message content
        switch (message.getContentType()) {
            // Image, voice, location and event notification messages show fixed resource strings
            // instead of their payload.
            case image:
                wishCommentMessageViewHolder.contentView.setText(
                    context.getString(R.string.message_conversation_activity_picture));
                break;
            case voice:
                wishCommentMessageViewHolder.contentView.setText(
                    context.getString(R.string.message_conversation_activity_voice));
                break;
            case location:
                wishCommentMessageViewHolder.contentView.setText(
                    context.getString(R.string.message_conversation_activity_location));
                break;
            case eventNotification:
                wishCommentMessageViewHolder.contentView.setText(
                    context.getString(R.string.message_conversation_activity_group_change));
                break;
            case custom:
                // Custom messages show the wish_content value of their custom payload.
                CustomContent customContent = (CustomContent) message.getContent();
                wishCommentMessageViewHolder.contentView.setText(
                    customContent.getStringValue("wish_content"));
                break;
            default:
                // The content extra, when present, takes precedence over the body; otherwise the
                // content is cast to TextContent, so a message reaching this branch with other
                // content throws ClassCastException.
                String content = message.getContent().getStringExtra("content");
                if (content != null) {
                    wishCommentMessageViewHolder.contentView.setText(content);
                } else {
                    wishCommentMessageViewHolder.contentView
                        .setText(((TextContent) message.getContent()).getText());
                }
                break;
        }

        // set title and avatar
        if (conversation.getType().equals(ConversationType.single)) {
            // Title and avatar are set only for single conversations; for other conversation types
            // those views keep whatever the layout or the row's last use put there.
            String nickName = message.getContent().getStringExtra("nick_name");
            if (nickName != null) {
                wishCommentMessageViewHolder.titleView.setText(nickName);
            } else {
                // Cleared rather than skipped so a reused row does not show another sender's name.
                wishCommentMessageViewHolder.titleView.setText("");
            }
            String avatarUrl = message.getContent().getStringExtra("avatar");
            // Both branches load through Picasso with the same size and circular crop, so a
            // missing avatar shows the default picture in the same shape; loading into a reused
            // ImageView replaces its earlier request.
            if (avatarUrl != null) {
                String url = AppHelper.buildImageUrlWithSize(avatarUrl, avatarSize, avatarSize);
                Picasso.with(context)
                    .load(url)
                    .resize(avatarSize, avatarSize)
                    .transform(new CircleTransform())
                    .into(wishCommentMessageViewHolder.avatarView);
            } else {
                Picasso.with(context)
                    .load(R.drawable.wish_photo_default)
                    .resize(avatarSize, avatarSize)
                    .transform(new CircleTransform())
                    .into(wishCommentMessageViewHolder.avatarView);
            }
        }

        // hide notification text view
        wishCommentMessageViewHolder.notificationTextView.setVisibility(View.GONE);

        return convertView;
    }
}

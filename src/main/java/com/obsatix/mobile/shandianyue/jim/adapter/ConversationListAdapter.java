/*
 * Binds each conversation row from an inflated layout. The title comes from the users map looked
 * up by the conversation's target id and falls back to the raw id. The content and date come from
 * the latest message, the unread badge hides at zero, and the avatar is circle-cropped. updateData
 * swaps both the conversation list and the users map together and then redraws.
 */
package com.obsatix.mobile.shandianyue.jim.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.jim.tools.MessageTimeFormatter;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.MessageSender;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.util.List;
import java.util.Map;

/**
 * The user's conversations: the other user's avatar and nick name (from the users map, by IM id),
 * the latest message and its time, and the number of unread messages.
 */
public class ConversationListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Avatar side in pixels, taken from the row-height dimension. It is used both to build the
     * sized image URL and to resize the loaded image locally.
     */
    private final int avatarSize;
    private List<Conversation> conversations;
    private Map<String, UserInfo> users;

    public ConversationListAdapter(Fragment fragment, List<Conversation> conversations,
            Map<String, UserInfo> users) {
        this.context = fragment.getActivity();
        this.conversations = conversations;
        this.users = users;
        avatarSize = context.getResources().getDimensionPixelSize(R.dimen.message_activity_list_item_image_height);
    }

    /**
     * Replaces both sources at once and redraws. For names and avatars to appear, the map's keys
     * must be the conversations' IM target ids.
     */
    public void updateData(List<Conversation> conversations, Map<String, UserInfo> users) {
        this.conversations = conversations;
        this.users = users;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as no rows.
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        return conversations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated with no parent, so the layout params of the XML root are not applied to the
            // row.
            convertView = LayoutInflater.from(context).inflate(R.layout.message_activity_conversation_list_item, null);
        }
        Conversation conversation = conversations.get(position);
        // A null map or a user missing from it leaves user null. The title then shows the raw
        // target id, and the avatar falls to the default picture below.
        UserInfo user = users == null ? null : users.get(conversation.getTargetId());
        ((TextView) convertView.findViewById(R.id.message_activity_notification_title))
                .setText(user != null ? user.getNickName() : conversation.getTargetId());

        // A conversation with no latest message shows empty content and an empty date.
        Message latest = conversation.getLatestMessage();
        ((TextView) convertView.findViewById(R.id.message_activity_notification_content))
                .setText(latest == null ? "" : MessageSender.textOf(latest.getContent()));
        ((TextView) convertView.findViewById(R.id.message_activity_notification_date)).setText(
                latest == null ? "" : new MessageTimeFormatter(context, latest.getCreateTime()).format());

        TextView unread = (TextView) convertView.findViewById(R.id.message_activity_notification_text);
        int count = conversation.getUnReadMsgCnt();
        unread.setText(String.valueOf(count));
        // Zero unread hides the badge entirely instead of showing "0".
        unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);

        ImageView avatar = (ImageView) convertView.findViewById(R.id.message_activity_round_image);
        // The server image is used only when the user is known and has an avatar; every other case
        // loads the default drawable with the same size and circle crop.
        if (user != null && user.getAvatar() != null) {
            Picasso.with(context).load(AppHelper.buildImageUrlWithSize(user.getAvatar(), avatarSize, avatarSize))
                    .resize(avatarSize, avatarSize).transform(new CircleTransform()).into(avatar);
        } else {
            Picasso.with(context).load(R.drawable.wish_photo_default).resize(avatarSize, avatarSize)
                    .transform(new CircleTransform()).into(avatar);
        }
        return convertView;
    }
}

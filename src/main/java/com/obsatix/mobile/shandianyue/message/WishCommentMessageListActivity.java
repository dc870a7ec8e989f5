/*
 * Lists the messages of one JMessage single conversation, whose target comes from the "targetID"
 * intent extra, and lets the user open or delete them. onCreate finds or creates that
 * conversation, clears its unread count and hands all its messages to the adapter, keeping its own
 * reference in messages. A tap reads a "wish_id" extra from the message content and opens
 * MyWishActivity for it. A long press opens a confirm dialog whose delete action removes the
 * message from the conversation and from messages, then refreshes the adapter.
 */
package com.obsatix.mobile.shandianyue.message;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.WishCommentMessageListAdapter;
import com.obsatix.mobile.shandianyue.wish.MyWishActivity;

import java.util.List;

import org.apache.http.util.TextUtils;

public class WishCommentMessageListActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private ListView listView = null;
    private String targetId = null;
    private Conversation conversation = null;
    private List<Message> messages = null;
    private WishCommentMessageListAdapter adapter = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wish_comment_message_list_activity_layout);

        listView = (ListView) (findViewById(R.id.wish_comment_message_list));
        targetId = getIntent().getStringExtra("targetID");

        // With no usable target id nothing is set up: the list gets no adapter or listeners and
        // messages stays null.
        if (targetId != null && !TextUtils.isEmpty(targetId)) {
            Log.i("Tag", "targetID is " + targetId);

            // Falls back to creating a single conversation when none exists locally for this
            // target.
            conversation = JMessageClient.getSingleConversation(targetId);
            if (conversation == null) {
                conversation = Conversation.createConversation(ConversationType.single, targetId);
            }

            if (conversation != null) {
                // Opening the list counts as reading it, so the unread count is reset before the
                // messages are loaded.
                conversation.resetUnreadCount();
                messages = conversation.getAllMessage();

                adapter = new WishCommentMessageListAdapter(this, conversation, messages);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(this);
                listView.setOnItemLongClickListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //用于处理跳转
        Message msg = (Message) parent.getAdapter().getItem(position);
        // The wish id travels as a string extra; Integer.valueOf throws NumberFormatException if
        // it is not a decimal integer, and MyWishActivity receives it under "wishid".
        String wishId = msg.getContent().getStringExtra("wish_id");

        if (wishId != null) {
            Intent intent = new Intent(this, MyWishActivity.class);
            intent.putExtra("wishid", Integer.valueOf(wishId));
            startActivity(intent);
        }
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
        // The dialog is built only when messages was loaded and holds an entry at this position;
        // returning true consumes the long press either way, so no tap is fired after it.
        if (messages != null && messages.get(position) != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final Dialog dialog;
            LayoutInflater inflater = LayoutInflater.from(this);
            final View v = inflater.inflate(R.layout.dialog_delete_conv, null);
            builder.setView(v);
            TextView content = (TextView) v.findViewById(R.id.del_chat_content);
            content.setText(R.string.wish_comment_message_activity_delete_comment);
            dialog = builder.create();
            TextView title = (TextView) v.findViewById(R.id.dialog_title);
            LinearLayout delChat = (LinearLayout) v.findViewById(R.id.del_chat_ll);
            Message msg = (Message) parent.getAdapter().getItem(position);
            // The dialog title shows the sender nickname extra, or stays blank when the message
            // has none.
            String nickName = msg.getContent().getStringExtra("nick_name");

            if (nickName != null) {
                title.setText(nickName);
            } else {
                title.setText("");
            }

            dialog.show();
            delChat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The conversation store is updated first by message id, then the same index
                    // is dropped from the local list so the view matches; position is the one
                    // captured when the dialog opened.
                    conversation.deleteMessage(messages.get(position).getId());
                    messages.remove(position);
                    adapter.notifyDataSetChanged();
                    dialog.dismiss();
                }
            });
        }
        return true;
    }

}

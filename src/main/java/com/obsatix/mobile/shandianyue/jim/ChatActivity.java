/*
 * Opens a group conversation by "groupID" when "isGroup" is set, and otherwise a single one with
 * "targetID" through MessageSender. It finishes if neither yields a conversation. Messages are
 * reloaded from the conversation in onResume and after each text is sent, and the adapter reads
 * the replaced list through the messages field. Pictures arrive as a "pictures" path list on the
 * starting intent or a new one, are each sent as an image message, and show up at the next
 * onResume.
 */
package com.obsatix.mobile.shandianyue.jim;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.content.ImageContent;
import cn.jpush.im.android.api.content.MessageContent;
import cn.jpush.im.android.api.content.TextContent;
import cn.jpush.im.android.api.model.Conversation;
import cn.jpush.im.android.api.model.Message;

import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.MessageSender;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

/**
 * One conversation over the IM client: its messages, oldest first, with the user's own on the
 * right; a text to send; pictures picked through PickPictureTotalActivity, which hands this
 * screen's extras on to PickPictureActivity, which comes back here with the paths in "pictures".
 */
public class ChatActivity extends ActionBarActivity implements View.OnClickListener {
    /**
     * Set once in onCreate. Later methods use it without a null check, since onCreate finishes the
     * screen before onResume or any click can run without one.
     */
    private Conversation conversation;
    /**
     * The single conversation's peer, null in a group unless the intent also carries "targetID".
     * The adapter uses it to tell the user's own messages apart.
     */
    private String targetId;
    /**
     * Replaced, not filled, by showMessages; the adapter reads this field on each call.
     */
    private List<Message> messages = new ArrayList<Message>();
    private MessageListAdapter adapter = new MessageListAdapter();
    private ListView listView;
    private EditText inputEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_activity_layout);
        Intent intent = getIntent();
        targetId = intent.getStringExtra("targetID");
        if (intent.getBooleanExtra("isGroup", false)) {
            conversation = JMessageClient.getGroupConversation(intent.getLongExtra("groupID", 0));
        } else if (targetId != null) {
            conversation = MessageSender.getOrCreateConversation(targetId);
        }
        // Null when nobody is logged in to the IM or the group is not the user's.
        if (conversation == null) {
            Toast.makeText(this, R.string.message_activity_get_conversation_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        UserInfo user = (UserInfo) intent.getSerializableExtra("userinfo");
        // Falls back to the target ID when no user or no nickname is passed.
        setTitle(user != null && user.getNickName() != null ? user.getNickName() : targetId);

        listView = (ListView) findViewById(R.id.chat_activity_listview);
        listView.setAdapter(adapter);
        inputEdit = (EditText) findViewById(R.id.chat_activity_input_edit);
        findViewById(R.id.chat_activity_send_button).setOnClickListener(this);
        findViewById(R.id.chat_activity_picture_button).setOnClickListener(this);
        // Only on first creation: after a restore the intent still carries the same "pictures",
        // which would otherwise be sent twice.
        if (savedInstanceState == null) {
            sendPictures(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent() keeps the first intent, so only this new one is read for pictures. The
        // onResume that follows shows them.
        sendPictures(intent);
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics session, paired with onPause.
        MobclickAgent.onResume(this);
        showMessages();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /** Shows the conversation's messages; the ones shown count as read. */
    private void showMessages() {
        conversation.resetUnreadCount();
        messages = conversation.getAllMessage();
        adapter.notifyDataSetChanged();
        // Scrolls to the last message, which is the newest, since the list runs oldest first.
        listView.setSelection(messages.size() - 1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_activity_send_button:
                // The text is trimmed, so blank or whitespace-only input sends nothing and leaves
                // the field as it is.
                String text = inputEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    MessageSender.send(conversation, new TextContent(text));
                    inputEdit.setText("");
                    // Reloads so the sent message appears at once.
                    showMessages();
                }
                break;
            case R.id.chat_activity_picture_button:
                Intent intent = new Intent(this, PickPictureTotalActivity.class);
                // Copies this screen's starting extras, which getIntent() still returns after
                // onNewIntent, so the picker can come back with the same conversation keys.
                intent.putExtras(getIntent());
                startActivity(intent);
                break;
        }
    }

    /** One picture message for each path that PickPictureActivity hands back; onResume shows them. */
    private void sendPictures(Intent intent) {
        ArrayList<String> paths = intent.getStringArrayListExtra("pictures");
        if (paths == null) {
            return;
        }
        for (String path : paths) {
            // A missing file is logged and skipped, and the other paths are still sent.
            try {
                MessageSender.send(conversation, new ImageContent(new File(path)));
            } catch (FileNotFoundException e) {
                Logger.logError("ChatActivity picture not found: " + path);
            }
        }
    }

    /**
     * Reads the activity's messages field on each call, so showMessages only has to replace the
     * list and notify.
     */
    private class MessageListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused, so both branches below set the visibility of both views.
            if (convertView == null) {
                convertView = LayoutInflater.from(ChatActivity.this).inflate(R.layout.chat_activity_list_item, parent, false);
            }
            TextView textView = (TextView) convertView.findViewById(R.id.chat_item_text);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.chat_item_image);
            Message message = getItem(position);
            // In a single conversation a message is either the target's or the user's own.
            boolean mine = targetId != null ? !message.getFromID().equals(targetId)
                    : message.getFromID().equals(JMessageClient.getMyInfo().getUserName());
            ((LinearLayout) convertView).setGravity(mine ? Gravity.RIGHT : Gravity.LEFT);
            // The text's selected state follows the same own-or-other split as the gravity.
            textView.setSelected(mine);

            MessageContent content = message.getContent();
            if (content instanceof ImageContent) {
                textView.setVisibility(View.GONE);
                imageView.setVisibility(View.VISIBLE);
                // Pictures load from the message's local file, scaled to fill the view.
                Picasso.with(ChatActivity.this).load(new File(((ImageContent) content).getLocalPath()))
                        .placeholder(R.drawable.wish_photo_default).fit().centerCrop().into(imageView);
            } else {
                imageView.setVisibility(View.GONE);
                textView.setVisibility(View.VISIBLE);
                // A custom message is the notice of an application to a wish, with the wish's text.
                textView.setText(MessageSender.textOf(content));
            }
            return convertView;
        }
    }
}

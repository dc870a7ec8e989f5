// Stand-in for the Umeng feedback client's conversation fragment. The developers' side of the
// conversation is not rebuilt: the user writes feedback, each sent text is kept on the device
// under its conversation id and listed, oldest first, with its time.
package com.umeng.fb.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class FeedbackFragment extends Fragment {
    private static final String PREFS = "umeng_feedback_stub";
    private static final String ARG_CONVERSATION = "conversation_id";

    private ArrayAdapter<String> adapter;
    private EditText input;

    /** A fragment on the given conversation. */
    public static FeedbackFragment a(String conversationId) {
        FeedbackFragment fragment = new FeedbackFragment();
        Bundle args = new Bundle();
        args.putString(ARG_CONVERSATION, conversationId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        ListView list = new ListView(context);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout bar = new LinearLayout(context);
        input = new EditText(context);
        input.setHint("请输入您的反馈意见");
        bar.addView(input, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        bar.addView(send);
        root.addView(bar);
        a();
        return root;
    }

    /** Reloads the conversation's texts. */
    public void a() {
        if (adapter == null) {
            return;
        }
        adapter.clear();
        JSONArray replies = load();
        List<String> rows = new ArrayList<String>();
        for (int i = 0; i < replies.length(); i++) {
            JSONObject reply = replies.optJSONObject(i);
            rows.add(DateFormat.format("yyyy-MM-dd HH:mm", reply.optLong("time")) + "\n" + reply.optString("content"));
        }
        adapter.addAll(rows);
    }

    private void send() {
        String content = input.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getActivity(), "请输入您的反馈意见", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONArray replies = load();
        try {
            replies.put(new JSONObject().put("content", content).put("time", System.currentTimeMillis()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        // The text is only stored in this app's preferences under the conversation id. The real
        // Umeng fragment sends feedback to Umeng's server.
        prefs().edit().putString(conversationId(), replies.toString()).commit();
        input.setText("");
        a();
    }

    private JSONArray load() {
        try {
            return new JSONArray(prefs().getString(conversationId(), "[]"));
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    private String conversationId() {
        return getArguments().getString(ARG_CONVERSATION);
    }

    private SharedPreferences prefs() {
        return getActivity().getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}

/*
 * Stacks a full-size ListView and a full-size centered text note in one FrameLayout, showing one
 * of them at a time. The three show methods switch visibility between the two. The adapter and
 * item listeners the owner supplies go straight to the inner list.
 */
package com.obsatix.mobile.shandianyue.jim.views;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

/**
 * The list of the user's conversations, or in its place a note that there is none or that there
 * is no network.
 */
public class ConversationListView extends FrameLayout {
    private final ListView listView;
    private final TextView note;

    public ConversationListView(Context context) {
        super(context);
        listView = new ListView(context);
        note = new TextView(context);
        note.setGravity(Gravity.CENTER);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(note, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Starts with the list visible and the note hidden until a show method is called.
        note.setVisibility(View.GONE);
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * Who opens a tapped conversation and who deletes a long-pressed one.
     */
    public void setItemListeners(AdapterView.OnItemClickListener clickListener,
            AdapterView.OnItemLongClickListener longClickListener) {
        listView.setOnItemClickListener(clickListener);
        listView.setOnItemLongClickListener(longClickListener);
    }

    public void showConversationList() {
        listView.setVisibility(View.VISIBLE);
        note.setVisibility(View.GONE);
    }

    public void showEmptyView() {
        showNote(R.string.support_conversation_empty);
    }

    public void showNoNetwork() {
        showNote(R.string.network_error);
    }

    /**
     * Both note states share this path. The list is hidden and the note, added second and
     * therefore drawn on top, is shown. showConversationList undoes this.
     */
    private void showNote(int text) {
        listView.setVisibility(View.GONE);
        note.setText(text);
        note.setVisibility(View.VISIBLE);
    }
}

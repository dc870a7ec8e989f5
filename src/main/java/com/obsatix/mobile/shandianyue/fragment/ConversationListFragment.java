package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obsatix.mobile.shandianyue.jim.controller.ConversationListController;
import com.obsatix.mobile.shandianyue.jim.views.ConversationListView;

/**
 * 会话列表: the user's IM conversations, loaded and opened by ConversationListController.
 */
public class ConversationListFragment extends Fragment {
    private ConversationListView conversationListView;
    private ConversationListController controller;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        conversationListView = new ConversationListView(getActivity());
        // Each new view drops the controller bound to the old one, and onResume builds a fresh
        // controller for the new view.
        controller = null;
        return conversationListView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The controller loads the list when it is made; back from a chat the list is loaded
        // again, as the latest messages and unread counts have changed.
        if (controller == null) {
            controller = new ConversationListController(conversationListView, this);
            conversationListView.setItemListeners(controller, controller);
        } else {
            controller.refresh(true);
        }
    }
}

/*
 * Shows the JMessage conversation list inside a fragment, and opens or deletes a conversation when
 * its row is tapped or long-pressed. Loading reads the list from the SDK, sorts it with
 * ConversationComparator, moves the conversation whose target id is "10000" to the top, and passes
 * the list to one adapter that is created once and updated afterwards. When requested, the target
 * ids are sent as one comma-separated query, and the reply fills userInfoMap and refreshes the
 * adapter again. The load path, the HTTP callback and the click handlers all share the
 * conversations list and userInfoMap.
 */
package com.obsatix.mobile.shandianyue.jim.controller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.fragment.ConversationListFragment;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.jim.adapter.ConversationListAdapter;
import com.obsatix.mobile.shandianyue.jim.tools.ConversationComparator;
import com.obsatix.mobile.shandianyue.jim.views.ConversationListView;
import com.obsatix.mobile.shandianyue.message.WishCommentMessageListActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

public class ConversationListController implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

	private ConversationListView conversationView;
	private List<Conversation> conversations = new ArrayList<Conversation>();
	private ConversationListFragment fragment;
	private Map<String, UserInfo> userInfoMap = new HashMap<String, UserInfo>();
	/**
	 * Position of the "10000" conversation found in the current fetchUserInfo pass, or -1 when
	 * there is none.
	 */
	private int systemConvIndex = -1;

	private ConversationListAdapter adapter;

	/**
	 * Loading starts from the constructor, so the fragment must already be attached to an
	 * activity.
	 */
	public ConversationListController(ConversationListView conversationListView,
                                      ConversationListFragment fragment) {
		this.conversationView = conversationListView;
		this.fragment = fragment;

		start();
	}

	/**
	 * 1、初始化
	 */
	private void start() {

		// Without a network only the no-network view is shown, and no conversations are read.
		if (!AppHelper
				.isNetworkAvailable((Context) fragment.getActivity())) {
			conversationView.showNoNetwork();
		} else {
			loadConversations(true);
		}

	}

	/**
	 * isAdd only decides whether user details are requested from the server; the list is always
	 * reloaded, sorted and pushed to the adapter.
	 */
	private void loadConversations(boolean isAdd) {

		// Replaces the list reference, so the adapter gets the new list through refreshAdapter.
		conversations = JMessageClient.getConversationList();

		if (conversations.size() > 0) {

			conversationView.showConversationList();
			if (conversations.size() > 1) {
				ConversationComparator comparator = new ConversationComparator();
				Collections.sort(conversations, comparator);
			}
			fetchUserInfo(isAdd);
		} else {
			conversationView.showEmptyView();
		}

		// Runs at once with whatever userInfoMap holds from an earlier reply; details for new
		// conversations appear when the server reply triggers a second refresh.
		refreshAdapter();
	}

	/**
	 * With ids [a, 10000, b] and isAdd true, the query becomes "a,10000,b" and the list becomes
	 * [10000, a, b], because the ids are joined before the move.
	 */
	private void fetchUserInfo(boolean isAdd) {
		StringBuilder stringBuilder = new StringBuilder("");
		for (int i = 0; i < conversations.size(); i++) {
			String id = conversations.get(i).getTargetId();
			if ("10000".equals(id)) {
				systemConvIndex = i;
			}
			if (isAdd) {
				stringBuilder.append(id);
				// The comma is left off after the last id, so each pair of ids has exactly one
				// separator between them.
				if (i != conversations.size() - 1) {
					stringBuilder.append(",");
				}
			}
		}

		// 系统消息放到第一
		if (systemConvIndex >= 0) {
			Conversation conversationTop = conversations.get(systemConvIndex);
			conversations.remove(systemConvIndex);
			conversations.add(0, conversationTop);
		}
		// Reset so that a later load without that conversation does not move a stale position.
		systemConvIndex = -1;
		if (isAdd) {
			ApiRequests.queryJUser(TriangelApplication.currentUser.getUserCode(), stringBuilder.toString(),
					userListHandler);
		}
	}

	/**
	 * 2、联网获取用户相关信息
	 */

	private TextHttpResponseHandler userListHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
                              Throwable arg3) {
			Logger.logInfo("mGetUserFromJaccHandler onFailure arg0 = " + arg0);
			// On failure userInfoMap keeps its earlier content, and the toast is shown only while
			// the fragment is still added.
			if (fragment != null && fragment.isAdded()) {
				Toast.makeText(fragment.getActivity(),
						R.string.message_activity_get_conversation_error,
						Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// The parsed reply replaces the whole map, then the adapter is refreshed so rows can
			// show user details.
			userInfoMap = ResponseParser.parseUserMap(
					fragment.getActivity(), arg0, arg2);

			refreshAdapter();
		}

	};

	/**
	 * 3、刷新adapter
	 */
	private void refreshAdapter() {

		// The adapter is created on the first refresh and only given new data later, so the list
		// view keeps the same instance.
		if (adapter == null) {
			adapter = new ConversationListAdapter(fragment, conversations,
					userInfoMap);

			conversationView.setAdapter(adapter);

		} else {
			adapter.updateData(conversations, userInfoMap);
		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
		Intent intent = new Intent();
		String targetID = conversations.get(position).getTargetId();

		intent.putExtra("targetID", targetID);

		// Group chats also pass the group id parsed from the target id; single chats pass the user
		// info when the server reply contained it.
		if (conversations.get(position).getType()
				.equals(ConversationType.group)) {
			intent.putExtra("isGroup", true);
			intent.putExtra("groupID", Long.parseLong(targetID));
			intent.setClass(fragment.getActivity(), ChatActivity.class);
			fragment.startActivity(intent);
		} else {
			// A single conversation with target id "10000" opens the wish comment message list
			// instead of a chat.
			if ("10000".equals(targetID)) {
				intent.setClass(fragment.getActivity(), WishCommentMessageListActivity.class);
				fragment.startActivity(intent);
			} else {
				intent.putExtra("isGroup", false);
				if (userInfoMap != null && userInfoMap.containsKey(targetID)) {
					intent.putExtra("userinfo", userInfoMap.get(targetID));
				}
				intent.setClass(fragment.getActivity(), ChatActivity.class);
				fragment.startActivity(intent);
			}
		}
	}

	/**
	 * Reloads without the network check that start performs.
	 */
	public void refresh(boolean isAdd) {
		loadConversations(isAdd);
	}

	/**
	 * 删除会话
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
                                   final int position, long arg3) {
		// Returning true consumes the long press, so no item click follows it.
		if (conversations == null || conversations.get(position) == null) {
			return true;
		}
		final Conversation conversation = conversations.get(position);

		// 弹出对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity());
		// 获取布局
		View deleteChatLayout = LayoutInflater.from(fragment.getActivity()).inflate(R.layout.dialog_delete_conv, null);
		builder.setView(deleteChatLayout);
		TextView dialogTitleTV = (TextView) deleteChatLayout.findViewById(R.id.dialog_title);

		LinearLayout delChatLL = (LinearLayout) deleteChatLayout.findViewById(R.id.del_chat_ll);

		// The title shows the target's nickname when the map has an entry for it; otherwise it is
		// left empty.
		if (userInfoMap != null && userInfoMap.size() > position && conversations.get(position).getTargetId() != null) {
			if (userInfoMap.containsKey(conversations.get(position).getTargetId())) {
				dialogTitleTV.setText(userInfoMap.get(conversations.get(position).getTargetId()).getNickName());
			} else {
				dialogTitleTV.setText("");
			}
		} else {
			dialogTitleTV.setText("");
		}
		final Dialog dialog = builder.create();
		dialog.show();
		// Uses the conversation captured when the dialog opened: groups are deleted by their id
		// parsed as a long, single chats by target id.
		delChatLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (conversation.getType().equals(ConversationType.group)) {
					JMessageClient.deleteGroupConversation(Long
							.parseLong(conversation.getTargetId()));
				} else {
					JMessageClient.deleteSingleConversation(conversation
							.getTargetId());
				}
				// Removes the row at the position captured at long-press time, then redraws the
				// list and closes the dialog.
				conversations.remove(position);
				adapter.notifyDataSetChanged();
				dialog.dismiss();
			}
		});

		return true;
	}

	/**
	 * Null until the first refresh creates the adapter.
	 */
	public ConversationListAdapter getAdapter() {
		return adapter;
	}
}

/*
 * Reuses the whole detail screen and changes two things. showActions is emptied, so the parent's
 * report text, apply button and owner request never appear. Long presses on the comment list offer
 * to delete a comment. A confirmed deletion is sent to the server, and DeleteHandler removes that
 * comment from the list only when the reply parses as a success.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Comment;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import org.apache.http.Header;

/**
 * The owner's view of one of their wishes ("wishinfo" or "wishid", as WishDetailActivity takes
 * them): no report or apply; the owner answers in the comments and deletes one by a long press.
 */
public class MyWishActivity extends WishDetailActivity implements AdapterView.OnItemLongClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// listView is assigned in super.onCreate, so the listener can only be attached after that
		// call.
		listView.setOnItemLongClickListener(this);
	}

	@Override
	protected void showActions() {
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		final Comment comment = (Comment) parent.getAdapter().getItem(position);
		// The card header was added with null data, so pressing it yields a null item. Returning
		// false leaves the press unconsumed.
		if (comment == null || !TriangelApplication.isUserLoggedIn()) {
			return false;
		}
		new AlertDialog.Builder(this).setMessage(R.string.my_wish_activity_delete_comment)
				.setPositiveButton(R.string.triangel_ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The request names the comment by its id, and the local list is changed
						// only once the reply arrives.
						ApiRequests.updateWishInfo(TriangelApplication.currentUser.getUserCode(),
								String.valueOf(comment.getId()), String.valueOf(wish.getMinAge()),
								new DeleteHandler(comment));
					}
				}).setNegativeButton(R.string.triangel_cancel, null).show();
		return true;
	}

	/** Takes the comment off the list once the server has deleted it. */
	private class DeleteHandler extends TextHttpResponseHandler {
		private Comment comment;

		DeleteHandler(Comment comment) {
			this.comment = comment;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			AppHelper.showNetworkErrorToast(MyWishActivity.this, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			if (ResponseParser.parseDelCommentResult(MyWishActivity.this, responseString)) {
				// Removes by object rather than by position, because pages appended or comments
				// sent in the meantime can shift positions.
				comments.getComments().remove(comment);
				adapter.notifyDataSetChanged();
			}
		}
	}
}

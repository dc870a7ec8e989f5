/*
 * The wish arrives either ready in the intent or through wishHandler. Both paths meet in showWish,
 * which fills the header card, calls the overridable showActions and requests the first comment
 * page. wish stays null until then, and the click and bar handlers return early while it is.
 * Comments are paged: page holds the next page number, commentsHandler appends each parsed page
 * and advances it, and pulling at the list's end asks for the next one. The owner that an
 * application needs arrives separately through ownerHandler. showActions runs again on restart and
 * after an application succeeds.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.CommentListAdapter;
import com.obsatix.mobile.shandianyue.adapter.WishListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.model.Comment;
import com.obsatix.mobile.shandianyue.model.CommentPage;
import com.obsatix.mobile.shandianyue.person.AdmirePeopleListActivity;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.views.WishDetailPreviewCard;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * One wish, from the "wishinfo" extra (SearchFilter) or loaded by the "wishid" extra (int): its
 * card, who admired it, and its comments (more load on pulling up) with a box to add one. A
 * visitor also reports the wish from the bar's right and applies to it from the bottom.
 */
public class WishDetailActivity extends ActionBarActivity implements View.OnClickListener {

	/**
	 * Null until the extra or the server reply supplies it; subclasses read it too.
	 */
	protected SearchFilter wish;
	protected PullToRefreshListView listView;
	protected CommentPage comments = new CommentPage();
	protected CommentListAdapter adapter;
	private WishDetailPreviewCard card;
	private EditText commentEdit;
	private TextView applyButton;
	/** The wish's owner, whom an application goes to; loaded for a logged-in visitor. */
	private UserInfo owner;
	/**
	 * The next comment page to request, starting at 1; it advances only when a page parses.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_detail_activity_layout);
		listView = (PullToRefreshListView) findViewById(R.id.wish_detail_activity_listview);
		// The card goes in below as a header with null data that is not selectable, so it sits
		// above the comments without being a list item.
		card = (WishDetailPreviewCard) getLayoutInflater().inflate(R.layout.wish_detail_activity_card, null);
		((ListView) listView.findViewById(android.R.id.list)).addHeaderView(card, null, false);
		adapter = new CommentListAdapter(this, comments.getComments());
		listView.setAdapter(adapter);
		// Only pulling up at the end triggers loading, which fetches the next page.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadComments();
			}
		});
		commentEdit = (EditText) findViewById(R.id.wish_detail_activity_comment_edit);
		applyButton = (TextView) findViewById(R.id.wish_detail_activity_apply_button);
		// Clicks are wired before wish exists; onClick ignores them until it does.
		applyButton.setOnClickListener(this);
		findViewById(R.id.wish_detail_activity_send_button).setOnClickListener(this);
		card.findViewById(R.id.wish_detail_activity_admirers_text).setOnClickListener(this);

		wish = (SearchFilter) getIntent().getSerializableExtra("wishinfo");
		if (wish != null) {
			showWish();
		} else {
			// Without a "wishid" extra, this requests id "0".
			ApiRequests.getWishById(String.valueOf(getIntent().getIntExtra("wishid", 0)), wishHandler);
		}
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}

	/**
	 * Binds the card (the wish's list row, its text and admirers), the visitor's actions and the
	 * first page of comments.
	 */
	protected void showWish() {
		LinearLayout content = (LinearLayout) card.findViewById(R.id.wish_detail_activity_card_content);
		List<Object> single = new ArrayList<Object>();
		single.add(wish);
		// A one-item list lets the wish list's row layout be reused inside the card.
		View row = new WishListAdapter(this, single).getView(0, null, content);
		// The row would open this screen again; its avatar, label and photo keep their own targets.
		row.findViewById(R.id.main_activity_list_item_wish_image_parent).setOnClickListener(null);
		content.addView(row, 0);
		AppHelper.setTextWithHashTags(this, wish.getProvince(), (TextView) card.findViewById(R.id.wish_detail_activity_content_text));
		((TextView) card.findViewById(R.id.wish_detail_activity_admirers_text)).setText(
				getString(R.string.wish_detail_activity_admirers, (int) wish.getExpiresAt()));
		// showActions is overridable; MyWishActivity empties it, leaving only the card and the
		// comments.
		showActions();
		loadComments();
	}

	/**
	 * The visitor's actions: report on the bar's right, and apply (a wish applied to, rank 1,
	 * shows as such). The application goes to the owner, loaded here for a logged-in user.
	 */
	protected void showActions() {
		setRightText(R.string.wish_detail_activity_report);
		applyButton.setVisibility(View.VISIBLE);
		// Rank 1 shows the applied label and disables the button, so a second application can't be
		// started.
		applyButton.setText(wish.getRank() == 1 ? R.string.wish_detail_activity_applied
				: R.string.wish_detail_activity_apply);
		applyButton.setEnabled(wish.getRank() != 1);
		// The owner is requested only while missing and only for a logged-in user. Until it
		// arrives, the apply button does nothing.
		if (owner == null && TriangelApplication.isUserLoggedIn()) {
			ApiRequests.getUserInfo(TriangelApplication.currentUser.getUserCode(), wish.getMaxAge(), ownerHandler);
		}
	}

	private void loadComments() {
		ApiRequests.getWishPageItems(wish.getMinAge(), page, commentsHandler);
	}

	@Override
	protected boolean onActionBarRightClick() {
		// Returning false while no wish is loaded leaves the bar click unhandled.
		if (wish == null) {
			return false;
		}
		if (TriangelApplication.isUserLoggedIn()) {
			Intent intent = new Intent(this, ReportWishActivity.class);
			// ReportWishActivity and AdmirePeopleListActivity both receive getMinAge() as
			// "wish_id".
			intent.putExtra("wish_id", wish.getMinAge());
			startActivity(intent);
		} else {
			AppHelper.startPhoneLogin(this);
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (wish == null) {
			return;
		}
		switch (v.getId()) {
		case R.id.wish_detail_activity_admirers_text:
			Intent intent = new Intent(this, AdmirePeopleListActivity.class);
			intent.putExtra("wish_id", wish.getMinAge());
			startActivity(intent);
			break;
		case R.id.wish_detail_activity_apply_button:
			if (!TriangelApplication.isUserLoggedIn()) {
				AppHelper.startPhoneLogin(this);
			} else if (owner != null) {
				// Reached only once an owner is loaded; without one, the tap is dropped. Request
				// code 1 is what onActivityResult checks for.
				startActivityForResult(ApplyWishActivity.createIntent(this, wish, owner), 1);
			}
			break;
		case R.id.wish_detail_activity_send_button:
			// The text is trimmed, so a comment of only spaces is not sent.
			String text = commentEdit.getText().toString().trim();
			if (!TriangelApplication.isUserLoggedIn()) {
				AppHelper.startPhoneLogin(this);
			} else if (!TextUtils.isEmpty(text)) {
				ApiRequests.commentWish(TriangelApplication.currentUser.getUserCode(), wish.getMinAge(), text,
						sendHandler);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// ApplyWishActivity answers OK once the application is sent.
		if (requestCode == 1 && resultCode == RESULT_OK) {
			// Only the local copy changes; showActions then shows the applied, disabled button.
			wish.setRank(1);
			showActions();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A visitor may have logged in meanwhile (apply and comment ask one to), so the actions
		// are shown again and the owner loads now.
		if (wish != null) {
			showActions();
		}
	}

	private TextHttpResponseHandler wishHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// After a failure, wish stays null and the card and list stay empty.
			AppHelper.showNetworkErrorToast(WishDetailActivity.this, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// A null parse leaves wish null, so the screen stays inert.
			wish = ResponseParser.parseMessageList(WishDetailActivity.this, responseString);
			if (wish != null) {
				showWish();
			}
		}
	};

	private TextHttpResponseHandler ownerHandler = new TextHttpResponseHandler() {
		// A failure leaves owner null; the next showActions, after a restart for example, asks
		// again.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			owner = ResponseParser.parseUserInfo(WishDetailActivity.this, false, responseString);
		}
	};

	private TextHttpResponseHandler commentsHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// page is unchanged, so the next pull retries the same page.
			listView.setmFlag(PullToRefreshBase.Flag.NETWORK_ERROR);
			listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			CommentPage result = ResponseParser.parseCommentList(WishDetailActivity.this, responseString);
			if (result != null) {
				comments.appendPage(result);
				adapter.notifyDataSetChanged();
				// Example: when page 1 parses, page moves to 2, which the next pull requests.
				page++;
				listView.setmFlag(PullToRefreshBase.Flag.NONE);
			} else {
				// A null parse is read as the end of the comments.
				listView.setmFlag(PullToRefreshBase.Flag.NO_MORE);
			}
			// Called on every outcome, so the pull indicator always stops.
			listView.onRefreshComplete();
		}
	};

	private TextHttpResponseHandler sendHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			AppHelper.showNetworkErrorToast(WishDetailActivity.this, throwable);
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			Comment comment = ResponseParser.parseAddCommentResult(WishDetailActivity.this, responseString);
			if (comment != null) {
				comments.getComments().add(0, comment);
				adapter.notifyDataSetChanged();
				// The box is cleared only on success, so a failed send keeps the text for another
				// try.
				commentEdit.setText("");
				AppHelper.hideKeyboard(WishDetailActivity.this);
			}
		}
	};
}

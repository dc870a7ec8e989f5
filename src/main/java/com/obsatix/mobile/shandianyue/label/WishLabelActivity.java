/*
 * Pages through a label search, with one handler serving both the first load and every pull-up. A
 * non-empty response appends to the shared wish list, hands the whole list to the adapter and
 * advances the page. An empty response shows the empty tip if nothing has loaded yet; otherwise it
 * flags the list as having no more. Pulling is enabled only from the end of the list.
 */
package com.obsatix.mobile.shandianyue.label;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.WishLabelListAdapter;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.wish.HotWishActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * The wishes of one label (the "label" extra, with or without its '#' marks), found by the label's
 * words; more load on pulling up. The bar's right opens the hot wishes.
 */
public class WishLabelActivity extends ActionBarActivity {

	private String label;
	private PullToRefreshListView listView;
	private TextView tipsText;
	private List<SearchFilter> wishes = new ArrayList<SearchFilter>();
	private WishLabelListAdapter adapter;
	/**
	 * Next page to request, starting at 1. It advances only on a non-empty result, so after a
	 * failure or an empty reply the next pull asks for the same page again.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastest_wish_activity_layout);
		// The '#' marks are removed before the label is shown and searched, so "#travel#" becomes
		// "travel".
		label = getIntent().getStringExtra("label").replace("#", "");
		setTitle(label);
		setRightText(R.string.wish_label_activity_hot);
		listView = (PullToRefreshListView) findViewById(R.id.lastest_wish_activity_listview);
		tipsText = (TextView) findViewById(R.id.lastest_wish_activity_is_loading);
		// The tip stays visible until a response arrives. It is then hidden, or replaced by the
		// empty or network-error text.
		tipsText.setVisibility(View.VISIBLE);
		adapter = new WishLabelListAdapter(this, wishes);
		listView.setAdapter(adapter);
		// Only pulling up from the bottom loads the next page; there is no pull-down refresh.
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				ApiRequests.searchWords(label, page, wishesHandler);
			}
		});
		ApiRequests.searchWords(label, page, wishesHandler);
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}

	@Override
	protected boolean onActionBarRightClick() {
		startActivity(new Intent(this, HotWishActivity.class));
		return true;
	}

	private TextHttpResponseHandler wishesHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			// On failure the page number and loaded items are unchanged. onRefreshComplete is
			// still called to end the pull state.
			AppHelper.showNetworkErrorText(tipsText, throwable);
			listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			List<SearchFilter> result = ResponseParser.parseWishList(WishLabelActivity.this, responseString);
			if (result != null && result.size() > 0) {
				wishes.addAll(result);
				// The adapter receives the whole accumulated list, not just the new page.
				adapter.setLabels(wishes);
				page++;
				tipsText.setVisibility(View.GONE);
			} else if (wishes.isEmpty()) {
				tipsText.setText(R.string.common_empty_wish_tips);
			} else {
				// Once earlier pages have loaded, an empty page is taken as the end, and the
				// NO_MORE flag is set on the pull view.
				listView.setmFlag(PullToRefreshBase.Flag.NO_MORE);
			}
			listView.onRefreshComplete();
		}
	};
}

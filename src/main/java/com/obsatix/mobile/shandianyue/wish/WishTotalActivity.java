/*
 * Starts on the applied tab and, at the same time, fetches page 1 of the current user's wishes to
 * get the count that the all-wish row passes to AllWishListActivity as "total". The count lives
 * only in allWishCount, which the response handler sets. Until that response arrives, or if it
 * fails, the row passes 0. Both tabs share one container, and each switch replaces the fragment in
 * it with a new instance.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.fragment.MyApplyWishFragment;
import com.obsatix.mobile.shandianyue.fragment.OrderListFragment;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.List;

import org.apache.http.Header;

/**
 * The user's own wishes and datings (the profile's publish row): rows open all my wishes
 * (AllWishListActivity) and the datings I announced (WishListActivity); below, two tabs show the
 * datings I applied to and my orders. The count of all my wishes, which AllWishListActivity
 * shows in its title, is the size of the same first page that it lists.
 */
public class WishTotalActivity extends ActionBarActivity implements View.OnClickListener {

	private View appliedTab;
	private View ordersTab;
	private int allWishCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_total_activity_layout);
		appliedTab = findViewById(R.id.wish_total_activity_applied_tab);
		ordersTab = findViewById(R.id.wish_total_activity_orders_tab);
		appliedTab.setOnClickListener(this);
		ordersTab.setOnClickListener(this);
		findViewById(R.id.wish_total_activity_all_wish_row).setOnClickListener(this);
		findViewById(R.id.wish_total_activity_announced_row).setOnClickListener(this);
		// Selects the first tab through onClick so the same selection and fragment code runs as
		// for a tap.
		onClick(appliedTab);
		// Reads TriangelApplication.currentUser, which must be non-null when this screen is
		// created.
		ApiRequests.getPagedNotices(TriangelApplication.currentUser.getUserCode(), 1, wishCountHandler);
	}

	private TextHttpResponseHandler wishCountHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			List<SearchFilter> wishes = ResponseParser.parseWishList(WishTotalActivity.this, responseString);
			allWishCount = wishes != null ? wishes.size() : 0;
		}
	};

	@Override
	protected int getActionBarMode() {
		return 2;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.wish_total_activity_all_wish_row:
			startActivity(new Intent(this, AllWishListActivity.class).putExtra("total", allWishCount));
			break;
		case R.id.wish_total_activity_announced_row:
			Intent intent = new Intent(this, WishListActivity.class);
			// WishListActivity takes its title from this extra, here the announced row's label.
			intent.putExtra("title", getString(R.string.wish_total_activity_announced));
			startActivity(intent);
			break;
		case R.id.wish_total_activity_applied_tab:
		case R.id.wish_total_activity_orders_tab:
			// A tap on the tab that is already selected does nothing, so its fragment is not
			// rebuilt. Otherwise exactly one tab ends up selected and the container gets a new
			// fragment for it.
			if (!v.isSelected()) {
				appliedTab.setSelected(v == appliedTab);
				ordersTab.setSelected(v == ordersTab);
				Fragment page = v == appliedTab ? new MyApplyWishFragment() : new OrderListFragment();
				getSupportFragmentManager().beginTransaction().replace(R.id.wish_total_activity_container, page)
						.commit();
			}
			break;
		}
	}
}

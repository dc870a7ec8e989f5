/*
 * Shows a paged list of hot wishes, loading the next page on each pull from the bottom, and opens
 * WishDetailActivity for a tapped item. Every loaded page is merged into one ListedItemPage, whose
 * item list backs the adapter. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy; while registered, a WishUpdateEvent from another sender updates the matching loaded
 * item in place. emptyText shows the loading, network-error or load-error text until the first
 * page with items arrives.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.LastestWishListAdapter;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.WishUpdateEvent;
import com.obsatix.mobile.shandianyue.model.ListedItem;
import com.obsatix.mobile.shandianyue.model.ListedItemPage;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import org.apache.http.Header;

public class HotWishActivity extends BaseMenuActivity implements OnItemClickListener {

	private PullToRefreshListView listView = null;
	private TextView emptyText = null; // 如果没有数据可加载，显示加载中，或者加载出错了
	/**
	 * Holds every page loaded so far; the adapter is given this page's item list, and later pages
	 * are passed back to it after each merge.
	 */
	private ListedItemPage hotWishes = new ListedItemPage();
	private LastestWishListAdapter adapter = null;
	/**
	 * The next page to request, starting at 1; it only goes up after a page with items, so an
	 * empty or failed page is requested again on the next pull.
	 */
	private int page = 1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.lastest_wish_activity_layout);
		// Registering makes EventBus deliver WishUpdateEvent to onEventMainThread on the main
		// thread; the matching unregister is in onDestroy.
		EventBus.getDefault().register(this);
		listView = (PullToRefreshListView) findViewById(R.id.lastest_wish_activity_listview);
		emptyText = (TextView) findViewById(R.id.lastest_wish_activity_is_loading);
		listView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadHotWishes(page);
			}
		});
		
		listView.setMode(Mode.PULL_FROM_END);
		listView.setOnItemClickListener(this);
		// emptyText is shown in both branches; with a network it keeps its layout text while the
		// first page loads, and without one it shows the network error and no request is sent.
		if (AppHelper.isNetworkAvailable(HotWishActivity.this)) {
			emptyText.setVisibility(View.VISIBLE);
			loadHotWishes(page);
		} else {
			emptyText.setVisibility(View.VISIBLE);
			emptyText.setText(R.string.network_error);
		}
	}
	
	private void loadHotWishes(int pageNumber) {
		ApiRequests.getPagedHot(pageNumber, hotWishHandler);
	}
	
	private TextHttpResponseHandler hotWishHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2,
				Throwable arg3) {
			Logger.logInfo("HotWishActivity getHotWishHandler onFailure arg0 = " + arg0);
			// Failure also ends the refresh, so the spinner stops and later pulls work.
			Toast.makeText(HotWishActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
			listView.onRefreshComplete();
			
		}
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			Logger.logInfo("HotWishActivity getHotWishHandler onSuccess");
			ListedItemPage items = ResponseParser.parseQueryResult(HotWishActivity.this, arg2);
			// A null result and an empty page are handled the same way: either "no more" or the
			// error text.
			// An empty page has no item list.
			if (items != null && items.getItems() != null && items.getItems().size() > 0) {
				if (emptyText.getVisibility() == View.VISIBLE) {
					emptyText.setVisibility(View.INVISIBLE);
				}
				// New items go in front when the current mode is pull-from-start; with the
				// pull-from-end mode set in onCreate they are appended.
				if (listView.getCurrentMode() == Mode.PULL_FROM_START) {
					hotWishes.insertAll(0, items);
				} else {
					hotWishes.appendAll(items);
				}
				// The adapter is created on the first page with items; after that the merged list
				// is passed back with updateList and redrawn.
				if (adapter == null) {
					adapter = new LastestWishListAdapter(HotWishActivity.this, hotWishes.getItems());
					listView.setAdapter(adapter);
				} else {
					adapter.updateList(hotWishes.getItems());
					adapter.notifyDataSetChanged();
				}
				page++;
				listView.onRefreshComplete();
			} else { 
				// When earlier pages exist, an empty reply means the end was reached; the refresh
				// label is changed so later pulls show the "no more" text while they load.
				if (hotWishes != null && hotWishes.getItems().size() > 0) {
					if (emptyText.getVisibility() == View.VISIBLE) {
						emptyText.setVisibility(View.INVISIBLE);
					}
					Toast.makeText(HotWishActivity.this, 
							R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
					listView.getLoadingLayoutProxy().setRefreshingLabel(getResources()
							.getString(R.string.lastest_wish_activity_is_no_more));
				} else {
					if (emptyText.getVisibility() != View.VISIBLE) {
						emptyText.setVisibility(View.VISIBLE);
					}
					// With nothing loaded at all, an empty or unparseable reply shows the
					// load-error text in place of the list.
					emptyText.setText(R.string.lastest_wish_activity_get_error);
				}
				listView.onRefreshComplete();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> adapterView, View arg1, int arg2,
			long arg3) {
		ListedItem listedItem =  (ListedItem) adapterView.getAdapter().getItem(arg2);
		if (listedItem != null) {
			// WishDetailActivity.class is passed to finishActivityOfClass before a new detail
			// screen is started for the tapped item.
			ActivityStack.getInstance().finishActivityOfClass(WishDetailActivity.class);
			Intent toWishDetail = new Intent(HotWishActivity.this, WishDetailActivity.class); 
			toWishDetail.putExtra("wishinfo", listedItem.asBaseItem());
			startActivity(toWishDetail);
		}
	}
	/**
	 * Events this activity posted itself are skipped; otherwise the first loaded item whose base
	 * item has the same getMinAge() as the event's filter is found by a linear scan.
	 */
	public void onEventMainThread(WishUpdateEvent event) {
		if(event.getSender() == this)return;
		SearchFilter update = event.getSearchFilter();
		if (update == null || hotWishes == null)
			return;
		boolean found = false;
		int i = 0;
		while(i < hotWishes.getItems().size()){
			if(hotWishes.getItems().get(i).asBaseItem() != null && hotWishes.getItems().get(i).asBaseItem().getMinAge() == update.getMinAge()){
				found = true;
				break;
			}
			i++;
		}
		
		if (found) {
			// The update is copied into the existing item and the list is redrawn; if no item
			// matches, nothing changes.
			hotWishes.getItems().get(i).copyFrom(update);
			adapter.updateList(hotWishes.getItems());
			adapter.notifyDataSetChanged();
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering here stops EventBus from calling onEventMainThread on a destroyed
		// activity.
		EventBus.getDefault().unregister(this);
	}

}

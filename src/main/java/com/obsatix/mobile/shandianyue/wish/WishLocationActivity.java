/*
 * All filters live in one SearchParams: the city, the keyword from the editor, the category and
 * region chosen in the popup, the coordinates and the page. Each change of filter goes through
 * searchAfresh, which resets the page to 1 so that the next reply replaces the list. Pulling up
 * sends the following page, and each SearchHandler remembers the page it asked for. Changing city
 * also clears and reloads the category and district lists. A tab opens the shared popup only after
 * its list has arrived, and showingCategories then decides how both popup lists are filled and how
 * their clicks are read.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.CategoriesPopupLeftAdapter;
import com.obsatix.mobile.shandianyue.adapter.CategoriesPopupRightAdapter;
import com.obsatix.mobile.shandianyue.adapter.FindBusinessAdapter;
import com.obsatix.mobile.shandianyue.adapter.RegionsPopupLeftAdapter;
import com.obsatix.mobile.shandianyue.adapter.RegionsPopupRightAdapter;
import com.obsatix.mobile.shandianyue.api.Business;
import com.obsatix.mobile.shandianyue.api.BusinessSearchResult;
import com.obsatix.mobile.shandianyue.api.CategoriesMetadata;
import com.obsatix.mobile.shandianyue.api.CategoriesMetadataResponse;
import com.obsatix.mobile.shandianyue.api.CategoriesResult;
import com.obsatix.mobile.shandianyue.api.CitiesResult;
import com.obsatix.mobile.shandianyue.api.CityQueryParams;
import com.obsatix.mobile.shandianyue.api.District;
import com.obsatix.mobile.shandianyue.api.SearchParams;
import com.obsatix.mobile.shandianyue.api2.ApiClient;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.filter.CitiesListActivity;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.IntentKeys;

import java.util.List;

import org.apache.http.Header;

/**
 * Picks the meeting place of a dating from the business search: businesses of a city (the bar's
 * right, changed through CitiesListActivity), narrowed by keyword and by the category and region
 * popups, more on pulling up. A business opens WishLocationDetailActivity; the place chosen
 * there comes back as the "location" extra (a LocationInfo).
 */
public class WishLocationActivity extends ActionBarActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, TextView.OnEditorActionListener {

	/**
	 * Shared by every search. A filter set here stays until it is replaced, so a category chosen
	 * for one city still applies after the city changes.
	 */
	private SearchParams params = new SearchParams();
	private String city;
	/**
	 * Accumulates the pages of the current search; a page-1 reply clears it.
	 */
	private BusinessSearchResult result = new BusinessSearchResult();
	private FindBusinessAdapter adapter;
	private PullToRefreshListView listView;
	private TextView tipsText;
	private TextView categoryTab;
	private TextView regionTab;
	private EditText keywordEdit;
	/**
	 * Null until a reply sets them; the matching tab does nothing in the meantime.
	 */
	private List<CategoriesMetadataResponse> categories;
	private List<District> districts;
	private PopupWindow popup;
	private ListView leftList;
	private ListView rightList;
	/** Whether the popup shows the categories (else the regions). */
	private boolean showingCategories;
	/**
	 * The next search page, starting at 1; it advances only when a reply parses.
	 */
	private int page = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_location_activity_layout);
		listView = (PullToRefreshListView) findViewById(R.id.wish_location_activity_listview);
		tipsText = (TextView) findViewById(R.id.wish_location_activity_tips_text);
		categoryTab = (TextView) findViewById(R.id.wish_location_activity_category_tab);
		regionTab = (TextView) findViewById(R.id.wish_location_activity_region_tab);
		keywordEdit = (EditText) findViewById(R.id.wish_location_activity_keyword_edit);
		categoryTab.setOnClickListener(this);
		regionTab.setOnClickListener(this);
		keywordEdit.setOnEditorActionListener(this);
		// Starts with no businesses; SearchHandler hands it the list.
		adapter = new FindBusinessAdapter(this, null);
		listView.setAdapter(adapter);
		listView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				search();
			}
		});

		View popupView = getLayoutInflater().inflate(R.layout.wish_location_popup_window_layout, null);
		leftList = (ListView) popupView.findViewById(R.id.wish_location_popup_left_list);
		rightList = (ListView) popupView.findViewById(R.id.wish_location_popup_right_list);
		leftList.setOnItemClickListener(this);
		rightList.setOnItemClickListener(this);
		// Focusable, so the popup takes touches and key events while it is open.
		popup = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// A PopupWindow needs a background to close on a touch outside it; this one is
		// transparent.
		popup.setBackgroundDrawable(new ColorDrawable(0));

		// The session's city, else the user's, else the whole country; the user's position, when
		// known, centres the search.
		city = TriangelApplication.sessionInfo.getCityName();
		UserInfo user = TriangelApplication.currentUser;
		if (TextUtils.isEmpty(city) && user != null) {
			city = user.getCity();
		}
		if (TextUtils.isEmpty(city)) {
			city = getString(R.string.wish_location_activity_default_city);
		}
		// Coordinates are set only when they are valid; otherwise none are set.
		if (user != null && AppHelper.isValidLatLng(user.getLongitude(), user.getLatitude())) {
			params.setLongitude(user.getLongitude());
			params.setLatitude(user.getLatitude());
		}
		changeCity();
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}

	/** Searches the current city afresh and loads its categories and regions. */
	private void changeCity() {
		setRightText(city);
		params.setCity(city);
		// The region belongs to the old city, so it and its tab are reset; the category and
		// keyword carry over.
		params.setRegion(null);
		regionTab.setText(R.string.wish_location_activity_all_regions);
		// Nulling both lists makes the tabs inert until the new city's replies arrive.
		categories = null;
		districts = null;
		CityQueryParams cityParams = new CityQueryParams();
		cityParams.setCity(city);
		ApiClient.sendGet(IntentKeys.BUSINESS_CATEGORIES_URL, IntentKeys.BUSINESS_APP_KEY,
				IntentKeys.BUSINESS_APP_SECRET, cityParams.toParams(), categoriesHandler);
		ApiClient.sendGet(IntentKeys.BUSINESS_REGIONS_URL, IntentKeys.BUSINESS_APP_KEY,
				IntentKeys.BUSINESS_APP_SECRET, cityParams.toParams(), regionsHandler);
		// The two list requests and the search run at once, so their replies may arrive in any
		// order.
		searchAfresh();
	}

	private void searchAfresh() {
		// Page 1 makes SearchHandler clear the old results before adding new ones.
		page = 1;
		search();
	}

	private void search() {
		params.setPage(page);
		// The page also goes into the handler, so each reply is matched to its own request.
		ApiClient.sendGet(IntentKeys.BUSINESS_SEARCH_URL, IntentKeys.BUSINESS_APP_KEY,
				IntentKeys.BUSINESS_APP_SECRET, params.toParams(), new SearchHandler(page));
	}

	@Override
	protected boolean onActionBarRightClick() {
		// Code 1002 is handled in onActivityResult, which reads the chosen city and its
		// coordinates.
		startActivityForResult(new Intent(this, CitiesListActivity.class), 1002);
		return true;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		String keyword = keywordEdit.getText().toString().trim();
		// An empty box sets the keyword to null rather than to an empty string.
		params.setKeyword(TextUtils.isEmpty(keyword) ? null : keyword);
		AppHelper.hideKeyboard(this);
		searchAfresh();
		return true;
	}

	@Override
	public void onClick(View v) {
		// Any view other than the category tab is taken to be the region tab.
		showingCategories = v == categoryTab;
		if (showingCategories ? categories == null : districts == null) {
			return;
		}
		leftList.setAdapter(showingCategories ? new CategoriesPopupLeftAdapter(this, categories)
				: new RegionsPopupLeftAdapter(this, districts));
		// The popup always opens on the first left row and its sub-items.
		showSubItems(0);
		popup.showAsDropDown(v);
	}

	/** Marks the left row and lists its subcategories or neighbourhoods on the right. */
	private void showSubItems(int position) {
		BaseAdapter left = (BaseAdapter) leftList.getAdapter();
		if (showingCategories) {
			((CategoriesPopupLeftAdapter) left).setSelectedPosition(position);
			rightList.setAdapter(new CategoriesPopupRightAdapter(this, categories.get(position).getCategories()));
		} else {
			((RegionsPopupLeftAdapter) left).setSelectedPosition(position);
			rightList.setAdapter(new RegionsPopupRightAdapter(this, districts.get(position).getNeighborhoods()));
		}
		left.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		String name;
		if (parent == leftList) {
			List<?> subItems;
			if (showingCategories) {
				subItems = categories.get(position).getCategories();
				name = categories.get(position).getCategoryName();
			} else {
				subItems = districts.get(position).getNeighborhoods();
				name = districts.get(position).getName();
			}
			// A row with sub-items opens them; one without is chosen itself.
			if (subItems != null && !subItems.isEmpty()) {
				showSubItems(position);
				return;
			}
		} else {
			// Right rows hold CategoriesMetadata for categories and plain strings for
			// neighbourhoods.
			Object item = parent.getAdapter().getItem(position);
			name = showingCategories ? ((CategoriesMetadata) item).getCategoryName() : (String) item;
		}
		// Both a left row without sub-items and any right row end here: the name becomes the
		// filter and the tab's label.
		if (showingCategories) {
			params.setCategory(name);
			categoryTab.setText(name);
		} else {
			params.setRegion(name);
			regionTab.setText(name);
		}
		popup.dismiss();
		// Every choice starts the search again at page 1.
		searchAfresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled screen returns no data, so only OK results are read.
		if (resultCode != RESULT_OK) {
			return;
		}
		if (requestCode == 1000) {
			// The detail screen chose the place: hand its "location" on to the caller.
			setResult(RESULT_OK, data);
			finish();
		} else if (requestCode == 1002) {
			city = data.getStringExtra("cityname");
			// Missing coordinates default to 0.
			params.setLongitude(data.getFloatExtra("longitude", 0f));
			params.setLatitude(data.getFloatExtra("latitude", 0f));
			changeCity();
		}
	}

	/** One page of businesses; the first page replaces the list. */
	private class SearchHandler extends TextHttpResponseHandler {
		private int requestedPage;

		SearchHandler(int requestedPage) {
			this.requestedPage = requestedPage;
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
			AppHelper.showNetworkErrorText(tipsText, throwable);
			tipsText.setVisibility(View.VISIBLE);
			// The list and page stay as they were, so the next pull retries.
			listView.onRefreshComplete();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			// Because the list is cleared before parsing, a failed first page empties it.
			if (requestedPage == 1) {
				result.clear();
			}
			List<Business> businesses = result.parseJson(responseString);
			if (businesses != null) {
				result.addBusinesses(businesses);
				// Example: when page 3 parses, page becomes 4. A null parse leaves page alone, so
				// the same page is asked for again.
				page = requestedPage + 1;
			}
			adapter.setBusinesses(result.getBusinesses());
			adapter.notifyDataSetChanged();
			boolean empty = adapter.getCount() == 0;
			// Replaces any error text left by an earlier failure.
			tipsText.setText(R.string.wish_location_activity_no_business);
			tipsText.setVisibility(empty ? View.VISIBLE : View.GONE);
			// NO_MORE is set only when a page fails to parse while results are already listed.
			listView.setmFlag(businesses == null && !empty ? PullToRefreshBase.Flag.NO_MORE
					: PullToRefreshBase.Flag.NONE);
			listView.onRefreshComplete();
		}
	}

	private TextHttpResponseHandler categoriesHandler = new TextHttpResponseHandler() {
		// A failed load leaves categories null, so the category tab stays inert for this city.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			CategoriesResult categoriesResult = new CategoriesResult();
			categoriesResult.parseJson(responseString);
			categories = categoriesResult.getCategories();
		}
	};

	private TextHttpResponseHandler regionsHandler = new TextHttpResponseHandler() {
		// A failed reply, or one with no cities, likewise leaves districts null and the region tab
		// inert.
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			CitiesResult citiesResult = new CitiesResult();
			citiesResult.parseJson(responseString);
			// The query names one city, so its districts are the regions.
			if (citiesResult.getCities() != null && !citiesResult.getCities().isEmpty()) {
				districts = citiesResult.getCities().get(0).getDistricts();
			}
		}
	};
}

/*
 * Shows a pull-to-refresh list of ListedItem wishes, first from the cart CacheStore holds and then
 * from server pages, with an optional ad pager header. Three response handlers each keep their own
 * idle flag: two AdHandlers (catalogs 1 and 4) and one DataHandler. Each finished request calls
 * onDataLoaded, which replaces the list on a first load or appends on later ones, then applies any
 * pending filter. applyFilter only stores a CityInfo in dataHandler.pending. applyPendingChange
 * copies it into current and starts a refresh, but only when it differs and all handlers are idle.
 * WishUpdateEvents from EventBus patch the first matching item in place.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.MainActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.MainActivityListAdapter;
import com.obsatix.mobile.shandianyue.adapter.MainAdPagerAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.WishUpdateEvent;
import com.obsatix.mobile.shandianyue.model.Cart;
import com.obsatix.mobile.shandianyue.model.ListedItem;
import com.obsatix.mobile.shandianyue.model.RecordInfo;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obsatix.mobile.shandianyue.tools.pagerindicator.CirclePageIndicator;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.CacheStore;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

/**
 * 其他人的心愿
 */
public class WishListFragment extends SegmentFragment implements PullToRefreshBase.OnRefreshListener2<ListView> {

    /**
     * Captured in onCreate; used by the handlers, toasts and getInflater.
     */
    private Activity activity;
    private View rootView;
    /**
     * Holds a merged copy of the latest first page; exposed through getWishData.
     */
    private Cart wishData = new Cart();
    private MainActivityListAdapter adapter = null;
    private PullToRefreshListView listView = null;
    /**
     * Created on the first non-empty ad list; later ad lists reuse its pager adapter.
     */
    private View adHeaderView;
    /**
     * Limits the adjacent-city toast to once per refresh session; startRefresh sets it again.
     */
    private boolean tipPending = true;

    /**
     * The numbers are the catalog types passed to ApiRequests.getAdList.
     */
    private AdHandler adHandler = new AdHandler(1);
    private AdHandler discoveryHandler = new AdHandler(4);
    private DataHandler dataHandler = new DataHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is built once; EventBus registration happens only here and is matched by
        // onDestroy.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.lastest_wish_activity_layout, container, false);
            listView = (PullToRefreshListView)findView(R.id.lastest_wish_activity_listview);
            listView.setOnRefreshListener(this);
            listView.setMode(Mode.BOTH);
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources()
                    .getString(R.string.pull_to_refresh_refreshing_label_main_activity));
            setupAdapter();
            // activity must be a MainActivity, or the cast in refreshIfSelected throws.
            refreshIfSelected();
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    private void reload() {
        // A reload starts only when no request is in flight.
        if (adHandler.isIdle() && discoveryHandler.isIdle() && dataHandler.isIdle()) {
            onLocationUpdate(0);
            // needsBannerLoad and hasMorePages return false here, so in this class only
            // dataHandler fetches.
            if (needsBannerLoad()) adHandler.fetchIfIdle();
            if (hasMorePages()) discoveryHandler.fetchIfIdle();
            // This must come before fetchNext: resetLocation only works while idle, and fetchNext
            // clears idle, so reversing them would leave firstLoad unchanged.
            dataHandler.resetLocation();
            dataHandler.fetchNext();
        }
    }

    private void loadMore() {
        // A page load at the bottom fetches wishes only, never ads.
        if (adHandler.isIdle() && discoveryHandler.isIdle() && dataHandler.isIdle()) {
            dataHandler.fetchNext();
        }
    }

    private void setupAdapter() {
        List<ListedItem> listedItems = loadWishes();
        adapter = new MainActivityListAdapter(activity, (List) listedItems);
        listView.setAdapter(adapter);
    }

    private void startRefresh() {
        tipPending = true;// reset this flag when new session starts
        listView.setMode(Mode.PULL_FROM_START);
        listView.setRefreshing();
    }

    public void refreshIfSelected() {
        // Pending filter changes are applied only while this fragment is the activity's current
        // one.
        if (((MainActivity)activity).getCurrentFragment() == this) {
            applyPendingChange();
        }
    }

    public void applyPendingChange() {
        if (adHandler.isIdle() && discoveryHandler.isIdle() && dataHandler.isIdle()) {
            // For example, after applyFilter(loc) pending differs from current, so current takes
            // loc and a pull-down refresh requests with it. Calling again with the same loc then
            // does nothing.
            if (! dataHandler.current.equals(dataHandler.pending)) {
                dataHandler.current.copyFrom(dataHandler.pending);
                startRefresh();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(WishUpdateEvent event){
        // Compared by identity: events whose sender is this fragment's activity are skipped.
        if(event.getSender() != activity){//ignore events sent from this fragment's own activity
            SearchFilter search = event.getSearchFilter();
            updateItem(search);
        }
    }

    private void updateItem(SearchFilter search){
        if(search != null){
            List items = adapter.getWishes();
            if(items != null && items.size() > 0){
                for(int i = 0; i<items.size(); i++){
                    // Items are matched by equal getMinAge values; only the first match gets the
                    // six fields copied from the filter.
                    if(((ListedItem) items.get(i)).asBaseItem().getMinAge() == search.getMinAge()){
                        ((ListedItem) items.get(i)).asBaseItem().setExpiresAt(search.getExpiresAt());
                        ((ListedItem) items.get(i)).asBaseItem().setGender(search.getGender());
                        ((ListedItem) items.get(i)).asBaseItem().setRank(search.getRank());
                        ((ListedItem) items.get(i)).asBaseItem().setLastLogin(search.getLastLogin());
                        ((ListedItem) items.get(i)).asBaseItem().setDistance(search.getDistance());
                        ((ListedItem) items.get(i)).asBaseItem().setKeyword(search.getKeyword());
                        // Passes back the same list, then notifies so the changed row redraws.
                        adapter.setWishes(items);
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    private void showFirstPage() {
        // Each handler calls onDataLoaded when it finishes, so the last of the three to finish
        // does the replace.
        if (adHandler.isIdle() && discoveryHandler.isIdle() && dataHandler.isIdle()) {
            replaceData();
            listView.onRefreshComplete();
        }
    }

    private void showNextPage() {
        // A later page depends only on dataHandler, since loadMore fetches no ads.
        if (dataHandler.isIdle()) {
            appendData();
            listView.onRefreshComplete();
        }
    }

    private void onDataLoaded() {
        // firstLoad is true after resetLocation and false after setLocation, which replaceData and
        // appendData call on success.
        if (dataHandler.isFirstLoad()) {
            showFirstPage();
        } else {
            showNextPage();
        }
        // Runs after every response, so a filter set mid-request takes effect once all handlers
        // are idle.
        applyPendingChange();
    }

    private void replaceData() {
        Cart data = dataHandler.getData();
        // A failed request (null data) or an empty item list counts as 0, so the list stays as it
        // was while the caller still ends the refresh animation.
        int dataCount = (data == null || data.getItems() == null) ? 0 : data.getItems().size();

        if (dataCount > 0) {
            wishData.clearItems();
            wishData.mergeFrom(data);

            onLocationRefresh(data.getTotal());
            ArrayList<RecordInfo> ads = adHandler.getItems();
            int adCount = ads == null ? 0 :ads.size();
            if (adCount > 0) {
                setAdItems(ads);
            }

            List<ListedItem> items = data.getItems();
            ads = discoveryHandler.getItems();
            adCount = ads == null ? 0 :ads.size();
            if (adCount > 0) {
                mergeSections(items, ads, 0);
            }
            // The adapter gets the response's own item list, not wishData's.
            adapter.setWishes((List) items);

            listView.setMode(Mode.BOTH);

            // Stores the total and clears firstLoad, so the next response goes through appendData.
            dataHandler.setLocation(data.getTotal());
            showAdjacentCityTip(data.getTotal());
        }
    }

    private void mergeSections(List list1, List<RecordInfo> list2, int loc) {

    }

    private void appendData() {
        Cart data = dataHandler.getData();
        int dataCount = (data == null || data.getItems() == null) ? 0 : data.getItems().size();

        if (dataCount > 0) {
            onLocationRefresh(data.getTotal());

            // New items are appended directly into the adapter's current list.
            List items = adapter.getWishes();
            items.addAll(data.getItems());

            ArrayList<RecordInfo> ads = discoveryHandler.getItems();
            int count = ads == null ? 0 :ads.size();
            if (count > 0) {
                mergeSections(items, ads, items.size() - 1);
            }

            dataHandler.setLocation(data.getTotal());

            adapter.setWishes(items);
            showAdjacentCityTip(data.getTotal());
        }
    }

    private void setAdItems(List<RecordInfo> items) {
        // This local shadows the list adapter field.
        MainAdPagerAdapter adapter = null;
        if (adHeaderView != null) {
            ViewPager pager = (ViewPager)adHeaderView.findViewById(R.id.discovery_activity_pager);
            adapter = (MainAdPagerAdapter)pager.getAdapter();
        } else {
            // The header is added to the inner ListView found by android.R.id.list, and only once,
            // since adHeaderView is set below.
            ListView lv = (ListView)listView.findViewById(android.R.id.list);
            View adView = getInflater().inflate(R.layout.main_ad_layout, lv, false);
            lv.addHeaderView(adView);

            ViewPager pager = (ViewPager)adView.findViewById(R.id.discovery_activity_pager);
            adapter = new MainAdPagerAdapter(activity, items);
            pager.setAdapter(adapter);
            CirclePageIndicator indicator = (CirclePageIndicator)adView.findViewById(R.id.discovery_activity_indicator);
            indicator.setSnap(true);
            indicator.setViewPager(pager);

            adHeaderView = adView;
        }
        // Both paths end by handing the latest items to the pager adapter.
        adapter.setItems(items);
    }

    View findView(int id)
    {
        return rootView.findViewById(id);
    }

    LayoutInflater getInflater()
    {
        return activity.getLayoutInflater();
    }

    //!=========================================================
    // OnRefreshListener2
    //!=========================================================
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        reload();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        loadMore();
    }
    //!=========================================================
    // @end
    //!=========================================================

    protected List<ListedItem> loadWishes(){
        // Stays null when there is no cached cart.
        List<ListedItem> result = null;
        Cart cart = CacheStore.loadRecommendWish(activity);
        if(cart != null)
            result = cart.getItems();
        return result;
    }

    /**
     * This and the next four hooks are protected and hold fixed behaviour here: no banner, no
     * discovery fetch and no location handling.
     */
    protected boolean needsBannerLoad() {
        return false;
    }

    protected boolean hasMorePages() {
        return false;
    }

    /**
     * Returns true and sends nothing here; fetchNext ignores the returned value.
     */
    protected boolean requestPage(MainActivity.CityInfo loc, AsyncHttpResponseHandler handler) {
        return true;
    }

    protected void onLocationUpdate(double dist) {
    }

    protected void onLocationRefresh(double dist) {
    }

    public boolean applyFilter(MainActivity.CityInfo loc) {
        // Only records the filter; the list changes when applyPendingChange runs while everything
        // is idle. Always returns true.
        dataHandler.pending.copyFrom(loc);
        onLocationUpdate(0);
        return true;
    }

    public Cart getWishData() {
        return wishData;
    }

    private void showAdjacentCityTip(double distance) {
        // Fires only for a total above 100000, at most once per session, and only when session
        // info exists with a city code other than "000".
        if (tipPending && distance > 100000) {
            tipPending = false;
            if (TriangelApplication.sessionInfo != null && !"000".equals(TriangelApplication.sessionInfo.getCityCode())) {
                Toast.makeText(activity, R.string.main_activity_show_adjacent_city_tips, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches one ad catalog and keeps the last result's payload as its items.
     */
    class AdHandler extends TextHttpResponseHandler {
        ArrayList<RecordInfo> items;
        boolean idle = true;
        int type;

        public AdHandler(int catalog) {
            type = catalog;
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            // A failure becomes a Request carrying only the status code, so it flows through the
            // same path as a parsed result.
            Request req = new Request();
            req.setCode(statusCode);
            handleResult(req);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Request req = ResponseParser.parseGetAdResult(statusCode, responseString);
            handleResult(req);
        }

        public void handleResult(Request req) {
            // Each result replaces the items. idle is set back before onDataLoaded so that its
            // all-idle checks can pass.
            items = (ArrayList<RecordInfo>)req.getPayload();
            idle = true;
            onDataLoaded();
        }

        public boolean fetchIfIdle() {
            if (isIdle()) {
                // Marked busy before the request starts, so a second call in between returns
                // false.
                idle = false;
                ApiRequests.getAdList(type, this);
                return true;
            }
            return false;
        }

        public boolean isIdle() {
            return idle;
        }

        public ArrayList<RecordInfo> getItems() {
            return items;
        }

    }

    /**
     * Tracks the filter used for requests (current), the one waiting to be applied (pending), the
     * last page result and whether the next result is a first load.
     */
    class DataHandler extends TextHttpResponseHandler {
        MainActivity.CityInfo current = new MainActivity.CityInfo();
        MainActivity.CityInfo pending = new MainActivity.CityInfo();
        Cart data;
        double location;
        boolean idle = true;
        boolean firstLoad = true;

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable error) {
            // setData(null) still restores idle and calls onDataLoaded, so the refresh ends
            // without changing the list.
            Toast.makeText(activity, R.string.network_error, Toast.LENGTH_SHORT).show();
            setData(null);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            Cart cart = ResponseParser.parseWishDetail(activity, responseString);
            setData(cart);
        }

        public void setData(Cart data) {
            this.data = data;
            idle = true;
            onDataLoaded();
        }

        public boolean isIdle() {
            return idle;
        }

        /**
         * Returns false and changes nothing while a request is in flight.
         */
        public boolean resetLocation() {
            if (isIdle()) {
                location = 0;
                firstLoad = true;
                return true;
            }
            return false;
        }

        public boolean setLocation(double loc) {
            if (isIdle()) {
                location = loc;
                firstLoad = false;
                return true;
            }
            return false;
        }

        public boolean fetchNext() {
            if (isIdle()) {
                idle = false;
                // Requests with current, not pending.
                requestPage(current, this);
                return true;
            }
            return false;
        }

        public boolean isFirstLoad() {
            return firstLoad;
        }

        public Cart getData() {
            return data;
        }
    }
}

/*
 * Shows a list of Notification entries in a pull-to-refresh list, first from the list CacheStore
 * returns and then from pages fetched with ApiRequests.getPagedAccount. A pull down resets the
 * page counter to 1 and a pull up asks for the current page. The shared responseHandler merges
 * each result into users, advances page and updates the adapter. A broadcast receiver for the
 * UPDATE_RENT action also reloads page 1. Tapping a row opens TaSpaceActivity.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.NeighborsListAdapter;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.model.Notification;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.Mode;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.CacheStore;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class UserListFragment extends SegmentFragment implements OnItemClickListener{

    /**
     * Built by setupAdapter over the cached list, then pointed at the users field on the first
     * successful response.
     */
    private NeighborsListAdapter adapter = null;
    private PullToRefreshListView listView = null;
    /**
     * Next page to request; 1 means the next non-empty response clears users first. It only
     * advances after a non-empty result.
     */
    private int page = 1;
    /**
     * Live list that all responses accumulate into.
     */
    private List<Notification> users = new ArrayList<Notification>();
    /**
     * Kept across view recreation so the list, its listener and its data survive.
     */
    private View rootView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers only when attached; onDestroy unregisters the same receiver.
        if(isAdded()){
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.obsatix.mobile.triangel.UPDATE_RENT");
            getActivity().registerReceiver(updateReceiver, filter);
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A cached view is removed from the container before being returned again.
        if(rootView != null){
            container.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.user_list_activity_layout,
                    container, false);
            listView = (PullToRefreshListView)rootView.findViewById(R.id.lastest_wish_activity_listview);
            listView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
                @Override
                public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // Resetting to 1 makes onSuccess clear users before adding the new rows.
                    page = 1;
                    loadPage(page);
                }

                @Override
                public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // page was already advanced by the last success, so this asks for the next
                    // unseen page.
                    loadPage(page);
                }

            });
            listView.setMode(Mode.BOTH);
            listView.getLoadingLayoutProxy().setRefreshingLabel(getResources()
                           .getString(R.string.pull_to_refresh_refreshing_label_main_activity));
            listView.setOnItemClickListener(this);

            setupAdapter();
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a network the list keeps showing only the cached entries.
        if (AppHelper.isNetworkAvailable(getActivity())) {
            startRefresh();
        }
    }

    private void startRefresh() {
        // Narrowing the mode before setRefreshing makes the refresh run from the top, and
        // onSuccess reads this mode to decide whether to prepend.
        listView.setMode(Mode.PULL_FROM_START);
        listView.setRefreshing();
    }

    private void setupAdapter(){
        // This local shadows the field, so the adapter starts on the cached list rather than
        // users.
        List<Notification> users = loadUsers();

        adapter = new NeighborsListAdapter(getActivity(), users);
        listView.setAdapter(adapter);
    }

    private void loadPage(int page){
        ApiRequests.getPagedAccount(page, responseHandler);
    }

    /**
     * One handler serves every page request and reads the shared page and users state.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler(){
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable t) {
            // On failure users is left as it was; the error flag is set and both pull directions
            // are re-enabled.
            listView.setmFlag(PullToRefreshBase.Flag.NETWORK_ERROR);
            listView.setMode(Mode.BOTH);
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            List<Notification> newUsers = ResponseParser.parseNeighborsList(getActivity(), responseString);
            // A null parse result is treated as no more data; a non-null empty list changes
            // nothing and sets no flag.
            if(newUsers != null){//received notifications
                if(newUsers.size() > 0){
                    // For example, after a pull down page is 1, so users becomes exactly newUsers
                    // and page becomes 2.
                    if(page == 1){
                        users.clear();
                    }
                    // A top refresh inserts at index 0; a bottom load appends at the end.
                    if(listView.getCurrentMode() == Mode.PULL_FROM_START)
                        users.addAll(0, newUsers);
                    else
                        users.addAll(newUsers);
                    page++;
                    listView.setmFlag(PullToRefreshBase.Flag.NONE);
                }
            } else { // no more notifications
                // NO_MORE is shown only when something is already listed.
                if(users.size() > 0){
                    listView.setmFlag(PullToRefreshBase.Flag.NO_MORE);
                }
            }

            if(adapter == null){
                adapter = new NeighborsListAdapter(getActivity(), users);
                listView.setAdapter(adapter);
            } else {
                adapter.setNeighbors(users);
                adapter.notifyDataSetChanged();
            }
            // Restores both directions that startRefresh narrowed to the top only.
            listView.setMode(Mode.BOTH);
            listView.onRefreshComplete();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(updateReceiver);
        EventBus.getDefault().unregister(this);
    }


    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reloads from page 1 only while attached and online.
            if(isAdded() && AppHelper.isNetworkAvailable(getActivity())){
              page = 1;
              loadPage(page);
            }
        }
    };


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(isAdded()){
            Notification user = (Notification)parent.getAdapter().getItem(position);
            // The getKind value is sent to TaSpaceActivity as the "user_id" extra.
            int user_id = user.getKind();
            Intent intent = new Intent(getActivity(), TaSpaceActivity.class);
            intent.putExtra("user_id", user_id);
            getActivity().startActivity(intent);
        }
    }

    protected List<Notification> loadUsers(){
        return CacheStore.loadNeighbors(getActivity());
    }

    /**
     * Returns the live list itself, which later responses keep changing.
     */
    public List<Notification> getUsers() {
        return users;
    }

}

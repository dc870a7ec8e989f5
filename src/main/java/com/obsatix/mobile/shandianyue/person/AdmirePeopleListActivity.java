/*
 * Shows a pageable list of users fetched for one wish id taken from the launching intent. Pages
 * are requested through ApiRequests.getWishDetail and parsed by ResponseParser.parseAdmiredNumber.
 * They accumulate in peopleList, which feeds one adapter created on the first non-empty page and
 * reused afterwards. pageIndex is the next page to ask for, and pulling from the list's end loads
 * it; an empty tip or a toast covers replies with no users.
 */
package com.obsatix.mobile.shandianyue.person;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.UserPage;
import com.obsatix.mobile.shandianyue.adapter.AdmirePeopleAdapter;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;

public class AdmirePeopleListActivity extends BaseMenuActivity {

    private PullToRefreshListView pullRefreshListView = null;
    private TextView announceView = null;
    /**
     * 1-based, and it rises only after a page that has users, so a failed or empty reply leaves it
     * unchanged and the next pull asks for the same page again.
     */
    private int pageIndex = 1;

    private UserPage peopleList = new UserPage();
    private AdmirePeopleAdapter adapter = null;
    private int wishId = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title shows a count of 0 until the first page reports its total.
        setTitle(getResources().getString(R.string.admire_people_list_activity_name, 0));
        setContentView(R.layout.friends_tab_activity_listview);
        pullRefreshListView = (PullToRefreshListView) this.findViewById(R.id.friends_tab_activity_listview);
        announceView = (TextView) this.findViewById(R.id.friends_tab_activity_announce_no_tips);
        // Only pull-from-end is enabled, so each refresh asks for the next page rather than
        // reloading the first.
        pullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadPeople();
            }
        });

        wishId = getIntent().getIntExtra("wish_id", 0);

        // A missing extra gives 0, and then nothing is requested and the list stays empty.
        if (wishId > 0) {
            if (AppHelper.isNetworkAvailable(this)) {
                loadPeople();
            } else {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void loadPeople() {
        ApiRequests.getWishDetail(wishId, pageIndex, responseHandler);
    }

    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {

        // A failure shows the error text and ends the pull state.
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("followAndFollowerListHandler onFailure arg0 = " + arg0);
            announceView.setText(R.string.connect_server_error);
            announceView.setVisibility(View.VISIBLE);
            pullRefreshListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            Logger.logInfo("admirePeopleListHandler onSuccess");
            UserPage page = ResponseParser.parseAdmiredNumber(AdmirePeopleListActivity.this, arg2);
            if (page != null && page.getUsers() != null && page.getUsers().size() > 0) {
                // A pull from the start would put the new page before the rows already loaded; any
                // other mode appends it.
                if (pullRefreshListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    peopleList.mergeAt(0, page);
                } else {
                    peopleList.merge(page);
                }
                // Only the first page sets the title, and it uses the total reported in the reply,
                // not the number of rows loaded so far.
                if (pageIndex == 1) {
                    setTitle(getString(R.string.admire_people_list_activity_name, page.getTotal()));
                }
                if (adapter == null) {
                    adapter = new AdmirePeopleAdapter(AdmirePeopleListActivity.this, peopleList.getUsers());
                    pullRefreshListView.setAdapter(adapter);
                } else {
                    adapter.setUsers(peopleList.getUsers());
                    adapter.notifyDataSetChanged();
                }
                // Example: after pages 1 and 2 have arrived with users, pageIndex is 3 and the
                // next pull requests page 3.
                pageIndex++;
                if (announceView.getVisibility() == View.VISIBLE) {
                    announceView.setVisibility(View.INVISIBLE);
                }
                pullRefreshListView.onRefreshComplete();
            } else {
                // A reply with no users shows the empty tip if nothing has been loaded yet; if
                // earlier pages exist, a toast says there is no more instead.
                if (peopleList == null || peopleList.getUsers() == null || peopleList.getUsers().size() <= 0) {
                    announceView.setVisibility(View.VISIBLE);
                    announceView.setText(R.string.common_empty_friends_tips);
                } else {
                    Toast.makeText(AdmirePeopleListActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
                }
                pullRefreshListView.onRefreshComplete();
            }
        }
    };

}

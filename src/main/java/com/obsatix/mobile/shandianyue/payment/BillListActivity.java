/*
 * Shows the current user's bills as a paged list that loads more when pulled from its end.
 * onCreate shows a loading hint and requests page 1; each later pull requests the current page
 * through the single shared responseHandler. The handler parses the response into Links items,
 * merges them into bills and advances page only when a non-empty batch arrives. The adapter is
 * created on the first successful response and afterwards given the list and notified, and every
 * callback stops the refresh spinner.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.BillListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Links;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class BillListActivity extends ActionBarActivity {
    private PullToRefreshListView pullListView = null;
    private BillListAdapter adapter = null;
    /**
     * Next page to request, starting at 1; after pages 1 and 2 have loaded it is 3.
     */
    private int page = 1;
    private List<Links> bills = new ArrayList<Links>();
    private TextView hintView = null;

    /**
     * One handler serves every request, so its callbacks read page and the pull mode when the
     * response arrives, not when it was sent.
     */
    private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // On failure bills and page are left untouched, so the next pull retries the same
            // page.
            if (hintView.getVisibility() != View.VISIBLE) {
                hintView.setVisibility(View.VISIBLE);
            }
            hintView.setText(R.string.network_error);
            pullListView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            List<Links> newBills = ResponseParser.parseItemList(BillListActivity.this, statusCode, responseString);
            // A null parse result means no more data; an empty non-null list changes nothing but
            // still refreshes the adapter and stops the spinner.
            if (newBills != null) {
                if (newBills.size() > 0) {
                    // Page 1 replaces the list contents, so reloading from the first page does not
                    // duplicate items.
                    if (page == 1) {
                        bills.clear();
                    }

                    // Batches from a pull at the start are prepended and all others appended; with
                    // the mode fixed to PULL_FROM_END, batches are appended.
                    if (pullListView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                        bills.addAll(0, newBills);
                    } else {
                        bills.addAll(newBills);
                    }

                    if (hintView.getVisibility() == View.VISIBLE) {
                        hintView.setVisibility(View.GONE);
                    }
                    page += 1;
                }
            } else {
                // With bills already shown, a null result only raises a toast; with none, the hint
                // switches to the empty-bill message.
                if (bills.size() > 0) {
                    Toast.makeText(BillListActivity.this, R.string.wish_not_has_more, Toast.LENGTH_SHORT).show();
                } else {
                    if (hintView.getVisibility() != View.VISIBLE) {
                        hintView.setVisibility(View.VISIBLE);
                    }
                    hintView.setText(R.string.common_empty_bill_list);
                }
            }

            if (adapter == null) {
                adapter = new BillListAdapter(BillListActivity.this, bills);
                pullListView.setAdapter(adapter);
            } else {
                adapter.setBills(bills);
                adapter.notifyDataSetChanged();
            }
            pullListView.onRefreshComplete();
        }
    };

    @Override
    protected int getActionBarMode() {
        return 2;
    }

    /**
     * Builds the intent that opens this screen; it carries no extras.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, BillListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_list_activity_layout);
        hintView = (TextView) findViewById(R.id.lastest_wish_activity_is_loading);
        hintView.setVisibility(View.VISIBLE);
        pullListView = (PullToRefreshListView) findViewById(R.id.lastest_wish_activity_listview);
        pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                findActionBarView(page);
            }
        });
        // Only a pull from the end triggers loading, which makes the gesture a load-more action.
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pullListView.getLoadingLayoutProxy().setRefreshingLabel(getResources().getString(R.string.pull_to_refresh_refreshing_label_bill_activity));
        findActionBarView(page);
    }

    // Requests the given page of bills for the current user
    private void findActionBarView(int currentPage) {
        // Needs TriangelApplication.currentUser to be set; the reply is handled by
        // responseHandler.
        ApiRequests.getPagedOrders(TriangelApplication.currentUser
                .getUserCode(), currentPage, responseHandler);
    }
}

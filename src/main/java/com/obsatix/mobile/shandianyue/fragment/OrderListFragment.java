/*
 * Lists the user's orders of one kind, chosen by the "type" argument, through the paging base
 * class, and opens the order detail for a tapped order. The rows are redrawn each time the
 * fragment resumes.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.adapter.OrderInfoListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;

import java.util.List;

public class OrderListFragment extends PullDownListFragment<DatingDetail> {
    private int type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments, type stays 0; with arguments but no "type" key, getInt also
            // returns 0.
            type = bundle.getInt("type");
        }
        setAdapter(new OrderInfoListAdapter(activity));
    }

    @Override
    public int requestPage(int pageIndex, AsyncHttpResponseHandler handler) {
        if (TriangelApplication.isUserLoggedIn()) {
            // type is sent with every page request; nothing is sent when no user is logged in.
            ApiRequests.getOrderStatusList(TriangelApplication.currentUser.getUserCode(), type, pageIndex, handler);
        }

        return 1;
    }

    @Override
    public List<DatingDetail> parseResponse(int statusCode, String response) {
        Request request = ResponseParser.fetchWishPage(activity, statusCode, response);
        return (List<DatingDetail>) request.getPayload();
    }

    @Override
    protected String getRefreshingLabel() {
        // Replaces the base class's empty label shown while refreshing.
        return activity.getResources().getString(R.string.pull_to_refresh_refreshing_label_main_activity);
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long l) {
        DatingDetail data = (DatingDetail) parent.getAdapter().getItem(position);
        // The detail screen loads the order's dating by its id.
        startActivity(OrderDetailActivity.createIntent(activity, null).putExtra("dating_id", data.getOptions().getMode()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows from the current data without making a new request.
        notifyDataChanged();
    }
}

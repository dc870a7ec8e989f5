/*
 * Lists datings page by page through PullDownListFragment. requestPage starts the nearby search
 * for a page, and parseResponse turns the reply into the rows that AppointListAdapter, set in
 * onCreate, shows.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obsatix.mobile.shandianyue.adapter.AppointListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.filter.city.CityInfo;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;

import java.util.List;

/**
 * 约单: the datings near the session's city, page by page; a row applies to its dating or opens
 * its order detail.
 */
public class AppointmentFragment extends PullDownListFragment<DatingInfo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setAdapter(new AppointListAdapter(activity));
    }

    @Override
    public int requestPage(int pageIndex, AsyncHttpResponseHandler handler) {
        // The session city is read at each request, so a page asked for after the city changes
        // uses the new coordinates and code.
        CityInfo city = TriangelApplication.sessionInfo;
        ApiRequests.searchNearbyPaged(city.getLongitude(), city.getLatitude(), city.getCityCode(), pageIndex, handler);
        return 1;
    }

    @Override
    public List<DatingInfo> parseResponse(int statusCode, String response) {
        // The feed parser's payload is cast to the row list unchecked.
        return (List<DatingInfo>) ResponseParser.fetchWishFeed(activity, statusCode, response).getPayload();
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long l) {
        // The adapter's rows handle their own clicks.
    }
}

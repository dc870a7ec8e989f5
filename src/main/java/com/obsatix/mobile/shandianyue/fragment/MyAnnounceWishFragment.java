/*
 * Lists the dating wishes the logged-in user has announced, one page at a time through the paging
 * base class. A tapped row opens either the applicants list or the order detail. From creation
 * until destruction it listens on the default EventBus for AppointChangedEvent and patches the
 * matching row in place, so changes made on other screens show here.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.adapter.MyAnnounceWishListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.AppointChangedEvent;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;
import com.obsatix.mobile.shandianyue.wish.ApplicantsListActivity;

import java.util.List;

/**
 * 我发表的约会列表
 */
public class MyAnnounceWishFragment extends PullDownListFragment<DatingInfo> {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // super.onCreate runs first because it sets activity, which the adapter is built with.
        super.onCreate(savedInstanceState);
        setAdapter(new MyAnnounceWishListAdapter(activity, true));
        EventBus.getDefault().register(this);
    }

    @Override
    public String getEmptyTips() {
        return getActivity().getResources().getString(R.string.common_empty_wish_tips);
    }

    @Override
    public int requestPage(int pageIndex, AsyncHttpResponseHandler handler) {
        // Without a logged-in user no request is sent, so the response handler is not called and
        // the list stays as it was.
        if (TriangelApplication.isUserLoggedIn()) {
            ApiRequests.getPagedComments(TriangelApplication.currentUser.getUserCode(), pageIndex, handler);
        }

        return 1;
    }

    @Override
    public List<DatingInfo> parseResponse(int statusCode, String response) {
        Request request = ResponseParser.fetchWishFeed(activity, statusCode, response);
        // A reply without a payload yields null, which the base class treats like an empty page.
        return request.getPayload() != null ? (List<DatingInfo>) request.getPayload() : null;
    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position, long l) {
        DatingInfo data = (DatingInfo) parent.getAdapter().getItem(position);
        // Owner status 2 goes to the applicants list; every other value goes to the order detail.
        if (2 == data.getOwnerStatus()) {
            startActivity(ApplicantsListActivity.createIntent(activity, data));
        } else {
            startActivity(OrderDetailActivity.createIntent(activity, data));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(AppointChangedEvent event) {
        // Events this fragment posted itself are ignored.
        if (event.getSender() == this) {
            return;
        }

        DatingInfo eventDating = event.getDatingInfo();
        if (eventDating != null && getDataList() != null && getDataList().size() > 0) {
            for (int i = 0; i < getDataList().size(); i++) {
                if (getDataList().get(i) != null && getDataList().get(i) instanceof DatingInfo) {
                    DatingInfo dating = getDataList().get(i);
                    // Only the first row with the same dating id is updated: the event's fields
                    // are copied into it, the list is redrawn once, and the search stops.
                    if (dating.getDatingId() == eventDating.getDatingId()) {
                        dating.copyFrom(eventDating);
                        notifyDataChanged();
                        return;
                    }
                }
            }
        }
    }
}

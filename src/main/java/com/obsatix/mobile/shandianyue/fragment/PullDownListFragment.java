/*
 * Base class for paged pull-to-refresh lists. Subclasses supply the adapter through setAdapter in
 * onCreate, the request for a page, the parsing of a reply and the handling of a row click.
 * onActivityCreated attaches the adapter and calls refreshList, which sets pull-from-start mode
 * and the refreshing state. Pulls reach ListEventListener, which calls requestPage with the shared
 * ListResponseHandler; that handler merges each parsed page into dataList, advances page, hands
 * the list to the adapter and ends the refresh. The adapter must be set before onActivityCreated,
 * where the list view receives it.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.PulldownListBaseAdapter;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class PullDownListFragment<T> extends Fragment {
    private View rootView = null;
    private PullToRefreshListView listView = null;
    private boolean showEmptyTips = false;
    /**
     * Set in onCreate, so subclasses can use it only after super.onCreate has run.
     */
    protected Activity activity;
    private TextView emptyTipsView;

    private ListEventListener itemListener = new ListEventListener();
    private ListResponseHandler responseHandler = new ListResponseHandler();

    /**
     * Next page to request: 1 after a reset, raised by one after each non-empty reply, and
     * unchanged after an empty or failed one.
     */
    private int page = 1;

    private PulldownListBaseAdapter adapter = null;
    /**
     * Items of all loaded pages in display order; subclasses read and patch them through
     * getDataList.
     */
    private List<T> dataList = new ArrayList<T>();
    private String emptyTips = null;

    public List<T> getDataList() {
        return dataList;
    }

    public void setShowEmptyTips(boolean showEmptyTips) {
        this.showEmptyTips = showEmptyTips;
    }

    public void setAdapter(PulldownListBaseAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        // getEmptyTips runs here, after activity is set, because the default reads resources
        // through activity. The text is cached for the empty-list case.
        emptyTips = getEmptyTips();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // A second call reuses the first view, removed from container, and does not set the
        // listeners again.
        if (null != rootView) {
            container.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.user_list_activity_layout, container, false);
            listView = (PullToRefreshListView) rootView.findViewById(R.id.lastest_wish_activity_listview);
            listView.setOnRefreshListener(itemListener);
            // BOTH lets a pull-down reload from the start and a pull-up load the next page.
            listView.setMode(PullToRefreshBase.Mode.BOTH);
            listView.getLoadingLayoutProxy().setRefreshingLabel(getRefreshingLabel());
            listView.setOnItemClickListener(itemListener);
            emptyTipsView = (TextView) rootView.findViewById(R.id.lastest_wish_activity_is_loading);

        }

        return rootView;
    }

    public String getEmptyTips() {
        return activity.getResources().getString(R.string.common_empty_wish_tips);
    }

    protected String getRefreshingLabel() {
        return "";
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Subclasses must have called setAdapter by now, in their onCreate.
        listView.setAdapter(adapter);
        refreshList();
    }


    public void refreshList() {
        // Resets paging and limits the list to pulling from the start, until a non-empty first
        // page restores BOTH in the response handler.
        page = 1;
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView.setRefreshing();
    }

    private int requestCurrentPage() {
        return requestPage(page, responseHandler);
    }

    protected void onLoadFinished() {
        finishRefreshing();
    }

    protected void onLoadFailed() {
        finishRefreshing();
    }

    protected void finishRefreshing() {
        listView.onRefreshComplete();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        adapter.onReset();
    }

    public void dispatchItemClick(AdapterView<?> parent, View view, int position, long l) {
        onListItemClick(parent, view, position, l);
    }

    protected void notifyDataChanged() {
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Implementations send the request for pageIndex and report the result to handler.
     */
    public abstract int requestPage(int pageIndex, AsyncHttpResponseHandler handler);

    /**
     * Returning null or an empty list means no items; the handler then shows the empty tips or
     * marks the end of the list.
     */
    public abstract List<T> parseResponse(int statusCode, String response);

    public abstract void onListItemClick(AdapterView<?> parent, View view, int position, long l);

    class ListEventListener implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
            dispatchItemClick(parent, view, position, l);
        }

        @Override
        public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
            // A pull-down always starts again from page 1; a pull-up asks for the current value of
            // page, which already points at the next page.
            page = 1;
            requestCurrentPage();
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
            requestCurrentPage();
        }
    }

    class ListResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // This local list shadows the field, so the field is reached through
            // PullDownListFragment.this.
            List<T> dataList = parseResponse(statusCode, responseString);
            if (null != dataList && dataList.size() > 0) {
                // A first page replaces everything loaded before and turns both pull directions
                // back on.
                if (1 == page) {
                    PullDownListFragment.this.dataList.clear();
                    listView.setMode(PullToRefreshBase.Mode.BOTH);
                }

                // Items go to the front when the current mode is PULL_FROM_START, and to the end
                // otherwise.
                if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    PullDownListFragment.this.dataList.addAll(0, dataList);
                } else {
                    PullDownListFragment.this.dataList.addAll(dataList);
                }

                ++page;
                listView.setmFlag(PullToRefreshBase.Flag.NONE);
            } else if (PullDownListFragment.this.dataList.size() <= 0) {
                if (showEmptyTips) {
                    emptyTipsView.setVisibility(View.VISIBLE);
                    emptyTipsView.setText(emptyTips);
                }
            } else {
                listView.setmFlag(PullToRefreshBase.Flag.NO_MORE);
            }

            // page is past 1 once any page has been added, so the adapter gets the list then;
            // after an empty first reply page is still 1 and the adapter is left as it was.
            // Example: a first reply of 10 items clears the list, adds them and moves page to 2,
            // so the adapter is updated.
            if (1 != page && null != adapter) {
                adapter.setItems(PullDownListFragment.this.dataList);
                adapter.notifyDataSetChanged();
            }

            PullDownListFragment.this.onLoadFinished();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            // page is not advanced, so the next pull asks for the same page again.
            listView.setmFlag(PullToRefreshBase.Flag.NETWORK_ERROR);
            onLoadFailed();
        }

    }
}

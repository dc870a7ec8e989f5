/*
 * Puts a ListView between the pull labels of the pull-to-refresh layout and tells the base when
 * the list sits at its top or its bottom, so a pull down or up can start a refresh. The setters
 * hand the adapter, the listeners and the empty view straight to the inner list.
 */
package com.obsatix.mobile.shandianyue.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

/**
 * A ListView (id android.R.id.list) that refreshes when pulled.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {
    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context) {
        ListView listView = new ListView(context);
        // The platform list id lets lookups by that id find the inner list.
        listView.setId(android.R.id.list);
        return listView;
    }

    @Override
    protected boolean isReadyForPullStart() {
        // With no child, as with an empty adapter or before layout, the list counts as being at
        // its top.
        View first = refreshableView.getChildAt(0);
        return first == null || (refreshableView.getFirstVisiblePosition() == 0
                && first.getTop() >= refreshableView.getPaddingTop());
    }

    @Override
    protected boolean isReadyForPullEnd() {
        // With no children the index is -1 and getChildAt gives null, so an empty list also counts
        // as being at its end.
        int count = refreshableView.getChildCount();
        View last = refreshableView.getChildAt(count - 1);
        return last == null || (refreshableView.getLastVisiblePosition() == refreshableView.getCount() - 1
                && last.getBottom() <= refreshableView.getHeight() - refreshableView.getPaddingBottom());
    }

    public void setAdapter(ListAdapter adapter) {
        refreshableView.setAdapter(adapter);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        refreshableView.setOnItemClickListener(listener);
    }

    public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener listener) {
        refreshableView.setOnItemLongClickListener(listener);
    }

    public void setEmptyView(View emptyView) {
        refreshableView.setEmptyView(emptyView);
    }
}

/*
 * Gives pull-down refresh list adapters a shared list of items of type T, with the count, item and
 * id methods built on it, leaving getView to subclasses.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 下拉刷新列表数据适配器基类
 */
public abstract class PulldownListBaseAdapter<T> extends BaseAdapter {
    private List<T> items = null;

    /**
     * Replaces the reference only; the caller calls notifyDataSetChanged to redraw.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items != null && items.size() > 0 ? items.size() : 0;
    }

    @Override
    public T getItem(int position) {
        // No bounds or null check; relies on position being below getCount().
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void onReset() { /* no-op */ }
}

/*
 * Supplies the page count for the cached-view pager from a list: its size, or zero when the list
 * is null; subclasses build each page.
 */
package com.obsatix.mobile.shandianyue.adapter;

import java.util.List;

/**
 * 抽象的视图分页适配
 * 
 */
public abstract class AbstractPagerListAdapter<T> extends
		AbstractViewPagerAdapter {
	/**
	 * 分页实际数据
	 */
	protected List<T> items;

	public AbstractPagerListAdapter(List<T> items) {
		super();
		this.items = items;
	}

	@Override
	public int getCount() {
		final int count;
		if (this.items == null) {
			count = 0;
		} else {
			count = this.items.size();
		}
		return count;
	}

}

/*
 * Pager adapter that builds each page once through createView and keeps it in a per-position
 * cache. On destroy it only detaches the page from the container, so going back to a page re-adds
 * the same view.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

/**
 * 抽象的视图分页适配
 * 
 */
public abstract class AbstractViewPagerAdapter extends PagerAdapter {
	/**
	 * 视图缓存
	 */
	protected SparseArray<View> viewCache = new SparseArray<View>();
	protected ViewGroup container;

	@Override
	public boolean isViewFromObject(View v, Object o) {
		// instantiateItem returns the page view itself, so an identity check is the match.
		return v == o;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		this.container = container;
		View view = viewCache.get(position);

		if (view == null) {
			view = createView(position);
			viewCache.put(position, view);
		}
		container.addView(view);

		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(viewCache.get(position));
	}

	/**
	 * 创建位置为position的视图
	 * 
	 * @param position
	 *            位置
	 * @return
	 */
	abstract public View createView(int position);

}

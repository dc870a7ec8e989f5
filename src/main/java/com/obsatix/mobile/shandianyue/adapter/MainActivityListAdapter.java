/*
 * The main screen's wish list adapter; all of its behaviour comes from WishListAdapter.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;

import java.util.List;

/**
 * MainActivity列表适配器
 * 
 */
public class MainActivityListAdapter extends WishListAdapter {

	public MainActivityListAdapter(Context context,
			List<Object> list) {
		super(context, list);
		
	}

	/**
	 * These overrides only pass through to the parent without any change.
	 */
	@Override
	public void setWishes(List<Object> list) {
		super.setWishes(list);
	}

	@Override
	public List getWishes() {
		return super.getWishes();
	}
	
	
}

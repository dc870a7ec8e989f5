/*
 * A wish list adapter for ListedItem entries that reuses WishListAdapter's rows.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.app.Activity;

import com.obsatix.mobile.shandianyue.model.ListedItem;

import java.util.List;

/**
 * 最新许愿列表适配器
 * 
 */
public class LastestWishListAdapter extends WishListAdapter {

	public LastestWishListAdapter(Activity activity,
			List<ListedItem> list) {
		// The raw List cast lets a List<ListedItem> reach the parent's list parameter; updateList
		// relies on the same cast.
		super(activity, (List) list);
	}
	
	public void updateList(List<ListedItem> list) {
		setWishes((List) list);
	}
	
	

}

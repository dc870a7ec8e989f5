/*
 * Adds nothing to WishListAdapter except a protected constructor that passes null for both of its
 * arguments.
 */
package com.obsatix.mobile.shandianyue.adapter;

/**
 * Class TaSpaceActivityListAdapter
 * 描述： ta的空间页活动列表界面,心愿列表适配器,继承WishListAdapter
 *
 * @see com.obsatix.mobile.shandianyue.adapter.PulldownListBaseAdapter
 */
public class TaSpaceActivityListAdapter extends WishListAdapter {

    protected TaSpaceActivityListAdapter() {
        super(null, null);
    }
}

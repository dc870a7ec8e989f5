package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;

import com.obsatix.mobile.shandianyue.model.SearchFilter;

import java.util.List;

/**
 * Class WishLabelListAdapter
 * 描述： 心愿标签界面中的列表(包括热门标签/最新标签)适配器,继承自WishListAdapter
 *
 */
public class WishLabelListAdapter extends WishListAdapter {

    /**
     * 功能描述：构造方法
     *
     * @param context 上下文
     * @param dateSet 数据源
     */
    public WishLabelListAdapter(Context context, List<SearchFilter> dateSet) {
        // The raw cast passes SearchFilter items to the parent, which must handle them at runtime.
        super(context, (List) dateSet);
    }

    /**
     * 功能描述：设置数据源
     *
     * @param labels 数据源
     */
    public void setLabels(List<SearchFilter> labels) {
        // Same raw cast as the constructor; the list replaces the current items.
        setWishes((List) labels);
    }
}

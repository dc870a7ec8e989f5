/*
 * Feeds plain strings into the right list of a region picker and marks the selected row by text
 * colour rather than by background. setSelectedPosition only stores the index, so the caller must
 * refresh the list to redraw it. Row views are reused through a holder kept in each view's tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

import java.util.List;

/**
 * Class RegionsPopupRightAdapter  描述: 城市区县右listview适配器
 *
 */
public class RegionsPopupRightAdapter extends BaseAdapter {

    private Context context = null;
    private List<String> items = null;
    /**
     * Defaults to 0, so the first row shows the highlight colour until another index is set.
     */
    private int selectedPosition = 0;

    /**
     * 功能描述:构造方法
     *
     * @param context 上下文
     * @param adapter items
     */
    public RegionsPopupRightAdapter(Context context, List<String> adapter) {
        this.context = context;
        this.items = adapter;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override public int getCount() {
        // A null or empty list yields zero rows, so the list view never asks getItem or getView
        // for a row of a null list.
        if (items == null || items.size() <= 0) return 0;
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    // 静态类，用于管理控件
    static class RegionsPopupRightViewHolder {
        TextView textView;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        RegionsPopupRightViewHolder viewHolder = null;
        // Inflates the row and caches its text view once; reused rows get the text view back from
        // the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.wish_location_popup_window_listitem, null);
            viewHolder = new RegionsPopupRightViewHolder();
            viewHolder.textView =
                (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegionsPopupRightViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(items.get(position));
        // Both branches set a colour so a recycled row does not keep the highlight of the row it
        // showed before.
        if (position == getSelectedPosition()) {
            viewHolder.textView.setTextColor(
                context.getResources().getColor(R.color.background_triangel_light));
        } else {
            viewHolder.textView.setTextColor(
                context.getResources().getColor(R.color.common_fontcolor_h4_content));
        }
        return convertView;
    }
}

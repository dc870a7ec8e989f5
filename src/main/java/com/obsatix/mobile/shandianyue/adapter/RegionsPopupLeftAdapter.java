/*
 * Feeds District names into the left list of a region picker and marks one row as selected by
 * giving it a different background colour. setSelectedPosition only stores the index, so the
 * caller must refresh the list afterwards for the new highlight to show. Row views are reused
 * through a holder kept in each view's tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.api.District;

import java.util.List;

/**
 * Class RegionsPopupLeftAdapter
 * 描述:省份,直辖市/城市套件左listview适配器
 *
 */
public class RegionsPopupLeftAdapter extends BaseAdapter {

    private Context context = null;
    private List<District> regions = null;
    /**
     * Starts at 0, so the first row is highlighted until another index is set.
     */
    private int selectedPosition = 0;

    /**
     * 功能描述:构造方法
     *
     * @param context       上下文
     * @param regionsResult 区域列表
     */
    public RegionsPopupLeftAdapter(Context context, List<District> regionsResult) {
        this.context = context;
        this.regions = regionsResult;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override public int getCount() {
        // The list is used as given; a null list from the constructor makes this throw
        // NullPointerException.
        return regions.size();
    }

    @Override public Object getItem(int position) {
        return regions.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    // 静态类，用于管理控件
    static class RegionsPopupLeftViewHolder {
        TextView textView;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        RegionsPopupLeftViewHolder viewHolder = null;
        // A new row is inflated only when no recycled view is offered, and its holder is stored in
        // the tag so later calls skip findViewById.
        if (convertView == null) {
            viewHolder = new RegionsPopupLeftViewHolder();
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.wish_location_popup_window_listitem, null);
            viewHolder.textView =
                (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (RegionsPopupLeftViewHolder) convertView.getTag();
        }
        viewHolder.textView.setText(regions.get(position).getName());
        // Both branches set the background because a recycled view still carries the colour of the
        // row it last showed.
        if (position == getSelectedPosition())
            convertView.setBackgroundColor(
                context.getResources().getColor(R.color.triangel_color_white));
        else convertView.setBackgroundColor(context.getResources()
            .getColor(R.color.wish_detail_apply_text_line_color));
        return convertView;
    }
}

/*
 * Shows the string values of an array of map entries as rows and can give one row a distinct text
 * colour. The selection and both colours are set through setters and all start at -1, which
 * getView treats as unset: with nothing set, no row is singled out and no text colour is applied.
 * The colours are resolved colour ints passed straight to setTextColor, not resource ids.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;

import java.util.Map;

/**
 * Class ReportWishActivityListAdapter
 * 描述: 发布心愿活动主题列表适配器
 *
 */
public class ReportWishActivityListAdapter extends BaseAdapter {

    private Context context = null;
    private Map.Entry[] entries = null;
    private int selectedPosition = -1;
    /**
     * Because -1 is the int value of opaque white (0xFFFFFFFF), passing white to either colour
     * setter has the same effect as leaving that colour unset.
     */
    private int normalTextColor = -1;
    private int selectedTextColor = -1;

    /**
     * 功能描述： 构造方法
     *
     * @param context 上下文
     * @param data 主题数据
     */
    public ReportWishActivityListAdapter(Context context, Map.Entry[] data) {
        this.context = context;
        this.entries = data;
    }

    /**
     * 功能描述： 设置高亮行index
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    /**
     * 功能描述：设置默认字体颜色
     *
     * @param normalTextColor
     */
    public void setNormalTextColor(int normalTextColor) {
        this.normalTextColor = normalTextColor;
    }

    /**
     * 功能描述： 设置高亮行字体颜色
     *
     * @param selectedTextColor
     */
    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    @Override public int getCount() {
        // The array must be non-null; its order is the row order.
        return entries.length;
    }

    @Override public Object getItem(int position) {
        return entries[position];
    }

    @Override public long getItemId(int position) {
        return position;
    }

    // 静态类，用于管理控件
    static class ReportWishActivityViewHolder {
        TextView textView;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        ReportWishActivityViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ReportWishActivityViewHolder();
            convertView = LayoutInflater.from(context)
                .inflate(R.layout.announce_activity_theme_list_item, null);
            viewHolder.textView =
                (TextView) convertView.findViewById(R.id.announce_wish_theme);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ReportWishActivityViewHolder) convertView.getTag();
        }
        // The entry value is cast to String, so an entry holding any other value type throws
        // ClassCastException.
        viewHolder.textView.setText((String) entries[position].getValue());
        // When the matching colour is unset the text colour is left untouched, so a recycled row
        // keeps whatever colour it had last.
        if (selectedPosition != -1 && position == selectedPosition) {
            if (selectedTextColor != -1)
                viewHolder.textView.setTextColor(selectedTextColor);
        } else {
            if (normalTextColor != -1)
                viewHolder.textView.setTextColor(normalTextColor);
        }
        return convertView;
    }
}

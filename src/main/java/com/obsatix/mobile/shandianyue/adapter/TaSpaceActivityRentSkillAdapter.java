/*
 * Shows strings as grid cells, choosing the cell layout by the type given to the constructor. Only
 * the rent-skill type has a layout, and the type is checked only when a new cell is inflated.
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
 * Class TaSpaceActivityRentSkillAdapter  描述: ta的空间页面--租个技能适配器
 *
 */
public class TaSpaceActivityRentSkillAdapter extends BaseAdapter {

    /**
     * Public and non-final; getView compares the constructor's type against its current value with
     * equals.
     */
    public static String rentSkillType = "rent_skill";

    // 数据源列表
    private List<String> items;

    private LayoutInflater inflater;

    // 显示类型
    private String type;

    public TaSpaceActivityRentSkillAdapter(Context context, List<String> items, String type) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
        this.type = type;
    }

    @Override public int getCount() {
        // A null or empty list yields zero cells.
        if (items == null || items.size() <= 0) {
            return 0;
        }
        return items.size();
    }

    @Override public Object getItem(int position) {
        return items.get(position);
    }

    @Override public long getItemId(int position) {
        return position;
    }

    static class TaSpaceRentSkillViewHolder {
        TextView textView;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        TaSpaceRentSkillViewHolder rentSkillViewHolder = null;
        if (convertView == null) {
            rentSkillViewHolder = new TaSpaceRentSkillViewHolder();
            // Any other type leaves convertView null, so setTag then throws NullPointerException;
            // a null type already throws at equals.
            if (type.equals(rentSkillType)) {
                convertView = inflater.inflate(R.layout.ta_space_activity_rent_skill_grid_item,
                    null);
                rentSkillViewHolder.textView = (TextView) convertView.findViewById(
                    R.id.ta_space_activity_rent_skill_textview);
            }
            convertView.setTag(rentSkillViewHolder);
        } else {
            rentSkillViewHolder = (TaSpaceRentSkillViewHolder) convertView.getTag();
        }
        // Recycled cells reuse the text view cached in their tag.
        rentSkillViewHolder.textView.setText(items.get(position));
        return convertView;
    }
}

/*
 * Fills the left column of a category popup with category names. The row at selectedPosition gets
 * a white background and every other row a second color. setSelectedPosition only stores the
 * index, so colors change the next time getView runs, for example after notifyDataSetChanged.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.api.CategoriesMetadataResponse;

import java.util.List;

public class CategoriesPopupLeftAdapter extends BaseAdapter {

    private Context context = null;
    private List<CategoriesMetadataResponse> categories = null;
    /**
     * Starts at 0, so the first category shows as selected until the caller changes it.
     */
    private int selectedPosition = 0;

    public CategoriesPopupLeftAdapter(Context context, List<CategoriesMetadataResponse> categories) {
        this.context = context;
        this.categories = categories;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getCount() {
        // categories must be non-null, since its size is read directly.
        return categories.size();
    }

    @Override
    public Object getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CategoryViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
            holder = new CategoryViewHolder();
            holder.contentText = (TextView) convertView.findViewById(R.id.wish_location_popup_list_item_content);
            convertView.setTag(holder);
        } else {
            holder = (CategoryViewHolder) convertView.getTag();
        }
        holder.contentText.setText(categories.get(position).getCategoryName());
        // Both branches set the background, so a reused row never keeps the previous row's
        // selection color.
        if (position == getSelectedPosition()) {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.triangel_color_white));
        } else {
            convertView.setBackgroundColor(context.getResources().getColor(R.color.wish_detail_apply_text_line_color));
        }
        return convertView;
    }

    static class CategoryViewHolder{
        TextView contentText;
    }

}

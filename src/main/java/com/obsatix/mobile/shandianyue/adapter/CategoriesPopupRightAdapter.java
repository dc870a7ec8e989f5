/*
 * Adapts a list of CategoriesMetadata to single-label rows for a popup list and highlights one of
 * them. The selected index is kept in the adapter, and getView compares each position with it at
 * bind time to pick one of two text colors. A changed selection therefore shows only on rows bound
 * after the change. Rows are recycled through a view holder stored in the view's tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.api.CategoriesMetadata;

import java.util.List;

public class CategoriesPopupRightAdapter extends BaseAdapter {
	
	private Context context = null;
	
	private List<CategoriesMetadata> items = null;
	
	/**当前已选中项目的Position*/
	private int selectedPosition = 0;

	public CategoriesPopupRightAdapter(Context context,
			List<CategoriesMetadata> items) {
		super();
		this.context = context;
		this.items = items;
	}

	public int getSelectedPosition() {
		return selectedPosition;
	}


	/**
	 * This only records the index; rows already on screen keep their color until they are bound
	 * again. The index starts at 0, so the first row is highlighted before any call.
	 */
	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the popup shows no rows instead of failing.
		return items == null || items.size() == 0 ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CategoriesPopupRightViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.wish_location_popup_window_listitem, null);
			holder = new CategoriesPopupRightViewHolder();
			holder.label = (TextView)convertView.findViewById(R.id.wish_location_popup_list_item_content);
			convertView.setTag(holder);
		}else{
			holder = (CategoriesPopupRightViewHolder)convertView.getTag();
		}
		
		holder.label.setText(items.get(position).getCategoryName());
		
		/**设置选中项文字的颜色**/
		if (position == getSelectedPosition()) {
			holder.label.setTextColor(context.getResources().getColor(R.color.background_triangel_light));
		}else{
			// The unselected color is set explicitly because a recycled row may still carry the
			// highlight from an earlier position.
			holder.label.setTextColor(context.getResources().getColor(R.color.common_fontcolor_h4_content));
		}
		
		return convertView;
	}
	
	static class CategoriesPopupRightViewHolder {
		TextView label;
	}

}

/*
 * Fills two-line rows from Contact objects, using the name as the title and the age, formatted
 * into a string resource, as the content. Rows are recycled through a view holder stored in the
 * view tag. The list is fixed at construction and must be non-null, because getCount reads its
 * size directly.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Contact;

import java.util.List;

/**
 *发现-活动列表适配器
 */

public class DiscoveryActivityListAdapter extends BaseAdapter {
	
	/**上下文*/
	private Context context = null;
	
	/**活动的标签列表*/
	private List<Contact> activities = null;

	public DiscoveryActivityListAdapter(Context context,
			List<Contact> activities) {
		super();
		this.context = context;
		this.activities = activities;
	}

	@Override
	public int getCount() {
		return activities.size();
	}

	@Override
	public Object getItem(int position) {
		return activities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscoveryActivityViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.discovery_activity_list_item_layout, null);
			holder = new DiscoveryActivityViewHolder();
			holder.title = (TextView)convertView.findViewById(R.id.discovery_activity_label_title);
			holder.content = (TextView)convertView.findViewById(R.id.discovery_activity_label_content);
			convertView.setTag(holder);
		}else {
			holder = (DiscoveryActivityViewHolder)convertView.getTag();
		}
		
		// This is skipped when the name is null, which leaves a recycled row's earlier title in
		// place.
		if(activities.get(position).getName()!= null) {
			holder.title.setText(activities.get(position).getName());
		}
		
		// Any age of zero or more is shown. The value is turned into a String before it fills the
		// resource's placeholder, so 25 becomes "25". A negative age leaves the content unchanged.
		if(activities.get(position).getAge() >= 0) {
			holder.content.setText(context.getResources().getString(R.string.discovery_activity_list_item_content_params, activities.get(position).getAge()+""));
		}
		
		return convertView;
	}
	
	static class DiscoveryActivityViewHolder {
		
		TextView title;
		TextView content;
	}

}

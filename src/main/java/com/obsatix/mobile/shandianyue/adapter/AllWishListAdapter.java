/*
 * Lists SearchFilter entries as wish rows. Each row shows the first tag as a rounded image and the
 * province as the title. The address is read as a time, and the distance is used as an index into
 * a state label array from resources. Rows are reused through a holder stored in the view's tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.http.util.TextUtils;

public class AllWishListAdapter extends BaseAdapter{
	private Context context;
	private List<SearchFilter> wishes;
	private SimpleDateFormat dateFormat;
	private String[] stateLabels;
	
	public AllWishListAdapter(Context context, List<SearchFilter> wishes){
		this.context = context;
		this.wishes = wishes;
		// Minute precision, formatted in the device's default time zone and locale.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		stateLabels = context.getResources().getStringArray(R.array.all_wish_list_activity_state_array);
	}
	
	@Override
	public int getCount() {
		// The list must not be null.
		return wishes.size();
	}

	@Override
	public Object getItem(int position) {
		return wishes.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AllWishViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.all_wish_list_activity_item_layout, null);
			holder = new AllWishViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.all_wish_list_activity_image);
			holder.titleView = (TextView) convertView.findViewById(R.id.all_wish_list_activity_title_text);
			holder.dateView = (TextView) convertView.findViewById(R.id.all_wish_list_activity_date_text);
			holder.stateView = (TextView) convertView.findViewById(R.id.all_wish_list_activity_state_text);
			convertView.setTag(holder);
		} else {
			holder = (AllWishViewHolder) convertView.getTag();
		}
		
		// The image comes from the first tag only when the tag list is non-empty and its first
		// entry is non-empty; otherwise the default drawable is used, and both are resized to a
		// square of the image height dimension.
		if(wishes.get(position).getTags() != null && wishes.get(position).getTags().size() > 0
				&& wishes.get(position).getTags().get(0) != null && !TextUtils.isEmpty(wishes.get(position).getTags().get(0))){
			Picasso.with(context).load(AppHelper.buildImageUrl(wishes.get(position).getTags().get(0))).resizeDimen(R.dimen.all_wish_list_activity_image_height, R.dimen.all_wish_list_activity_image_height).transform(new RoundedCornersTransformation(8, 2)).into(holder.photoView);
		} else {
			Picasso.with(context).load(R.drawable.announce_activity_wish_preview).resizeDimen(R.dimen.all_wish_list_activity_image_height, R.dimen.all_wish_list_activity_image_height).transform(new RoundedCornersTransformation(8, 2)).into(holder.photoView);
		}
		
		holder.titleView.setText(wishes.get(position).getProvince());
		
		Date date = new Date();
		// The address must be a decimal string of seconds; it is multiplied by 1000 to get
		// milliseconds, so 1500000000 becomes 1500000000000, and a non-numeric string throws
		// NumberFormatException.
		date.setTime(Long.valueOf(wishes.get(position).getAddress()) * 1000L);
		holder.dateView.setText(dateFormat.format(date));
		
		// The distance picks a label only when it is a valid index, such as 0 to 2 for a
		// three-entry array; otherwise the state text is not set.
		if(wishes.get(position).getDistance() >= 0 && wishes.get(position).getDistance() < stateLabels.length)
			holder.stateView.setText(stateLabels[wishes.get(position).getDistance()]);
		
		return convertView;
	}	
	
	static class AllWishViewHolder {
		ImageView photoView;
		TextView titleView;
		TextView dateView;
		TextView stateView;
	}
}

/*
 * Binds Business records to store rows that show a thumbnail, the name, the first region and
 * category, the distance from the current user, a rating image and the average price. getView
 * fills each row from the business at its position. It also sets a click listener that sends that
 * business to WishLocationDetailActivity. The distance depends on the application's static
 * currentUser and on AppHelper's coordinate check. setBusinesses only swaps the list reference.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.api.Business;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.WishLocationDetailActivity;

import java.io.Serializable;
import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 商家列表适配器
 */
public class FindBusinessAdapter extends BaseAdapter {

	/** 商家列表 */
	private List<Business> businesses = null;
	private Activity activity;

	public FindBusinessAdapter(Activity activity, final List<Business> businesses) {
		super();
		this.activity = activity;
		this.businesses = businesses;
	}

	public void setBusinesses(List<Business> businesses) {
		this.businesses = businesses;
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		return businesses != null && businesses.size() > 0 ? businesses.size()
				: 0;
	}

	@Override
	public Object getItem(int position) {
		return businesses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		FindBusinessViewHolder holder = null;
		if (convertView == null) {
			holder = new FindBusinessViewHolder();
			convertView = LayoutInflater.from(activity)
					.inflate(R.layout.find_business_list_item, null);
			holder.layout = (LinearLayout) convertView.findViewById(R.id.wish_location_activity_list_item_layout);
			holder.image = (ImageView) convertView
					.findViewById(R.id.wish_location_activity_list_image);
			holder.title = (TextView) convertView
					.findViewById(R.id.wish_location_activity_list_title);
			holder.address = (TextView) convertView
					.findViewById(R.id.wish_location_activity_address_text);
			holder.rateImage = (ImageView) convertView
					.findViewById(R.id.wish_location_activity_rate_image);
			holder.distance = (TextView) convertView
					.findViewById(R.id.wish_location_activity_distance_text);
			holder.avgPrice = (TextView) convertView
					.findViewById(R.id.wish_location_activity_avg_price_text);
			convertView.setTag(holder);
		}

		// The holder is read back from the tag on both paths, so a freshly inflated row and a
		// recycled one are handled the same way.
		holder = (FindBusinessViewHolder) convertView.getTag();

		// The listener is replaced on every bind and captures the final position, so it reads the
		// business from the current list when tapped. The business is cast to Serializable to go
		// into the Intent, is_announce is set to true, and request code 1000 identifies the
		// result.
		holder.layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					Intent intent = new Intent(activity,
							WishLocationDetailActivity.class);
					intent.putExtra("storeinfo", (Serializable) businesses.get(position));
					intent.putExtra("is_announce", true);
					activity.startActivityForResult(intent, 1000);
					
				}
				
		});

		// Without a photo URL, the placeholder drawable itself is loaded through Picasso with the
		// same size and rounded corners. This makes the row match photo rows and replaces any
		// earlier request for this recycled ImageView.
		if (businesses.get(position).getSmallPhotoUrl() != null
				&& !TextUtils.isEmpty(businesses.get(position).getSmallPhotoUrl())) {

			Picasso.with(activity)
					.load(businesses.get(position).getSmallPhotoUrl())
					.placeholder(R.drawable.announce_activity_wish_preview)
					.resizeDimen(R.dimen.wish_location_activity_list_image_width, R.dimen.wish_location_activity_list_image_width)
					.transform(new RoundedCornersTransformation(5, 0))
					.into(holder.image);
		}else {
			Picasso.with(activity)
			.load(R.drawable.announce_activity_wish_preview)
			.resizeDimen(R.dimen.wish_location_activity_list_image_width, R.dimen.wish_location_activity_list_image_width)
			.transform(new RoundedCornersTransformation(5, 0))
			.into(holder.image);
		}

		holder.title.setText(businesses.get(position).getName());

		if (businesses != null && businesses.size() > 0
				&& businesses.get(position) != null) {

			// Joins the first region and the first category with two spaces, so "A" and "B" give
			// "A  B"; a missing part is simply left out.
			StringBuilder sb = new StringBuilder();
			if (businesses.get(position).getRegions().size() > 0) {
				sb.append(businesses.get(position).getRegions().get(0) + "  ");
			}
			if (businesses.get(position).getCategories().size() > 0) {
				sb.append(businesses.get(position).getCategories().get(0));
			}

			holder.address.setText(sb.toString());

			if (TriangelApplication.currentUser != null
					&& AppHelper.isValidLatLng(businesses.get(position)
							.getLongitude(), businesses.get(position)
							.getLatitude())) {

				holder.distance.setVisibility(View.VISIBLE);

				holder.distance.setText(AppHelper.formatDistance(
						TriangelApplication.currentUser.getLongitude(),
						TriangelApplication.currentUser.getLatitude(),
						businesses.get(position).getLongitude(), businesses
								.get(position).getLatitude()));
			} else {
				// INVISIBLE rather than GONE keeps the row layout the same whether or not a
				// distance is shown.
				holder.distance.setVisibility(View.INVISIBLE);
			}

			// The rating is truncated to an int and used as the drawable level, so 3.8 selects
			// level 3.
			holder.rateImage.setImageLevel((int) businesses.get(position).getAvgRating());
			// Adds the yen sign (U+00A5) in front and a per-person suffix behind, so 80 becomes
			// "¥80/人".
			holder.avgPrice.setText("\u00A5" + businesses.get(position).getAvgPrice() + "/人");
		}

		return convertView;
	}

	static class FindBusinessViewHolder {

		LinearLayout layout;
		ImageView image;
		TextView title;
		TextView address;
		TextView avgPrice;
		ImageView rateImage;
		TextView distance;
	}
}

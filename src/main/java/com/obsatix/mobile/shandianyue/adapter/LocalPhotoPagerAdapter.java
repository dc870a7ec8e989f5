/*
 * A pager adapter that turns local drawable resource ids into pages, each one a new ImageView.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;

import java.util.List;

/**
 * @class LocalPhotoPagerAdapter
 */
public class LocalPhotoPagerAdapter extends AbstractPagerListAdapter<Integer> {

	/** 上下文 */
	private Context context = null;
	
	/** 图片的资源ID列表 */
	private List<Integer> resourceIds = null;
	
	public LocalPhotoPagerAdapter(Context context, List<Integer> resourceIds) {
		super(resourceIds);
		this.context = context;
		this.resourceIds = resourceIds;
	}
	
	@Override
	public View createView(int position) {
		// Each page gets a fresh ImageView filled by Picasso. An id of zero or below falls back to
		// the default recommend drawable, so the page still shows an image.
		ImageView photo = new ImageView(context);
		if(resourceIds.get(position) > 0) {
			/**加载本地图片**/
			Picasso.with(context)
			.load(resourceIds.get(position))
			.into(photo);
		}else {
			Picasso.with(context)
			.load(R.drawable.main_activity_recommend_default)
			.into(photo);
		}
		return photo;
	}

}

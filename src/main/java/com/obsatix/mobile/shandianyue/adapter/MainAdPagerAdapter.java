/*
 * A pager adapter for ad banners built from RecordInfo entries. createView inflates an image for
 * each page, loads a sized image built from the record's title, and stores the position in the
 * view tag. The adapter itself is the click listener and uses that tag to choose a destination by
 * the record's level. setItems replaces the list and notifies the pager.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.RecordInfo;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.wish.WishDetailActivity;
import com.obsatix.mobile.shandianyue.wish.WishLocationStorePhotoActivity;

import java.util.List;

/**
 * @class MainAdPagerAdapter
 */
public class MainAdPagerAdapter extends AbstractPagerListAdapter<RecordInfo> implements View.OnClickListener {

	/**上下文*/
	private Context context;

	/** items 为父类中保存的数据列表 */
	public List<RecordInfo> getItems() {
		return items;
	}

	public void setItems(List<RecordInfo> items) {
		this.items = items;
		// Notifying here makes the pager rebuild its pages from the new list.
		notifyDataSetChanged();
	}

	public MainAdPagerAdapter(Context context, List<RecordInfo> items) {
		super(items);
		this.items = items;
		this.context = context;
	}
	
	@Override
	public View createView(int position) {

		ImageView photo = (ImageView) LayoutInflater.from(context).inflate(
				R.layout.main_ad_item, container, false);
		// Width and height come from the ad dimensions so the server image matches the banner
		// size, and the record's title holds the image path.
		String imageUrl = AppHelper.buildImageUrlWithSize(
				getItems().get(position).title,
				context.getResources().getDimensionPixelOffset(
						R.dimen.main_activity_list_ad_width),
				context.getResources().getDimensionPixelOffset(
						R.dimen.main_activity_list_ad_height));
		
		Picasso.with(context).load(imageUrl)
				.placeholder(R.drawable.main_activity_recommend_default)
				.into(photo);
		
		photo.setTag(position);
		photo.setOnClickListener(this);
		
		// The first page gets an opaque red background, and every other page gets an opaque green
		// one.
		if (position == 0) {
			photo.setBackgroundColor(Color.argb(0xff, 0xff, 0x00, 0x00));
		} else {
			photo.setBackgroundColor(Color.argb(0xff, 0x00, 0xff, 0x00));
		}
		return photo;
	}

	@Override
	public void onClick(View v) {
		// The position stored in createView's tag finds the record at click time.
		int position = (Integer)v.getTag();
		RecordInfo info = items.get(position);
		// Level 1 treats url as a numeric wish id; text that does not parse leaves wishId at 0,
		// and nothing opens. Level 2 opens url in the browser, and level 3 passes url and content
		// to WishLocationStorePhotoActivity. Any other level does nothing.
		if(1 == info.level) {
			//跳转到本地的心愿详情
			int wishId = 0;
			try {
				wishId = Integer.parseInt(info.url);
			}catch(Exception e) {
				e.printStackTrace();
			}
			if(wishId > 0) {
				Intent intent = new Intent(context, WishDetailActivity.class);
				intent.putExtra("wishid", wishId);
				context.startActivity(intent);
			}
		}else if(2 == info.level) {
			//使用浏览器进行访问
			AppHelper.openUrlInBrowser(context, info.url);
		}else if(3 == info.level) {
			//跳转到店铺照片列表的Activity中
			Intent intent = new Intent(context, WishLocationStorePhotoActivity.class);
			intent.putExtra("html5_url", info.url);
			intent.putExtra("title", info.content);
			context.startActivity(intent);
		}
	}

}

/*
 * Shows photo paths in a grid of square thumbnails covering both uploaded and local images. Each
 * path is sorted by its prefix. Server paths go through AppHelper to get a sized image URL, and
 * anything else is read as a local file. Both kinds are resized to the same side length, taken
 * from a dimension resource. Cells are recycled through a view holder stored in the view's tag.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.util.AppHelper;

import java.io.File;
import java.util.List;

/**
 * 上传照片的GridView适配器
 * 
 * 
 */
public class GridViewAdapter extends BaseAdapter {

	/** 上下文 */
	private Context context = null;

	/** 图片路径列表 */
	private List<String> paths = null;

	/** 每一个Image的宽度 */
	private int imageSize = 0;

	private LayoutInflater inflater = null;

	public GridViewAdapter(Context context, List<String> paths) {
		super();
		this.context = context;
		this.paths = paths;
		// One dimension serves as both width and height, which keeps every cell square.
		imageSize = context.getResources().getDimensionPixelSize(
				R.dimen.main_activity_list_item_gridview_height);
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null or empty list yields no cells.
		return paths != null && paths.size() > 0 ? paths.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return paths.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		GridViewHolder holder = null;
		if (convertView == null) {
			holder = new GridViewHolder();
			convertView = inflater
					.inflate(R.layout.main_activity_list_gridview_item_layout,
							null);
			holder.image = (ImageView) convertView
					.findViewById(R.id.main_activity_list_item_gridview_image);
			convertView.setTag(holder);
		} else {
			holder = (GridViewHolder) convertView.getTag();
		}

		// A path like upload/a.jpg is fetched from the server at imageSize, while /sdcard/x.jpg or
		// any other string is opened as a File; the path itself must be non-null for the prefix
		// test.
		String path = paths.get(position);
		/** 以upload/开头的是已上传的图片，否则为本地文件 */
		if (path.startsWith("upload/")) {
			Picasso.with(context)
					.load(AppHelper.buildImageUrlWithSize(path, imageSize,
							imageSize))
					.placeholder(R.drawable.announce_activity_wish_preview)
					.resize(imageSize, imageSize)
					.into(holder.image);
		} else {

			Picasso.with(context).load(new File(path))
					.placeholder(R.drawable.announce_activity_wish_preview)
					.resize(imageSize, imageSize).into(holder.image);
		}

		return convertView;
	}

	static class GridViewHolder {
		ImageView image;
	}

}

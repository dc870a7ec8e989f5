/*
 * Binds Comment objects to list rows that show a round avatar, a nickname, a relative time and the
 * comment text. The constructor reads the avatar size once from a dimension, and getView uses it
 * both for the requested image URL and for Picasso's resize. Each comment's timestamp, in seconds,
 * goes through formatTime to become a localized "time ago" string. Tapping an avatar opens
 * TaSpaceActivity for that commenter. setComments swaps the backing list reference and nothing
 * more.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Comment;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.util.List;

public class CommentListAdapter extends BaseAdapter {

	private Activity activity = null;

	private List<Comment> comments = null;

	private int photoWidth = 0;

	public CommentListAdapter(Activity activity,
			List<Comment> comments) {
		super();
		this.activity = activity;
		this.comments = comments;
		// One pixel size serves as both width and height, so the avatar is requested and decoded
		// as a square before CircleTransform crops it round.
		photoWidth = activity.getResources().getDimensionPixelSize(
				R.dimen.wish_detail_activity_comment_photo_width);
	}
	
	public void setComments(List<Comment> comments){
		this.comments = comments;
	}

	@Override
	public int getCount() {
		// There is no null check here: the list passed in, or set later, must be non-null.
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		return comments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CommentListViewHolder holder = null;
		if (convertView == null) {
			// Inflating with the parent but with attachToRoot false gives the row layout params
			// from the list without adding it to the list twice.
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.wish_comment_list_item_layout, parent, false);
			holder = new CommentListViewHolder();
			holder.photo = (ImageView) convertView
					.findViewById(R.id.wish_comment_list_item_photo_image);
			holder.nickname = (TextView) convertView
					.findViewById(R.id.wish_comment_list_item_nickname_text);
			holder.time = (TextView) convertView
					.findViewById(R.id.wish_comment_list_item_announce_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.wish_comment_list_item_comment_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentListViewHolder) convertView.getTag();
		}

		// With no avatar any pending load for the recycled row is cancelled and the default
		// photo is shown.
		if (comments.get(position).getAvatar() != null) {
			Picasso.with(activity)
					.load(AppHelper.buildImageUrlWithSize(
							comments.get(position).getAvatar(), photoWidth, photoWidth))
					.placeholder(R.drawable.wish_photo_default)
					.transform(new CircleTransform()).resize(photoWidth, photoWidth).into(holder.photo);
		} else {
			Picasso.with(activity).cancelRequest(holder.photo);
			holder.photo.setImageResource(R.drawable.wish_photo_default);
		}
		// The listener reads the list again at click time, so after setComments it opens the user
		// at that position in the new list. Request code 100 lets the calling activity recognize
		// the result.
		holder.photo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent(activity, TaSpaceActivity.class);
				intent.putExtra("user_id", comments.get(position).getUserId());
				activity.startActivityForResult(intent, 100);
			}
		});
		// Nickname, time and content are each written only when non-null; otherwise the view keeps
		// whatever it last showed.
		if (comments.get(position).getNickName() != null) {
			holder.nickname.setText(comments.get(position).getNickName());
		}

		if (comments.get(position).getTime() != null) {
			holder.time.setText(formatTime(Long.valueOf(comments.get(position).getTime())));
		}

		if (comments.get(position).getContent() != null) {
			holder.content.setText(comments.get(position).getContent());
		}
		return convertView;
	}

	/** 将秒级时间戳格式化为距今的时间描述 */
	private String formatTime(long time) {

		// The current time is converted to seconds to match the stored timestamp.
		long timestamp = System.currentTimeMillis() / 1000;
		int span = (int) (timestamp - time);
		// The buckets are under a minute, minutes, hours, days, 30-day months and 360-day years,
		// and each count is rounded down by integer division. For example, a span of 7200 s misses
		// the first two limits and returns text3 with 7200/3600 = 2, while 40 days (3456000 s)
		// gives text5 with 1. A timestamp in the future gives a negative span and lands in the
		// first bucket.
		if (span < 60) {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text1);
		} else if (span < 3600) {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text2, span / 60);
		} else if (span < 86400) {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text3, span / 3600);
		} else if (span < 2592000) {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text4, span / 86400);
		} else if (span < 31104000) {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text5, span / 2592000);
		} else {
			return activity.getResources().getString(R.string.wish_detail_activity_comment_date_text6, span / 31104000);
		}

	}

	static class CommentListViewHolder {

		ImageView photo;
		TextView nickname;
		TextView time;
		TextView content;
	}
}

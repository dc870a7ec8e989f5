/*
 * Lists the Notice items of an ItemPage as applicant rows showing an avatar, a nickname, a sex,
 * age and constellation line, a job, a time and an attention button. The button's visibility and
 * text depend on the page number, which is used as a display type. Each row's holder is also its
 * click listener: it is attached once when the row is inflated and given the current position on
 * every bind, so attention taps reach the callback with that position. Tapping the avatar opens
 * TaSpaceActivity for the row's user.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.ItemPage;
import com.obsatix.mobile.shandianyue.model.Notice;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.http.util.TextUtils;

public class ApplicantsListAdapter extends BaseAdapter{
	private Context context;
	private ItemPage dataList;
	private ApplicantActionCallback callback = null;
	private SimpleDateFormat dateFormat;
	private String[] stateLabels = null;
	private int photoSize = 0;
	private String womenLabel = null;
	private String manLabel = null;
	private int radius = 12;
	
	public ApplicantsListAdapter(final Context context, final ItemPage dataList){
		this.context = context;
		this.dataList = dataList;
		stateLabels = context.getResources().getStringArray(R.array.applicants_list_activity_state_array);
		photoSize = context.getResources().getDimensionPixelSize(R.dimen.applicants_list_activity_photo_width);
		womenLabel = context.getResources().getString(R.string.common_sex_women);
		manLabel  = context.getResources().getString(R.string.common_sex_man);
	    dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    // Replaces the default of 12 with a dimension value used for the avatar corners.
	    radius = context.getResources().getDimensionPixelSize(R.dimen.my_announce_wish_list_same_city_radius);
	}
	
	/**
	 * Optional; with no callback set, attention taps are ignored.
	 */
	public void setmCallback(ApplicantActionCallback callback) {
		this.callback = callback;
	}

	public void setDataList(final ItemPage dataList) {
		this.dataList = dataList;
	}

	/**
	 * 获取数据集大小
	 */
	@Override
	public int getCount() {
		// A null page, null items or an empty item list each count as zero rows.
		return dataList != null && dataList.getItems() != null && dataList.getItems().size() > 0 ? dataList.getItems().size() : 0;
	}

	/**
	 * [获取位置对应条目对象]
	 * 
	 * @param idx
	 * @return
	 */
	@Override
	public Object getItem(int idx) {
		return dataList.getItems().get(idx);
	}

	/**
	 * [获取位置索引id]
	 * 
	 * @param idx
	 * @return
	 */
	@Override
	public long getItemId(int idx) {
		return (long) idx;
	}

	/**
	 * 获取某一位置的视图
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		// Items must be Notice instances, since each one is cast here.
		final Notice item = (Notice) getItem(position);
		ApplicantViewHolder holder;
		

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.applicants_list_item_layout, parent, false);

			holder = new ApplicantViewHolder();
			holder.photoView = (ImageView) convertView.findViewById(R.id.attention_list_activity_item_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_info);	
			holder.sexView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_sex_textview);
			holder.jobView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_job_textview);
			holder.messageButton = (TextView) convertView.findViewById(R.id.applicants_list_activity_send_message_textview);
			holder.attentionView = (TextView) convertView.findViewById(R.id.applicants_list_activity_attention_state);
			
			holder.messageButton.setOnClickListener(holder);
			holder.attentionView.setOnClickListener(holder);
			// Listeners are set once per inflated row, and the holder's position field, refreshed
			// on every bind, tells them which row they belong to.
			convertView.setOnClickListener(holder);
			
			convertView.setTag(holder);

		} else {
			holder = (ApplicantViewHolder) convertView.getTag();
		}
		
		holder.position = position;
		final UserInfo user = item.getUser();
		if (user != null) {
			final String photoUrl = user.getAvatar();
			// With a user, a non-empty avatar URL is rebuilt for a square photoSize image and
			// center-cropped with rounded corners; with no URL, the default drawable is rounded
			// the same way.
			if (photoUrl != null && !TextUtils.isEmpty(photoUrl)) {
				Picasso.with(context).load(AppHelper.buildImageUrlWithSize(photoUrl, photoSize, photoSize)).placeholder(R.drawable.wish_photo_default)
						.resize(photoSize, photoSize).centerCrop().transform(new RoundedCornersTransformation(radius, 2)).into(holder.photoView);
			} else {
				Picasso.with(context).load(R.drawable.wish_photo_default).resize(photoSize, photoSize).centerCrop()
						.transform(new RoundedCornersTransformation(radius, 2)).into(holder.photoView);
			}
			holder.titleView.setText(user.getNickName());
			StringBuilder sb = new StringBuilder();
			if (user.getSex() == 0)
				sb.append(womenLabel);
			else
				sb.append(manLabel);
			final int age = user.getAge();
			// Age appears only when positive; for example sex 1, age 25 and constellation Leo give
			// the man label followed by " 25 Leo".
			if (age > 0)
				sb.append(" " + age);
			final String constellation = user.getConstellation();
			if (constellation != null && !TextUtils.isEmpty(constellation)) {
				sb.append(" " + constellation);
			}
			holder.sexView.setText(sb.toString());
			
			final String job = user.getJob();
			// An empty job hides the view as INVISIBLE, which keeps its space.
			if(TextUtils.isEmpty(job)){
				holder.jobView.setVisibility(View.INVISIBLE);
			}else {
				holder.jobView.setVisibility(View.VISIBLE);
				holder.jobView.setText(job);
			}
		} else {
			// With no user, the default drawable is drawn as a circle instead.
			Picasso.with(context).load(R.drawable.wish_photo_default).resize(photoSize, photoSize)
					.transform(new CircleTransform()).into(holder.photoView);
		}
		
		// A new listener on each bind captures this row's user; a null user makes the tap do
		// nothing.
		holder.photoView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(user != null){
					Intent intent = new Intent(context, TaSpaceActivity.class);
					intent.putExtra("user_id", user.getUserId());
					context.startActivity(intent);
				}
			}
		});

		// duration is in seconds and is multiplied by 1000 for Date, then formatted to the second.
		holder.infoView.setText(dateFormat.format(new Date(item.getDuration() * 1000L)));
		int type = dataList.getPage();
		//参与的用户ID保存在ItemPage的pageSize字段中
		final boolean isSelf = user != null && user.getUserId() == dataList.getPageSize();
		// Types other than 0, 2, 3 and 4 leave the button's visibility and text as they were.
		if(type == 0){ //显示感兴趣的人,只有一个关注状态按钮
			holder.attentionView.setVisibility(View.VISIBLE);
		} else if(type == 2){//显示侯选人,只有一个关注的状态按钮
			holder.attentionView.setVisibility(View.VISIBLE);
			holder.attentionView.setText(R.string.applicants_activity_select_ta);
		} else if(type == 3){//如果是---与ta约见
			if(isSelf){
				holder.attentionView.setVisibility(View.VISIBLE);
				holder.attentionView.setText(R.string.applicants_activity_dating_with_ta);
			}else {
				holder.attentionView.setVisibility(View.GONE);
			}
			
		} else if(type == 4){//活动完成
			if(isSelf){
				holder.attentionView.setVisibility(View.VISIBLE);
				holder.attentionView.setText(R.string.applicants_activity_success_dating_ta);
			}else {
				holder.attentionView.setVisibility(View.GONE);
			}	
		}
		
		return convertView;
	}	
	
	/**
	 * Implemented by the screen to react to the attention button of the row at idx.
	 */
	public interface  ApplicantActionCallback {    
		public void onAttentionClick(final int idx);
    }  
	
	class ApplicantViewHolder implements View.OnClickListener{
		ImageView photoView;
		TextView titleView;
		TextView infoView;
		TextView sexView;
		TextView jobView;
		TextView messageButton;
		TextView attentionView;
		int position;

		@Override
		public void onClick(View v) {
			// Dispatches by the tapped view's id to the callback, passing the position set on the
			// last bind.
			if (callback != null) {
				switch (v.getId()) {
				case R.id.applicants_list_activity_attention_state:
					callback.onAttentionClick(position);
					break;
				}
			}
		}
	}
}

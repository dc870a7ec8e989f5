/*
 * Lists users as rows with a rounded avatar, a nickname and an info line of sex, age and
 * constellation; tapping a row opens TaSpaceActivity with the user's id under user_id. Rows are
 * reused through a holder kept in the view's tag. The photo size and the sex labels are read from
 * resources once, in the constructor.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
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
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.util.List;

import org.apache.http.util.TextUtils;

public class AdmirePeopleAdapter extends BaseAdapter{
    private Context context = null;
    private List<UserInfo> users = null;
	private int photoSize = 0;
	private String womenLabel = null;
	private String manLabel = null;
	
	public AdmirePeopleAdapter(Context context, List<UserInfo> userList){
		this.context = context;
		this.users = userList;
		photoSize = context.getResources().getDimensionPixelSize(R.dimen.applicants_list_activity_photo_width);
		womenLabel = context.getResources().getString(R.string.common_sex_women);
		manLabel  = context.getResources().getString(R.string.common_sex_man);
	}
	
	/**
	 * Replaces the list without notifying, so callers must call notifyDataSetChanged for the list
	 * view to redraw.
	 */
	public void setUsers(final List<UserInfo> users) {
		this.users = users;
	}
	
	/**
	 * 获取数据集大小
	 */
	@Override
	public int getCount() {
		// A null list counts as empty, but getItem and getView expect a non-null list.
		return users != null && users.size() > 0 ? users.size() : 0;
	}

	/**
	 * [获取位置对应条目对象]
	 * 
	 * @param idx
	 * @return
	 */
	@Override
	public Object getItem(int idx) {
		return users.get(idx);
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

		AdmirePeopleViewHolder holder;

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.admire_people_activity_list_item, null);

			holder = new AdmirePeopleViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.attention_list_activity_list_item);
			holder.photoView = (ImageView) convertView.findViewById(R.id.attention_list_activity_item_photo);
			holder.titleView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_title);
			holder.infoView = (TextView) convertView.findViewById(R.id.attention_list_activity_item_info);
			convertView.setTag(holder);

		} else {
			holder = (AdmirePeopleViewHolder) convertView.getTag();
		}

		String photoUrl = users.get(position).getAvatar();
		// A missing or empty avatar URL loads the default drawable directly; otherwise the URL is
		// rebuilt for a square photoSize image, and the default shows while it loads.
		if(photoUrl != null && !TextUtils.isEmpty(photoUrl)){
			photoUrl = AppHelper.buildImageUrlWithSize(photoUrl, photoSize, photoSize);
			Picasso.with(context).load(photoUrl).placeholder(R.drawable.wish_photo_default).resize(photoSize, photoSize)
				.transform(new RoundedCornersTransformation(8, 2)).into(holder.photoView);
		}
		else{
			Picasso.with(context).load(R.drawable.wish_photo_default).resize(photoSize, photoSize).transform(new RoundedCornersTransformation(8, 2)).into(holder.photoView);	
		}
		
        // A new listener is set on each bind and replaces the reused row's old one; it looks up
        // the list by position at tap time.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(users.get(position) != null){
					Intent intent = new Intent(context, TaSpaceActivity.class);
					intent.putExtra("user_id", users.get(position).getUserId());
					context.startActivity(intent);
				}
			}
        });
        
		// 设置标题
		holder.titleView.setText(users.get(position).getNickName());
		StringBuilder sb = new StringBuilder();
		// Sex 0 gives the women label, and any other value gives the man label.
		if(users.get(position).getSex() == 0)
			sb.append(womenLabel);
		else
			sb.append(manLabel);
		int age = users.get(position).getAge();
		// Age is added only when positive and with no separator; for example sex 1, age 25 and
		// constellation Leo give the man label, then 25, then two spaces and Leo.
		if(age > 0)
			sb.append("" + age);
		String constellation = users.get(position).getConstellation();
		if(constellation != null && !TextUtils.isEmpty(constellation)){
			sb.append("  " + constellation);
		}
		holder.infoView.setText(sb.toString());
		
		return convertView;
	}

	/**
	 * Holds the row's child views so findViewById runs only when a row is inflated.
	 */
	static class AdmirePeopleViewHolder {
		LinearLayout itemLayout;
		ImageView photoView;
		TextView titleView;
		TextView infoView;
	}
}

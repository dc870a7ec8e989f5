/*
 * Binds SearchFilter records to wish cards that show a cover image, a photo count, an author line,
 * three counters and an admire toggle. getView fills each card from its record. An admire tap
 * flips the record's gender flag and adjusts its expiresAt value, which serves as the admire
 * count. It then updates the card in place and sends the new state through ApiRequests with the
 * handler given to the constructor. A single lastClickTime, shared by all cards, throttles these
 * taps.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.SearchFilter;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;

import java.util.List;

import org.apache.http.util.TextUtils;

public class MainActivityWishCardAdapter extends BaseAdapter {

	private Context context = null;
	private List<SearchFilter> wishes = null;
	/**
	 * This handler is shared by every admire request from this adapter, so it sees the results for
	 * all cards.
	 */
	private TextHttpResponseHandler responseHandler;

	public MainActivityWishCardAdapter(Context context, List<SearchFilter> wishes, TextHttpResponseHandler responseHandler) {
		this.context = context;
		this.wishes = wishes;
		this.responseHandler = responseHandler;
	}

	@Override
	public int getCount() {
		// There is no null check here, so the list must be non-null.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		MainActivityWishCardViewHolder holder = null;
		if(convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.main_activity_wish_card_item_layout, parent, false);
			holder = new MainActivityWishCardViewHolder();
			holder.photo = (ImageView)convertView.findViewById(R.id.main_activity_wish_card_image);
			holder.title = (TextView)convertView.findViewById(R.id.main_activity_wish_card_title);
			holder.uvNumber = (TextView)convertView.findViewById(R.id.main_activity_card_uv_number_text);
			holder.applyNumber = (TextView)convertView.findViewById(R.id.main_activity_card_apply_number_text);
			holder.admiredNumber = (TextView)convertView.findViewById(R.id.main_activity_card_admired_number_text);
			holder.admiredParent = (LinearLayout)convertView.findViewById(R.id.main_activity_card_admired_parent);
			holder.admiredParent = (LinearLayout)convertView.findViewById(R.id.main_activity_card_admired_parent);
			holder.admiredImage = (ImageView)convertView.findViewById(R.id.main_activity_card_admired_number_image);
			holder.photoNumber = (TextView)convertView.findViewById(R.id.main_activity_wish_card_photo_number);
			holder.nickname = (TextView)convertView.findViewById(R.id.main_activity_wish_card_nickname);
			convertView.setTag(holder);
			}else{
				holder = (MainActivityWishCardViewHolder)convertView.getTag();
			}
		
		
		// The city value is used as the author line after "by:". Clearing it when null stops a
		// recycled card from showing the previous author.
		if(wishes.get(position).getCity() == null){
			holder.nickname.setText("");
		}else{
			holder.nickname.setText("by:" + wishes.get(position).getCity());
		}
		
		// The size of the tag list is shown as the photo count, so three tags give "3".
		if(wishes.get(position).getTags().size() > 0){
			holder.photoNumber.setText(wishes.get(position).getTags().size()+"");
		}else{
			holder.photoNumber.setText("0");
		}
		
		// The first tag is treated as the cover image path. It is cast to CharSequence for the
		// empty check and then expanded to a full URL by AppHelper.
		if(wishes.get(position).getTags().size() > 0 && wishes.get(position).getTags().get(0) != null && !TextUtils.isEmpty((CharSequence) wishes.get(position).getTags().get(0))) {
			Picasso.with(context)
					 .load(AppHelper.buildImageUrl(wishes.get(position).getTags().get(0)))
					 .placeholder(R.drawable.main_activity_recommend_default)
					 .into(holder.photo);
		}else {
			Picasso.with(context)
			 .load(R.drawable.main_activity_recommend_default)
			 .into(holder.photo);
		}
		
		
		// updatedAt, expiresAt and lastLogin feed the view, admire and apply counters
		// respectively, each through formatCount.
		holder.uvNumber.setText(AppHelper.formatCount(wishes.get(position).getUpdatedAt()));
		holder.admiredNumber.setText(AppHelper.formatCount(wishes.get(position).getExpiresAt()));
		holder.applyNumber.setText(AppHelper.formatCount(wishes.get(position).getLastLogin()));
		AppHelper.setTextWithHashTags(context, wishes.get(position).getProvince(), holder.title);
		
		
		 // A gender value of 0 shows the plain admire icon, and any other value shows the pressed
		 // one.
		 if(wishes.get(position).getGender() == 0) {
			holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
		 }else {
			holder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
		 }
		 
		 // A final copy of the holder lets the anonymous listener update this card's icon and
		 // count.
		 final MainActivityWishCardViewHolder finalHolder = holder;
		 holder.admiredParent.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					// The one-second window applies to the whole adapter, not to each card: a tap
					// on any card within 1000 ms of the last accepted tap is ignored.
					long currentTime = System.currentTimeMillis();
					// 忽略1秒内的重复点击
					if(currentTime - lastClickTime > 1000) {
						
						// For example, a count of 5 with flag 0 becomes 6 with flag 1, and tapping
						// again gives 5 with flag 0. A count of 0 with flag 1 stays at 0, so the
						// count never goes negative.
						long admiredNumber = wishes.get(position).getExpiresAt();
						
						if(wishes.get(position).getGender() == 0) {
							finalHolder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon_pressed);
							wishes.get(position).setGender(1);
							wishes.get(position).setExpiresAt(admiredNumber + 1);
						}else {
							finalHolder.admiredImage.setImageResource(R.drawable.main_activity_admired_icon);
							wishes.get(position).setGender(0);
							if(admiredNumber > 0) {
								wishes.get(position).setExpiresAt(admiredNumber - 1);
							}else {
								wishes.get(position).setExpiresAt(admiredNumber);
							}
							
						}
						
						finalHolder.admiredNumber.setText(AppHelper.formatCount(wishes.get(position).getExpiresAt()));
						// This is updated only for accepted taps, so ignored taps do not extend
						// the window.
						lastClickTime = currentTime;
						
						// Sends the user code, the minAge value as a string and the new flag.
						// currentUser must be set, and the local change is already on screen
						// before the request completes.
						ApiRequests.changeWishType(TriangelApplication.currentUser.getUserCode(), wishes.get(position).getMinAge()+"", wishes.get(position).getGender(), responseHandler);
						
					}
				}
				
			});
		
		
		
		return convertView;
	}
	
	/**
	 * Although it is declared after getView, this field is shared by every listener the adapter
	 * creates.
	 */
	private long lastClickTime = 0;

	
	static class MainActivityWishCardViewHolder {
		
		ImageView photo;
		TextView title;
		TextView uvNumber;
		TextView applyNumber;
		TextView admiredNumber;
		LinearLayout admiredParent;
		ImageView admiredImage;
		TextView photoNumber;
		TextView nickname;
		
	}

}

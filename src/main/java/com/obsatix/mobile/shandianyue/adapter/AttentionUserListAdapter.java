/*
 * Lists users from Invitation entries. Each row shows an avatar, a nickname, a sex, age and
 * constellation line, and, when showAttention is on, a follow button. User details come from each
 * Invitation's getExtra(), while the button reads the Invitation's own state. A follow click sends
 * a request through the single followHandler. If a FollowListener is set, the click also marks the
 * invitation as followed and passes it to the listener. The request's reply only shows a toast on
 * failure or parses the result, and does not touch any row.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Invitation;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class AttentionUserListAdapter extends BaseAdapter {
	
	private Context context = null;
	private List<Invitation> users = null;
	/**
	 * While false, getView does not touch the follow button at all.
	 */
	private boolean showAttention = false;//the attention state button
	private int photoWidth = 0;
	private String womenText = null;
	private String manText = null;
	/**
	 * Optional; when it is null, a follow click still sends the request but leaves the
	 * invitation's state unchanged.
	 */
	private FollowListener followListener = null;
	
	public interface FollowListener {
	    void onFollowClick(Invitation invitation);
    }
	
	public void setOnFollowListener(FollowListener followListener) {
	    this.followListener = followListener;
	}
	
	public AttentionUserListAdapter(Context context, List<Invitation> users) {
		this.context = context;
		this.users = users;
		photoWidth = context.getResources().getDimensionPixelSize(R.dimen.applicants_list_activity_photo_width);
		womenText = context.getResources().getString(R.string.common_sex_women);
		manText = context.getResources().getString(R.string.common_sex_man);
	}
	
	/**
	 * Only replaces the list reference; rows are redrawn when the caller notifies the adapter.
	 */
	public void setUsers(List<Invitation> users) {
		this.users = users;
	}
	
	public boolean isShowAttention() {
		return showAttention;
	}

	public void setShowAttention(boolean showAttention) {
		this.showAttention = showAttention;
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 rows, so the adapter can exist before data arrives.
		if (users != null && users.size() > 0) {
			return users.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AttentionViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.attention_user_list_item_layout, null);
			holder = new AttentionViewHolder();
			holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.attention_list_activity_list_item);
			holder.photoImage = (ImageView) convertView.findViewById(R.id.attention_list_activity_item_photo);
			holder.titleText = (TextView) convertView.findViewById(R.id.attention_list_activity_item_title);
			holder.infoText = (TextView) convertView.findViewById(R.id.attention_list_activity_item_info);
			holder.attentionStateButton = (TextView) convertView.findViewById(R.id.applicants_list_activity_attention_state);
			convertView.setTag(holder);
		} else {
			holder = (AttentionViewHolder) convertView.getTag();
		}

        // Without an avatar the default drawable is loaded at the same size and corner shape,
        // replacing a reused row's photo.
        if (users.get(position).getExtra().getAvatar() != null && !TextUtils.isEmpty(users.get(position).getExtra().getAvatar())) {
            Picasso.with(context)
                    .load(AppHelper.buildImageUrlWithSize(users.get(position).getExtra().getAvatar(), photoWidth, photoWidth))
                    .placeholder(R.drawable.wish_photo_default)
                    .resize(photoWidth, photoWidth)
                    .transform(new RoundedCornersTransformation(8, 2))
                    .into(holder.photoImage);
        } else {
            Picasso.with(context).load(R.drawable.wish_photo_default).resize(photoWidth, photoWidth)
            .transform(new RoundedCornersTransformation(8, 2)).into(holder.photoImage);
        }
        
        // Opens the profile of the row's user, guarded against a missing extra.
        holder.itemLayout.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (users.get(position).getExtra() != null) {
                    Intent intent = new Intent(context, TaSpaceActivity.class);
                    intent.putExtra("user_id", users.get(position).getExtra().getUserId());
                    context.startActivity(intent);
                }
            }
        });
        
        holder.titleText.setText(users.get(position).getExtra().getNickName());
        
        // Sex 0 gives the women text and any other value gives the man text. A positive age
        // follows directly, and a constellation follows after two spaces. For example, sex 1, age
        // 25 and constellation "C" give manText + "25  C".
        StringBuilder infoBuilder = new StringBuilder();
        if (users.get(position).getExtra().getSex() == 0) {
            infoBuilder.append(womenText);
        } else {
            infoBuilder.append(manText);
        }
        if (users.get(position).getExtra().getAge() > 0) {
            infoBuilder.append(users.get(position).getExtra().getAge() + "");
        }
        if (users.get(position).getExtra().getConstellation() != null && !TextUtils.isEmpty(users.get(position).getExtra().getConstellation())) {
            infoBuilder.append("  " + users.get(position).getExtra().getConstellation());
        }
        
        holder.infoText.setText(infoBuilder.toString());
		
		if (isShowAttention()) {
			holder.attentionStateButton.setVisibility(View.VISIBLE);
			// State 1 means already followed: the button shows that text and is disabled.
			if (users.get(position).getState() == 1) {//attention
				holder.attentionStateButton.setText(R.string.person_info_activity_of_already_attention);
				holder.attentionStateButton.setBackgroundResource(R.drawable.applicants_list_activity_already_attention_shape);
				holder.attentionStateButton.setEnabled(false);
			} else {
				holder.attentionStateButton.setEnabled(true);
				holder.attentionStateButton.setText(R.string.person_info_activity_of_number_attention);
				holder.attentionStateButton.setBackgroundResource(R.drawable.applicants_list_activity_attention_shape);
				
				holder.attentionStateButton.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The invitation is read from the current list at click time, using the
						// captured position.
						Invitation invitation = users.get(position);
						// The third argument 1 requests a follow; the reply goes to the single
						// followHandler below.
						ApiRequests.followUser(TriangelApplication.currentUser.getUserCode(), invitation.getExtra().getUserId(), 1, followHandler);
						if (followListener != null) {
						    invitation.setState(1);
						    followListener.onFollowClick(invitation);
						}
					}
				});
			}
		}
		
		return convertView;
	}
	
	/**
	 * One handler serves every row, so a reply cannot be matched to a particular user or row.
	 * Failure shows a network-error toast, and success is handed to
	 * ResponseParser.parseFollowUserResult.
	 */
	private TextHttpResponseHandler followHandler = new TextHttpResponseHandler() {
		
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			Logger.logInfo("AttentionUserListAdapter mFollowUserHandler onFailure arg0 = " + arg0);
			Toast.makeText(context, R.string.network_error, Toast.LENGTH_SHORT).show();
		}
		
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			ResponseParser.parseFollowUserResult(context, arg2);
		}
	};
	
	static class AttentionViewHolder {
		LinearLayout itemLayout;
		ImageView photoImage;
		TextView titleText;
		TextView infoText;
		TextView attentionStateButton;
	}

}

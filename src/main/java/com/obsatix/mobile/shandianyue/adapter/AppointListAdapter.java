/*
 * Binds DatingInfo rows from the TimerListAdapter base into cards showing content, a state line,
 * attributes, an avatar and one action button, and lets a non-owner apply to or withdraw from open
 * datings. getView fills the reused holder, then updateActionButton derives the button from
 * ownerStatus, isApply and isOwnAppoint. A button click flips isApply at once and sends it with
 * ApiRequests.updateDatingStatus. The reply either copies the server's status fields into the same
 * DatingInfo and posts an AppointChangedEvent, or flips isApply back. DatingInfo objects are
 * changed in place, so every other holder of these objects sees the new values.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.AppointChangedEvent;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.DatingStatus;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

import org.apache.http.Header;

public class AppointListAdapter extends TimerListAdapter {
	
	private Context context = null;
	/**
	 * Defaults only; the constructor replaces both with pixel sizes from dimension resources.
	 */
	private int picWidth = 100;
	private int sameCityRadius = 12;
	private String[] datingStates = null;
	private String spendMoneyText = null;

	public AppointListAdapter(Context context) {
		this.context = context;
        // Avatars are requested and resized to exactly picWidth by picWidth pixels.
        picWidth = context.getResources().getDimensionPixelSize(R.dimen.my_announce_wish_list_pic_width);
        sameCityRadius = context.getResources().getDimensionPixelSize(R.dimen.my_announce_wish_list_same_city_radius);
        // Indexed directly by ownerStatus when no countdown is shown, so it needs an entry for
        // each status value that reaches that line.
        datingStates = context.getResources().getStringArray(R.array.my_announce_wish_dating_state_array);
        spendMoneyText = context.getResources().getString(R.string.my_announce_wish_spend_money);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AppointViewHolder holder;
		if (convertView == null) {
			holder = new AppointViewHolder();
            // Passing the parent with false gives the row the parent's layout parameters without
            // attaching it yet.
            convertView = LayoutInflater.from(context).inflate(R.layout.appoint_fragment_list_item_layout, parent, false);
            holder.picImage = (ImageView) convertView.findViewById(R.id.appoint_fragment_list_pic_image);
            holder.sameCityText = (TextView) convertView.findViewById(R.id.appoint_fragment_list_same_city);
            holder.titleText = (TextView) convertView.findViewById(R.id.appoint_fragment_title_textview);
            holder.datingStateText = (TextView) convertView.findViewById(R.id.appoint_fragment_dating_state_textview);
            holder.attrInfoText = (TextView) convertView.findViewById(R.id.appoint_fragment_attr_info_textview);
            holder.appointButton = (TextView) convertView.findViewById(R.id.appoint_fragment_appoint_button);
            holder.appointButtonParent = (RelativeLayout) convertView.findViewById(R.id.appoint_fragment_appoint_button_parent);
            convertView.setTag(holder);
        } else {
        	holder = (AppointViewHolder) convertView.getTag();
        }
		
		final DatingInfo dating = getItem(position);
		// The attribute text always begins with ", ", then the spend time, then the gold part, for
		// example ", <time>, 20<spendMoneyText>".
		StringBuilder attrInfoBf = new StringBuilder(", ");
		if (dating != null) {
			String content = dating.getContent();
			if (content != null) {
				holder.titleText.setText(content);
				AppHelper.ellipsizeToLines(holder.titleText, 2);
			}
			long expireTime = 0;
            // The row at getMaxPosition() uses the stored expire time; every other row subtracts
            // the base's getElapsedSeconds(). For example, expire 600 and elapsed 30 gives 569
            // seconds shown.
            if (position == getMaxPosition()) {
            	expireTime = dating.getExpireTime() - 1;
            } else {
            	expireTime = dating.getExpireTime() - 1 - getElapsedSeconds();
            }
			// Status 2 with time left shows a countdown. Otherwise statuses 1 and 2 are rewritten
			// to 0 on the shared model, so an expired open dating is treated as status 0 from then
			// on, by updateActionButton too. For example, status 2 with expireTime 0 becomes 0 and
			// shows datingStates[0].
			if (dating.getOwnerStatus() == 2 && expireTime > 0) {
				holder.datingStateText.setText(context.getString(R.string.my_announce_wish_expire_time, AppHelper.formatElapsedTime(context, expireTime)));
			} else {
				if (dating.getOwnerStatus() == 1 || dating.getOwnerStatus() == 2) {
					dating.setOwnerStatus(0);
				}
				holder.datingStateText.setText(datingStates[dating.getOwnerStatus()]);
			}
			
			long needTime = dating.getNeedTime();
			if (needTime > 0) {
				attrInfoBf.append(AppHelper.formatSpendTime(context, needTime));
			}
			if (TriangelApplication.isUserLoggedIn()) {
				String myZipCode = TriangelApplication.currentUser.getZipCode();
				if (myZipCode != null) {
					// The same-city label shows only when the logged-in user's zip code equals the
					// dating's city code.
					if (myZipCode.equals(dating.getCityCode())) {
						holder.sameCityText.setVisibility(View.VISIBLE);
					} else {
						holder.sameCityText.setVisibility(View.GONE);
					}
				}
			}
			
			// Opens the profile screen, passing the dating's applyCount as the user_id extra.
			holder.picImage.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, TaSpaceActivity.class);
					intent.putExtra("user_id", dating.getApplyCount());
					context.startActivity(intent);
				}
			});
			
			// A tap anywhere else on the row opens the order detail screen for this dating.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = OrderDetailActivity.createIntent(context, dating);
					context.startActivity(intent);
				}
			});
			
		}
		
		GiftItem giftItem = dating.getGift();
		// Gold is appended only when a gift exists and its gold is positive.
		if (giftItem != null && giftItem.getGold() > 0) {
			attrInfoBf.append(", ");
			attrInfoBf.append(giftItem.getGold() + spendMoneyText);
		}
		holder.attrInfoText.setText(attrInfoBf.toString());
		
		UserInfo primaryUserInfo  = dating.getPrimaryApplyCounter();
        // Without an avatar the default drawable is loaded at the same size and corner shape,
        // which replaces whatever photo a reused row held.
        if (primaryUserInfo != null) {
            String avatar = primaryUserInfo.getAvatar();
            if (avatar != null && !TextUtils.isEmpty(avatar)) {
                Picasso.with(context)
                        .load(AppHelper.buildImageUrlWithSize(avatar, picWidth, picWidth))
                        .placeholder(R.drawable.wish_photo_default)
                        .resize(picWidth, picWidth)
                        .transform(new RoundedCornersTransformation(sameCityRadius, 2))
                        .centerCrop()
                        .into(holder.picImage);
            } else {
            	Picasso.with(context).load(R.drawable.wish_photo_default).resize(picWidth, picWidth)
                .transform(new RoundedCornersTransformation(sameCityRadius, 2)).centerCrop().into(holder.picImage);
            }
        }
		
		// The button is drawn first. Only status 2 gets a click listener; every other status
		// clears it, so a reused row cannot fire a click meant for an earlier dating.
		updateActionButton(holder, dating);
		if (dating.getOwnerStatus() == 2) {
			
			final AppointViewHolder buttonHolder = holder;
			holder.appointButtonParent.setOnClickListener(new OnClickListener() {

	            @Override
	            public void onClick(View v) {
	                if (TriangelApplication.isUserLoggedIn()) {
	                    // A dating whose applyCount equals the current user's id cannot be applied
	                    // to; the user gets a toast instead.
	                    if (TriangelApplication.currentUser.getUserId() == dating.getApplyCount()) {
	                        Toast.makeText(context, R.string.main_fragment_cannot_apply_self_dating, Toast.LENGTH_SHORT).show();
	                    } else {
	                        buttonHolder.appointButton.setEnabled(false);
	                        // toggle right away, reverted when the request fails
	                        dating.setIsApply(dating.getIsApply() == 1 ? 0 : 1);
	                        updateActionButton(buttonHolder, dating);
	                        // Sends the already flipped isApply, so the server receives the
	                        // requested state, not the previous one.
	                        ApiRequests.updateDatingStatus(TriangelApplication.currentUser.getUserCode(), dating.getDatingId(), dating.getIsApply(), new TextHttpResponseHandler() {
	                            
	                            @Override
	                            public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
	                                Logger.logInfo("TaSpaceActivity mGetOtherUserInfoHandler onFailure arg0 = " + arg0);
	                                AppHelper.showNetworkErrorToast(context, arg3);
	                                // On a network failure the optimistic flip is undone by
	                                // flipping again and redrawing.
	                                dating.setIsApply(dating.getIsApply() == 1 ? 0 : 1);
	                                updateActionButton(buttonHolder, dating);
	                            }
	                            
	                            @Override
	                            public void onSuccess(int arg0, Header[] arg1, String arg2) {
	                                Request request = ResponseParser.fetchUserWishes(context, arg0, arg2);
	                                buttonHolder.appointButton.setEnabled(true);
	                                if (request != null && request.getPayload() != null) {
	                                    DatingStatus payload = (DatingStatus) request.getPayload();
	                                    if (payload != null) {
	                                        // Server values replace the local ones: applyNum goes
	                                        // into updateTime, applied into isApply, datingUserId
	                                        // into applyCount and datingOwnerStatus into
	                                        // ownerStatus. The button is then redrawn from these
	                                        // values rather than from the optimistic flip.
	                                        dating.setUpdateTime(payload.getApplyNum());
	                                        dating.setIsApply(payload.getApplied());
	                                        dating.setApplyCount(payload.getDatingUserId());
	                                        dating.setOwnerStatus(payload.getDatingOwnerStatus());
	                                        updateActionButton(buttonHolder, dating);
	                                        // Notifies EventBus subscribers with the updated
	                                        // dating.
	                                        EventBus.getDefault().post(new AppointChangedEvent(context, dating));
	                                    } else {
	                                        // A reply without a usable payload is handled like a
	                                        // failure: isApply is flipped back.
	                                        dating.setIsApply(dating.getIsApply() == 1 ? 0 : 1);
	                                        updateActionButton(buttonHolder, dating);
	                                    }
	                                } else {
	                                    dating.setIsApply(dating.getIsApply() == 1 ? 0 : 1);
	                                    updateActionButton(buttonHolder, dating);
	                                }
	                            }
	                        });
	                    }
	                } else {
	                    // A logged-out user is sent to phone login, and nothing is toggled.
	                    AppHelper.startPhoneLogin(context);
	                }
	            }
	        });
		} else {
			holder.appointButtonParent.setOnClickListener(null);
		}
		return convertView;
	}
	
	/**
	 * For an owner, every handled status hides the button. For others, statuses 0 and 1 show it
	 * disabled and selected with fixed text, and status 2 enables it with text and selection
	 * chosen by isApply. Statuses 3 and 4 disable it, with text chosen by isApply and isInviter.
	 * Any other status leaves the button as it was.
	 */
	private void updateActionButton(AppointViewHolder holder, DatingInfo dating) {
        boolean isOwner = AppointListAdapter.isOwnAppoint(dating);
        switch (dating.getOwnerStatus()) {
            case 0:
                if ( isOwner) {
                    if (holder.appointButton.getVisibility() == View.VISIBLE) {
                        holder.appointButton.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.appointButton.getVisibility() != View.VISIBLE) {
                        holder.appointButton.setVisibility(View.VISIBLE);
                    }
                    holder.appointButton.setEnabled(false);
                    holder.appointButton.setSelected(true);
                    holder.appointButton.setText(R.string.orderlist_order_status_invitee_5);
                }
                break;
            case 1:
                if ( isOwner) {
                    if (holder.appointButton.getVisibility() == View.VISIBLE) {
                        holder.appointButton.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.appointButton.getVisibility() != View.VISIBLE) {
                        holder.appointButton.setVisibility(View.VISIBLE);
                    }
                    holder.appointButton.setEnabled(false);
                    holder.appointButton.setSelected(true);
                    holder.appointButton.setText(R.string.orderlist_order_status_inviter_1);
                }
                break;
            case 2:
                if ( isOwner) {
                    if (holder.appointButton.getVisibility() == View.VISIBLE) {
                        holder.appointButton.setVisibility(View.GONE);
                    }
                } else {
                    if (holder.appointButton.getVisibility() != View.VISIBLE) {
                        holder.appointButton.setVisibility(View.VISIBLE);
                    }
                    holder.appointButton.setEnabled(true);
                    // isApply 1 shows the applied label in the selected style; any other value
                    // shows the apply label unselected.
                    if (dating.getIsApply() == 1) {
                        holder.appointButton.setText(R.string.orderlist_order_status_invitee_2_1);
                        holder.appointButton.setSelected(true);
                    } else {
                        holder.appointButton.setText(R.string.orderlist_order_status_invitee_2_0);
                        holder.appointButton.setSelected(false);
                    }
                }
                break;
            case 3:
            case 4:
                if (isOwner) {
                    if (holder.appointButton.getVisibility() == View.VISIBLE) {
                        holder.appointButton.setVisibility(View.GONE);
                    }
                } else {
                    holder.appointButton.setEnabled(false);
                    holder.appointButton.setSelected(true);
                    // Reads currentUser only when a user is logged in.
                    boolean isInviter = TriangelApplication.isUserLoggedIn() && dating.getOwnerCounter() != null && dating.getOwnerCounter().getUserId() == TriangelApplication.currentUser.getUserId();
                    if (dating.getIsApply() == 1) {
                        if (isInviter) {
                            holder.appointButton.setText(R.string.orderlist_order_status_invitee_4_1);
                        } else {
                            holder.appointButton.setText(R.string.orderlist_order_status_invitee_4_0);
                        }
                    } else {
                        holder.appointButton.setText(R.string.orderlist_order_status_invitee_5);
                    }
                }
                break;
        }
    }
	
	/**
	 * Returns true only when a user is logged in, the apply counter exists and its user id equals
	 * the current user's; a logged-out user or a missing apply counter gives false.
	 */
	public static boolean isOwnAppoint(DatingInfo dating) {
        if (TriangelApplication.isUserLoggedIn()) {
            if (dating.getApplyCounter() != null && TriangelApplication.currentUser.getUserId() == dating.getApplyCounter().getUserId()) {
                return true;
            }
        }
        return false;
    }
	
	/**
	 * Keeps the row's child views found at inflation, for reuse across binds.
	 */
	static class AppointViewHolder{
		ImageView picImage;
		TextView sameCityText;
		TextView titleText;
		TextView datingStateText;
		TextView attrInfoText;
		TextView appointButton;
		RelativeLayout appointButtonParent;
    }

}

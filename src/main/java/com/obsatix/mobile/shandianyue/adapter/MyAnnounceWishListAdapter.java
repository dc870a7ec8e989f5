/*
 * Binds each DatingInfo row of a timer-driven list to a recycled item view: a title, a countdown
 * or status label, an apply-number line, a spend-time and gold summary, a same-city badge, an
 * optional pay button and a rounded avatar. The constructor reads pixel sizes and label strings
 * from resources once, and getView reuses them for every row. The countdown subtracts the base
 * class's getElapsedSeconds() from each row's expiry, except on the row at getMaxPosition().
 * Tapping the pay button opens PayCashActivity for that dating, and tapping the photo opens
 * TaSpaceActivity.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.payment.PayCashActivity;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;

/**
 * 我的心愿列表数据适配器
 *
 */
public class MyAnnounceWishListAdapter extends TimerListAdapter {
    
    private Context context = null;
    /**
     * Square edge in pixels, used both to request a sized image URL and to resize the decoded
     * bitmap; the default of 100 is replaced in the constructor.
     */
    private int pictureSize = 100;
    /**
     * Used as the avatar's corner radius in RoundedCornersTransformation, not for the same-city
     * badge; read from a dimen in the constructor.
     */
    private int sameCityRadius = 12;
    private boolean showPayButton = false;
    /**
     * Status labels indexed directly by getOwnerStatus() once the countdown has run out, so the
     * array needs an entry for every owner status a row can carry.
     */
    private String[] dateStates;
    private String spendMoneyLabel;

    /**
     * payButtonVisible only allows the pay button; a row still shows it only when its owner status
     * is 1.
     */
    public MyAnnounceWishListAdapter(Context inContext, boolean payButtonVisible) {
        this.context = inContext;
        this.showPayButton = payButtonVisible;
        
        pictureSize = context.getResources().getDimensionPixelSize(
                R.dimen.my_announce_wish_list_pic_width);
        sameCityRadius = context.getResources().getDimensionPixelSize(
                R.dimen.my_announce_wish_list_same_city_radius);
        dateStates = context.getResources().getStringArray(R.array.my_announce_wish_dating_state_array);
        spendMoneyLabel = context.getResources().getString(R.string.my_announce_wish_spend_money);
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MyAnnounceWishViewHolder viewHolder = null;
        // Child views are looked up once per newly inflated view and cached in a holder on its
        // tag; recycled views read the holder back instead.
        if (convertView == null) {
            viewHolder = new MyAnnounceWishViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_announce_wish_list_item_layout, parent, false);
            
            viewHolder.photoView = (ImageView) convertView.findViewById(R.id.my_announce_wish_list_pic_image);
            viewHolder.sameCityView = (TextView) convertView.findViewById(R.id.my_announce_wish_list_same_city);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.my_announce_wish_title_textview);
            viewHolder.attrView = (TextView) convertView.findViewById(R.id.my_announce_wish_attr_info_textview);
            viewHolder.stateView = (TextView) convertView.findViewById(R.id.my_announce_wish_state_textview);
            viewHolder.applyNumberView = (TextView) convertView.findViewById(R.id.my_announce_wish_apply_number_textview);
            viewHolder.payButton = (TextView) convertView.findViewById(R.id.my_announce_wish_pay_button);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MyAnnounceWishViewHolder) convertView.getTag();
        }
        
        final DatingInfo datingInfo = getItem(position);
        // The summary starts with a comma and a space: if formatSpendTime returns T and the gift
        // holds 30 gold, the text becomes ", T, 30" followed by spendMoneyLabel.
        StringBuilder stringBuilder = new StringBuilder(", ");
        if (datingInfo != null) {
            if (datingInfo.getContent() != null) {
                // A null content leaves the recycled view's previous title in place.
                viewHolder.titleView.setText(datingInfo.getContent());
            }
            // The listener is set on every bind, so a recycled button always pays for the row now
            // shown; datingInfo is final so the click captures this row.
            if (showPayButton && datingInfo.getOwnerStatus() == 1) {
                viewHolder.payButton.setVisibility(View.VISIBLE);
                viewHolder.payButton.setOnClickListener(new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View v) {
                        Intent intent = PayCashActivity.createIntent(context, datingInfo);
                        context.startActivity(intent);
                    }
                });
            } else {
                viewHolder.payButton.setVisibility(View.GONE);
            }
            long deadline = 0;
            // Seconds left before expiry, with one second taken off. Elapsed time is not
            // subtracted on the row at getMaxPosition(). Example: expiry 3600 with 600 seconds
            // elapsed gives 2999 on other rows and 3599 on that row.
            if(position == getMaxPosition()) {
                deadline = datingInfo.getExpireTime() - 1;
            } else {
                deadline = datingInfo.getExpireTime() - 1 - getElapsedSeconds();
            }
            // Only a positive value shows the countdown; at zero or below, the status label from
            // dateStates is shown instead.
            if (deadline > 0) {
                viewHolder.stateView.setText(context.getString(R.string.my_announce_wish_expire_time,
                        AppHelper.formatElapsedTime(context, deadline)));
            } else{
                viewHolder.stateView.setText(dateStates[datingInfo.getOwnerStatus()]);
            }
            // The apply-number text is filled from getUpdateTime().
            viewHolder.applyNumberView.setText(context.getString(R.string.my_announce_wish_apply_number,
                    datingInfo.getUpdateTime()));
            stringBuilder.append(AppHelper.formatSpendTime(context, datingInfo.getNeedTime()));
            // The badge shows when the logged-in user's zip code equals the row's city code; when
            // no user is logged in or the zip code is null, visibility is left as the recycled
            // view had it.
            if (TriangelApplication.isUserLoggedIn()) {
                String userZipCode = TriangelApplication.currentUser.getZipCode();
                if (userZipCode != null) {
                    if (userZipCode.equals(datingInfo.getCityCode())) {
                        viewHolder.sameCityView.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.sameCityView.setVisibility(View.GONE);
                    }
                }
            }
            viewHolder.photoView.setOnClickListener(new View.OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, TaSpaceActivity.class);
                    // getApplyCount() is passed as the "user_id" extra to TaSpaceActivity.
                    intent.putExtra("user_id", datingInfo.getApplyCount());
                    context.startActivity(intent);
                }
            });
        }
        
        GiftItem giftGold = datingInfo.getGift();
        // Gold is appended only when greater than zero, with its own separator after the spend
        // time.
        if (giftGold != null && giftGold.getGold() > 0) {
            stringBuilder.append(", ");
            stringBuilder.append(giftGold.getGold() + spendMoneyLabel);
        }
        viewHolder.attrView.setText(stringBuilder.toString());
        
        // With no primary apply counter, the photo view keeps whatever the recycled view last
        // loaded.
        UserInfo userInfo = datingInfo.getPrimaryApplyCounter();
        if (userInfo != null) {
            String url = userInfo.getAvatar();
            // A non-empty URL loads a server image sized to pictureSize with the default as
            // placeholder; otherwise the default drawable itself goes through the same resize,
            // rounding and crop so both cases look alike.
            if (url != null && !TextUtils.isEmpty(url)) {
                Picasso.with(context)
                .load(AppHelper.buildImageUrlWithSize(url, pictureSize, pictureSize))
                .placeholder(R.drawable.wish_photo_default)
                .resize(pictureSize, pictureSize)
                .transform(new RoundedCornersTransformation(sameCityRadius, 2))
                .centerCrop()
                .into(viewHolder.photoView);
            } else {
                Picasso.with(context)
                        .load(R.drawable.wish_photo_default)
                        .resize(pictureSize, pictureSize)
                        .transform(new RoundedCornersTransformation(sameCityRadius, 2))
                        .centerCrop()
                        .into(viewHolder.photoView);
            }
        }
        
        return convertView;
    }
    
    static class MyAnnounceWishViewHolder {
        ImageView photoView;
        TextView sameCityView;
        TextView titleView;
        TextView attrView;
        TextView stateView;
        TextView applyNumberView;
        TextView payButton;
    }
}

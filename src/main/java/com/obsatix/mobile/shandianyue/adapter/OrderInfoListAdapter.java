/*
 * Renders order rows from the DatingDetail list held by PulldownListBaseAdapter: a speed line
 * built from the row's Options, a formatted time and a status label. The status is worked out by
 * copying the order's fields into a throwaway DatingInfo and handing it to bindStatus, which is
 * public and static and so works on any DatingInfo and TextView. A tap on a row's photo goes
 * through the view holder, which remembers its current position and parent and forwards them to
 * onOrderItemClick.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.DatingDetail;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.Options;
import com.obsatix.mobile.shandianyue.util.AppHelper;

public class OrderInfoListAdapter extends PulldownListBaseAdapter<DatingDetail> {
    
    private Context context = null;

    public OrderInfoListAdapter(Context inContext) {
        this.context = inContext;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoViewHolder holder = null;
        if (convertView != null) {
            holder = (OrderInfoViewHolder) convertView.getTag();
        } else {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.orderlist_listitem_layout,
                    parent,
                    false);
            holder = new OrderInfoViewHolder(convertView, parent);
            convertView.setTag(holder);
        }
        // Refreshed on every bind so a recycled holder reports the row now shown.
        holder.position = position;
        
        DatingDetail item = getItem(position);
        Options option = item.getOptions();
        // Without Options the row shows zero money, zero minutes and the time for second 0.
        float moneyCost = 0;
        float timeCostMin = 0;
        long time = 0;
        if (null != option) {
            moneyCost = option.getRatio();
            // Float division, so 90 gives 1.5 rather than 1.
            timeCostMin = option.getRetries() / 60f;
            time = option.getTimeout();
        }
        holder.contentView.setText(context.getString(R.string.orderlist_listitem_speed, moneyCost, timeCostMin));
        // time is a long, so multiplying by 1000 is done in long arithmetic: 1500 becomes 1500000.
        holder.timeView.setText(AppHelper.formatDateTime(time * 1000));
        // The order's state as a dating's: the owner is the order's user, the other party applied.
        DatingInfo dating = new DatingInfo();
        dating.setOwnerStatus(item.getMinAge());
        dating.setApplyCount(item.getRank());
        // isApply is forced to 1, so in the non-owner branch status 2 maps to the invitee_2_1
        // label.
        dating.setIsApply(1);
        bindStatus(holder.statusView, dating);
        return convertView;
    }

    public void onOrderItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        DatingDetail billItem = getItem(position);
    }

    /**
     * Status 0 keeps the close label, 1 to 4 map to labels and any other value gives unknown; the
     * owner and non-owner tables differ at 2 and 3. A non-owner at status 2 needs isApply of 0 or
     * 1, otherwise it falls to unknown. Example: a non-owner at status 2 with isApply 0 gets
     * invitee_2_0.
     */
    public static void bindStatus(TextView textView, DatingInfo model) {
        int res = R.string.orderlist_order_status_close;
        int value = model.getOwnerStatus();
        int isApply = model.getIsApply();

        // The answer from AppointListAdapter picks the inviter table or the invitee table.
        boolean isOwner = AppointListAdapter.isOwnAppoint(model);
        if (isOwner) {
            if (value != 0) {
                if (1 == value) {
                    res = R.string.orderlist_order_status_inviter_1;
                } else if (2 == value) {
                    res = R.string.orderlist_order_status_inviter_2;
                } else if (3 == value) {
                    res = R.string.orderlist_order_status_inviter_3;
                } else if (4 == value) {
                    res = R.string.orderlist_order_status_finish;
                } else {
                    res = R.string.orderlist_order_status_unknown;
                }
            }
        } else {
            if (value != 0) {
                if (1 == value) {
                    res = R.string.orderlist_order_status_inviter_1;
                } else if (2 == value && 1 == isApply) {
                    res = R.string.orderlist_order_status_invitee_2_1;
                } else if (2 == value && 0 == isApply) {
                    res = R.string.orderlist_order_status_invitee_2_0;
                } else if (3 == value) {
                    res = R.string.orderlist_order_status_invitee_3;
                } else if (4 == value) {
                    res = R.string.orderlist_order_status_finish;
                } else {
                    res = R.string.orderlist_order_status_unknown;
                }
            }
        }
        textView.setText(res);
    }
    
    /**
     * Inner, not static, so onClick can reach the adapter's onOrderItemClick.
     */
    class OrderInfoViewHolder implements View.OnClickListener {
        
        ImageView photoView;
        TextView titleView;
        TextView contentView;
        TextView timeView;
        TextView statusView;
        
        int position;
        ViewGroup parent;
        
        OrderInfoViewHolder(View convertView, ViewGroup inParent) {
            parent = inParent;
            photoView = (ImageView) convertView.findViewById(R.id.billlist_listitem_photo_image);
            titleView = (TextView) convertView.findViewById(R.id.billlist_listitem_title_textview);
            contentView = (TextView) convertView.findViewById(R.id.billlist_listitem_content_textview);
            timeView = (TextView) convertView.findViewById(R.id.billlist_listitem_time_textview);
            statusView = (TextView) convertView.findViewById(R.id.orderlist_status_textview);
            // Only the photo view listens for clicks.
            photoView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The parent is cast to AdapterView, which holds when the rows are shown in a ListView
            // or another AdapterView.
            onOrderItemClick((AdapterView<?>)parent, null, position, 0);
        }
    }
}

/*
 * Shows a list of nearby users, each held in a Notification whose generic fields carry profile
 * data: title as nickname, url as photo, state as sex, extra as last login, sender as rent time,
 * avatar as price, link as how to meet and content as declaration. The list is held by reference
 * and can be swapped with setNeighbors, and getCount treats null as empty. getView recycles a
 * holder of child views and sets every text on each bind.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Notification;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.RoundedCornersTransformation;

import java.util.List;

import org.apache.http.util.TextUtils;

/**
 * 附近用户列表数据适配器
 *
 */
public class NeighborsListAdapter extends BaseAdapter {
    
    private Context context = null;
    /**
     * Held by reference and shared with the caller.
     */
    private List<Notification> neighbors = null;
    private int photoSize = 0;
    /**
     * Corner radius in pixels; the default of 12 is replaced from a dimen in the constructor.
     */
    private int photoRadius = 12;
    
    public NeighborsListAdapter(Context context, List<Notification> neighbors) {
        this.context = context;
        this.neighbors = neighbors;
        
        photoSize = context.getResources().getDimensionPixelSize(R.dimen.user_list_fragment_list_item_photo_width);
        photoRadius = context.getResources().getDimensionPixelSize(R.dimen.user_list_fragment_list_item_photo_round_radius);
    }
    
    /**
     * Swaps the backing list only; the list view redraws after the caller calls
     * notifyDataSetChanged.
     */
    public void setNeighbors(List<Notification> neighbors) {
        this.neighbors = neighbors;
    }
    
    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view does not ask for items from it.
        return (neighbors != null && neighbors.size() > 0) ? neighbors.size() : 0;
    }
    
    @Override
    public Object getItem(int position) {
        // No bounds or null check; relies on position being below getCount().
        return neighbors.get(position);
    }
    
    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids follow positions when the list changes.
        return (long) position;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NeighborsViewHolder viewHolder = null;
        // Child views are looked up once per newly inflated view and cached in a holder on its
        // tag.
        if (convertView == null) {
            viewHolder = new NeighborsViewHolder();
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.user_list_listitem,
                    parent,
                    false);
            
            viewHolder.photoView = (ImageView) convertView
                    .findViewById(R.id.neighbors_activity_photo_image);
            viewHolder.nicknameView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_my_nickname);
            viewHolder.sexView = (ImageView) convertView
                    .findViewById(R.id.neighbors_activity_sex_image);
            viewHolder.lastLoginView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_lastest_login_textview);
            viewHolder.rentTimeView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_rent_time);
            viewHolder.rentPriceView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_rent_price);
            viewHolder.canMeetView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_can_meet);
            viewHolder.declarationView = (TextView) convertView
                    .findViewById(R.id.neighbors_activity_rent_declaration);
            
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (NeighborsViewHolder) convertView.getTag();
        }
        
        // Every field below is written on each bind, blank when null, since a recycled view still
        // shows the previous row's data otherwise.
        Notification neighbor = neighbors.get(position);
        /*photo*/
        if (neighbor.getUrl() != null && !TextUtils.isEmpty(neighbor.getUrl())) {
            Picasso.with(context)
                    .load(AppHelper.buildImageUrlWithSize(neighbor.getUrl(), photoSize, photoSize))
                    .placeholder(R.drawable.wish_photo_default)
                    .resize(photoSize, photoSize)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(photoRadius, 1))
                    .into(viewHolder.photoView);
        } else {
            Picasso.with(context)
                    .load(R.drawable.wish_photo_default)
                    .resize(photoSize, photoSize)
                    .centerCrop()
                    .transform(new RoundedCornersTransformation(photoRadius, 1))
                    .into(viewHolder.photoView);
        }
        /*nickname*/
        if (neighbor.getTitle() != null) {
            viewHolder.nicknameView.setText(neighbor.getTitle());
        } else {
            viewHolder.nicknameView.setText("");
        }
        /*sex*/
        if (neighbor.getState() == 0) {
            viewHolder.sexView.setImageResource(R.drawable.neighbors_activity_sex_women);
        } else {
            viewHolder.sexView.setImageResource(R.drawable.neighbors_activity_sex_man);
        }
        /*last login time*/
        if (neighbor.getExtra() != null) {
            viewHolder.lastLoginView.setText(neighbor.getExtra());
        } else {
            viewHolder.lastLoginView.setText("");
        }
        /*when*/
        if (neighbor.getSender() != null) {
            viewHolder.rentTimeView.setText(neighbor.getSender());
        } else {
            viewHolder.rentTimeView.setText("");
        }
        /*how much*/
        if (neighbor.getAvatar() != null) {
            viewHolder.rentPriceView.setText(neighbor.getAvatar());
        } else {
            viewHolder.rentPriceView.setText("");
        }
        /*how to meet*/
        if (neighbor.getLink() != null) {
            viewHolder.canMeetView.setText(neighbor.getLink());
        } else {
            viewHolder.canMeetView.setText("");
        }
        /*rent declaration*/
        if (neighbor.getContent() != null) {
            viewHolder.declarationView.setText(neighbor.getContent());
        } else {
            viewHolder.declarationView.setText("");
        }
        
        return convertView;
    }
    
    static class NeighborsViewHolder {
        ImageView photoView;
        TextView nicknameView;
        ImageView sexView;
        TextView lastLoginView;
        TextView rentTimeView;
        TextView rentPriceView;
        TextView canMeetView;
        TextView declarationView;
    }
}

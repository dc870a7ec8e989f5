/*
 * Shows Links records as bill rows, each with a time line, a circular photo, a title with a
 * highlighted bracketed part and a content line. Each Links field maps to one view: url to the
 * time text, origin to the photo, website and region to the title, and source to the content. Rows
 * are reused through a view holder, and text views are set only when the matching value is
 * non-null.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Links;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;

import java.util.List;

public class BillListAdapter extends BaseAdapter {

    private Context context = null;
    private List<Links> bills = null;
    private int photoWidth = 0;
    /**
     * Color read once in the constructor and used for the bracketed region in the title.
     */
    private int highlightColor = 0;

    public BillListAdapter(Context context, List<Links> bills) {
        this.context = context;
        this.bills = bills;
        photoWidth = context.getResources().getDimensionPixelSize(R.dimen.bill_list_activity_photo_image_width);
        highlightColor = context.getResources().getColor(R.color.ta_space_activity_skill_textcolor1);
    }

    public void setBills(List<Links> bills) {
        this.bills = bills;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows.
        if (bills != null && bills.size() > 0) {
            return bills.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return bills.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BillViewHolder billHolder = null;
        if (convertView == null) {
            billHolder = new BillViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.billlist_listitem_layout, parent, false);
            billHolder.timeText = (TextView) convertView.findViewById(R.id.billlist_listitem_time_textview);
            billHolder.photoImage = (ImageView) convertView.findViewById(R.id.billlist_listitem_photo_image);
            billHolder.titleText = (TextView) convertView.findViewById(R.id.billlist_listitem_title_textview);
            billHolder.contentText = (TextView) convertView.findViewById(R.id.billlist_listitem_content_textview);
            convertView.setTag(billHolder);
        } else {
            billHolder = (BillViewHolder) convertView.getTag();
        }
        Links bill = bills.get(position);
        if (bill.getUrl() != null) {
            billHolder.timeText.setText(bill.getUrl());
        }
        // An empty or null origin loads the placeholder drawable instead, at the same size and
        // with the same circle crop.
        if (bill.getOrigin() != null && !TextUtils.isEmpty(bill.getOrigin())) {
            Picasso.with(context)
                    .load(AppHelper.buildImageUrlWithSize(bill.getOrigin(), photoWidth, photoWidth))
                    .placeholder(R.drawable.bill_list_activity_system_photo)
                    .resize(photoWidth, photoWidth)
                    .transform(new CircleTransform())
                    .into(billHolder.photoImage);
        } else {
            Picasso.with(context)
                    .load(R.drawable.bill_list_activity_system_photo)
                    .resize(photoWidth, photoWidth)
                    .transform(new CircleTransform())
                    .into(billHolder.photoImage);
        }
        if (bill.getWebsite() != null) {
            // Without a region the website alone is the title, with no span.
            if (bill.getRegion() == null || TextUtils.isEmpty(bill.getRegion())) {
                billHolder.titleText.setText(bill.getWebsite());
            } else {
                StringBuilder titleBuilder = new StringBuilder(bill.getWebsite());
                // The span starts just after "(" and ends before ")". For example, website "Pay"
                // and region "BJ" give "Pay(BJ)" with the span from 4 to 6, covering "BJ".
                int highlightStartPos = titleBuilder.toString().length() + 1;
                titleBuilder.append("(").append(bill.getRegion()).append(")");
                int highlightEndPos = highlightStartPos + bill.getRegion().length();
                // trim() can shorten the string if the website has leading spaces, so the span
                // positions are shifted back by the number of characters removed.
                String title = titleBuilder.toString();
                String trimmedTitle = title.trim();
                // Only leading whitespace can be removed, because the title always ends with ")".
                // For example, website " Pay" gives " Pay(BJ)", one character is removed, and the
                // span on "Pay(BJ)" runs from 4 to 6.
                int removedCount = title.length() - trimmedTitle.length();
                SpannableStringBuilder builder = new SpannableStringBuilder(trimmedTitle);
                ForegroundColorSpan highlightSpan = new ForegroundColorSpan(highlightColor);
                // INCLUSIVE_EXCLUSIVE means text later inserted at the span's start takes the
                // highlight, and text inserted at its end does not.
                builder.setSpan(highlightSpan, highlightStartPos - removedCount, highlightEndPos - removedCount, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                billHolder.titleText.setText(builder);
            }
        }
        if (bill.getSource() != null) {
            billHolder.contentText.setText(bill.getSource());
        }
        return convertView;
    }

    /**
     * Keeps the row's child views found at inflation.
     */
    static class BillViewHolder {
        private TextView timeText;
        private ImageView photoImage;
        private TextView titleText;
        private TextView contentText;
    }

}

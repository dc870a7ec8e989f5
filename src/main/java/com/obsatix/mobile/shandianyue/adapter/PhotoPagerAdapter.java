/*
 * Builds one ImageView per pager page from a list of image paths, loading each through
 * AppHelper.buildImageUrl with a placeholder, or loading the placeholder alone when the entry is
 * null or empty.
 */
package com.obsatix.mobile.shandianyue.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.util.AppHelper;

import java.util.List;

import org.apache.http.util.TextUtils;

public class PhotoPagerAdapter extends AbstractPagerListAdapter<String> {
    private Context context;
    /**
     * The same list passed to AbstractPagerListAdapter; createView reads each page's path from
     * this reference.
     */
    private List<String> urls;

    @Override
    public View createView(final int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (urls.get(position) != null && !TextUtils.isEmpty(urls.get(position))) {
            Picasso.with(context)
                    .load(AppHelper.buildImageUrl(urls.get(position)))
                    .placeholder(R.drawable.main_activity_recommend_default)
                    .into(imageView);
        } else {
            Picasso.with(context)
                    .load(R.drawable.main_activity_recommend_default)
                    .into(imageView);
        }
        return imageView;
    }

    public PhotoPagerAdapter(Context context, List<String> urls) {
        super(urls);
        this.context = context;
        this.urls = urls;
    }
}

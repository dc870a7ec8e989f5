/*
 * Takes an array of URLs and a start index through the "urls" and "position" extras that
 * createIntent writes. Each URL gets a page that Picasso loads into a plain ImageView with a
 * placeholder, and the pager turns to the start index.
 */
package com.obsatix.mobile.shandianyue.jim;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.BaseStackActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.AbstractPagerListAdapter;

import java.util.Arrays;

/**
 * Full-screen pictures, one a page, from image URLs that the caller has built; opens at the
 * given position.
 */
public class BrowserViewPagerActivity extends BaseStackActivity {

    /**
     * A single URL becomes a one-element array opened at page 0.
     */
    public static Intent createIntent(Context context, String url) {
        return createIntent(context, new String[] { url }, 0);
    }

    public static Intent createIntent(Context context, String[] urls, int position) {
        Intent intent = new Intent(context, BrowserViewPagerActivity.class);
        intent.putExtra("urls", urls);
        intent.putExtra("position", position);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.browser_view_pager_activity_layout);
        String[] urls = getIntent().getStringArrayExtra("urls");
        ViewPager pager = (ViewPager) findViewById(R.id.browser_view_pager);
        // Pages are made on demand by the adapter, and items is the list passed in here.
        pager.setAdapter(new AbstractPagerListAdapter<String>(Arrays.asList(urls)) {
            @Override
            public View createView(int position) {
                ImageView imageView = new ImageView(BrowserViewPagerActivity.this);
                Picasso.with(BrowserViewPagerActivity.this).load(items.get(position))
                        .placeholder(R.drawable.wish_photo_default).into(imageView);
                return imageView;
            }
        });
        // Set after the adapter, so the pager has pages to move to. A missing extra opens the
        // first page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }
}

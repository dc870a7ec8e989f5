/*
 * Builds each album row in code rather than from a layout file: a horizontal LinearLayout holding
 * a square cover image and then a text view, reused through convertView. Covers load
 * asynchronously through Picasso from the album's cover file and are scaled to one density-based
 * size.
 */
package com.obsatix.mobile.shandianyue.jim.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.jim.tools.AlbumItem;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

/**
 * The device's picture folders: each row shows the folder's first picture, its name and how many
 * pictures it holds.
 */
public class AlbumListAdapter extends BaseAdapter {
    private final Context context;
    private final List<AlbumItem> albums;
    private final int coverSize;

    public AlbumListAdapter(Context context, List<AlbumItem> albums, ListView listView) {
        this.context = context;
        this.albums = albums;
        // Cover side in pixels is 64 dp times the screen density, so 128 px at density 2.0. The
        // same value sizes the ImageView and the Picasso resize, so the decoded bitmap matches the
        // view.
        this.coverSize = (int) (64 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    public int getCount() {
        // A null album list counts as zero rows.
        return albums == null ? 0 : albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are the LinearLayouts built below, so child 0 is always the cover and
        // child 1 the name. Reordering the children means changing both lookups further down.
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(16, 8, 16, 8);
            ImageView cover = new ImageView(context);
            cover.setScaleType(ImageView.ScaleType.CENTER_CROP);
            row.addView(cover, new LinearLayout.LayoutParams(coverSize, coverSize));
            TextView name = new TextView(context);
            name.setPadding(16, 0, 0, 0);
            row.addView(name);
        }
        AlbumItem album = albums.get(position);
        // Every bind loads the cover again, including into a recycled row. The text reads, for
        // example, "Camera (12)".
        Picasso.with(context).load(new File(album.getCoverPath())).resize(coverSize, coverSize)
                .centerCrop().into((ImageView) row.getChildAt(0));
        ((TextView) row.getChildAt(1)).setText(album.getFolderName() + " (" + album.getImageCount() + ")");
        return row;
    }
}

/*
 * Lists the device's picture folders. loadAlbums scans the media store on a background thread with
 * PickPictureTotalActivity's helpers. Then, on the main thread, it stores the folder-to-paths map
 * and the album list and sets the adapter. A tapped row's folder name looks up its paths in that
 * map, and they go to SelectPhotoActivity.showDirectoryPhotos.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.jim.PickPictureTotalActivity;
import com.obsatix.mobile.shandianyue.jim.adapter.AlbumListAdapter;
import com.obsatix.mobile.shandianyue.jim.tools.AlbumItem;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;

import java.util.HashMap;
import java.util.List;

/**
 * SelectPhotoActivity's album page: the device's picture folders; a tapped folder's pictures are
 * shown by the activity (DirPhotoDetailFragment).
 */
public class DirPhotoFragment extends Fragment {
    private SelectPhotoActivity activity;
    private ListView listView;
    /**
     * Folder name to picture paths; null until the scan finishes.
     */
    private HashMap<String, List<String>> folderImages;
    /**
     * Album rows in adapter order, so a list position indexes this list.
     */
    private List<AlbumItem> albums;

    public DirPhotoFragment() {
    }

    public DirPhotoFragment(SelectPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (activity == null) {
            activity = (SelectPhotoActivity) getActivity();
        }
        listView = (ListView) inflater.inflate(R.layout.pick_picture_total, container, false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows exist only after the adapter is set, and that happens after both fields are
                // filled on the same thread, so a click always finds them.
                activity.showDirectoryPhotos(folderImages.get(albums.get(position).getFolderName()));
            }
        });
        loadAlbums();
        return listView;
    }

    /**
     * Scans the media store off the main thread, as PickPictureTotalActivity does.
     */
    private void loadAlbums() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread. A null result is treated as storage not ready.
                final HashMap<String, List<String>> found = PickPictureTotalActivity.scanImageFolders(activity.getContentResolver());
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // With no result the toast shows and the list stays empty.
                        if (found == null) {
                            Toast.makeText(activity, R.string.sdcard_not_prepare_toast, Toast.LENGTH_SHORT).show();
                        } else {
                            folderImages = found;
                            albums = PickPictureTotalActivity.buildAlbums(found);
                            listView.setAdapter(new AlbumListAdapter(activity, albums, listView));
                        }
                    }
                });
            }
        }).start();
    }
}

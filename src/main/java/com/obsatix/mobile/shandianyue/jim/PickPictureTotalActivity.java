/*
 * Shows the device's image folders as a list of albums and opens PickPictureActivity with the
 * chosen folder's image paths. loadAlbums shows a progress dialog and scans the media store on a
 * worker thread. The thread reports back through the handler: message 1 builds the album items and
 * sets the adapter, and message 2 shows a toast saying the storage is not ready. When a row is
 * clicked, its folder name is looked up in folderImages, and that folder's paths are sent as
 * "data" in the reused launching intent.
 */
package com.obsatix.mobile.shandianyue.jim;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.jim.adapter.AlbumListAdapter;
import com.obsatix.mobile.shandianyue.jim.tools.AlbumItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickPictureTotalActivity extends BaseMenuActivity {
	private ListView listView;
	private AlbumListAdapter albumListAdapter;
	/**
	 * Set in onCreate and read by loadAlbums and by the handler's toast, so it must be assigned
	 * before loadAlbums runs.
	 */
	static Context context;
	private Intent intent;
	private ProgressDialog progressDialog;
	/**
	 * The worker thread replaces this map before it sends message 1, and it is only read on the
	 * main thread after that.
	 */
	private HashMap<String, List<String>> folderImages = new HashMap<String, List<String>>();
	private List<AlbumItem> albums = new ArrayList<AlbumItem>();
	/**
	 * The handler is created as the activity is built on the main thread, so handleMessage runs on
	 * the UI thread where the views can be touched.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				progressDialog.dismiss();
				albumListAdapter = new AlbumListAdapter(
						PickPictureTotalActivity.this,
						albums = buildAlbums(folderImages), listView);
				listView.setAdapter(albumListAdapter);
				break;

			case 2:
				progressDialog.dismiss();
				Toast.makeText(context,
						context.getString(R.string.sdcard_not_prepare_toast),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pick_picture_total);
		listView = (ListView) findViewById(R.id.pick_picture_total_list_view);
		setTitle(getString(R.string.choose_album_title));
		context = this;
		loadAlbums();
		// The intent that launched this screen is retargeted rather than rebuilt, so any extras it
		// arrived with reach PickPictureActivity too.
		intent = getIntent();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				List<String> data = folderImages.get(albums.get(position)
						.getFolderName());
				intent.setClass(PickPictureTotalActivity.this,
						PickPictureActivity.class);
				// The cast holds because scanImageFolders fills the map only with ArrayList
				// values.
				intent.putStringArrayListExtra("data",
						(ArrayList<String>) data);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		progressDialog.dismiss();
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 获取数据库相册
	 */
	private void loadAlbums() {
		progressDialog = ProgressDialog
				.show(this, null, context.getString(R.string.ta_wish_activity_is_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				HashMap<String, List<String>> found = scanImageFolders(getContentResolver());
				if (found == null) {
					handler.sendEmptyMessage(2);
					return;
				}
				// The map is assigned before the message is sent, so case 1 sees the new data.
				folderImages = found;
				handler.sendEmptyMessage(1);
			}
		}).start();
	}

	/**
	 * The media store's JPEG and PNG images, their paths grouped by folder name; null when the
	 * store is empty or unavailable. DirPhotoFragment scans the same way.
	 */
	public static HashMap<String, List<String>> scanImageFolders(ContentResolver mContentResolver) {
				HashMap<String, List<String>> folderImages = new HashMap<String, List<String>>();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				// The results are ordered by date_modified ascending, so each folder's list starts
				// with its oldest image, and buildAlbums uses that image as the cover.
				Cursor cursor = mContentResolver.query(mImageUri, null,
						"mime_type=? or mime_type=?", new String[] {
								"image/jpeg", "image/png" }, "date_modified");
				// No rows gives null, not an empty map, and loadAlbums turns that into message 2.
				if (cursor == null || cursor.getCount() == 0) {
					return null;
				}
				// Group image paths by the name of their parent folder
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					try {
						// The key is only the parent folder's name, so /a/Camera/x.jpg and
						// /b/Camera/y.jpg both go under "Camera". A row that throws, such as one
						// with no parent folder, is skipped.
						File parentFile = new File(path).getParentFile();
						String fatherName = parentFile.getName();
						if (!folderImages.containsKey(fatherName)) {
							List<String> child = new ArrayList<String>();
							child.add(path);
							folderImages.put(fatherName, child);
						} else {
							List<String> child = folderImages.get(fatherName);
							child.add(path);
						}
					} catch (Exception e) {

					}
				}
				cursor.close();
				return folderImages;
	}

	public static List<AlbumItem> buildAlbums(HashMap<String, List<String>> folderImages) {
		List<AlbumItem> albums;
		// An empty map gives null rather than an empty list.
		if (folderImages.size() == 0) {
			albums = null;
		} else {
			albums = new ArrayList<AlbumItem>();
			for (Map.Entry<String, List<String>> entry : folderImages.entrySet()) {
				AlbumItem album = new AlbumItem();
				String newFatherName = entry.getKey();
				List<String> newChild = entry.getValue();
				album.setFolderName(newFatherName);
				album.setImageCount(newChild.size());
				// Each list holds at least one path, because scanImageFolders adds a path whenever
				// it creates a list.
				album.setCoverPath(newChild.get(0));
				albums.add(album);
			}
		}
		return albums;
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

}

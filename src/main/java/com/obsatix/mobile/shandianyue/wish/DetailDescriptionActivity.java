/*
 * Lets the user write a text description of up to 150 characters and attach photos, then returns
 * both to the calling screen once the server accepts the text. The description and photo list
 * arrive in the launching intent and go back under the same "wish_content" and "wish_photo" keys.
 * Each photo is picked in SelectPhotoActivity, decoded on a worker thread, passed to the main
 * thread through handler, and uploaded; the reply updates that photo's state in the adapter,
 * looked up by path. The finish menu runs local checks, shows the loading dialog and sends the
 * text to the server; verifyHandler then either finishes with the result or replaces the text.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.EditText;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.PhotoGridAdapter;
import com.obsatix.mobile.shandianyue.adapter.PhotoGridAdapter.PhotoItem;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.views.DragGridView;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import java.io.Serializable;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class DetailDescriptionActivity extends BaseMenuActivity implements OnItemClickListener, OnItemLongClickListener, PhotoGridAdapter.OnPhotoActionListener {

    private DragGridView photoGridView = null;
    private PhotoGridAdapter photoAdapter = null;
    private EditText describeEdit = null;
    private List<PhotoItem> photos = null;
    private LoadingDialog loadingDialog = null;
    private int previewWidth = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_detail_description);
        // These two extras use the same keys that verifyHandler writes back, so a caller can pass
        // the previous result in to edit it again.
        String describe = getIntent().getStringExtra("wish_content");
        @SuppressWarnings("unchecked")
		List<PhotoItem> photos = (List<PhotoItem>) getIntent().getSerializableExtra("wish_photo");
        photoGridView = (DragGridView) findViewById(R.id.announce_activity_photo_gridview);
        describeEdit = (EditText) findViewById(R.id.announce_activity_theme_describe_edit);
        if(describe != null && !TextUtils.isEmpty(describe)){
			describeEdit.setText(describe);
		}
        // The photo list from the intent goes straight to the adapter and may be null; the
        // adapter, not this activity, holds the photos from here on.
        photoAdapter = new PhotoGridAdapter(DetailDescriptionActivity.this, photos, 4);
        // Registering this activity routes the adapter's remove and add callbacks to onPhotoRemove
        // and onAddPhoto.
        photoAdapter.setListener(this);
        photoGridView.setAdapter(photoAdapter);
        photoGridView.setOnItemLongClickListener(this);
        photoGridView.setOnItemClickListener(this);
        previewWidth = getResources().getDimensionPixelSize(R.dimen.announce_activity_wish_preview_width);
        // The dialog is shown when onMenuAction sends the text to be verified, and is only
        // dismissed by the verify handler's callbacks.
        this.loadingDialog = new LoadingDialog(this);
    }

    @Override
    public int getMenuResId() {
    	return R.menu.finish_menu;
    }

    @Override
    public void onMenuAction() {
        // The text is trimmed before both the length check and the upload, so leading or trailing
        // spaces never count toward the limits.
        String describleInput = describeEdit.getText().toString().trim();
        // Trimmed lengths from 15 to 150 pass; for example 14 characters shows the "no content"
        // toast and 151 shows the maximum-length toast, and neither sends a request.
        if (describleInput.length() < 15){
        	Toast.makeText(this,
					R.string.announce_activity_wish_no_content,
					Toast.LENGTH_SHORT).show();
		}else if (describleInput.length() > 150){
			Toast.makeText(this,
					R.string.announce_activity_wish_max_length,
					Toast.LENGTH_SHORT).show();
		}else if (!photoAdapter.isAllUploaded()) {
			Toast.makeText(this,
					R.string.announce_activity_wish_announce_in_uploading_photo,
					Toast.LENGTH_SHORT).show();

		} else if (TriangelApplication.currentUser.getUserCode() != null) {
			//进行敏感词验证
			this.loadingDialog.show(getResources().getString(R.string.announce_activity_verify_sensitive_words));
			// The request only starts when the user code is non-null; with a null code this method
			// does nothing.
			ApiRequests.submitFeedback(TriangelApplication.currentUser.getUserCode(),  describleInput, verifyHandler);
			
		}

    }

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
		switch (adapterView.getId()) {
			case R.id.announce_activity_photo_gridview:
				// While the grid is in delete mode, a tap only leaves that mode and does not open
				// or retry a photo.
				if (photoAdapter.isDeletable()) {
					photoAdapter.setDeletable(false);
				} else {
					PhotoItem photoItem = (PhotoItem) photoAdapter.getItem(i);
					// State 2 is the state both upload handlers set on failure, so tapping such a
					// photo resets it to 0 and decodes and uploads the same path again.
					if (2 == photoItem.state) {
						photoAdapter.setPhotoStateAt(i, 0, null);
						loadPhotoAsync(photoItem.path);


					} else {
						// Any other tap opens the picker with type 2 under request code 102, the
						// same request that onAddPhoto starts and onActivityResult checks for.
						Intent openPhotoActivity = new Intent(DetailDescriptionActivity.this, SelectPhotoActivity.class);
						openPhotoActivity.putExtra("type",
								2);
						startActivityForResult(openPhotoActivity, 102);
					}
				}
				break;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
		switch (adapterView.getId()) {
			case R.id.announce_activity_photo_gridview:
				// Returning true consumes the long press, so the grid does not also deliver a
				// normal click for it.
				photoAdapter.setDeletable(true);
				break;
		}
		return true;
	}

	@Override
	public void onPhotoRemove(int position) {
		photoAdapter.removePhotoAt(position);
	}

	@Override
	public void onAddPhoto() {
		Intent openPhotoActivity = new Intent(DetailDescriptionActivity.this, SelectPhotoActivity.class);
		openPhotoActivity.putExtra("type", 2);
		startActivityForResult(openPhotoActivity, 102);
	}

	/**
	 * The file is decoded off the main thread; the bitmap and its path travel in the message
	 * Bundle, because the upload handler finds the photo by path.
	 */
	private void loadPhotoAsync(final String path) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = BitmapFactory.decodeFile(path);
				// Any message of type 1000 still queued and not yet handled is removed before this
				// one is sent.
				handler.removeMessages(1000);
				Message message = Message.obtain(handler, 1000);
				Bundle bundle = new Bundle();
				bundle.putString("photo_path", path);
				bundle.putParcelable("photo_bitmap", bitmap);
				message.setData(bundle);
				message.sendToTarget();
			}
		}).start();
	}

	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs there
	 * and can touch the adapter and start requests.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1000: {
					Bitmap bitmap = (Bitmap) msg.getData().getParcelable("photo_bitmap");
					String photo_path = msg.getData().getString("photo_path");
					PhotoUploadHandler photoHandler = new PhotoUploadHandler(photo_path);
					// Each upload gets its own PhotoUploadHandler that holds this photo's path, so
					// replies that finish out of order still reach the right item.
					ApiRequests.uploadAvatar(DetailDescriptionActivity.this, bitmap, TriangelApplication.currentUser.getUserCode(), 2, photoHandler);
					break;
				}
				default:
					super.handleMessage(msg);
					break;
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from request 102 is handled; a cancelled picker leaves the grid
		// unchanged.
		if (requestCode == 102
				&& resultCode == Activity.RESULT_OK) {
			handleSelectedPhoto(data);
		}
	}

	private void handleSelectedPhoto(Intent data) {
		String path = data.getStringExtra(IntentKeys.SELECT_PHOTO_PATH);
		// The photo is added to the adapter before decoding starts, so it shows in the grid while
		// its upload is in progress.
		if (path != null) {
			photoAdapter.addPhoto(path);
			loadPhotoAsync(path);
		}
	}
	private class PhotoUploadHandler extends TextHttpResponseHandler {

		private String photoPath = null;

		public PhotoUploadHandler(String path) {
			super();
			photoPath = path;
		}

		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
			// A failed request marks the photo with state 2 and no URI, which makes it retryable
			// by tapping it in onItemClick.
			photoAdapter.setPhotoState(photoPath, 2, null);
			Toast.makeText(DetailDescriptionActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			// A reply the parser cannot turn into a URI is treated like a failure: the photo gets
			// state 2 and the same toast is shown.
			String uri = ResponseParser.parsePhotoData(arg2);
			Logger.logInfo("mUploadPhotoHandler onSuccess uri = " + uri);
			if (uri != null) {
				photoAdapter.setPhotoState(photoPath, 1, uri);
			} else {
				photoAdapter.setPhotoState(photoPath, 2, uri);
				Toast.makeText(DetailDescriptionActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
			}
			
		}
	}
	// 敏感词接口
		private TextHttpResponseHandler verifyHandler = new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int arg0, Header[] arg1, String arg2) {
				//验证结束出现dialog 取消掉
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				// The first parsed field is a result code; the second is only read for the
				// "131046" case, where it replaces the text in the editor.
				String[] result = ResponseParser.parseSensitiveWords(DetailDescriptionActivity.this, arg2);
				if (result != null && result.length > 0 && result[0] != null) {
					// On "131048" the current editor text and the adapter's photo list are
					// returned with RESULT_OK and the activity closes; any other code leaves the
					// screen open.
					if ("131048".equals(result[0])) {
						Intent intent = new Intent();
						intent.putExtra("wish_content", 
								describeEdit.getText().toString().trim());
						List<PhotoItem> photos = photoAdapter.getPhotos();
						if (photos != null) {
							intent.putExtra("wish_photo", (Serializable) photos);
						}
						setResult(Activity.RESULT_OK, intent);
						finish();
					} else if ("131046".equals(result[0])) {
						if (describeEdit != null && result[1] != null) {
							describeEdit.setText(result[1]);
						}
					}
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
				// A network failure only dismisses the dialog and shows a toast; the text and
				// photos stay as they were so the user can try the menu action again.
				Logger.logInfo("mVerifySensitiveWordsHandler onFailure arg0 = " + arg0);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				Toast.makeText(DetailDescriptionActivity.this, R.string.network_error,
						Toast.LENGTH_SHORT).show();
			}
		};
}

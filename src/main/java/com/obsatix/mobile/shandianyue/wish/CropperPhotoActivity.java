/*
 * Lets the user crop a photo at a fixed aspect ratio. It then either returns the local path of the
 * cropped file or uploads the crop as an avatar and returns its URL. onCreate decodes the image
 * downsampled toward screen size. The menu action crops, writes a PNG to a private file on a
 * worker thread, and posts a message to resultHandler. The handler finishes with the path for what
 * 1, or for what 0 starts the upload, whose handler finishes with the URL or a failure toast.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.cropper.CropImageView;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.Header;

/**
 * 裁剪照片
 *
 */
public class CropperPhotoActivity extends BaseMenuActivity {

	private CropImageView cropView = null;
	
	private LoadingDialog loadingDialog = null;
	
	/**
	 * Read from the intent with a default of 1. It is only forwarded to the upload call.
	 */
	private int aspectRatio = 1;
	
	/**
	 * When true, the crop is returned as a local file path; otherwise it is uploaded.
	 */
	private boolean returnLocalPath = false;
	
	private File tempFile = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		aspectRatio = getIntent().getIntExtra(IntentKeys.ASPECT_RATIO , 1);
		returnLocalPath = getIntent().getBooleanExtra(IntentKeys.RETURN_LOCAL_PATH,false);
		
		setContentView(R.layout.cropper_photo_activity_layout);
		cropView = (CropImageView) findViewById(R.id.crop_imageview);
		cropView.setFixedAspectRatio(true);
		cropView.setGuidelines(0);
		
		String imagePath = getIntent().getStringExtra(IntentKeys.IMAGE_PATH);
		if(imagePath != null){
			BitmapFactory.Options boundOptions = new BitmapFactory.Options();
			boundOptions.inJustDecodeBounds=true;
			// With inJustDecodeBounds set, only the dimensions are read into outWidth and
			// outHeight, and no pixels are allocated.
			BitmapFactory.decodeFile(imagePath,boundOptions);
			int bitmapWidth = boundOptions.outWidth;
			int bitmapHeight = boundOptions.outHeight;
			
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = 1;
			// The sample size is the rounded ratio to the screen. For example, width 2160 on a
			// 1080 screen gives 2.0+0.5, which truncates to 2. If both sides exceed the screen,
			// the height ratio computed next replaces this value.
			if((bitmapWidth > TriangelApplication.screenWidth)){
				options.inSampleSize = (int) (1.0f*bitmapWidth/TriangelApplication.screenWidth+0.5f);
			}
			if((bitmapHeight > TriangelApplication.screenHeight)){
				options.inSampleSize = (int) (1.0f*bitmapHeight/TriangelApplication.screenHeight+0.5f);
			}
			cropView.setImageBitmap(BitmapFactory.decodeFile(imagePath,options));
		}
	}
	
	@Override
	public int getMenuResId() {
		return R.menu.edit_profile_activity_menu;
	}

	@Override
	public void onMenuAction() {
		// A new dialog is created on every tap.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.cropper_photo_activity_is_croppering));
		loadingDialog.show();
		final Bitmap croppedImage = cropView.getCroppedImage();
		// A null crop dismisses the dialog and finishes without setting a result, so the caller
		// gets RESULT_CANCELED.
		if(croppedImage != null){
			new Thread(new Runnable(){
				@Override
				public void run() {
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					cropView.getCroppedImage().compress(Bitmap.CompressFormat.PNG, 100, bos);
					FileOutputStream fos = null;
					try {
						// Uses the fixed name "crop-temp" in the app's private files directory.
						// Deleting it first means the file holds only this crop.
						tempFile = getApplicationContext().getFileStreamPath("crop-temp");
						tempFile.delete();
						fos = CropperPhotoActivity.this.openFileOutput("crop-temp", Context.MODE_PRIVATE);
						fos.write(bos.toByteArray());
						fos.close();
						bos.close();
					} catch (FileNotFoundException e) {
						return;
					} catch (IOException e) {
						return;
					}finally{
						// Closing in finally also releases both streams when the write fails and
						// the thread returns early.
						AppHelper.closeQuietly(bos);
						AppHelper.closeQuietly(fos);
					}
					if(returnLocalPath){
						// Removing pending messages with the same what means only this latest
						// result is handled. resultHandler was created on the thread that built
						// the activity, so handleMessage runs there rather than on this worker.
						resultHandler.removeMessages(1);
						Message msg = resultHandler.obtainMessage(1);
						msg.sendToTarget();
					}else{
						resultHandler.removeMessages(0);
						Message msg = resultHandler.obtainMessage(0);
						// The in-memory bitmap is uploaded, not the file just written.
						msg.obj = croppedImage;
						resultHandler.sendMessage(msg);
					}
				}
			}).start();
		}else{
			loadingDialog.dismiss();
			finish();
		}
	}
	
	private Handler resultHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0://上传头像
				// Requires currentUser to be set. uploadHandler receives the server reply.
				ApiRequests.uploadAvatar(CropperPhotoActivity.this, (Bitmap)msg.obj, TriangelApplication.currentUser.getUserCode(), aspectRatio, uploadHandler);
				break;
			case 1://直接返回
				Intent intent = new Intent();
				// tempFile was assigned by the worker thread before it sent this message.
				intent.putExtra(IntentKeys.RESULT_PATH, tempFile.getAbsolutePath());
				setResult(RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		};
	};
	
	private TextHttpResponseHandler uploadHandler = new TextHttpResponseHandler(){
		@Override
		public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3){
			Logger.logInfo("CropperPhotoActivity mUploadPhotoHandler onFailure arg0 = " + arg0);
			Toast.makeText(CropperPhotoActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
			loadingDialog.dismiss();
			finish();
		}
		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2){
			// A null URL from parsePhotoData counts as a failed upload.
			String url = ResponseParser.parsePhotoData(arg2);
			Logger.logInfo("CropperPhotoActivity mUploadPhotoHandler onSuccess uri = " + url);
			loadingDialog.dismiss();
			if(url != null){
				//上传成功
				Intent intent = new Intent();
				intent.putExtra(IntentKeys.RESULT_PATH, url);
				setResult(RESULT_OK, intent);
				finish();
			}else{
				Toast.makeText(CropperPhotoActivity.this, R.string.edit_profile_activity_upload_photo_fail, Toast.LENGTH_SHORT).show();
				finish();
			}
		}
	};

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
}

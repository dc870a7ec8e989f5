/*
 * Lets the user take or choose a photo and returns it to the caller once it passes size checks. A
 * two-page pager shows a camera fragment and a directory fragment, and the tab icons stay in step
 * with the page by click or by swipe. Those fragments report back through onPhotoChosen and
 * showDirectoryPhotos. The action-bar camera button writes to a temporary file, and its result is
 * handled in onActivityResult. In pick mode 1 the photo goes to CropperPhotoActivity, whose result
 * is passed straight back. In mode 2 it goes to the photo-editing SDK, and the edited path is
 * returned under KEY_RESULT_PHOTO_PATH.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.fragment.CameraPhotoFragment;
import com.obsatix.mobile.shandianyue.fragment.DirPhotoDetailFragment;
import com.obsatix.mobile.shandianyue.fragment.DirPhotoFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.PGEditActivity;
import us.renbenix.edit.sdk.base.PGEditResult;
import us.renbenix.edit.sdk.base.PGEditSDK;

public class SelectPhotoActivity extends ActionBarActivity implements ViewPager.OnPageChangeListener{
    
    /**
     * The request codes tell onActivityResult whether a result came from the camera, the cropper
     * or the editor.
     */
    private static final int TAKE_PHOTO_ACTIVITY_REQUEST_CODE = 101;
    
    private static final int CROPPER_PHOTO_ACTIVITY_REQUEST_CODE = 102;

    /**
     * Reuses the SDK's own request code, so results from the editor land in the edit branch.
     */
    private static final int EDIT_PHOTO_ACTIVITY_REQUEST_CODE = PGEditSDK.PG_EDIT_SDK_REQUEST_CODE;
    
    /**
     * Last photo accepted by onPhotoChosen; it is returned when the editor reports the photo
     * unchanged.
     */
    private String photoPath;
    
    /**
     * File the camera was told to write to; set in onActionBarRightClick and read when the camera
     * result arrives.
     */
    private String tmpPhotoPath = null;
    
    // 1: crop the photo, 2: open it in the photo editor
    private int pickMode = 1;
    
    /**
     * Not used here beyond being forwarded to the cropper.
     */
    private boolean cropEnabled = false;
    
    private ViewPager photoPager = null;
    
    private LocalPagerAdapter pagerAdapter = null;
    
    private TextView cameraIcon = null;
    
    private TextView dirIcon = null ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 1 is the default when the caller gives none.
        pickMode = this.getIntent().getIntExtra(IntentKeys.KEY_PICK_MODE, 1);
        cropEnabled = this.getIntent().getBooleanExtra(IntentKeys.KEY_CROP_ENABLED, false);
        setContentView(R.layout.select_photo_activity_layout);
        
        cameraIcon = (TextView)findViewById(R.id.select_photo_activity_camera_icon);
        dirIcon = (TextView)findViewById(R.id.select_photo_activity_dir_icon);
        cameraIcon.setOnClickListener(tabClickListener);
        dirIcon.setOnClickListener(tabClickListener);
        
        photoPager = (ViewPager)findViewById(R.id.select_photo_activity_viewpager);
        
        pagerAdapter = new LocalPagerAdapter(getSupportFragmentManager());
        photoPager.setAdapter(pagerAdapter);
        photoPager.setOnPageChangeListener(this);
        // Starts on the camera page, matching the tab selection set below.
        photoPager.setCurrentItem(0);
        
        cameraIcon.setSelected(true);
        dirIcon.setSelected(false);
        
        // Taps on this action-bar image reach onActionBarRightClick.
        this.setRightImage(R.drawable.take_photo_menu_icon);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROPPER_PHOTO_ACTIVITY_REQUEST_CODE
                && resultCode == RESULT_OK) {
            // The cropper's data intent is passed back unchanged as this activity's result.
            setResult(RESULT_OK, data);
            finish();
        } else if (requestCode == TAKE_PHOTO_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            // In mode 1 the camera file goes to the cropper directly, without the size check that
            // onPhotoChosen applies; mode 2 goes through that check.
            if (1 == pickMode) {
                Intent intent = new Intent(this, CropperPhotoActivity.class);
                intent.putExtra(IntentKeys.KEY_PHOTO_PATH,
                        tmpPhotoPath);
                intent.putExtra(IntentKeys.KEY_PICK_MODE,
                        pickMode);
                intent.putExtra(IntentKeys.KEY_CROP_ENABLED, cropEnabled);
                startActivityForResult(intent,
                        CROPPER_PHOTO_ACTIVITY_REQUEST_CODE);
            } else if (2 == pickMode) {
                onPhotoChosen(tmpPhotoPath);
            }
        }else if (requestCode == EDIT_PHOTO_ACTIVITY_REQUEST_CODE) {
			String path = null;
			if (resultCode == RESULT_OK) {
				PGEditResult result = PGEditSDK.instance()
						.handleEditResult(data);

				// An edited photo is accepted only if its thumbnail passes the ratio check;
				// otherwise a toast is shown and the activity stays open.
				if (checkBitmapSize(result.getThumbNail())) {
					path = result.getReturnPhotoPath();
				}
			} else if (resultCode == PGEditSDK.PG_EDIT_SDK_RESULT_CODE_NOT_CHANGED) {
				// When the editor made no change, the photo originally picked is returned.
				path = photoPath;
			}
			// A null path, from a cancel or a failed check, leaves the user on this screen to
			// choose again.
			if (path != null) {
				Intent intent = new Intent();
				intent.putExtra(IntentKeys.KEY_RESULT_PHOTO_PATH, path);
				setResult(RESULT_OK, intent);
				finish();
			}
		}
    }
    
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

    public boolean checkBitmapSize(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        return checkImageRatio(width, height);
    }

    public boolean checkImageRatio(int w, int h) {
        int failMessage = -1;
        // The ratio is height over width. With w=1000 and h=2500 the ratio is 2.5, which counts as
        // too thin; with h=400 it is 0.4, which counts as too fat. Any side under 320 counts as
        // too small first. For w=0 the float division gives infinity or NaN instead of throwing,
        // and the size test catches it.
        float ratiof = (h * 1.0f) / w;
        if (w < 320 || h < 320) {
            failMessage = R.string.selectphoto_image_too_small;
        } else if (ratiof > 2.0f) {
            failMessage = R.string.selectphoto_image_too_thin;
        } else if (ratiof < 0.5f) {
            failMessage = R.string.selectphoto_image_too_fat;
        }
        // -1 means no failure; at most one toast is shown, and the method returns true only when
        // nothing failed.
        if (-1 != failMessage) {
            Toast.makeText(SelectPhotoActivity.this, failMessage,
                    Toast.LENGTH_LONG).show();
        }
        return -1 == failMessage;
    }

    /**
     * Applies only the 320-pixel minimum on each side, with no ratio limit; used for mode 1, where
     * the photo is cropped next.
     */
    public boolean checkMinSize(int w, int h) {
        int failMessage = -1;
        float ratiof = (h * 1.0f) / w;
        if (w < 320 || h < 320) {
            failMessage = R.string.selectphoto_image_too_small;
        }
        if (-1 != failMessage) {
            Toast.makeText(SelectPhotoActivity.this, failMessage,
                    Toast.LENGTH_LONG).show();
        }
        return -1 == failMessage;
    }
    
    public void onPhotoChosen(String photoPath) {
        // check image size and ratio
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the dimensions are decoded, so no pixels are loaded. A file that cannot be decoded
        // reports -1 sizes and fails the minimum-size check.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(photoPath,
                options);
        int width = options.outWidth;
        int height = options.outHeight;

        // A pick mode other than 1 or 2 leaves this false, so nothing happens.
        boolean chosenValid = false;
        if (1 == pickMode) {
            chosenValid = checkMinSize(width, height);
        } else if (2 == pickMode) {
            chosenValid = checkImageRatio(width, height);
        }

        if (chosenValid) {
            if (1 == pickMode) {
                Intent intent = new Intent(this,
                        CropperPhotoActivity.class);
                intent.putExtra(IntentKeys.KEY_PHOTO_PATH,
                        photoPath);
                intent.putExtra(IntentKeys.KEY_PICK_MODE,
                        pickMode);
                intent.putExtra(IntentKeys.KEY_CROP_ENABLED, cropEnabled);
                startActivityForResult(intent,
                        CROPPER_PHOTO_ACTIVITY_REQUEST_CODE);
            } else if (2 == pickMode) {
            	// The editor's output goes to a fixed temp.jpg in the public DCIM folder,
            	// replacing the previous one each time.
            	String pgtuSaveFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath()+File.separator;
				pgtuSaveFile += "temp.jpg";
				PGEditSDK.instance().startEdit(SelectPhotoActivity.this, PGEditActivity.class, photoPath, pgtuSaveFile);
            }

            // Stored only once the photo has passed its check and been sent on, for the editor's
            // "not changed" result.
            this.photoPath = photoPath;
        }
    }
    
    /**
     * Tab taps move the pager and set the icons; onPageSelected does the same for swipes, so both
     * paths leave them matching.
     */
    private View.OnClickListener tabClickListener = new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
            case R.id.select_photo_activity_camera_icon:
                photoPager.setCurrentItem(0);
                cameraIcon.setSelected(true);
                dirIcon.setSelected(false);
                break;
                
            case R.id.select_photo_activity_dir_icon:
                photoPager.setCurrentItem(1);
                cameraIcon.setSelected(false);
                dirIcon.setSelected(true);
                break;

            default:
                break;
            }
        }
    };
    
    class LocalPagerAdapter extends FragmentPagerAdapter {
        
        /**
         * The array length fixes the page count at two; getItem records each fragment it creates.
         */
        private Fragment[] fragments = new Fragment[2];

        public LocalPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            Fragment fragment = null;
            if (index == 0) {
                // Both fragments take this activity in their constructors, which gives them the
                // link back to it.
                fragment = new CameraPhotoFragment(SelectPhotoActivity.this);
            }else if (1 == index) {
                fragment = new DirPhotoFragment(SelectPhotoActivity.this);
            }
            fragments[index] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            return fragments.length;
        }
        
    }
    
    public void showDirectoryPhotos(List<String> photoUrls) {
        DirPhotoDetailFragment detailFragment = new DirPhotoDetailFragment(
                SelectPhotoActivity.this);
        Bundle bundle = new Bundle();
        // The cast requires the caller to pass an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putStringArrayList("data", (ArrayList<String>) photoUrls);
        detailFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.replace(
                R.id.select_photo_activity_fragment_container,
                detailFragment);
        // Added to the back stack, so Back removes the detail view and shows the container's
        // previous contents.
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int index) {
        if(index == 0){
            cameraIcon.setSelected(true);
            dirIcon.setSelected(false);
        }else if(index == 1){
            cameraIcon.setSelected(false);
            dirIcon.setSelected(true);
        }
        
    }
    
    @Override
    protected int getActionBarMode() {
        return 3;
    }
    
    @Override
    public boolean onActionBarRightClick() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The timestamp is in whole seconds, so 12345678 ms gives "12345" and two shots in the
        // same second get the same name.
        String timeStamp = ""
                + System.currentTimeMillis() / 1000L;
        File file;
        // With external storage mounted, the file goes in a folder named after the package at the
        // storage root, created if absent. Otherwise it goes in the app's private files area.
        if (AppHelper.isExternalStorageMounted()) {
            File appDir = new File(Environment.getExternalStorageDirectory()
                    .getAbsolutePath()
                    + File.separator
                    + this.getPackageName());
            if (!appDir.exists()) {
                appDir.mkdir();
            }
            tmpPhotoPath = appDir + File.separator + timeStamp
                    + "_tmpPhoto.jpg";
        } else {
            tmpPhotoPath = this.getApplicationContext().getFileStreamPath(timeStamp + "_tmpPhoto.jpg")
                    .getAbsolutePath();
        }
        file = new File(tmpPhotoPath);
        // Any leftover file with that name is deleted before the camera writes there.
        if (file.exists()) {
            file.delete();
        }

        // The camera writes the full image to this file, which is why onActivityResult reads the
        // path from tmpPhotoPath rather than from the returned data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
        startActivityForResult(intent,
                TAKE_PHOTO_ACTIVITY_REQUEST_CODE);
        return true;
    }
   

}

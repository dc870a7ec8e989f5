/*
 * Collects nickname, sex, birthday and avatar for a newly registered user and sends them as a
 * profile update. onCreate prefills the views from the "userinfo" extra and downloads any existing
 * avatar on a plain thread, which hands the bitmap to photoHandler. Tapping the photo starts
 * SelectPhotoActivity; its result sets photoPath, and CropLoadTask decodes the cropped file for
 * display. The sex and date pickers fill sexIndex and birthdayMillis. The finish button and the
 * menu action show a confirmation dialog whose callbacks are submitProfile and onDialogCancel.
 * submitProfile copies the fields into userInfo and sends it, and updateHandler merges the reply
 * into the current user before opening the main tabs.
 */
package com.obsatix.mobile.shandianyue.login;

import com.umeng.analytics.MobclickAgent;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.eventbus.event.UserInfoEvent;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.views.CustomCircleImageView;
import com.obsatix.mobile.shandianyue.widget.PersonalProfileDialogBuilder;
import com.obsatix.mobile.shandianyue.wish.SelectPhotoActivity;

import java.io.File;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

/*
 * 用户首次注册时设置头像、个人信息的界面
 * */
public class PersonalProfileActivity extends BaseMenuActivity implements PersonalProfileDialogBuilder.DialogCallback {
    private TextView sexView=null;
    private TextView birthdayView;
    private CustomCircleImageView photoImage=null;
    private EditText nicknameEdit=null;
    /**
     * Created again by each showLoadingDialog call; updateHandler dismisses it on both success and
     * failure.
     */
    private AlertDialog loadingDialog=null;
    /**
     * Built anew on each onMenuAction, so onDialogCancel dismisses only the most recently built
     * dialog.
     */
    private PersonalProfileDialogBuilder dialogBuilder=null;
    private UserInfo userInfo=null;
    /**
     * Local path of the last picked photo; submitProfile sends it as the avatar only when it is
     * non-empty.
     */
    private String photoPath=null;
    /**
     * Reset to the current time before the date dialog opens and then given the picked year, month
     * and day, so it keeps the current time of day.
     */
    private Calendar calendar;
    // 生日时间戳，单位为秒
    private long birthdayMillis=0;
    private String sexManText=null;
    private String sexWomanText=null;
    /**
     * Pixel size of the avatar. It is used in the download URL for an existing avatar and as the
     * divisor that picks the decode sample size in CropLoadTask.
     */
    private int photoSize;
    /**
     * Set once a crop result with a non-empty path arrives; from then on photoHandler ignores a
     * late avatar download so it cannot overwrite the new picture.
     */
    private boolean hasNewPhoto=false;
    /**
     * sexValues holds, for each picker position, the index string that Integer.valueOf turns into
     * sexIndex; every entry must therefore be a valid index into sexNames.
     */
    private String[] sexNames;
    private String[] sexValues;
    /**
     * Defaults to 1. fillViews maps a user sex of 0 to 0 and anything else to 1, and submitProfile
     * sends this index back as the sex.
     */
    private int sexIndex=1;
    /**
     * Built lazily on the first showSexPicker call and reused afterwards.
     */
    private Dialog sexDialog;
    private TextView finishButton=null;

    /**
     * Created with the activity on the main thread, so handleMessage runs there; loadIconFromUrl
     * sends what 0 with the decoded Bitmap in obj.
     */
    private Handler photoHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Once the user has picked a photo, a downloaded avatar is dropped.
                    if(!hasNewPhoto){
                        if(photoImage.getVisibility()!=View.VISIBLE){
                            photoImage.setVisibility(View.VISIBLE);
                        }
                        photoImage.setImageBitmap((Bitmap) msg.obj);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Response for ApiRequests.updateProfile started by submitProfile; both paths close the
     * loading dialog that submitProfile opened.
     */
    private TextHttpResponseHandler updateHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            // userInfo keeps the values submitProfile wrote into it, so a retry sends them again
            // along with any newer edits.
            Toast.makeText(PersonalProfileActivity.this, R.string.edit_profile_activity_update_userinfo_fail, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null result means the reply could not be turned into a user, which is treated like
            // a failed update.
            UserInfo mInfo =ResponseParser.parseUserInfo(PersonalProfileActivity.this,true, responseString);
            Logger.logInfo("mUpdateUserInfoHandler mInfo = " + mInfo);
            if(mInfo != null) {
                // The merge comes before saving so the stored copy includes the server's reply.
                TriangelApplication.currentUser.merge(mInfo);
                UserInfoStorage.saveUserInfo(PersonalProfileActivity.this,TriangelApplication.currentUser);
                // The event carries the local userInfo as submitted, not the merged current user.
                postUserInfoEvent();
                ActivityStack.getInstance().popUntil(PhoneLoginActivity.class);
                AppHelper.startMainTabActivity(PersonalProfileActivity.this);
                
            }else {
                Toast.makeText(PersonalProfileActivity.this, R.string.edit_profile_activity_update_userinfo_fail, Toast.LENGTH_SHORT).show();
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This may be null. fillViews, postUserInfoEvent and submitProfile check for that.
        userInfo=(UserInfo) getIntent().getSerializableExtra("userinfo");
        setContentView(R.layout.personal_profile_activity_layout);
        photoImage = (CustomCircleImageView) findViewById(R.id.personal_profile_photo_image);
        nicknameEdit=(EditText) findViewById(R.id.personal_profile_nickname_edit);
        sexManText=getResources().getString(R.string.personal_profile_activity_sex_man);
        sexWomanText=getResources().getString(R.string.personal_profile_activity_sex_women);
        sexView=(TextView) findViewById(R.id.personal_profile_activity_sex_picker);
        birthdayView=(TextView) findViewById(R.id.personal_profile_activity_birthday_picker);
        finishButton=(TextView) findViewById(R.id.personal_profile_activity_finish_register);
        // The photo view and its backing view both open the photo picker.
        findViewById(R.id.personal_profile_photo_image_bak).setOnClickListener(clickListener);
        sexView.setOnClickListener(clickListener);
        birthdayView.setOnClickListener(clickListener);
        photoImage.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        calendar=Calendar.getInstance();
        photoSize=getResources().getDimensionPixelSize(R.dimen.personal_profile_activity_photo_parentheight);
        sexNames = getResources().getStringArray(R.array.personal_profile_activity_sex_array);
        sexValues = getResources().getStringArray(R.array.personal_profile_activity_sex_array_index);
        fillViews();
    }
    /**
     * With no userInfo, the views keep their layout defaults and sexIndex stays 1. A birthday
     * already on the user is not shown, and birthdayMillis stays 0 until a date is picked.
     */
    private void fillViews(){
        if(userInfo!=null){
            if(userInfo.getNickName()!=null){
                nicknameEdit.setText(userInfo.getNickName());
            }
            if(userInfo.getSex()==0){
                sexIndex=0;
                sexView.setText(sexWomanText); 
            }else{
                sexIndex=1;
                sexView.setText(sexManText); 
            }
            if(userInfo.getAvatar()!=null){
                // The bitmap arrives later through photoHandler, and only if the download and
                // decode succeed.
                loadIconFromUrl(AppHelper.buildImageUrlWithSize(userInfo.getAvatar(), photoSize, photoSize));
            }
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is handled, not auto-repeats. It leaves without submitting
        // anything, but still posts the incoming user and opens the main tabs.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            AppHelper.hideKeyboard(this);
            postUserInfoEvent();
            AppHelper.startMainTabActivity(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void postUserInfoEvent() {
        if(userInfo!=null){
            EventBus.getDefault().post(new UserInfoEvent(this, userInfo));
        }
    }

    @Override
    public boolean handleBackKey() {
        postUserInfoEvent();
        return true;
    }

    @Override
    public void onMenuAction() {
        AppHelper.hideKeyboard(this);
        dialogBuilder=new PersonalProfileDialogBuilder(this);
        dialogBuilder.setContentText(getResources().getString(R.string.personal_profile_user_sex_dialog_content,sexNames[sexIndex]));
        dialogBuilder.setmCallback(this);
        dialogBuilder.showDialog();
    }

    @Override
    public void onDialogCancel() {
        if(dialogBuilder!=null){
            dialogBuilder.dismissDialog();
        }
    }

    @Override
    public void submitProfile() {
            if (userInfo == null) {
                Toast.makeText(this, R.string.edit_profile_activity_update_userinfo_fail, Toast.LENGTH_SHORT).show();
                return;
            }
            userInfo.setSex(sexIndex);
            if (photoPath != null && !TextUtils.isEmpty(photoPath)) {
                userInfo.setAvatar(photoPath);
            }
                                
            if (nicknameEdit.getText().toString() != null && !TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                userInfo.setNickName(nicknameEdit.getText().toString());
            }
                                
            // Sent as decimal seconds in a string. For example, 1990-05-01 gives roughly
            // 641520000, shifted by the current time of day and the local zone offset.
            if (birthdayMillis > 0) {
                userInfo.setBirthday(birthdayMillis+"");
            }
                                
            // Shown before the request; updateHandler closes it.
            showLoadingDialog();
            ApiRequests.updateProfile(userInfo, updateHandler);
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

    /**
     * Decodes the crop result off the main thread and shows it on the main thread.
     */
    private class CropLoadTask extends AsyncTask<Void, Void, Bitmap>{

        @Override
        protected Bitmap doInBackground(Void... params) {
            return decodeCropImage(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            showCroppedImage(result);
        }

        /**
         * Reads only the bounds first. Then it sets inSampleSize to the larger side divided by
         * photoSize, using integer division. For example, a 1200x900 file with photoSize 300 gives
         * 4, which decodes at 300x225. A file smaller than photoSize gives 0, which the decoder
         * treats as full size.
         */
        protected Bitmap decodeCropImage(Void... params){
            File cropFile;
            Bitmap cropImage = null;
            cropFile=getApplicationContext().getFileStreamPath("crop-temp");
            String filePath=cropFile.getAbsolutePath();
            BitmapFactory.Options option=new BitmapFactory.Options();
            option.inJustDecodeBounds=true;
            BitmapFactory.decodeFile(filePath, option);
            int maxSize=Math.max(option.outWidth, option.outHeight);
            option=new BitmapFactory.Options();
            option.inSampleSize=maxSize/photoSize;
            cropImage=BitmapFactory.decodeFile(filePath, option);
            return cropImage;
        }

        /**
         * A null bitmap leaves the previous image in place.
         */
        protected void showCroppedImage(Bitmap cropImage){
            super.onPostExecute(cropImage);
            if(cropImage!=null){
                if(photoImage.getVisibility()!=View.VISIBLE){
                    photoImage.setVisibility(View.VISIBLE);
                }
                photoImage.setImageBitmap(cropImage);
            }
        }
    }

    private View.OnClickListener clickListener=new View.OnClickListener(){

        @Override
        public void onClick(View v) {
            switch(v.getId()){
            case R.id.personal_profile_photo_image_bak:
            case R.id.personal_profile_photo_image:
                Intent intent=new Intent(PersonalProfileActivity.this,SelectPhotoActivity.class);
                intent.putExtra("type", 1);
                // Request code 102 must match the check in onActivityResult.
                startActivityForResult(intent, 102);
                break;
            case R.id.personal_profile_activity_birthday_picker:
                // The dialog always opens at today's date rather than at a date picked earlier.
                calendar.setTimeInMillis(System.currentTimeMillis());
                new DatePickerDialog(PersonalProfileActivity.this,dateSetListener , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.personal_profile_activity_sex_picker:
                showSexPicker();
                break;
            case R.id.personal_profile_activity_finish_register:
                // The finish button leads to the same confirmation dialog as the menu action.
                onMenuAction();
            }
        }
    };

    /**
     * Because the dialog is built only once, the picker keeps its last scrolled position between
     * openings instead of being reset to sexIndex.
     */
    private void showSexPicker() {
        if (sexDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View sexPickerView = inflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            final NumberPicker numberPicker = (NumberPicker) sexPickerView
                    .findViewById(R.id.dialog_numberpicker);
            numberPicker.setDisplayedValues(sexNames);
            numberPicker.setMaxValue(sexNames.length - 1);
            numberPicker.setValue(sexIndex);
            builder.setTitle(R.string.personal_profile_activity_sex)
                    .setView(sexPickerView)
                    .setPositiveButton(R.string.triangel_ok,
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                        int which) {
                                    // The picker position is mapped through sexValues rather than
                                    // used directly as the index.
                                    int newIndex = Integer
                                            .valueOf(sexValues[numberPicker
                                                    .getValue()]);
                                    if (newIndex != sexIndex) {
                                        sexIndex = newIndex;
                                        sexView.setText(sexNames[sexIndex]);
                                    }
                                }

                            })
                    .setNegativeButton(R.string.triangel_cancel, null);
            // Keeps the picker's inner text field from taking focus, so the value changes only by
            // scrolling.
            numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            sexDialog = builder.create();
            // An outside tap does not close the dialog.
            sexDialog.setCanceledOnTouchOutside(false);
        }
        if (!sexDialog.isShowing()) {
            sexDialog.show();

        }
    }
    private void showLoadingDialog() {
        AlertDialog.Builder builder=new AlertDialog.Builder(this);
        LayoutInflater inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.phone_settings_activity_sending_content, null);
        TextView loadingText=(TextView) layout.findViewById(R.id.phone_settings_activity_loading_text);
        loadingText.setText(R.string.personal_profile_user_updating_profile);
        builder.setView(layout);
        loadingDialog=builder.create();
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * DatePicker and Calendar both count months from 0, so monthOfYear is passed through
     * unchanged.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {

        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                int dayOfMonth) {
            calendar.set(Calendar.YEAR, year);
            calendar.set(Calendar.MONTH, monthOfYear);
            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            updateBirthdayText();
        }
    };

    /**
     * Converts milliseconds to whole seconds by integer division; the displayed text shows only
     * the date part.
     */
    private void updateBirthdayText() {
        SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd");
        birthdayMillis=calendar.getTimeInMillis()/1000;
        birthdayView.setText(dateFormat.format(calendar.getTime()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==102&&resultCode==RESULT_OK){
            handleCropResult(data);
        }
    }

    /**
     * photoPath is updated only for a non-empty path, but CropLoadTask runs either way and always
     * reads the fixed "crop-temp" file. The shown image and the submitted path therefore come from
     * different sources.
     */
    public void handleCropResult(Intent result) {
        String path=result.getStringExtra(IntentKeys.PHOTO_PATH);
        if(path!=null&&!TextUtils.isEmpty(path)){
            photoPath=path;
            hasNewPhoto=true;
        }
        new CropLoadTask().execute(null,null,null) ;
    }
    /**
     * Any download or decode exception is only printed, and no message is sent, so the view keeps
     * its current image.
     */
    public void loadIconFromUrl(final String url) {
                                   Log.i("devlog", "PersonalProfileActivity loadIcon");
                                   new Thread(new Runnable(){
                                       public void run() {
                                           Bitmap bitmap = null;
                                           try {
                                               bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
                                           } catch (Exception e) {
                                               e.printStackTrace();
                                           }
                                           if(bitmap != null) {
                                               // Drops a pending bitmap that has not been delivered
                                               // yet, so only the newest download is shown.
                                               photoHandler.removeMessages(0);
                                               Message msg = photoHandler.obtainMessage(0);
                                               msg.obj = bitmap;
                                               photoHandler.sendMessage(msg);
                                           }
                                       }
                                   }).start();
                               }
}

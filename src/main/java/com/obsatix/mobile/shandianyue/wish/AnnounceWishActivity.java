/*
 * Lets the user compose a wish and publish it: a description, a spend time from preset cells or a
 * custom hour picker, and a gift. Both grids are filled from the app configuration, which is
 * fetched first when it has not been loaded. A single location fix is requested at creation and
 * kept in a listener. On submit the wish takes its position from that fix, from the user's stored
 * position, or from fixed defaults. Submitting shows a loading dialog and sends the wish. On
 * success a broadcast goes out, the returned wish gets the chosen gift and status fields, the pay
 * screen opens, and this screen finishes with RESULT_OK.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.payment.PayCashActivity;
import com.obsatix.mobile.shandianyue.payment.RechargeActivity;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.ProfileResponseHandler;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import java.util.List;

import org.apache.http.Header;

/**
 * 发布心愿页
 */
public class AnnounceWishActivity extends ActionBarActivity {
	private GridView spendTimeGrid;
	private GridView giftGrid;
	private EditText themeEdit;
	
	/**
	 * Both adapters stay null until inflateActionBar finds non-empty lists in the configuration;
	 * getActivityLabel treats either one being null as having no gift to choose.
	 */
	private SpendTimeAdapter spendTimeAdapter;
	private GiftAdapter giftAdapter;
	
	
	/** TimePicker dialog */
    private Dialog spendTimeDialog = null;
    
  /** Loading Dialog */
  private LoadingDialog loadingDialog = null;
  
  /** 需要发给服务器的对象数据 */
  private DatingInfo wishInfo = null;
	
	/** 应用设置数据请求结果回调函数对象 */
  private ProfileResponseHandler.ResultCallback configListener = new ProfileResponseHandler.ResultCallback() {
    @Override
    public void onDataLoaded() {
      // Fills the grids once the configuration request completes; if the config is still null,
      // inflateActionBar does nothing.
      inflateActionBar();
    }

    // A failed load leaves both adapters null, so tapping announce only shows the need-gift toast.
    @Override
    public void onDataError() {
    }
  };

	public static Intent createIntent(Context context) {
		return new Intent(context, AnnounceWishActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.announce_activity_layout);
		// One DatingInfo serves the whole screen: getActivityLabel fills it before the submit, and
		// the location listener may rewrite its position while the submit is in progress.
		wishInfo = new DatingInfo();
		// Besides showing progress, the dialog's visibility tells the location listener whether a
		// submit is under way.
		loadingDialog = new LoadingDialog(this);
		loadingDialog.setMessage(getResources().getString(R.string.announce_activity_wish_is_announcing_wish));
		this.setLeftText(R.string.triangel_cancel);

		spendTimeGrid = (GridView) findViewById(R.id.announce_activity_spendtime_gridview);
		giftGrid = (GridView) findViewById(R.id.announce_activity_gift_gridview);
		themeEdit = (EditText) findViewById(R.id.announce_activity_theme_describe_edit);
		// Both views share buttonClickListener, which switches on the view id. It is a field
		// initializer, so it is already set by the time this line runs.
		findViewById(R.id.announce_dating_button).setOnClickListener(buttonClickListener);
		findViewById(R.id.announce_buy_textview).setOnClickListener(buttonClickListener);
		
		// The balance hint is built once from currentUser here and is not refreshed later in this
		// class.
		showGiftTips();
		
		// When no configuration is cached, the grids stay empty until configListener reports that
		// the data has loaded.
		if (TriangelApplication.getAppConfig() == null) {
      //APP初次运行，拉取必要信息来初始化APP
      ApiRequests.getNotifications(TriangelApplication.currentUser.getUserCode(),
          new ProfileResponseHandler(this, configListener));
    } else {
      inflateActionBar();
    }
		// One network fix for the wish's position (AnnounceLocationListener takes it and stops).
		LocationManagerProxy locationManager = LocationManagerProxy.getInstance(getApplicationContext());
		// GPS is switched off on the manager before the request.
		locationManager.setGpsEnable(false);
		// locationListener is a field initializer and already exists here; its status stays 0
		// until its callback runs.
		locationManager.requestLocationData("lbs", -1L, 15.0F, locationListener);
	}
	
	private void inflateActionBar() {
		// Called from onCreate or from the config callback. A second call reuses the existing
		// adapters, swapping in the new lists and notifying, instead of replacing them.
		Catalog appConfig = TriangelApplication.getAppConfig();
    
    if (appConfig != null) {
      // Inflate spend time
      List<Integer> spendTimes = appConfig.getTagIds();
      if (spendTimes != null && spendTimes.size() > 0) {
        if (spendTimeAdapter == null) {
          spendTimeAdapter = new SpendTimeAdapter();
          spendTimeAdapter.spendTimes = spendTimes;
          spendTimeGrid.setAdapter(spendTimeAdapter);          
        } else {
          spendTimeAdapter.spendTimes = spendTimes;
          spendTimeAdapter.notifyDataSetChanged();
        }
        // Checking the first cell gives getSelectedMinutes a checked position to read before the
        // user taps anything.
        spendTimeGrid.setItemChecked(0, true);
      }
      
      // Inflate gift layout
      List<GiftItem> gifts = appConfig.getGifts();
      // An empty gift list gets no adapter, so the announce button shows the need-gift toast.
      if (gifts != null && gifts.size() > 0) {
        if (giftAdapter == null) {
          giftAdapter = new GiftAdapter();
          giftAdapter.gifts = gifts;
          giftGrid.setAdapter(giftAdapter);          
        } else {
          giftAdapter.gifts = gifts;
          giftAdapter.notifyDataSetChanged();
        }
        // As with spend time, the first gift starts checked so getSelectedGift has an index to
        // read.
        giftGrid.setItemChecked(0, true);
      }
    }
	}
  
  /**
   * Validate the input, fill the wish info and announce the wish.
   */
  private void getActivityLabel()
  {
    // The text is trimmed first, so a description made only of spaces counts as empty and is
    // rejected with a toast.
    String theme = themeEdit.getText().toString().trim();
    
    if (TextUtils.isEmpty(theme))
		{
			Toast.makeText(this, R.string.announce_activity_wish_no_reward_desc, Toast.LENGTH_SHORT).show();
			return;
		}
    
    // An adapter is null when its configuration list was missing or empty, or when the config
    // never loaded; in that case nothing is sent.
    if (spendTimeAdapter != null && giftAdapter != null) {
      int spendTime = spendTimeAdapter.getSelectedMinutes();
      GiftItem selectedGift = giftAdapter.getSelectedGift();
      
      // Store the wish info in the object
      wishInfo.setContent(theme);
      wishInfo.setNeedTime(spendTime);
      wishInfo.setGift(selectedGift);
      
      // Position priority: a successful fix (status 3) wins. Otherwise the user's stored
      // coordinates and zip code are used, and if no user is set the position fields are left
      // untouched.
      if (3 == locationListener.locationStatus) {
        wishInfo.setLatitude((float)locationListener.latitude);
        wishInfo.setLongitude((float)locationListener.longitude);
        wishInfo.setCityCode(locationListener.cityCode);
      } else if (TriangelApplication.currentUser != null) {
        // Stored coordinates that are both exactly 0.0 count as no stored position, so the fixed
        // default coordinates and city code are used.
        if (TriangelApplication.currentUser.getLongitude() == 0.0 
            && TriangelApplication.currentUser.getLatitude() == 0.0) {
          //如果用户自身没有经纬度，则给出经纬度为北京坐标
          wishInfo.setLatitude((float)39.9);
          wishInfo.setLongitude((float)116.4);
          wishInfo.setCityCode("010"); 
        } else {
          wishInfo.setLatitude(TriangelApplication.currentUser.getLatitude());
          wishInfo.setLongitude(TriangelApplication.currentUser.getLongitude());
          wishInfo.setCityCode(TriangelApplication.currentUser.getZipCode());
        }
      }
      //do announce wish 
      loadingDialog.show();
      announceWish(wishInfo);
    } else {
      Toast.makeText(this, R.string.announce_activity_wish_need_gift, Toast.LENGTH_SHORT).show();
    }
  }
  
  /**
   * Only the AMapLocation callback does any work; the four plain Location callbacks are empty.
   * getActivityLabel reads the fields below directly.
   */
  private class AnnounceLocationListener implements AMapLocationListener {
    /** Latitude of the current device */
    private double latitude;
    /** Longitude of the current device */
    private double longitude;
    private String cityCode;
    /** Indicate the latitude, logitude is present or not, default is 0, 3 for SUCCESS, 4 for FAILED */
    private int locationStatus;

    @Override
    public void onLocationChanged(Location location) {
      
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
      
    }

    @Override
    public void onProviderEnabled(String provider) {
      
    }

    @Override
    public void onProviderDisabled(String provider) {
      
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
      // Updates are removed and the manager is destroyed on the first callback, whatever its
      // outcome.
      LocationManagerProxy aMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
      aMapLocationManager.removeUpdates(this);
      aMapLocationManager.destroy();
      
      // An error code of 0 is treated as a usable fix (status 3); any other code gives status 4
      // and leaves the earlier coordinates untouched.
      if (location.getAMapException().getErrorCode() == 0) {
        this.locationStatus = 3;
        this.longitude      = location.getLongitude();
        this.latitude       = location.getLatitude();
        this.cityCode       = location.getCityCode();
      } else {
        this.locationStatus = 4;
      }
      
      //经纬度的默认值为北京
      float lon = 116.4f;
      float lat = 39.9f;
      String cityCode = "010";
      // wishInfo is only rewritten while the loading dialog is up, meaning getActivityLabel has
      // already filled it. It then takes this fix on success, and otherwise the user's stored
      // position, or the defaults when both stored coordinates are 0.0.
      if (loadingDialog.isShowing()) {
          if (3 == locationStatus) {
              lon = (float)longitude;
              lat = (float)latitude;
              cityCode = this.cityCode;
          } else if(4 == locationStatus) {
              if (TriangelApplication.currentUser.getLongitude() == 0.0 
                  && TriangelApplication.currentUser.getLatitude() == 0.0) {
                  // 如果用户没有精确的经纬度，经纬度为北京
                  lon = 116.4f;
                  lat = 39.9f;
                  cityCode = "010";
              } else {
                  lon = TriangelApplication.currentUser.getLongitude();
                  lat = TriangelApplication.currentUser.getLatitude();
                  cityCode = TriangelApplication.currentUser.getZipCode();
              }
          }
          wishInfo.setLongitude(lon);
          wishInfo.setLatitude(lat);
          wishInfo.setCityCode(cityCode);
      }
    }
  }
  
  private AnnounceLocationListener locationListener = new AnnounceLocationListener();
  
  /**
   * Shows one cell per preset spend time plus one trailing custom cell. The adapter is also the
   * picker dialog's OK listener and the custom cell's click listener, so customMinutes is written
   * by the dialog and read back by getView and getSelectedMinutes.
   */
  private class SpendTimeAdapter extends BaseAdapter implements DialogInterface.OnClickListener, OnClickListener
	{
    List<Integer> spendTimes;
    /**
     * Stays 0 until the picker is confirmed, then holds hours × 60; for example, 3 hours gives
     * 180.
     */
    int customMinutes;

		public SpendTimeAdapter() {

		}

		@Override
		public int getCount() {
			// The extra slot is the custom cell at index spendTimes.size(); with 4 presets the
			// count is 5 and position 4 is the custom cell.
			return spendTimes.size() + 1;
		}

		@Override
		public Object getItem(int position) {
			return spendTimes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.announce_spendtime_griditem_layout, parent,
						false);
			}

			TextView textView = (TextView) view
					.findViewById(R.id.announce_spendtime_textview);
			if (isCustomSpendTime(position)) {
		        // The duration is passed in milliseconds: 180 minutes × 60 × 1000 = 10,800,000.
		        if (customMinutes > 0)
		        	textView.setText(AppHelper.formatDuration(getApplicationContext(), customMinutes * 60 * 1000));
		        else
		            textView.setText(R.string.announce_activity_spendtime_custom);
		        // Only the custom cell handles its own click, which opens the hour picker instead
		        // of checking the cell directly.
		        textView.setOnClickListener(this);
	        
	    }
		    else
		    {
	          String spendTime = getString(
	              R.string.announce_activity_spendtime, 
	              spendTimes.get(position));
		        textView.setText(spendTime);
	        // Preset cells clear any listener left on a reused view and become non-clickable, so
	        // the tap reaches the GridView and checks the cell.
	        textView.setOnClickListener(null);
	        textView.setClickable(false);
		    }

			return view;
		}
		
		private boolean isCustomSpendTime(int position)
		{
		    // Any position at or past the end of the presets is the custom cell.
		    return position >= spendTimes.size();
		}

		@Override
		public void onClick(View v) {
			// Opens the picker at the current custom hours: 180 minutes / 60 = 3. Before any
			// choice has been made, it passes 0.
			findActionBarView(customMinutes / 60);
		}

		@Override
	    public void onClick(DialogInterface dialog, int which) {
			NumberPicker timePicker = (NumberPicker) spendTimeDialog.findViewById(R.id.dialog_numberpicker);            

            // The picker value is in hours and is stored as minutes; for example, 4 becomes 240.
            // The custom cell is then checked by index.
            this.customMinutes = timePicker.getValue() * 60;
            spendTimeGrid.setItemChecked(this.spendTimes.size(), true);
	    }
		
		public int getSelectedMinutes()
		{
			// A checked custom cell returns customMinutes; a checked preset cell returns the
			// preset value unchanged.
			int index = spendTimeGrid.getCheckedItemPosition();
			return isCustomSpendTime(index) ? this.customMinutes :
			    this.spendTimes.get(index);
		}
	}
	
	private class GiftAdapter extends BaseAdapter {		
		List<GiftItem> gifts;
		
		public GiftAdapter() {
		}

		@Override
		public int getCount() {
			return gifts.size();
		}

		@Override
		public Object getItem(int position) {
			return gifts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// getItem returns the GiftItem at this position, so the cast always matches the list's
			// element type.
			GiftItem giftItem = (GiftItem)getItem(position);
			
			View view = convertView;
			if (view == null) {
				view = getLayoutInflater().inflate(
						R.layout.announce_gift_griditem_layout, parent, false);
			}
			
			ImageView imageView = (ImageView) view.findViewById(R.id.announce_griditem_imageview);
			String giftImageUrl = giftItem.getImageUrl();
			// An empty image URL shows the default drawable; otherwise Picasso loads the prefixed
			// URL, showing the same drawable as a placeholder until it arrives.
			if (TextUtils.isEmpty(giftImageUrl))
			{
				imageView.setImageResource(R.drawable.main_activity_recommend_default);
			}
			else
			{
			    int imageWidth = AnnounceWishActivity.this.getResources().getDimensionPixelOffset(R.dimen.announce_gift_image_width);
			    int imageHeight = AnnounceWishActivity.this.getResources().getDimensionPixelOffset(R.dimen.announce_gift_image_height);
		        
		        Picasso.with(getApplication())
				       	.load(AppHelper.prefixUrl(giftImageUrl))
				       	.placeholder(R.drawable.main_activity_recommend_default)
				       	.into(imageView);
			}
			
			TextView textView = (TextView) view.findViewById(R.id.announce_griditem_textview);
			// The cell text formats the gift's title and its gold value into the grid string
			// resource.
			textView.setText(AnnounceWishActivity.this.getString(R.string.announce_gridview_gift_money, 
									giftItem.getTitle(),
									giftItem.getGold()));
			
			return view;
		}
		
		public GiftItem getSelectedGift() {
			// Reads the checked position that inflateActionBar set to 0 or that the user changed
			// by tapping.
			int index = giftGrid.getCheckedItemPosition();
			return gifts.get(index);
		}
	}
	
	/** 发布心愿结果响应 */
	private TextHttpResponseHandler makeWishHandler = new TextHttpResponseHandler() {
		@Override
    public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
      // On failure the dialog is dismissed and a network toast is shown; the wish is not resent
      // automatically.
      Logger.logInfo("mMakeAWishHandler onFailure arg0 = " + arg0);
      if (loadingDialog != null)
    	  loadingDialog.dismiss();
    	Toast.makeText(AnnounceWishActivity.this, 
          R.string.network_error, Toast.LENGTH_SHORT).show();	    	
	  }

	  @Override
	  public void onSuccess(int arg0, Header[] arg1, String arg2) {
      if (loadingDialog != null)
      	loadingDialog.dismiss();
      // The response is parsed into a DatingInfo; null counts as a failed announce.
      DatingInfo newWishInfo = ResponseParser.parseUserProfile(AnnounceWishActivity.this, arg2);
	        if (newWishInfo != null) {
	        	//Start the trying of paying cash
	        	Toast.makeText(AnnounceWishActivity.this, 
	           R.string.wish_announce_wish_success, Toast.LENGTH_SHORT).show();
        		// The action is broadcast before the pay screen opens.
        		sendBroadcast(new Intent("com.obsatix.mobile.triangel.ANNOUNCE_WISH"));
        		
        		// Argument order is destination first: the returned wish takes the locally chosen
        		// gift and fixed status values before it reaches the pay screen.
        		copyWishFields(newWishInfo, wishInfo);
        		//Start activity to show the pay dialog
        		Intent intent = PayCashActivity.createIntent(getApplicationContext(), newWishInfo);
        		startActivity(intent);
        		
        		setResult(Activity.RESULT_OK);
        		finish();
	        }else {
	        	// On failure the screen stays open with its inputs intact, so announce can be
	        	// tapped again.
	        	Toast.makeText(AnnounceWishActivity.this, R.string.wish_announce_wish_fail, Toast.LENGTH_SHORT).show();
	        }
	  }
	};
	
	/** 显示自定义耗时的选择对话框 */
	private void findActionBarView(int timerIndex)
	{
		NumberPicker timePicker;
        // The dialog is built on the first call and reused afterwards; later calls only find the
        // existing picker and set its value.
        if (spendTimeDialog == null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(AnnounceWishActivity.this);

            LayoutInflater timeInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View viewTime = timeInflater.inflate(R.layout.edit_profile_activity_dialog_height, null);
            timePicker = (NumberPicker) viewTime.findViewById(R.id.dialog_numberpicker);
            timePicker.setFormatter(new NumberPicker.Formatter () {
            	@Override
            	public String format(int value) {
            	    // Picker values are hours, converted to milliseconds for display; for example,
            	    // 2 × 60 × 60 × 1000 = 7,200,000.
            	    return AppHelper.formatDuration(getApplicationContext(), value * 60L * 60L * 1000L);
            	}
            });
            // Custom spend time is limited to 2 through 6 hours.
            timePicker.setMinValue(2);
            timePicker.setMaxValue(6);

            // The OK listener is whatever spendTimeAdapter holds when the dialog is first built,
            // and it is not re-bound when the dialog is reused.
            builder.setTitle(R.string.announce_activity_spend_time)
                   .setView(viewTime)
                   .setPositiveButton(R.string.triangel_ok, spendTimeAdapter)
                   .setNegativeButton(R.string.triangel_cancel, null);
            // With wrapping off, the wheel stops at 2 and 6 instead of cycling between them.
            timePicker.setWrapSelectorWheel(false);                
            
            spendTimeDialog = builder.create();
            spendTimeDialog.setCanceledOnTouchOutside(false);
        } else {
            timePicker = (NumberPicker) spendTimeDialog.findViewById(R.id.dialog_numberpicker);
        }
        
        // The value is in hours, matching the picker's range.
        timePicker.setValue(timerIndex);
        
        // Guards against calling show again while the dialog is already visible.
        if (!spendTimeDialog.isShowing()) {
          spendTimeDialog.show();
        }
	}
	
	/** 发布、充值及耗时按钮的点击处理 */
	private OnClickListener buttonClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Announce runs validation and submits; the recharge text opens the top-up screen
			// without finishing this one.
			switch (v.getId())
			{
			case R.id.announce_dating_button:
			  getActivityLabel();
				break;
			case R.id.announce_wish_activity_spend_time_parent:
			    findActionBarView(0);
				break;
			case R.id.announce_buy_textview:
                Intent intent = RechargeActivity.createIntent(getApplicationContext());
                startActivity(intent);
				break;
			}
		}
	};
    
	//Make a wish
    private void announceWish(DatingInfo info)
    {
      // Sent under the current user's code; the response goes to makeWishHandler.
      ApiRequests.updateDatingInfo(TriangelApplication.currentUser.getUserCode(), info, makeWishHandler);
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

  @Override
  protected boolean onActionBarLeftClick() {
      // Closes without calling setResult, so the caller receives the default RESULT_CANCELED.
      finish();
      return true;
  }
  
	private void showGiftTips() {
        UserInfo user = TriangelApplication.currentUser;
        
        TextView buyView = (TextView) findViewById(R.id.announce_buy_textview);
        // Users who are not logged in see a balance of 0.
        int balance = TriangelApplication.isUserLoggedIn() ? (int)user.getBalance() : 0;
        String giftTips = getResources().getString(R.string.announce_activity_gift_tips, balance);
        
        SpannableStringBuilder builder = new SpannableStringBuilder(giftTips); 
        // The span covers the digits just before the coin word. With a balance of 120 and the word
        // at index 10, the span runs from 10 − 3 = 7 to 10. This relies on the formatted number
        // sitting directly before that word.
        int spanEnd = giftTips.indexOf("金币");
        int spanStart = spanEnd - String.valueOf(balance).length();
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.rgb(250, 107, 93));        
        builder.setSpan(redSpan, spanStart, spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        buyView.setText(builder);
	}
	
	private void copyWishFields(DatingInfo dst, DatingInfo src) {
		// Only the gift is copied from the local wish; the owner status and apply flag are set to
		// constants.
		dst.setGift(src.getGift());
		dst.setOwnerStatus(1);
		dst.setIsApply(0);
	}
}

/*
 * Lets the user book a paid date with another user and pay for it, either from their account
 * balance or through Alipay. onCreate reads the target UserInfo from the intent, wires every
 * clickable view to one shared OrderEventHandler, then fills in the price, photo and a default
 * meeting time. Pickers and child screens write into shared fields: skill, selectedLocation, date
 * and time fields, spendTimeIndex. submitOrder reads those fields and sends the order request. The
 * same handler receives the server reply and either finishes the order, hands a payment string to
 * startPay, or shows an error and calls resetPayState.
 */
package com.obsatix.mobile.shandianyue.payment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.PayOrder;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.application.ProfileSyncer;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.location.model.LocationInfo;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.MessageSender;
import com.obsatix.mobile.shandianyue.util.NumberPickerSizer;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.wish.DatingPurposeActivity;
import com.obsatix.mobile.shandianyue.wish.TaSpaceActivity;
import com.obsatix.mobile.shandianyue.wish.WishLocationActivity;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;

import java.util.Calendar;

import org.apache.http.Header;

public class OrderActivity extends PayActivity{
	/**
	 * Two pay-option rows kept mutually exclusive by selectPlatform; getPayPlatform reads their
	 * selected state.
	 */
	private View availablePlatformView,alipayView;
	/**
	 * Parallel arrays: spendTimeEntries holds display labels and spendTimeValues holds minute
	 * counts, both indexed by spendTimeIndex.
	 */
	private String [] minuteEntries,spendTimeEntries,spendTimeValues;
	private UserInfo userInfo;
	private TextView meetTimeText,spendTimeText,moneyText,addressText,orderLabelText;
	/**
	 * One handler serves view clicks, dialog buttons and the HTTP response of the order request.
	 */
	private OrderEventHandler eventHandler=new OrderEventHandler();;
	private Dialog dateTimeDialog,spendTimeDialog;
	private View coverView;
	private String skill=null;
	private LocationInfo selectedLocation;
	/**
	 * spendTimeIndex starts at 2, so the third duration entry is preselected and used for the
	 * first price shown.
	 */
	private int userId,spendTimeIndex=2,hourIndex,minuteIndex;
	/**
	 * Moment captured by initDateTime; submitOrder rejects any meeting time at or before it.
	 */
	private long nowMillis=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.order_activity_layout);
		// userInfo is only set when an intent exists, yet initViews and loadUserPhoto read it
		// unconditionally.
		Intent intent=getIntent();
		if(intent!=null){
			userInfo=(UserInfo) intent.getSerializableExtra("user_info");
			userId=userInfo.getUserId();
		}
		availablePlatformView=findViewById(R.id.paycash_payplatform_available);
		availablePlatformView.setOnClickListener(eventHandler);
		alipayView=findViewById(R.id.paycash_payplatform_alipay);
		alipayView.setOnClickListener(eventHandler);
		coverView=findViewById(R.id.paycash_cover_view);
		coverView.setOnClickListener(eventHandler);
		findViewById(R.id.order_buy_button).setOnClickListener(eventHandler);
		// Gives a default selection; updateMoneyDisplay, run inside initViews, then picks the
		// final one from the balance.
		alipayView.performClick();
		// Must run after the pay rows and coverView are found, because updateMoneyDisplay clicks
		// and hides them.
		initViews();
		loadUserPhoto(userInfo);
		// Runs after initViews, because updateTimeText writes to meetTimeText, which initViews
		// assigns.
		initDateTime();
	}
	private void initDateTime(){
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		nowMillis=calendar.getTimeInMillis();
		// month is stored 1-based, so submitOrder and the date picker subtract 1 again.
		calendar.add(Calendar.DATE, 3);//默认设置为当前日期三天后的日期
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH) + 1;
		day = calendar.get(Calendar.DAY_OF_MONTH);
		hour=calendar.get(Calendar.HOUR_OF_DAY);
		minute=calendar.get(Calendar.MINUTE);
		updateTimeText();
	}
	private void updateTimeText() {
		// Fields are not zero-padded, so 9:05 on March 4 shows as "2024-3-4 9:5".
		meetTimeText.setText(year+"-"+month+"-"+day+" "+hour+":"+minute);
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public int getPayMode() {
		return -1;
	}

	@Override
	public void onMenuAction() {
		if(!isPaying())startActivity(BillListActivity.createIntent(getApplicationContext()));
	}
	/**
	 * Returning early when the row is already selected leaves the other row untouched.
	 */
	private void selectPlatform(View selectedView,View nSlectedView){
		if(selectedView.isSelected())return;
		selectedView.setSelected(true);
		nSlectedView.setSelected(false);
	}
	@Override
	protected void inflateActionBar() {
		super.inflateActionBar();
		resetPayState();
		onOrderSuccess();
		ProfileSyncer.getInstance(this).fetchUserProfile();//刷新钻石计数
	}
	private void onOrderSuccess() {
		// The local userInfo is the paying current user; this.userInfo is the user being booked.
		UserInfo userInfo = TriangelApplication.currentUser;
		String externalId=this.userInfo.getExternalId();
		// Only sends the notice when the booked user has an external id. The message carries the
		// payer's nickname and the total from getTotalMoney.
		if(!TextUtils.isEmpty(externalId))MessageSender.sendNotificationMessage(externalId, getString(R.string.order_paysuccess_jpush,userInfo.getNickName(),getTotalMoney()));//通知约会发布者
		openChat(this.userInfo);
	}
	private void submitOrder(){
		if(isPaying())return;
		if(skill==null){showToast("请选择约会主题");return;}
		Calendar calendar = Calendar.getInstance();
		// month is converted back to 0-based. Seconds and milliseconds keep the current clock
		// values, because set does not clear them.
		calendar.set(year, month-1, day, hour, minute);
		long time = calendar.getTimeInMillis();
		// Compares against nowMillis from initDateTime, not the current clock, so a time that has
		// since passed can still be accepted.
		if(time<=nowMillis){showToast("开始时间必须大于当前时间，并在两周内完成！");return;}
		showProgressDialog(R.string.my_wish_activity_handle_dialog_text);
		// The duration is sent in the minute units held by spendTimeValues, not in hours.
		int spendTime=Integer.parseInt(spendTimeValues[spendTimeIndex]);
		int payMode=getPayPlatform();
		ApiRequests.createDatingOrder(TriangelApplication.currentUser
				.getUserCode(), userInfo.getUserId(), skill, time,
				spendTime, selectedLocation, payMode, eventHandler);
	}
	// 0: Alipay, 1: available balance, -1: none selected
	private int getPayPlatform(){
		return alipayView.isSelected()?0:availablePlatformView.isSelected()?1:-1;
	}
	private void initViews() {
		minuteEntries=getResources().getStringArray(R.array.announce_wish_activity_meet_time_minutes);
		spendTimeEntries=getResources()
		.getStringArray(R.array.order_activity_spend_time);
		spendTimeValues=getResources()
				.getStringArray(R.array.order_activity_spend_time_index);
		View labelParentView=findViewById(R.id.order_appointment_viewgroup);
		labelParentView.setOnClickListener(eventHandler);
		orderLabelText=(TextView) labelParentView.findViewById(R.id.order_label_textview);
		meetTimeText=(TextView) findViewById(R.id.announce_activity_item_meet_time_text);
		meetTimeText.setOnClickListener(eventHandler);
		findViewById(R.id.announce_wish_activity_spend_time_parent).setOnClickListener(eventHandler);
		spendTimeText=(TextView) findViewById(R.id.announce_wish_activity_spend_time_text);
		moneyText=(TextView) findViewById(R.id.order_money_textview);
		updateMoneyDisplay();
		View addressParent=findViewById(R.id.announce_activity_item_meet_address_parent);
		addressParent.setOnClickListener(eventHandler);
		addressText=(TextView) addressParent.findViewById(R.id.announce_activity_item_meet_address_text);
		findViewById(R.id.order_user_photo_imageview).setOnClickListener(eventHandler);
	}
	private void loadUserPhoto(UserInfo userInfo) {
		ImageView photoView=(ImageView) findViewById(R.id.order_user_photo_imageview);
		String imagePath=userInfo.getAvatar();
		if(!TextUtils.isEmpty(imagePath)){
			// Adding 0.5 before the int cast rounds the pixel size, so 72.6 becomes 73. With no
			// avatar, the view keeps whatever the layout supplies.
			int size=(int) (float) (getResources().getDimension(R.dimen.order_user_photo_view_size)+0.5);
			imagePath=AppHelper.buildImageUrlWithSize(imagePath,size,size);
			Picasso.with(getApplicationContext())
					.load(imagePath)
					.placeholder(R.drawable.wish_photo_default)
					.transform(new CircleTransform())
					.into(photoView);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 1000 is the purpose screen started from the appointment row, and 1001 is the
		// location screen. A null label leaves the earlier skill in place.
		if(requestCode==1000&&resultCode==RESULT_OK){
			String label=data.getStringExtra("skill");
			if(label!=null){
				skill=label;
				orderLabelText.setText(label);
			}
		}else if(requestCode==1001&&resultCode == RESULT_OK){
			LocationInfo location = (LocationInfo) data
					.getSerializableExtra("location");
			if(location!=null){
				// Shows "name(address)" when both are present, otherwise the full address,
				// otherwise a fixed unknown-address string. The location is stored in every
				// non-null case.
				if(location.getName()!=null&&location.getAddress()!=null)addressText.setText(location.getName()+"("+location.getAddress()+")");
				else if(location.getFullAddress()!=null)addressText.setText(location.getFullAddress());
				else addressText.setText(R.string.announce_activity_wish_unknow_address);
				selectedLocation=location;
			}
		}
	}
	/**
	 * Placeholder values; initDateTime overwrites them in onCreate before any picker can read
	 * them.
	 */
	private int hour, minute, day=1, month=1, year=1970;
	private void showDateTimePicker(){
		// The dialog is built once and reused, so its min and max dates stay fixed at the first
		// opening.
		if(dateTimeDialog==null){
			NumberPickerSizer npSizer=new NumberPickerSizer(OrderActivity.this);
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(OrderActivity.this);
			LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
			View contentView = inflater.inflate(R.layout.announce_wish_activity_date_time_picker_dialog, null);
			DatePicker datePicker = (DatePicker) contentView.findViewById(R.id.announce_wish_activity_date_picker);
			datePicker.setCalendarViewShown(false);
			// Dates run from today to 14 days ahead. The preset date three days out falls inside
			// this range.
			datePicker.setMinDate(calendar.getTimeInMillis());
			calendar.add(Calendar.DATE, 14);
			datePicker.setMaxDate(calendar.getTimeInMillis());
			datePicker.init(year, month-1, day, new DatePicker.OnDateChangedListener(){
				@Override
				public void onDateChanged(DatePicker view, int year,
						int monthOfYear, int dayOfMonth) {
					// Date changes are written to the fields as the wheels move. Hour and minute
					// are only read when OK is pressed, in the dialog onClick.
					OrderActivity.this.year=year;
					OrderActivity.this.month=monthOfYear+1;
					OrderActivity.this.day=dayOfMonth;
				}});
			npSizer.applyPickerLayout(datePicker, true);
			NumberPicker hourPicker = (NumberPicker) contentView.findViewById(R.id.announce_wish_activity_hour_picker);
			hourPicker.setMinValue(0);
			hourPicker.setMaxValue(23);
			hourPicker.setValue(hour);
			npSizer.applyLayoutParams(hourPicker, false);
			NumberPicker minutePicker=(NumberPicker) contentView.findViewById(R.id.announce_wish_activity_minute_picker);
			// Wheel positions are indices into minuteEntries; the dialog onClick parses the chosen
			// entry into the minute.
			minutePicker.setDisplayedValues(minuteEntries);
			minutePicker.setMinValue(0);
			minutePicker.setMaxValue(minuteEntries.length-1);
			minutePicker.setValue(minuteIndex);
			npSizer.applyLayoutParams(minutePicker, false);
			// Blocking descendant focus stops the soft keyboard from opening for the picker text
			// fields.
			datePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			hourPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			minutePicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			dialogBuilder.setTitle(R.string.announce_activity_meet_time).setView(contentView).setPositiveButton(R.string.triangel_ok, eventHandler)
			.setNegativeButton(R.string.triangel_cancel, null);
			dateTimeDialog=dialogBuilder.create();
			dateTimeDialog.setCanceledOnTouchOutside(false);
		}
		if(!dateTimeDialog.isShowing())dateTimeDialog.show();
	}
	private void showSpendTimePicker(){
		NumberPicker numberPicker;
		if(spendTimeDialog==null){
			AlertDialog.Builder builder=new AlertDialog.Builder(OrderActivity.this);
			LayoutInflater inflater = (LayoutInflater) OrderActivity.this
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(
					R.layout.edit_profile_activity_dialog_height, null);
			numberPicker=(NumberPicker) view.findViewById(R.id.dialog_numberpicker);
			numberPicker.setDisplayedValues(spendTimeEntries);
			numberPicker.setMinValue(0);
			numberPicker.setMaxValue(spendTimeEntries.length-1);
			builder.setView(view).setPositiveButton(
					R.string.triangel_ok, eventHandler).setNegativeButton(
					R.string.triangel_cancel, null);
			numberPicker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			numberPicker.setWrapSelectorWheel(false);
			spendTimeDialog=builder.create();
			spendTimeDialog.setCanceledOnTouchOutside(false);
		}else{
			// On later openings the existing picker is looked up in the reused dialog.
			numberPicker=(NumberPicker) spendTimeDialog.findViewById(R.id.dialog_numberpicker);
		}
		// Resetting to the committed index each time discards any scroll from a cancelled opening.
		numberPicker.setValue(spendTimeIndex);
		if(!spendTimeDialog.isShowing())spendTimeDialog.show();
	}
	private void updateMoneyDisplay(){
		// For example, a unit price of 20 and a duration value of "90" minutes give 1.5 hours and
		// a total of 30.
		float perHourMoney=getUnitMoney(),totalHourMoney=getTotalMoney(),hours=getSpendHours();
		CharSequence displayMoneyText=getString(R.string.orderdetail_spend_monkey,perHourMoney,hours,totalHourMoney);
		moneyText.setText(displayMoneyText);
		float availableMonkey=TriangelApplication.currentUser!=null?TriangelApplication.currentUser.getBalance():0;
		// Only a balance strictly greater than the total unlocks the balance option. An equal
		// balance still shows the cover and selects Alipay.
		if(availableMonkey>totalHourMoney){
			coverView.setVisibility(View.GONE);
			availablePlatformView.performClick();
		}else{
			coverView.setVisibility(View.VISIBLE);
			alipayView.performClick();
		}
		((TextView)findViewById(R.id.paycash_monkey_textview)).setText(getString(R.string.paycash_available_monkey,(int)availableMonkey));
	}
	private float getSpendHours(){
		// Converts the minute count to hours, so "120" gives 2.0.
		return Float.valueOf(spendTimeValues[spendTimeIndex])/60.0f;
	}
	private float getUnitMoney(){
		float money=0;
		PayOrder rentInfo=userInfo.getRentInfo();
		// Without rent info the unit price, and so the total, is 0.
		if(rentInfo!=null)money=AppHelper.parseFloatSafe(rentInfo.getGoldAmount());
		return money;
	}
	private float getTotalMoney(){
		return getUnitMoney()*getSpendHours();
	}
	private class OrderEventHandler extends TextHttpResponseHandler implements View.OnClickListener, android.content.DialogInterface.OnClickListener{
		@Override
		public void onClick(View v) {
			// Dispatches by view id. The pay rows are also clicked through performClick from
			// onCreate and updateMoneyDisplay.
			switch(v.getId()){
			case R.id.paycash_payplatform_available:selectPlatform(availablePlatformView, alipayView);break;
			// The cover sits over the balance option when the balance is too low and absorbs its
			// taps.
			case R.id.paycash_cover_view:showToast(R.string.paycash_please_use_pre_payplatform);break;
			case R.id.paycash_payplatform_alipay:selectPlatform(alipayView, availablePlatformView);break;
			case R.id.order_buy_button:submitOrder();break;
			case R.id.order_user_photo_imageview:
				if(userId>0){
					Intent intent=TaSpaceActivity.createIntent(getApplicationContext(), userId);
					startActivity(intent);
				}
				break;
			case R.id.order_appointment_viewgroup:
				// The purpose screen only opens when the booked user has rent info; otherwise the
				// tap does nothing.
				if(userInfo.getRentInfo()!=null){
				Intent intent=new Intent(OrderActivity.this,DatingPurposeActivity.class);
				intent.putExtra("rent_info", userInfo.getRentInfo());
			    startActivityForResult(intent, 1000);}
			    break;
			case R.id.announce_activity_item_meet_time_text:
				showDateTimePicker();
				break;
			case R.id.announce_wish_activity_spend_time_parent:showSpendTimePicker();break;
			case R.id.announce_activity_item_meet_address_parent:
				Intent intent = new Intent(
						getApplicationContext(),
						WishLocationActivity.class);
				startActivityForResult(intent, 1001);
				break;
			}
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Both dialogs share this listener, so the dialog is told apart by identity. It is
			// only registered for positive buttons.
			if(dialog==dateTimeDialog){
				NumberPicker hourPicker = (NumberPicker) dateTimeDialog.findViewById(R.id.announce_wish_activity_hour_picker);
				NumberPicker minutePicker=(NumberPicker) dateTimeDialog.findViewById(R.id.announce_wish_activity_minute_picker);
				hourIndex=hourPicker.getValue();
				minuteIndex=minutePicker.getValue();
				// The hour wheel runs 0 to 23, so its index is the hour itself.
				hour=hourIndex;
				minute=Integer.valueOf(minuteEntries[minuteIndex]);
				updateTimeText();
			}else if(dialog==spendTimeDialog){
				NumberPicker picker = (NumberPicker) spendTimeDialog.findViewById(R.id.dialog_numberpicker);
				// Storing the index keeps spendTimeValues, the price and the submitted duration in
				// step.
				spendTimeIndex=picker.getValue();
				spendTimeText.setText(spendTimeEntries[spendTimeIndex]);
				updateMoneyDisplay();
			}
		}

		@Override
		public void onFailure(int statusCode, Header[] headers,
				String responseString, Throwable throwable) {
			showToast(R.string.network_error);
			// resetPayState is called on every path that does not hand off to startPay.
			resetPayState();
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers,
				String responseString) {
			// The parsed result carries the server status in getSize and a payment string in
			// getPayload. The cast assumes the payload is a String.
			Request request=ResponseParser.fetchNoticeResult(OrderActivity.this, statusCode, responseString);
			String payString=(String) request.getPayload();
			Logger.logVerboseTagged("OrderActivity", "payString === "+payString);
			// Status 100000 takes the success path directly. 261007 passes the payload to startPay
			// from PayActivity. 261005 shows the appointment-failure message. Any other status
			// shows a server error.
			if(100000==request.getSize()){
				resetPayState();
				onOrderSuccess();
			}else if(261007==request.getSize()){
				startPay(payString);
			}else if(261005==request.getSize()){
				showToast(R.string.paycash_appointment_fail);
				resetPayState();
			}else {
				showToast(R.string.connect_server_error);
				resetPayState();
			}
		}
		
	}
	/**
	 * 打开聊天窗口
	 */
	private void openChat(UserInfo userInfo) {
		// Returns without opening a chat for a null user or a non-positive id.
		if(userInfo==null||userInfo.getUserId()<=0)return;
		Intent intent = new Intent(getApplicationContext(),ChatActivity.class);
		// The chat target comes from the conversation keyed by the user's external id.
		intent.putExtra("targetID", MessageSender.getOrCreateConversation(userInfo.getExternalId()).getTargetId());
		intent.putExtra("userinfo", userInfo);
		startActivity(intent);
	}
}

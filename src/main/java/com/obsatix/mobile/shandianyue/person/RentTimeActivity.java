/*
 * Lets the signed-in user view and edit the rent settings held in the current user's rent info,
 * then sends back only the fields that changed. onCreate binds the views and loads the resource
 * arrays. loadSettings fills the screen from the cached rent info and asks the server for the
 * price and fee option lists, which optionsHandler turns into picker entries when they arrive.
 * Each picker dialog and the range screen only update the index fields and service strings.
 * saveSettings compares those against the cached values and either finishes at once or posts the
 * changes, after which updateHandler merges the reply and closes the screen.
 */
package com.obsatix.mobile.shandianyue.person;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.PayOrder;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.model.UserTags;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;

/**
 * All screen state lives in the fields at the bottom. Each picker row pairs a label array with a
 * current index, and the time and meet rows also have a parallel array of numeric codes stored as
 * strings.
 */
public class RentTimeActivity extends BaseMenuActivity {

	/**
	 * The views and resource arrays must be set before loadSettings runs, because it indexes
	 * rentTimeIndexes and canMeetIndexes and writes into the text views.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rent_time_activity_layout);

		showToggle = (ToggleButton) findViewById(R.id.rent_time_activity_whether_show_toggle);
		rentTimeLayout = (LinearLayout) findViewById(R.id.rent_time_activity_rent_time_select);
		rentTimeTextView = (TextView) findViewById(R.id.rent_time_activity_rent_time_select_textview);
		rentPriceLayout = (LinearLayout) findViewById(R.id.rent_time_activity_rent_price_select);
		rentPriceTextView = (TextView) findViewById(R.id.rent_time_activity_rent_price_select_textview);
		canMeetLayout = (LinearLayout) findViewById(R.id.rent_time_activity_can_meet_select);
		canMeetTextView = (TextView) findViewById(R.id.rent_time_activity_can_meet_select_textview);
		rentRangeLayout = (LinearLayout) findViewById(R.id.rent_time_activity_rent_range_select);
		rentRangeTextView = (TextView) findViewById(R.id.rent_time_activity_rent_range_textview);
		knockDoorLayout = (LinearLayout) findViewById(R.id.rent_time_activity_rent_knock_select);
		knockDoorTextView = (TextView) findViewById(R.id.rent_time_activity_rent_knock_textview);

		declarationEdit = (EditText) findViewById(R.id.rent_time_activity_rent_edittext);

		saveView = (TextView) findViewById(R.id.rent_time_activity_rent_save_select);

		// The five selectable rows and the save button share one listener, which dispatches on the
		// view id.
		rentTimeLayout.setOnClickListener(clickListener);
		rentPriceLayout.setOnClickListener(clickListener);
		canMeetLayout.setOnClickListener(clickListener);
		rentRangeLayout.setOnClickListener(clickListener);
		knockDoorLayout.setOnClickListener(clickListener);
		saveView.setOnClickListener(clickListener);

		// Each entries array holds the labels shown in the picker, and the matching indexes array
		// holds the code at the same position, so position i in one belongs to position i in the
		// other.
		rentTimeEntries = getResources().getStringArray(
				R.array.rent_time_activity_rent_time_array);
		rentTimeIndexes = getResources().getStringArray(
				R.array.rent_time_activity_rent_time_array_index);
		canMeetEntries = getResources().getStringArray(
				R.array.rent_time_activity_can_meet_array);
		canMeetIndexes = getResources().getStringArray(
				R.array.rent_time_activity_can_meet_array_index);

		loadSettings();
	}

	/**
	 * Starts the option request first; it completes later on the handler, so the price and
	 * knock-door rows stay blank until then. Stored codes are mapped back to positions by a linear
	 * scan. If the stored status equals the code at position 3, rentTimeIndex becomes 3 and label
	 * 3 is shown. If no code matches, the index keeps its field default: 0 for time and 2 for
	 * meet.
	 */
	private void loadSettings() {
        ApiRequests.getAccountWallet(TriangelApplication.currentUser.getUserCode(), optionsHandler);
		PayOrder payOrder = TriangelApplication.currentUser.getRentInfo();
		Log.i("RentTimeDebug","get show = " + payOrder.getQuantity());
		// A quantity of exactly 1 turns the toggle on, and any other value leaves it off;
		// saveSettings writes 1 or 0 back.
		showToggle.setChecked(payOrder.getQuantity() == 1);
		for (int i = 0; i < rentTimeIndexes.length; i++) {
			if (payOrder.getStatus() == Integer.valueOf(rentTimeIndexes[i])) {
				rentTimeIndex = i;
				break;
			}
		}
		rentTimeTextView.setText(rentTimeEntries[rentTimeIndex]);
		for (int i = 0; i < canMeetIndexes.length; i++) {
			if (payOrder.getPayType() == Integer.valueOf(canMeetIndexes[i])) {
				canMeetIndex = i;
				break;
			}
		}
		canMeetTextView.setText(canMeetEntries[canMeetIndex]);

		// The raw strings are kept so that saveSettings can detect a change and the range screen
		// can be seeded with the current selection.
		onlineService = payOrder.getOrderNo();
		offlineService = payOrder.getTradeNo();
		// Only the first selected service is shown, followed by "etc."
		if (onlineService != null && !TextUtils.isEmpty(onlineService)) {
			rentRangeTextView.setText(onlineService.split(" ")[0] + "等");
		}

		// A null declaration leaves the edit box empty rather than showing "null".
		if (payOrder.getPayChannel() != null) {
			declarationEdit.setText(payOrder.getPayChannel());
		}
	}

	/**
	 * Builds a map keyed by the server's parameter names and holds only values that differ from
	 * the cached rent info, so unchanged fields are never sent.
	 */
	private void saveSettings() {
		PayOrder payOrder = TriangelApplication.currentUser.getRentInfo();

		Map<String, String> parameters = new HashMap<String, String>();

		int show = showToggle.isChecked() ? 1 : 0;
		if (show != payOrder.getQuantity()) {
			parameters.put("shows", show + "");
		}
		// The stored code at the chosen position is parsed to an int and compared with the cached
		// status; the string form is what gets sent.
		if (Integer.valueOf(rentTimeIndexes[rentTimeIndex]) != payOrder
				.getStatus()) {
			parameters.put("free_time", rentTimeIndexes[rentTimeIndex]);
		}
		// The price and fee are compared only after optionsHandler has built their entries.
		// rentPriceIndex selects from getPhotos, which lines up position by position with
		// rentPriceEntries for the first size items.
		if (rentPriceEntries != null) {
			String rentPrice = rentOptions.getPhotos().get(rentPriceIndex);
			if (!rentPrice.equals(payOrder.getGoldAmount())) {
				parameters.put("rent_price", rentPrice);
			}
		}
		int canMeet = Integer.valueOf(canMeetIndexes[canMeetIndex]);
		if (canMeet != payOrder.getPayType()) {
			parameters.put("meet", canMeet + "");
		}
		if (knockDoorEntries != null) {
			String price = rentOptions.getTags().get(knockDoorIndex);
			if (!price.equals(payOrder.getPrice())) {
				parameters.put("knock_door_fee", price);
			}
		}
		// Trimmed before comparing. A null cached declaration never equals the text, so in that
		// case the declaration is sent even when it is empty.
		String declaration = declarationEdit.getText().toString().trim();
		if (!declaration.equals(payOrder.getPayChannel())) {
			parameters.put("declaration", declaration);
		}
		// Null is normalised to "" on both sides so that null versus empty does not count as a
		// change. Note that this writes "" into the cached rent info object itself.
		if (onlineService == null) {
			onlineService = "";
		}
		if (payOrder.getOrderNo() == null) {
			payOrder.setOrderNo("");
		}
		if (!payOrder.getOrderNo().equals(onlineService)) {
			parameters.put("rent_range_online", onlineService);
		}

		if (offlineService == null) {
			offlineService = "";
		}
		if (payOrder.getTradeNo() == null) {
			payOrder.setTradeNo("");
		}
		if (!payOrder.getTradeNo().equals(offlineService)) {
			parameters.put("rent_range_offline", offlineService);
		}

		// When nothing differs, the screen closes without a network call or loading dialog.
		if (parameters.size() > 0) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setMessage(getResources().getString(
					R.string.personal_profile_user_updating_profile));
			loadingDialog.show();
            // The changed fields go through ApiRequests.sendSessionData, and updateHandler closes
            // the screen whether the call succeeds or fails.
            ApiRequests.sendSessionData(TriangelApplication.currentUser.getUserCode(), parameters, updateHandler);
		} else {
			this.finish();
		}
	}

	/**
	 * The dialog is built once and reused, so the picker keeps its last position between openings.
	 * The range runs from 0 to length-1 and starts at the current index. Wrapping is off, and
	 * blocking descendant focus stops the picker's inner text field from taking focus and opening
	 * the keyboard.
	 */
	private void showRentTimeDialog() {
		if (rentTimeDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(
					R.layout.edit_profile_activity_dialog_height, null);

			final NumberPicker picker = (NumberPicker) layout
					.findViewById(R.id.dialog_numberpicker);
			picker.setDisplayedValues(rentTimeEntries);
			picker.setMinValue(0);
			picker.setMaxValue(rentTimeEntries.length - 1);
			picker.setValue(rentTimeIndex);

			builder.setTitle(R.string.rent_time_activity_rent_time_tips)
					.setView(layout)
					.setPositiveButton(R.string.triangel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									// The index and label change only on OK; Cancel has no
									// listener, so nothing changes.
									rentTimeIndex = picker.getValue();
									rentTimeTextView
											.setText(rentTimeEntries[rentTimeIndex]);
								}
							})
					.setNegativeButton(R.string.triangel_cancel, null);
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker.setWrapSelectorWheel(false);

			rentTimeDialog = builder.create();
			rentTimeDialog.setCanceledOnTouchOutside(false);
		}
		// Skipping show while the dialog is already visible guards against a second tap on the
		// row.
		if (!rentTimeDialog.isShowing()) {
			rentTimeDialog.show();
		}
	}

	private void showRentPriceDialog() {
		// The picker is built from rentPriceEntries alone.
		// rentPriceEntries is set only when both lists are non-empty.
		if (rentPriceEntries == null) {
			return;
		}
		// Because the dialog is cached, it keeps the entries it was built with on first opening.
		if (rentPriceDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(
					R.layout.edit_profile_activity_dialog_height, null);

			final NumberPicker picker = (NumberPicker) layout
					.findViewById(R.id.dialog_numberpicker);
			picker.setDisplayedValues(rentPriceEntries);
			picker.setMinValue(0);
			picker.setMaxValue(rentPriceEntries.length - 1);
			picker.setValue(rentPriceIndex);

			builder.setTitle(R.string.rent_time_activity_rent_price_tips)
					.setView(layout)
					.setPositiveButton(R.string.triangel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									rentPriceIndex = picker.getValue();
									rentPriceTextView
											.setText(rentPriceEntries[rentPriceIndex]);
								}
							})
					.setNegativeButton(R.string.triangel_cancel, null);
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker.setWrapSelectorWheel(false);

			rentPriceDialog = builder.create();
			rentPriceDialog.setCanceledOnTouchOutside(false);
		}
		if (!rentPriceDialog.isShowing()) {
			rentPriceDialog.show();
		}
	}

	/**
	 * Built from resource arrays loaded in onCreate, so unlike the price and knock-door pickers it
	 * is available before the server replies.
	 */
	private void showCanMeetDialog() {
		if (canMeetDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(
					R.layout.edit_profile_activity_dialog_height, null);

			final NumberPicker picker = (NumberPicker) layout
					.findViewById(R.id.dialog_numberpicker);
			picker.setDisplayedValues(canMeetEntries);
			picker.setMinValue(0);
			picker.setMaxValue(canMeetEntries.length - 1);
			picker.setValue(canMeetIndex);

			builder.setTitle(R.string.rent_time_activity_can_meet_tips)
					.setView(layout)
					.setPositiveButton(R.string.triangel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									canMeetIndex = picker.getValue();
									canMeetTextView
											.setText(canMeetEntries[canMeetIndex]);
								}
							})
					.setNegativeButton(R.string.triangel_cancel, null);
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker.setWrapSelectorWheel(false);

			canMeetDialog = builder.create();
			canMeetDialog.setCanceledOnTouchOutside(false);
		}
		if (!canMeetDialog.isShowing()) {
			canMeetDialog.show();
		}
	}

	private void showKnockDoorDialog() {
		// The fee options arrive from the server; nothing to pick before that
		if (knockDoorEntries == null) {
			return;
		}
		// Same lazy build-and-reuse pattern as the other pickers; the chosen index is later used
		// to read the raw fee from rentOptions.getTags in saveSettings.
		if (knockDoorDialog == null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(
					R.layout.edit_profile_activity_dialog_height, null);

			final NumberPicker picker = (NumberPicker) layout
					.findViewById(R.id.dialog_numberpicker);
			picker.setDisplayedValues(knockDoorEntries);
			picker.setMinValue(0);
			picker.setMaxValue(knockDoorEntries.length - 1);
			picker.setValue(knockDoorIndex);

			builder.setTitle(R.string.rent_time_activity_rent_knock_tips)
					.setView(layout)
					.setPositiveButton(R.string.triangel_ok,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(
										final DialogInterface dialog,
										final int which) {
									knockDoorIndex = picker.getValue();
									knockDoorTextView
											.setText(knockDoorEntries[knockDoorIndex]);
								}
							})
					.setNegativeButton(R.string.triangel_cancel, null);
			picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
			picker.setWrapSelectorWheel(false);

			knockDoorDialog = builder.create();
			knockDoorDialog.setCanceledOnTouchOutside(false);
		}
		if (!knockDoorDialog.isShowing()) {
			knockDoorDialog.show();
		}
	}

	/**
	 * Request code 100 matches the one used when the range row starts RentRangeActivity. Both
	 * strings are replaced by the returned extras, even if null. The label shows only the first
	 * space-separated item, so "A B C" displays "A" plus the suffix.
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
			onlineService = data.getStringExtra("online_service");
			offlineService = data.getStringExtra("offline_service");

			if (onlineService != null) {
				rentRangeTextView.setText(onlineService.split(" ")[0] + "等");
			}
		}
	}

	/**
	 * Each case handles one of the rows wired in onCreate; any other id is ignored.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.rent_time_activity_rent_time_select:
				showRentTimeDialog();
				break;
			case R.id.rent_time_activity_rent_price_select:
				showRentPriceDialog();
				break;
			case R.id.rent_time_activity_can_meet_select:
				showCanMeetDialog();
				break;
			case R.id.rent_time_activity_rent_range_select:
				Intent intent = RentRangeActivity.createIntent(
						RentTimeActivity.this, onlineService, offlineService);
				startActivityForResult(intent, 100);
				break;
			case R.id.rent_time_activity_rent_knock_select:
				showKnockDoorDialog();
				break;
			case R.id.rent_time_activity_rent_save_select:
				saveSettings();
				break;
			}
		}
	};

	/**
	 * Both outcomes dismiss the loading dialog and finish the screen. On failure, the unsent edits
	 * are dropped and the cached rent info keeps its old values.
	 */
	private TextHttpResponseHandler updateHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(final int arg0, final Header[] arg1,
				final String arg2, final Throwable arg3) {
			Toast.makeText(
					RentTimeActivity.this,
					R.string.edit_profile_activity_update_userinfo_fail,
					Toast.LENGTH_SHORT).show();
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			RentTimeActivity.this.finish();
		}

		@Override
		public void onSuccess(final int arg0, final Header[] arg1,
				final String arg2) {
			// Only a reply that parses into user info with rent info counts as saved. Any other
			// reply gets the fail toast, but the screen still closes.
			UserInfo userInfo = ResponseParser.parseUserInfo(
					RentTimeActivity.this, false, arg2);
			if (userInfo != null && userInfo.getRentInfo() != null) {
				Log.i("RentTimeDebug","save show = " + userInfo.getRentInfo().getQuantity());
				// The returned rent info is merged into the shared current user and persisted, and
				// a broadcast tells other screens to refresh. Which success toast appears depends
				// on the show toggle.
				TriangelApplication.currentUser.mergeRentInfo(userInfo
						.getRentInfo());
				((TriangelApplication) getApplication()).saveCurrentUser();

				Intent intent = new Intent("com.obsatix.mobile.triangel.UPDATE_RENT");
				sendBroadcast(intent);
				if (showToggle.isChecked()) {
					Toast.makeText(RentTimeActivity.this,
							R.string.rent_time_activity_save_info_tips,
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(RentTimeActivity.this,
							R.string.rent_time_activity_save_info_no_meet_tips,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(RentTimeActivity.this,
						R.string.rent_time_activity_save_info_fail_tips,
						Toast.LENGTH_SHORT).show();
			}
			if (loadingDialog != null) {
				loadingDialog.dismiss();
			}
			RentTimeActivity.this.finish();
		}

	};

	/**
	 * A failure is only logged, which leaves the price and knock-door entries null, so their
	 * dialogs return early and saveSettings skips both fields.
	 */
	private TextHttpResponseHandler optionsHandler = new TextHttpResponseHandler() {

		@Override
		public void onFailure(final int arg0, final Header[] arg1,
				final String arg2, final Throwable arg3) {
			Logger.logInfo("userRentPriceAndKnockHandler onFailure arg0 = "
					+ arg0);
		}

		@Override
		public void onSuccess(int arg0, Header[] arg1, String arg2) {
			rentOptions = ResponseParser.parseContact(
					RentTimeActivity.this, arg2);
			if (rentOptions != null) {
				if (rentOptions.getPhotos() != null
						&& rentOptions.getHobbies() != null) {
					// getPhotos supplies the values that are matched against the stored gold
					// amount and sent on save, while getHobbies supplies the labels, paired by
					// position. Only the shorter length is used, so lists of 5 and 4 give 4
					// entries.
					int size = Math.min(rentOptions.getPhotos().size(),
							rentOptions.getHobbies().size());
					if (size > 0) {
						rentPriceEntries = new String[size];
						String rentPrice = TriangelApplication.currentUser
								.getRentInfo().getGoldAmount();
						// Every match overwrites rentPriceIndex, so the last matching position
						// wins. With no match, the index stays at its previous value, 0 by
						// default.
						for (int i = 0; i < size; i++) {
							if (rentPrice != null
									&& rentOptions.getPhotos().get(i)
											.equals(rentPrice)) {
								rentPriceIndex = i;
							}
							rentPriceEntries[i] = rentOptions.getHobbies()
									.get(i);
						}
						// This guard matters only if rentPriceIndex was left outside the new list;
						// otherwise the label always updates.
						if (rentPriceIndex < size) {
							rentPriceTextView
									.setText(rentPriceEntries[rentPriceIndex]);
						}
					}
				}
				if (rentOptions.getTags() != null
						&& rentOptions.getTags().size() > 0) {
					int size = rentOptions.getTags().size();
					knockDoorEntries = new String[size];
					String price = TriangelApplication.currentUser
							.getRentInfo().getPrice();
					// Same matching as the price list, but a single list supplies both the value
					// and the label.
					for (int i = 0; i < size; i++) {
						if (price != null
								&& rentOptions.getTags().get(i).equals(price)) {
							knockDoorIndex = i;
						}
						// The label appends a fixed suffix to the tag, while saveSettings compares
						// and sends the raw tag from rentOptions, not this label.
						knockDoorEntries[i] = rentOptions.getTags().get(i) + "元";
					}
					if (knockDoorIndex < size) {
						knockDoorTextView
								.setText(knockDoorEntries[knockDoorIndex]);
					}
				}
			}
		}

	};

	/**
	 * Every view field is assigned in onCreate, and every entries array stays null until onCreate
	 * or optionsHandler fills it.
	 */
	private ToggleButton showToggle = null;
	private LinearLayout rentTimeLayout = null;
	private TextView rentTimeTextView = null;
	private Dialog rentTimeDialog = null;
	private String[] rentTimeEntries = null;
	private String[] rentTimeIndexes = null;
	private int rentTimeIndex = 0;

	private LinearLayout rentPriceLayout = null;
	private TextView rentPriceTextView = null;
	private Dialog rentPriceDialog = null;
	private String[] rentPriceEntries = null;
	private int rentPriceIndex = 0;

	private LinearLayout canMeetLayout = null;
	private TextView canMeetTextView = null;
	private Dialog canMeetDialog = null;
	private String[] canMeetEntries = null;
	private String[] canMeetIndexes = null;
	/**
	 * This is the starting position used when the stored meet code matches none of the entries in
	 * canMeetIndexes.
	 */
	private int canMeetIndex = 2;

	private LinearLayout rentRangeLayout = null;
	private TextView rentRangeTextView = null;

	private LinearLayout knockDoorLayout = null;
	private TextView knockDoorTextView = null;
	private Dialog knockDoorDialog = null;
	private String[] knockDoorEntries = null;
	private int knockDoorIndex = 0;

	private EditText declarationEdit = null;

	private TextView saveView = null;

	/**
	 * Set only by optionsHandler's success path. saveSettings reads it only after checking that
	 * the matching entries array exists, which implies that a list was parsed.
	 */
	private UserTags rentOptions = null;

	/**
	 * These hold the service selections compared on save and passed to and from RentRangeActivity.
	 * They are split on spaces only for display.
	 */
	private String onlineService = null;
	private String offlineService = null;

	/**
	 * Created only when there are changes to send, which is why both handlers check it for null
	 * before dismissing.
	 */
	private LoadingDialog loadingDialog = null;
}

/*
 * Shows the search's copy of the business at once, then asks the detail API for the same id and
 * redraws with the first business in the answer. The two fields have split roles: store always
 * stays the search's object and is what the choose button returns, while shown follows the last
 * drawn record and feeds the photo page. The request is sent only from onCreate, so a failed or
 * empty answer leaves the search's copy on screen.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.api.Business;
import com.obsatix.mobile.shandianyue.api.BusinessDetailParams;
import com.obsatix.mobile.shandianyue.api.SingleBusinessResult;
import com.obsatix.mobile.shandianyue.api2.ApiClient;
import com.obsatix.mobile.shandianyue.util.IntentKeys;
import com.squareup.picasso.Picasso;

import org.apache.http.Header;

/**
 * One business of the search ("storeinfo"): its photo, name, address, phone and price, refreshed
 * from the business's own record. Its photo opens the store's photo page. When a place is being
 * picked ("is_announce"), a button hands the business back as the "location" extra.
 */
public class WishLocationDetailActivity extends ActionBarActivity implements View.OnClickListener {

	/** The business as the search found it; this is what is handed back. */
	private Business store;
	/** The business as shown: the search's, then the detail's once loaded. */
	private Business shown;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_location_detail_activity_layout);
		store = (Business) getIntent().getSerializableExtra("storeinfo");
		findViewById(R.id.wish_location_detail_activity_photo).setOnClickListener(this);
		View chooseButton = findViewById(R.id.wish_location_detail_activity_choose_button);
		chooseButton.setOnClickListener(this);
		// Only this line makes the button visible; a missing is_announce defaults to false and
		// leaves the button as the layout sets it.
		if (getIntent().getBooleanExtra("is_announce", false)) {
			chooseButton.setVisibility(View.VISIBLE);
		}
		// Drawn before the request so the screen is filled while the detail loads; this also sets
		// shown, which onClick reads.
		showBusiness(store);
		BusinessDetailParams detailParams = new BusinessDetailParams();
		detailParams.setBusinessId(store.getBusinessId());
		ApiClient.sendGet(IntentKeys.BUSINESS_DETAIL_URL, IntentKeys.BUSINESS_APP_KEY,
				IntentKeys.BUSINESS_APP_SECRET, detailParams.toParams(), detailHandler);
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}

	/**
	 * Redraws every field from one record and makes it the shown one. With no small photo URL it
	 * uses the preview drawable, and a branch is added in brackets: name "Cafe" with branch "East"
	 * gives "Cafe(East)".
	 */
	private void showBusiness(Business business) {
		shown = business;
		ImageView photo = (ImageView) findViewById(R.id.wish_location_detail_activity_photo);
		if (TextUtils.isEmpty(business.getSmallPhotoUrl())) {
			photo.setImageResource(R.drawable.announce_activity_wish_preview);
		} else {
			Picasso.with(this).load(business.getSmallPhotoUrl()).placeholder(R.drawable.announce_activity_wish_preview)
					.into(photo);
		}
		String name = business.getName();
		if (!TextUtils.isEmpty(business.getBranchName())) {
			name += "(" + business.getBranchName() + ")";
		}
		((TextView) findViewById(R.id.wish_location_detail_activity_name)).setText(name);
		((TextView) findViewById(R.id.wish_location_detail_activity_address)).setText(business.getAddress());
		((TextView) findViewById(R.id.wish_location_detail_activity_phone)).setText(business.getTelephone());
		((TextView) findViewById(R.id.wish_location_detail_activity_price)).setText(
				getString(R.string.wish_location_detail_activity_price, business.getAvgPrice()));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.wish_location_detail_activity_choose_button) {
			Intent data = new Intent();
			data.putExtra("location", store);
			setResult(RESULT_OK, data);
			finish();
		} else if (!TextUtils.isEmpty(shown.getPhotoListUrl())) {
			Intent intent = new Intent(this, WishLocationStorePhotoActivity.class);
			intent.putExtra("html5_url", shown.getPhotoListUrl());
			intent.putExtra("title", shown.getName());
			startActivity(intent);
		}
	}

	private TextHttpResponseHandler detailHandler = new TextHttpResponseHandler() {
		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}

		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
			SingleBusinessResult detail = new SingleBusinessResult();
			detail.parseJson(responseString);
			// With no businesses in the answer the screen stays as it is; with several, only the
			// first is drawn.
			if (detail.getBusinesses() != null && !detail.getBusinesses().isEmpty()) {
				showBusiness(detail.getBusinesses().get(0).getBusiness());
			}
		}
	};
}

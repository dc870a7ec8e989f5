/*
 * Lets the user pick a city, either from an alphabetical list or from the city found by an AMap
 * network location request, and returns the choice to the caller as a RESULT_OK intent with a
 * location flag, city code, name and coordinates. onCreate binds the views, starts location, wires
 * the side bar, list and search box, then shows a loading dialog while CityLoadTask reads every
 * city from CityDatabase off the main thread. The search box stays disabled until the list
 * arrives, because filtering needs the adapter. Location updates are stopped in onPause.
 */
package com.obsatix.mobile.shandianyue.filter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.SortAdapter;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.filter.city.CityDatabase;
import com.obsatix.mobile.shandianyue.filter.city.CityInfo;
import com.obsatix.mobile.shandianyue.views.ClearEditText;
import com.obsatix.mobile.shandianyue.views.SideBar;
import com.obsatix.mobile.shandianyue.widget.LayoutLoadingDialog;
import com.obsatix.mobile.shandianyue.wish.WishLocationActivity;

import java.util.List;

public class CitiesListActivity extends ActionBarActivity implements AdapterView.OnItemClickListener,
		AMapLocationListener {

	private ListView cityList;
	private SideBar sideBar;
	private TextView dialogText;
	private SortAdapter adapter;
	private ClearEditText searchEdit;

	// 高德地图定位管理
	private LocationManagerProxy locationManager;
	/**
	 * Values from the last successful location fix; they are sent back only when the location row
	 * is tapped, and that row is enabled only after such a fix.
	 */
	private String cityName;
	private String cityCode;
	private float longitude;
	private float latitude;
	private TextView locationResultText = null;
	private LinearLayout locationResultParent = null;
	private TextView gpsText = null;
	private TextView noDataTips = null;
	private LayoutLoadingDialog loadingDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_city_activity_layout);

		locationResultText = (TextView) findViewById(R.id.filter_city_activity_location_result_text);

		gpsText = (TextView) findViewById(R.id.filter_city_activity_location_gps);
		locationResultParent = (LinearLayout) findViewById(R.id.filter_city_activity_location_result_parent);
		noDataTips = (TextView) findViewById(R.id.filter_city_activity_no_data_tips);

		locationResultParent.setOnClickListener(locationResultClickListener);

		// 初始化地图定位
		inflateActionBar();
		getActivityLabel();
		loadingDialog = new LayoutLoadingDialog(this);
		loadingDialog.setLayout(R.layout.loading_dialog_builder_layout);
		loadingDialog.show();
		// Started only after cityList and searchEdit are bound, since the result callback writes
		// to both; the dialog is dismissed whether or not the load finds any cities.
		new CityLoadTask().execute(null, null, null);
	}

	/**
	 * Runs on the main thread from onPostExecute and replaces any earlier adapter with one built
	 * from the loaded list.
	 */
	private void showCities(List<CityInfo> cityInfos) {
		loadingDialog.dismiss();
		adapter = new SortAdapter(CitiesListActivity.this, cityInfos);
		cityList.setAdapter(adapter);
	}

	/**
	 * doInBackground runs loadCities on a worker thread, and onPostExecute hands its list to
	 * onCitiesLoaded on the main thread.
	 */
	private class CityLoadTask extends AsyncTask<Void, Void, List<CityInfo>> {
		private CityDatabase cityDatabase;

		@Override
		protected List<CityInfo> doInBackground(Void... params) {
			return loadCities(params);
		}

		@Override
		protected void onPostExecute(List<CityInfo> result) {
			onCitiesLoaded(result);
		}

		protected List<CityInfo> loadCities(Void... params) {
			cityDatabase = CityDatabase.getInstance(CitiesListActivity.this);
			long start = System.currentTimeMillis();
			List<CityInfo> cities = getCities(cityDatabase);
			// Elapsed milliseconds of the database read, logged only at verbose level.
			long killTime = System.currentTimeMillis() - start;
			Logger.logVerboseTagged("DEBUG", "kill time" + killTime);
			return cities;
		}

		protected void onCitiesLoaded(List<CityInfo> cityInfos) {
			super.onPostExecute(cityInfos);

			// getAllCities returns null both when the database cannot be opened and when the table
			// has no rows; either case shows the no-data tip and leaves search disabled.
			if (cityInfos != null && cityInfos.size() > 0) {
				showCities(cityInfos);
				searchEdit.setEnabled(true);
			} else {
				loadingDialog.dismiss();
				// 显示无数据空白tips
				findActionBarView(R.string.cities_list_activity_no_data);
			}
		}
	}

	/**
	 * Despite its name, this touches only noDataTips, making it visible with the given string
	 * resource.
	 */
	private void findActionBarView(int id) {
		noDataTips.setVisibility(View.VISIBLE);
		noDataTips.setText(id);
	}

	/**
	 * 定位结果响应
	 */
	private View.OnClickListener locationResultClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.filter_city_activity_location_result_parent:
				// location=1 marks a located city, as opposed to location=0 for a pick from the
				// list; the coordinates go in as float extras.
				Intent intent = new Intent(CitiesListActivity.this, WishLocationActivity.class);
				intent.putExtra("location", 1);
				intent.putExtra("cityname", cityName);
				intent.putExtra("citycode", cityCode);
				intent.putExtra("longitude", longitude);
				intent.putExtra("latitude", latitude);
				setResult(Activity.RESULT_OK, intent);
				finish();
				break;
			default:
				break;
			}
		}
	};

	private void inflateActionBar() {
		// 初始化定位
		locationManager = LocationManagerProxy.getInstance(this);
		// With GPS turned off, the "lbs" provider asks for fixes at least 60 * 1000 ms apart with
		// a minimum distance of 15.
		locationManager.setGpsEnable(false);
		locationManager.requestLocationData("lbs", 60 * 1000, 15, this);
		// Disabled until a fix arrives, so a tap cannot return empty city fields.
		locationResultParent.setEnabled(false);
		locationResultText.setText(R.string.filter_city_activity_is_locating);
	}

	/**
	 * These four callbacks only satisfy the inherited plain location listener interface; AMap
	 * results arrive in the AMapLocation overload below.
	 */
	@Override
	public void onLocationChanged(Location location) {

	}

	@Override
	public void onProviderDisabled(String provider) {

	}

	@Override
	public void onProviderEnabled(String provider) {

	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {

	}

	/**
	 * 位置改变
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		// An error code of 0 takes the success branch; a null location or any other code shows the
		// failure text and logs the code, or "null".
		if (location != null && location.getAMapException().getErrorCode() == 0) {
			cityCode = location.getCityCode();
			CityDatabase cityDatabase = CityDatabase.getInstance(getApplicationContext());
			// The AMap city code is turned into a name through the bundled database; if no row
			// matches, the name falls back to "北京" while cityCode keeps the value from the fix.
			cityName = cityDatabase.getCityName(cityCode);
			if (cityName == null) {
				cityName = "北京";
			}
			// Narrowed to float to match the float extras put in the result intent.
			latitude = (float) location.getLatitude();
			longitude = (float) location.getLongitude();
			locationResultText.setText(cityName);
			locationResultParent.setEnabled(true);
			gpsText.setVisibility(View.VISIBLE);
		} else {
			locationResultText.setText(R.string.filter_city_activity_fail_to_loaction);
			Logger.logErrorTagged("AmapErr", "Location ERR:"
					+ (location != null ? location.getAMapException().getErrorCode() : "null"));
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Updates are requested only from onCreate, so once this proxy is destroyed, no further
		// fixes reach this instance even if the activity resumes.
		locationManager.removeUpdates(this);
		locationManager.destroy();
	}

	private void getActivityLabel() {
		sideBar = (SideBar) findViewById(R.id.filter_city_activity_sidrbar);
		dialogText = (TextView) findViewById(R.id.filter_city_activity_dialog);
		sideBar.setTextView(dialogText);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.TouchingLetterListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// Letters can be touched before the list has loaded, when there is no adapter yet.
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				// -1 means no city starts with that letter, so the list stays where it is.
				if (position != -1) {
					cityList.setSelection(position);
				}

			}
		});

		cityList = (ListView) findViewById(R.id.filter_city_activity_country_lvcountry);
		cityList.setOnItemClickListener(this);

		searchEdit = (ClearEditText) findViewById(R.id.filter_city_activity_edit);
		// Kept disabled until the cities load, because afterTextChanged calls filterCities, which
		// uses the adapter directly.
		searchEdit.setEnabled(false);
		searchEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 过滤列表
				filterCities(searchEdit.getText().toString());

			}
		});
	}

	private void filterCities(String filter) {
		boolean result = adapter.filter(filter);
		// The list jumps to the top only when adapter.filter returns true.
		if (result) {
			cityList.setSelection(0);
		}
	}

	private List<CityInfo> getCities(CityDatabase db) {
		return db.getAllCities();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		CityInfo cityInfo = (CityInfo) adapter.getItem(position);
		Intent intent = new Intent();
		// location=0 marks a city picked from the list. Its coordinates are stored as strings, and
		// Float.valueOf throws NumberFormatException if one is not numeric.
		intent.putExtra("location", 0);
		intent.putExtra("citycode", cityInfo.getCityCode());
		intent.putExtra("cityname", cityInfo.getCityName());
		intent.putExtra("longitude", Float.valueOf(cityInfo.getLongitude()));
		intent.putExtra("latitude", Float.valueOf(cityInfo.getLatitude()));
		setResult(Activity.RESULT_OK, intent);
		// 结束当前的Activity，才能见到传递的结果
		finish();
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}
}

/*
 * Hosts a two-page ViewPager, MainFragment then AppointmentFragment, switched by the custom action
 * bar's segment buttons, and keeps a CityInfo used to filter the wish-list fragments. On create it
 * seeds that city from session info, the logged-in user or a default. When a network is available
 * it then starts a one-shot network location request and a version check driven by an online
 * config parameter. A location fix is reported to the server and the application. locationCallback
 * and a city picked in CitiesListActivity change cityInfo, pass it to each created
 * WishListFragment through applyFilter and refresh the visible page. Fragments are reached through
 * the adapter's fragments array, which getItem fills as it creates them.
 */
package com.obsatix.mobile.shandianyue;

import com.umeng.analytics.MobclickAgent;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.LocationManagerProxy;
import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.onlineconfig.OnlineConfigAgent;
import com.umeng.update.c;
import com.umeng.update.d;
import com.umeng.update.f;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.filter.CitiesListActivity;
import com.obsatix.mobile.shandianyue.filter.city.CityDatabase;
import com.obsatix.mobile.shandianyue.fragment.AppointmentFragment;
import com.obsatix.mobile.shandianyue.fragment.MainFragment;
import com.obsatix.mobile.shandianyue.fragment.WishListFragment;
import com.obsatix.mobile.shandianyue.model.Cart;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.CacheStore;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.views.CustomActionBarView;
import com.obsatix.mobile.shandianyue.widget.TwoButtonDialog;

import org.apache.http.Header;

public class MainActivity extends BaseStackActivity implements CustomActionBarView.ActionBarClickListener {
	/**
	 * Mutable holder whose setters return this so calls can be chained, as copyFrom does.
	 */
	public static class CityInfo {
		private float latitude = 0f;
		private float longitude = 0f;
		private String cityCode = "";
		private String cityName = "";

		public float getLatitude() {
			return latitude;
		}

		public CityInfo setLatitude(float latitude) {
			this.latitude = latitude;

			return this;
		}

		public float getLongitude() {
			return longitude;
		}

		public CityInfo setLongitude(float longitude) {
			this.longitude = longitude;

			return this;
		}

		public String getCityCode() {
			return cityCode;
		}

		public CityInfo setCityCode(String cityCode) {
			this.cityCode = cityCode;

			return this;
		}

		public String getCityName() {
			return cityName;
		}

		public CityInfo setCityName(String cityName) {
			this.cityName = cityName;

			return this;
		}
		
		public CityInfo copyFrom(CityInfo info){
			this.setLongitude(info.getLongitude());
			this.setLatitude(info.getLatitude());
			this.setCityCode(info.getCityCode());
			this.setCityName(info.getCityName());
			
			return this;
		}

		/**
		 * Two infos are equal when they are the same object, or when they have the same city code
		 * and either identical coordinates or an AppHelper.calculateDistance result of at most 50.
		 * For example, the same code at distance 30 is equal, while at 60 it is not. getCityCode()
		 * on this object must be non-null.
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = super.equals(o);

			if (!result && o instanceof CityInfo) {
				CityInfo info = (CityInfo) o;
				result = getCityCode().equals(info.getCityCode());
				if (result) {
					result = (getLongitude() == info.getLongitude()) && (getLatitude() == info.getLatitude());
					if (!result) {
						float distance = AppHelper.calculateDistance(getLongitude(), getLatitude(), info.getLongitude(), info.getLatitude());
						if ((double) distance > 50d) {
							result = false;
						} else {
							result = true;
						}
					}
				}
			}

			return result;
		}
	}

	/**
	 * Holds the last location fix and an idle flag that stops requestLocation from starting a
	 * second request while one is pending.
	 */
	private CityLocator cityLocator = new CityLocator();
	private CityInfo cityInfo = new CityInfo();
	private ViewPager viewPager;
	private LocalPagerAdapter pagerAdapter;
	private TwoButtonDialog locationHelper = null;
	private CustomActionBarView actionBar = null;
	/**
	 * Both branches read cityLocator.location, which is null until CityLocator has received a fix.
	 * The left button adopts the located city in full: session, server report and cityInfo. The
	 * right button keeps the current city code and name and only moves cityInfo's coordinates to
	 * the fix.
	 */
	private TwoButtonDialog.TwoButtonDialogListener locationCallback = new TwoButtonDialog.TwoButtonDialogListener() {

		@Override
		public void onLeftClick() {
			AMapLocation amapLocation = cityLocator.location;

			float latitude = (float) (amapLocation.getLatitude());
			float longtitude = (float) (amapLocation.getLongitude());
			String city = amapLocation.getCityCode();
			String cityName = amapLocation.getCity();
			// 包括三要素。经纬度坐标，城市cityCode及城市名

			saveCityToApp(longtitude, latitude, city, cityName);
			reportLocation(longtitude, latitude, city, cityName);
			// 根据定位信息，更新界面显示

			updateCityInfo(longtitude, latitude, city, cityName);
			updateCity(cityName);

			updateWishListFragments(cityInfo);
			// Only the page now on screen is refreshed. The other fragment has already received
			// the filter through applyFilter.
			refreshWishList(viewPager.getCurrentItem());
		}

		@Override
		public void onDialogShown() {
		}

		@Override
		public void onRightClick() {
			AMapLocation amapLocation = cityLocator.location;

			float latitude = (float) (amapLocation.getLatitude());
			float longtitude = (float) (amapLocation.getLongitude());

			cityInfo.setLatitude(latitude);
			cityInfo.setLongitude(longtitude);

			updateWishListFragments(cityInfo);
			refreshWishList(viewPager.getCurrentItem());
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		viewPager = (ViewPager) findViewById(R.id.main_viewpager);
		pagerAdapter = new LocalPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		initActionBar();
		initCityInfo();
		updateCity(cityInfo.getCityCode());
		// Offline, no location request or version check is made, and cityInfo keeps the value
		// seeded by initCityInfo.
		if (AppHelper.isNetworkAvailable(this)) {
			requestLocation();
			c.c(false);
			OnlineConfigAgent.getInstance().updateOnlineConfig(this);
			checkVersionUpdate();
		}
	}

	private void initActionBar() {
		actionBar = (CustomActionBarView) findViewById(R.id.custom_action_bar_view_root);
		actionBar.setmViewPager(viewPager);
		actionBar.setActionBarClickListener(this);
		// Hide the city selection button and the right view
		actionBar.setLeftViewVisibility(View.GONE, View.GONE);
		actionBar.setRightViewVisibility(View.GONE);
		actionBar.setHotButtonText(getResources().getString(R.string.main_activity_actionbar_dating));
		actionBar.setLastestButtonText(getResources().getString(R.string.main_activity_actionbar_appointments));
	}

	/**
	 * Priority order: the session's city code first, then the logged-in user's zip code, otherwise
	 * the default. For example, if a session exists with an empty code and the user is logged in,
	 * type ends as 1 and the user's coordinates and city are used.
	 */
	private void initCityInfo() {
		String cityCode = null;
		// 0：使用会话中的城市，1：使用登录用户保存的城市，2：默认全国
		int type = 2;

		if (TriangelApplication.sessionInfo != null) {
			cityCode = TriangelApplication.sessionInfo.getCityCode();
			type = 0;
		}

		if (TextUtils.isEmpty(cityCode) && TriangelApplication.isUserLoggedIn()) {
			cityCode = TriangelApplication.currentUser.getZipCode();
			type = 1;
		}

		// Covers a session that exists with an empty code when no user is logged in. Type would
		// still be 0 here, so it is reset to 2.
		if (TextUtils.isEmpty(cityCode)) {
			type = 2;
		}

		CityInfo info = cityInfo;

		if (0 == type) {
			// Session coordinates are kept as strings and parsed here. A non-numeric value throws
			// NumberFormatException from Float.valueOf.
			info.setLatitude(Float.valueOf(TriangelApplication.sessionInfo.getLatitude()).floatValue());
			info.setLongitude(Float.valueOf(TriangelApplication.sessionInfo.getLongitude()).floatValue());
			info.setCityName(TriangelApplication.sessionInfo.getCityName());
			info.setCityCode(TriangelApplication.sessionInfo.getCityCode());
		} else if (1 == type) {
			info.setLatitude(TriangelApplication.currentUser.getLatitude());
			info.setLongitude(TriangelApplication.currentUser.getLongitude());
			info.setCityName(TriangelApplication.currentUser.getCity());
			info.setCityCode(TriangelApplication.currentUser.getZipCode());
		} else if (2 == type) {
			info.setLatitude(0f);
			info.setLongitude(0f);
			info.setCityName("000");
			info.setCityCode("\u5168\u56fd");
		}
	}

	private void updateCity(String cityName) {
	}

	/**
	 * The online parameter is read as a semicolon-separated list of version names. indexOf(";") >
	 * 0 requires a semicolon that is not the first character, so a single name without a semicolon
	 * takes the else branch. For example, "1.0;1.1" with app version "1.1" sets found.
	 */
	private void checkVersionUpdate() {
		// 获取友盟在线参数
		OnlineConfigAgent.getInstance().updateOnlineConfig(this);
		String upgradeMode = OnlineConfigAgent.getInstance().getConfigParams(this, "shandianyueversion");
		Logger.logInfo("checkVersionForUpdate upgrade_mode = " + upgradeMode);

		boolean found = false;
		if (!TextUtils.isEmpty(upgradeMode) && upgradeMode.indexOf(";") > 0) {
			String[] versions = upgradeMode.split(";");
			String version = AppHelper.getAppVersionName(this);

			for (String v : versions) {
				if (v.equals(version)) {
					found = true;
					// 当前版本在列表中时，不选择更新即退出应用
					c.a(this);
					c.a(new d() {

						@Override
						public void a(int status, f response) {
						}
					});
					// The status callback does nothing for 5. Any other status finishes every
					// activity in ActivityStack and then this one.
					c.a(new com.umeng.update.a_2() {
						
						@Override
						public void a(int status) {
							switch (status) {
							case 5:
								break;
							default:
								ActivityStack.getInstance().finishAll();
								finish();
								break;
							}
						}
						
					});
					break;
				}
			}

			if (!found) {
				c.b(this);
			}
		} else {
			c.b(this);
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

	/**
	 * index must be 0 or 1. A slot is null until the adapter has created that fragment, and the
	 * null check skips it.
	 */
	private void refreshWishList(int index) {
		Fragment fragment = pagerAdapter.fragments[index];

		if (null != fragment && (fragment instanceof WishListFragment)) {
			((WishListFragment) fragment).refreshIfSelected();
		}
	}

	/**
	 * The server report is sent only for a logged-in user and carries the push registration ID.
	 * Its response handler ignores the result. The application's user location is updated in every
	 * case.
	 */
	private void reportLocation(float longitude, float latitude, String city, String cityName) {
		if (TriangelApplication.isUserLoggedIn()) {
			ApiRequests.reportLocation(TriangelApplication.currentUser.getUserCode(), String.valueOf(longitude), String.valueOf(latitude), responseHandler, JPushInterface.getRegistrationID(this));
		}
		((TriangelApplication) getApplication()).updateUserLocation(cityName, longitude, latitude, city);
	}

	private void updateCityInfo(float longitude, float latitude, String city, String cityName) {
		CityInfo cityInfo = this.cityInfo;
		cityInfo.setLongitude(longitude);
		cityInfo.setLatitude(latitude);
		cityInfo.setCityName(city);
		cityInfo.setCityCode(cityName);
	}

	/**
	 * Coordinates are stored as strings, which initCityInfo later parses back with Float.valueOf.
	 */
	private void saveCityToApp(float longtitude, float latitude, String city, String cityName) {
		((TriangelApplication) getApplication()).updateSessionInfo(cityName, city, String.valueOf(longtitude), String.valueOf(latitude));
	}

	private void selectTab(int index) {
		viewPager.setCurrentItem(index, true);
		refreshWishList(index);
	}

	/**
	 * idle is cleared before the request, so repeated calls are ignored until
	 * CityLocator.onLocationChanged sets it again. GPS is turned off and only the "lbs" provider
	 * is asked.
	 */
	private void requestLocation() {
		if (cityLocator.isIdle()) {
			cityLocator.idle = false;
			LocationManagerProxy locationManager = LocationManagerProxy.getInstance(getApplicationContext());
			locationManager.setGpsEnable(false);
			// 仅使用网络定位
			locationManager.requestLocationData("lbs", -1L, 15.0F, cityLocator);
		}
	}

	@Override
	public void onLeftViewClick() {
		// 跳转到城市选择页面
		Intent intent = new Intent(MainActivity.this, CitiesListActivity.class);
		// Request code 1002 is matched in onActivityResult.
		startActivityForResult(intent, 1002);
	}

	@Override
	public void onRightViewClick() {
	}

	@Override
	public void onSegmentLeftSelected() {
		// Assumes the adapter has already created fragments[0] as a MainFragment. A null slot here
		// would throw on startAutoScroll.
		selectTab(0);

		MainFragment fragment = (MainFragment) pagerAdapter.fragments[0];
		fragment.startAutoScroll();
	}

	@Override
	public void onSegmentRightSelected() {
		// Showing the second page stops MainFragment's auto-scroll, which onSegmentLeftSelected
		// starts again.
		selectTab(1);

		MainFragment fragment = (MainFragment) pagerAdapter.fragments[0];
		fragment.stopAutoScroll();
	}

	private TextHttpResponseHandler responseHandler = new TextHttpResponseHandler() {
		@Override
		public void onSuccess(int statusCode, Header[] headers, String responseString) {
		}

		@Override
		public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
		}
	};

	/**
	 * Only the AMapLocation overload of onLocationChanged acts; the other listener methods are
	 * empty.
	 */
	class CityLocator implements AMapLocationListener {
		AMapLocation location;
		boolean idle = true;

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

		@Override
		public void onLocationChanged(AMapLocation aLocation) {
			// Updates are removed and the manager destroyed on the first callback, which makes
			// each requestLocation a single fix.
			LocationManagerProxy mAMapLocationManager = LocationManagerProxy.getInstance(getApplicationContext());
			mAMapLocationManager.removeUpdates(this);
			mAMapLocationManager.destroy();

			// Stored even when the fix has an error, so locationCallback reads whatever arrived
			// last.
			this.location = aLocation;

			// Error code 0 means success. Only then is the city name looked up in CityDatabase and
			// written back into the location, so a later getCity() in onLeftClick returns the
			// database name.
			if (aLocation.getAMapException().getErrorCode() == 0) {
				float latitude = (float) (aLocation.getLatitude());
				float longtitude = (float) (aLocation.getLongitude());

				String code = aLocation.getCityCode();
				String city = CityDatabase.getInstance(getApplicationContext()).getCityName(code);
				aLocation.setCity(city);

				reportLocation(longtitude, latitude, code, city);
			}

			// Reset whether or not the fix succeeded, so a later requestLocation can start again.
			idle = true;
		}

		public boolean isIdle() {
			return idle;
		}
	}

	class LocalPagerAdapter extends FragmentPagerAdapter {
		/**
		 * getCount returns this array's length, 2. A slot is written only when getItem runs, and
		 * FragmentPagerAdapter skips getItem when the FragmentManager already holds a fragment for
		 * that position, so the slot can stay null.
		 */
		private Fragment[] fragments = new Fragment[2];

		public LocalPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;

			if (0 == position) {
				fragment = new MainFragment();
			} else if (1 == position) {
				fragment = new AppointmentFragment();
			}

			fragments[position] = fragment;

			return fragment;
		}

		@Override
		public int getCount() {
			return fragments.length;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// The picker must return a "citycode" extra, because equals is called on it. Missing
		// coordinates default to 0.
		case 1002: {
			if (RESULT_OK == resultCode) {
				String cityCode = intent.getStringExtra("citycode");
				String cityName = intent.getStringExtra("cityname");
				float longitude = intent.getFloatExtra("longitude", 0f);
				float latitude = intent.getFloatExtra("latitude", 0f);

				if (!cityCode.equals(cityInfo.getCityName())) {
					updateCityInfo(longitude, latitude, cityCode, cityName);
					updateCity(cityName);
					saveCityToApp(longitude, latitude, cityCode, cityName);

					updateWishListFragments(cityInfo);
					refreshWishList(viewPager.getCurrentItem());
				}
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * The body is empty and super is not called, so nothing is written to outState for the
	 * activity or its fragments.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// 保存所有Wish List
		saveWishLists();
		ActivityStack.getInstance().finishAll();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Removes cityLocator in case a location request is still pending when the activity is
		// destroyed.
		LocationManagerProxy proxy = LocationManagerProxy.getInstance(getApplicationContext());
		if (null != proxy) {
			proxy.removeUpdates(cityLocator);
			proxy.destroy();
		}
	}

	private void updateWishListFragments(CityInfo cityInfo) {
		for (int i = 0; i < pagerAdapter.fragments.length; i++) {
			Fragment f = pagerAdapter.fragments[i];
			if ((null != f) && (f instanceof WishListFragment)) {
				((WishListFragment) f).applyFilter(cityInfo);
			}
		}

	}

	/**
	 * Only non-empty carts are written, so an empty or missing cart leaves the cached copy as it
	 * was.
	 */
	private void saveWishLists() {
		for (int i = 0; i < pagerAdapter.fragments.length; i++) {
			Fragment f = pagerAdapter.fragments[i];
			if ((null != f) && (f instanceof WishListFragment)) {
				Cart data = ((WishListFragment) f).getWishData();

				if ((null != data) && (null != data.getItems()) && data.getItems().size() > 0) {
					CacheStore.saveRecommendWish(this, data);
				}
			}
		}
	}

	/**
	 * Returns null if the adapter has not created the fragment for the current page.
	 */
	public Fragment getCurrentFragment() {
		return pagerAdapter.fragments[viewPager.getCurrentItem()];
	}
}

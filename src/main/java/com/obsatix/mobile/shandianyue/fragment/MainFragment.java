/*
 * Shows the home screen's recent wishes as an auto-scrolling banner of pages of up to five rows,
 * plus a count line that opens NeighborsActivity and a button that announces a wish. onCreateView
 * builds the view once, loads the wishes through ApiRequests.getAgreement and starts a timer that
 * reloads them every 300000 ms. wishResponseHandler stores the reply in wishData, rebuilds the
 * banner with setupBanner and shows the reply's count with showNearbyCount. The pager adapter
 * reads wishData each time it builds a page, so wishData must be replaced before setupBanner
 * installs a new adapter. The tips text serves both as a status line and as a manual retry button.
 */
package com.obsatix.mobile.shandianyue.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.ProfileItem;
import com.obsatix.mobile.shandianyue.model.ProfileList;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.tools.viewpager.AutoScrollViewPager;
import com.obsatix.mobile.shandianyue.wish.AnnounceWishActivity;
import com.obsatix.mobile.shandianyue.wish.NeighborsActivity;

import org.apache.http.Header;

/**
 * 主界面最近发表的约会的Fragment
 */
public class MainFragment extends Fragment implements View.OnClickListener {
    /**
     * Built on the first onCreateView and kept for the fragment's life, so later calls return the
     * same view.
     */
    private View rootView;
    private AutoScrollViewPager bannerPager = null;
    private View datingButton = null;
    private TextView nearbyPeopleText = null;
    private TextView noWishTipsText = null;
    /**
     * Latest wish list from a reply with a payload; null until the first such reply. The banner
     * adapter reads it every time it builds a page.
     */
    private ProfileList wishData = null;
    /**
     * Created once; each run ends in a reload and a restart of itself, and only the cancel in
     * onDestroy ends the cycle.
     */
    private CountDownTimer refreshTimer = null;
    /**
     * Holds the number passed to showNearbyCount: 0 before any reply, then the count from the
     * latest wish list.
     */
    private int currentPage = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On later calls the view built the first time is removed from container and returned as
        // is, so the listeners, the first request and the timer are set up only once.
        if (null != rootView) {
            container.removeView(rootView);
        } else {
            rootView = inflater.inflate(R.layout.main_fragment_layout, container, false);
            bannerPager = (AutoScrollViewPager) rootView.findViewById(R.id.main_activity_dating_viewpager);
            datingButton = rootView.findViewById(R.id.main_activity_dating_button_parent);
            nearbyPeopleText = (TextView) rootView.findViewById(R.id.main_activity_nearby_dating_people);
            noWishTipsText = (TextView) rootView.findViewById(R.id.ta_space_activity_user_no_wish_tips);

            datingButton.setOnClickListener(this);
            nearbyPeopleText.setOnClickListener(this);

            // The tips text starts visible, so the user sees a status before the first reply, and
            // clicking it retries the load.
            noWishTipsText.setVisibility(View.VISIBLE);
            noWishTipsText.setOnClickListener(this);

            // Shows 0 until a reply supplies the real count.
            showNearbyCount(currentPage);
            if (AppHelper.isNetworkAvailable(getActivity())) {
                requestWishes();
            } else {
                Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
            }

            // The timer starts even without a network, so the next reload is tried 300000 ms
            // later.
            startRefreshTimer();
        }

        return rootView;
    }


    /**
     * Every load goes through this one call, and its reply is handled by wishResponseHandler.
     */
    private void requestWishes() {
        ApiRequests.getAgreement(wishResponseHandler);
    }

    /**
     * One handler is shared by the first load, the timer reloads and the retry click.
     */
    private TextHttpResponseHandler wishResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A reply that comes after the fragment is detached is dropped: it has no activity then.
            if (!isAdded()) {
                return;
            }
            Request request = ResponseParser.fetchWishAddress(getActivity(), statusCode, responseString);
            if (null != request && null != request.getPayload()) {
                noWishTipsText.setVisibility(View.GONE);
                noWishTipsText.setText(R.string.ta_wish_activity_is_loading);

                if (null != wishData && null != wishData.getItems()) {
                    wishData.getItems().clear();
                }

                // setupBanner must run after this assignment, since its adapter counts and builds
                // pages from wishData.
                wishData = (ProfileList) request.getPayload();
                setupBanner();
                currentPage = wishData.getCount();
                showNearbyCount(currentPage);
            } else {
                // An empty or unparsable reply shows the retry label only when nothing has been
                // loaded yet; otherwise the banner keeps showing the earlier list.
                if (null == wishData || null == wishData.getItems() || wishData.getItems().size() <= 0) {
                    noWishTipsText.setVisibility(View.VISIBLE);
                    noWishTipsText.setText(R.string.main_fragment_click_to_refresh);
                }
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                              Throwable throwable) {
            // A failed request shows the network error in the tips text even when a banner is
            // already shown.
            noWishTipsText.setVisibility(View.VISIBLE);
            noWishTipsText.setText(R.string.network_error);
        }
    };

    /**
     * Called both from onCreateView and from the timer's own onFinish: the first call creates the
     * timer, and later calls cancel and restart the same one.
     */
    private void startRefreshTimer() {
        if (refreshTimer == null) {
            // Interval and total are both 300000 ms. onTick is empty, so only onFinish acts, once
            // per cycle.
            refreshTimer = new CountDownTimer(300000, 300000) {

                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    // After the fragment is detached, getActivity() has no activity, so the reload
                    // is skipped but the timer is still restarted.
                    if(isAdded()){
                        if (AppHelper.isNetworkAvailable(getActivity())) {
                            requestWishes();
                        } else {
                            Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                        }
                    }
                    startRefreshTimer();
                }
            };
        } else {
            refreshTimer.cancel();
        }

        refreshTimer.start();
    }



    /**
     * Colours and enlarges the number inside the formatted string. It expects the digits to sit
     * directly before the character 名: for count 12 with 名 at index 8, the spans cover indices 6
     * to 8.
     */
    private void showNearbyCount(int count) {
        String text = getResources().getString(R.string.main_activity_nearby_dating_people, count);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int toIndex = text.indexOf("名");
        int shouldFindCountStartIndex = toIndex - String.valueOf(count).length();

        builder.setSpan(new ForegroundColorSpan(Color.rgb(252, 102, 82)), shouldFindCountStartIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new AbsoluteSizeSpan(15, true), shouldFindCountStartIndex, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        nearbyPeopleText.setText(builder);
    }

    /**
     * Auto-scroll is stopped before the adapter is swapped and started again after the new pages
     * are set up.
     */
    private void setupBanner() {
        bannerPager.stopAutoScroll();
        bannerPager.setAdapter(new PagerAdapter() {

            @Override
            public int getCount() {
                // five items per page
                if (null != wishData && null != wishData.getItems() && wishData.getItems().size() > 0) {
                    // Rounds up: 12 items give 12 / 5 + 1 = 3 pages, and 10 items give exactly 2.
                    // An empty or missing list gives 0 pages.
                    return wishData.getItems().size() % 5 == 0 ? (wishData.getItems().size() / 5) : (wishData.getItems().size() / 5 + 1);
                } else {
                    return 0;
                }
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }


            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Each page is a vertical LinearLayout of up to five rows; for 12 items, page 2
                // takes indices 10 and 11 and stops at 12.
                LinearLayout layout = new LinearLayout(getActivity());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
                layout.setOrientation(LinearLayout.VERTICAL);

                for (int i = 0; i < 5; i++) {

                    int index = position * 5 + i;

                    if (index >= wishData.getItems().size()) {
                        break;
                    }

                    View view = LayoutInflater.from(getActivity()).inflate(R.layout.main_fragment_listview_item_layout, null, false);
                    TextView wishText = (TextView) view.findViewById(R.id.main_fragment_start_text);
                    ProfileItem item = wishData.getItems().get(index);
                    String userName = item.getIconUrl();
                    // The spans below are placed by the lengths of the parts, so a user name or title
                    // containing "赠送", "约到" or "一起" does not move the coloured ranges.
                    String amount = item.getLink() + item.getType() + "金币," + item.getTitle();
                    String action = "约到"+ item.getSubtitle() +"一起";
                    String location = "'"+ item.getValue() +"'";
                    String fullText = userName + "赠送" + amount + action + location;

                    SpannableStringBuilder builder = new SpannableStringBuilder(fullText);
                    int toIndex = userName.length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(82, 129, 200)), 0, toIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // With a 2-character first part, 2 for 赠送, a 7-character amount and 2 for 约到,
                    // the second span starts at 13, and a 3-character subtitle ends it at 16.
                    int fromTextStartIndex = toIndex + "赠送".length() + amount.length() + "约到".length();
                    int fromTextEndIndex = fromTextStartIndex + item.getSubtitle().length();
                    builder.setSpan(new ForegroundColorSpan(Color.rgb(227, 113, 113)), fromTextStartIndex, fromTextEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    wishText.setText(builder);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                    // Rows after the first get a top margin of 10.
                    if (i != 0) {
                        params.topMargin = 10;
                    }
                    layout.addView(view, params);
                }

                // The page is added to the container and also returned as the key, which is why
                // isViewFromObject compares the view with the object directly.
                container.addView(layout);

                return layout;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the returned layout undoes what instantiateItem added.
                container.removeView((View) object);
            }
        });
        bannerPager.setScrollFactgor(3.0);
        bannerPager.setOffscreenPageLimit(4);
        bannerPager.startAutoScroll(3000);
    }


    /**
     * Banner scrolling follows visibility, stopping on pause and starting on resume; the refresh
     * timer keeps running until onDestroy.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopAutoScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        startAutoScroll();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancelling ends the cycle, since only onFinish restarts the timer.
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
    }

    /**
     * Both public methods delegate to bannerPager, which exists only after onCreateView has run.
     */
    public void startAutoScroll() {
        bannerPager.startAutoScroll();
    }


    public void stopAutoScroll() {
        bannerPager.stopAutoScroll();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The tips text acts as a retry button: it shows the loading label, then reloads if a
            // network is available.
            case R.id.ta_space_activity_user_no_wish_tips:
                noWishTipsText.setVisibility(View.VISIBLE);
                noWishTipsText.setText(R.string.ta_wish_activity_is_loading);
                if (AppHelper.isNetworkAvailable(getActivity())) {
                    requestWishes();
                } else {
                    Toast.makeText(getActivity(), R.string.network_error, Toast.LENGTH_SHORT).show();
                }
                break;
            // The count of people dating nearby opens the nearby users.
            case R.id.main_activity_nearby_dating_people:
                startActivity(new Intent(getActivity(), NeighborsActivity.class));
                break;
            case R.id.main_activity_dating_button_parent:
                FragmentActivity activity = getActivity();
                // Announcing a wish needs a logged-in user; otherwise the phone login screen opens
                // instead.
                boolean isLogin = TriangelApplication.isUserLoggedIn();
                if (isLogin) {
                    startActivity(AnnounceWishActivity.createIntent(activity));
                    //发布约会
                } else {
                    AppHelper.startPhoneLogin(activity);
                    //登录
                }
                break;

            default:
                break;

        }
    }
}

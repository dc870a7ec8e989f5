/*
 * Shows the signed-in user's profile summary (avatar, nickname, a sex/age/constellation line, job
 * and balance) and sends taps to profile editing, recharge, wishes, people lists, feedback and
 * settings, or to phone login when signed out. Profile text is always read from
 * TriangelApplication.currentUser; the UserInfo passed to updateProfile supplies only the balance.
 * updateProfile runs from onCreate, onResume, the pull-to-refresh response and UserInfoEvent
 * posts. Pulling down requests session info, and the handler shows the result, copies the balance
 * into the shared user and saves it. The activity registers with EventBus in onCreate and
 * unregisters in onDestroy.
 */
package com.obsatix.mobile.shandianyue.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.ActivityStack;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.UserInfoEvent;
import com.obsatix.mobile.shandianyue.feedback.FeedbackActivity;
import com.obsatix.mobile.shandianyue.jim.BrowserViewPagerActivity;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.payment.RechargeActivity;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshScrollView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.settings.SettingsActivity;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.UserInfoStorage;
import com.obsatix.mobile.shandianyue.widget.CircleTransform;
import com.obsatix.mobile.shandianyue.wish.AttentionUserListActivity;
import com.obsatix.mobile.shandianyue.wish.FansListActivity;
import com.obsatix.mobile.shandianyue.wish.WishTotalActivity;

import org.apache.http.Header;
import org.apache.http.util.TextUtils;

public class PersonInfoActivity extends ActionBarActivity {
    /**
     * Holds the balance line written by updateMoney, so it must be bound before the first
     * updateProfile call in onCreate.
     */
    private TextView moneyTextView;

    private PullToRefreshScrollView refreshLayout = null;

    /**
     * 头像
     */
    private ImageView photoImage;

    /**
     * 昵称
     */
    private TextView nicknameTextView = null;

    private TextView sexTextView = null;

    /**
     * 工作
     */
    private TextView jobTextView = null;

    /**
     * Pixel size requested for both width and height of the avatar image; it stays 0 until
     * onCreate reads the dimension resource.
     */
    private int photoHeight = 0;

    /**
     * One listener serves the avatar, header, account, publish and people views, dispatched by
     * view id. All but the avatar send a signed-out user to phone login instead of opening the
     * target screen.
     */
    private View.OnClickListener entryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.person_info_activity_photo_image:
                    // Does nothing when no user object is present.
                    if (TriangelApplication.currentUser == null) {
                        break;
                    }
                    String url = AppHelper.buildImageUrl(TriangelApplication.currentUser.getAvatar());
                    Intent intent = BrowserViewPagerActivity.createIntent(getApplication(), url);
                    startActivity(intent);
                    break;
                case R.id.person_info_header_parent:
                    if (TriangelApplication.isUserLoggedIn()) {
                        startActivityForResult(new Intent(PersonInfoActivity.this, EditProfileActivity.class),
                                100);
                    } else {
                        AppHelper.startPhoneLogin((Context) PersonInfoActivity.this);
                    }
                    break;
                case R.id.person_info_account_viewgroup:
                    if (TriangelApplication.isUserLoggedIn()) {
                        startActivity(RechargeActivity.createIntent(getApplicationContext()));
                    } else {
                        AppHelper.startPhoneLogin((Context) PersonInfoActivity.this);
                    }
                    break;
                case R.id.person_info_publish_viewgroup:
                    if (TriangelApplication.isUserLoggedIn()) {
                        startActivity(new Intent(PersonInfoActivity.this, WishTotalActivity.class));
                    } else {
                        AppHelper.startPhoneLogin((Context) PersonInfoActivity.this);
                    }
                    break;
                case R.id.person_info_friends_textview:
                    startForUser(FriendsTabActivity.class);
                    break;
                case R.id.person_info_attention_textview:
                    startForUser(AttentionUserListActivity.class);
                    break;
                case R.id.person_info_fans_textview:
                    startForUser(FansListActivity.class);
                    break;
            }
        }
    };

    /**
     * Opens one of the user's people lists, or phone login when signed out. Only FriendsTab
     * answers (request 101), with the count of friends.
     */
    private void startForUser(Class<?> screen) {
        if (TriangelApplication.isUserLoggedIn()) {
            startActivityForResult(new Intent(this, screen), 101);
        } else {
            AppHelper.startPhoneLogin((Context) this);
        }
    }

    /**
     * Receives the session-info response started by a pull-down. Both the failure and the success
     * path end the refresh, so the pull indicator never stays spinning.
     */
    private TextHttpResponseHandler summaryHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            Toast.makeText(PersonInfoActivity.this, R.string.person_info_activity_get_summary_error,
                    Toast.LENGTH_SHORT).show();
            refreshLayout.onRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString) {
            // A null parse result leaves the views and storage untouched, but the refresh still
            // ends below.
            UserInfo user = ResponseParser.parseUserInfo(getApplicationContext(), false, responseString);
            if (user != null) {
                updateProfile(user);
                // updateProfile has already shown the fetched balance. Copying it into the shared
                // user keeps later refreshes, such as onResume passing currentUser, showing the
                // same figure, and the user is then persisted.
                UserInfo sharePreferenceUser = TriangelApplication.currentUser;
                if (sharePreferenceUser != null) {
                    sharePreferenceUser.setBalance(user.getBalance());
                }
                UserInfoStorage.saveUserInfo(PersonInfoActivity.this, sharePreferenceUser);
            }
            refreshLayout.onRefreshComplete();
        }

    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Needed for onEventMainThread to receive UserInfoEvent posts; it is paired with
        // unregister in onDestroy so a destroyed activity is not kept by the bus.
        EventBus.getDefault().register(this);

        setContentView(R.layout.person_info_activity_layout);
        inflateActionBar();

        refreshLayout = (PullToRefreshScrollView) findViewById(R.id.person_info_pull_refresh_linearlayout);
        // Only pulling down from the top triggers a refresh, which is why the pull-up callback
        // below is empty.
        refreshLayout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        refreshLayout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
                UserInfo user = TriangelApplication.currentUser;
                // Both the login flag and a non-null user are required, because the request needs
                // the user's code.
                if (TriangelApplication.isUserLoggedIn() && user != null) {
                    ApiRequests.getSessionInfo(TriangelApplication.currentUser.getUserCode(), summaryHandler);
                } else {
                    AppHelper.startPhoneLogin((Context) PersonInfoActivity.this);
                    // No request was sent, so the handler will never end the refresh; it has to be
                    // ended here.
                    refreshLayout.onRefreshComplete();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ScrollView> pullToRefreshBase) {
            }
        });

        findViewById(R.id.person_info_header_parent).setOnClickListener(entryClickListener);
        photoImage = (ImageView) findViewById(R.id.person_info_activity_photo_image);
        photoImage.setOnClickListener(entryClickListener);

        nicknameTextView = (TextView) findViewById(R.id.person_info_activity_my_nickname);
        jobTextView = (TextView) findViewById(R.id.person_info_activity_my_job);
        sexTextView = (TextView) findViewById(R.id.person_info_activity_my_sex);

        // Read before updateProfile at the end of onCreate, so the first avatar request already
        // uses the real size.
        photoHeight = getResources().getDimensionPixelSize(R.dimen.person_info_activity_photo_image_height);

        // A signed-in user who is offline only sees a toast, and the cached profile is still
        // shown. A signed-out user is sent to phone login, and this screen stays open underneath.
        if (TriangelApplication.isUserLoggedIn()) {
            if (!AppHelper.isNetworkAvailable((Context) this)) {
                Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
            }
        } else {
            AppHelper.startPhoneLogin((Context) this);
        }

        findViewById(R.id.person_info_account_viewgroup).setOnClickListener(entryClickListener);
        findViewById(R.id.person_info_publish_viewgroup).setOnClickListener(entryClickListener);
        findViewById(R.id.person_info_friends_textview).setOnClickListener(entryClickListener);
        findViewById(R.id.person_info_attention_textview).setOnClickListener(entryClickListener);
        findViewById(R.id.person_info_fans_textview).setOnClickListener(entryClickListener);
        // Must be bound before the next line, because updateMoney writes to it.
        moneyTextView = (TextView) findViewById(R.id.edit_profile_value_textview);
        updateProfile(TriangelApplication.currentUser);


    }


    private void inflateActionBar() {
        setLeftText(R.string.feedback_activity_title);
        setRightText(R.string.settings_activity_name);
    }


    /**
     * When signed out, the text views keep whatever they last showed, and only the balance is
     * updated, from the argument, which may be null.
     */
    private void updateProfile(UserInfo userInfo) {
        if (TriangelApplication.isUserLoggedIn()) {

            getActivityLabel();

            if (TriangelApplication.currentUser.getNickName() != null) {
                nicknameTextView.setText(TriangelApplication.currentUser.getNickName());
            }

            // Builds one unseparated string: sex 1, age 25 and a constellation C give the man
            // string followed by "25" and then C. A sex other than 0 or 1 and an age of 0 or less
            // add nothing.
            StringBuilder temp = new StringBuilder();
            if (TriangelApplication.currentUser.getSex() == 0) {
                temp.append(getResources().getString(R.string.common_sex_women));
            } else if (TriangelApplication.currentUser.getSex() == 1) {
                temp.append(getResources().getString(R.string.common_sex_man));
            }
            if (TriangelApplication.currentUser.getAge() > 0) {
                temp.append(TriangelApplication.currentUser.getAge());
            }
            if (TriangelApplication.currentUser.getConstellation() != null) {
                temp.append(TriangelApplication.currentUser.getConstellation());
            }
            if (temp.toString() != null && !TextUtils.isEmpty(temp.toString())) {
                sexTextView.setVisibility(View.VISIBLE);
                sexTextView.setText(temp.toString());
            } else {
                // INVISIBLE rather than GONE, so the row keeps its space in the layout when there
                // is nothing to show.
                sexTextView.setVisibility(View.INVISIBLE);
            }

            if (TriangelApplication.currentUser.getJob() != null
                    && !TextUtils.isEmpty(TriangelApplication.currentUser.getJob())) {
                jobTextView.setVisibility(View.VISIBLE);
                jobTextView.setText(TriangelApplication.currentUser.getJob());
            } else {
                jobTextView.setVisibility(View.INVISIBLE);
            }

        }
        updateMoney(userInfo);
    }


    /**
     * 加载头像
     */
    private void getActivityLabel() {
        // Requests the avatar at photoHeight by photoHeight, cropped to a circle, with the default
        // picture shown while it loads. A null or empty avatar loads the default picture through
        // the same circle transform.
        if (TriangelApplication.currentUser.getAvatar() != null
                && !TextUtils.isEmpty(TriangelApplication.currentUser.getAvatar())) {
            Picasso.with(this)
                    .load(AppHelper.buildImageUrlWithSize(TriangelApplication.currentUser.getAvatar(), photoHeight,
                            photoHeight)).placeholder(R.drawable.wish_photo_default).transform(new CircleTransform())
                    .into(photoImage);
        } else {
            Picasso.with(this).load(R.drawable.wish_photo_default).transform(new CircleTransform()).into(photoImage);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Only the first back press event is handled, so a held key's repeats do not fire it
        // again. It closes every activity tracked by ActivityStack as well as this one, and
        // returns true to consume the key; any other key goes to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getRepeatCount() == 0) {
            ActivityStack.getInstance().finishAll();
            finish();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on every return, including after EditProfileActivity (request 100), since
        // onActivityResult does not.
        updateProfile(TriangelApplication.currentUser);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Under EventBus naming this is delivered on the main thread. Events this activity posted
     * itself are ignored, and so are events with no user info.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.getSender() != this && event.getUserInfo() != null) {
            updateProfile(event.getUserInfo());
        }
    }


    private void updateMoney(UserInfo userInfo) {
        // A null user shows 0. The int cast drops any fractional part, so a balance of 12.9 would
        // show as 12.
        int money = userInfo != null ? (int) userInfo.getBalance() : 0;

        moneyTextView.setText(getString(R.string.person_info_activity_money, money));
    }

    @Override
    protected void onActivityResult(int arg0, int arg1, Intent arg2) {
        super.onActivityResult(arg0, arg1, arg2);
        // Only the friends list (request 101) returns data. The friend count comes from the
        // "friends_number" extra, defaulting to 0, and replaces the friends label. A cancelled or
        // empty result leaves the label unchanged.
        if (101 == arg0 && RESULT_OK == arg1 && arg2 != null) {
            ((TextView) findViewById(R.id.person_info_friends_textview)).setText(
                    getString(R.string.person_info_activity_of_number_friends_format, arg2.getIntExtra("friends_number", 0)));
        }
    }

    @Override
    protected boolean onActionBarLeftClick() {
        try {
            // Any exception from starting the feedback screen is printed and swallowed, and the
            // click still reports as handled.
            Intent FeedbackActivity = new Intent();
            FeedbackActivity.setClass(PersonInfoActivity.this, FeedbackActivity.class);
            startActivity(FeedbackActivity);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }

    @Override
    protected boolean onActionBarRightClick() {
        startActivity(new Intent(this, SettingsActivity.class));
        return true;
    }

}

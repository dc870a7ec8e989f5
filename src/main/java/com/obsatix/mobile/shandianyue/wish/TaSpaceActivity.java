/*
 * Shows another user's profile page. onCreate binds the views and reads the target user id from
 * the launch intent. When that id is positive, the network is up and someone is logged in, it
 * requests the user's info. userInfoHandler parses the reply into the userInfo field, and
 * showUserInfo fills each profile row, hiding rows whose data is missing. The same field is
 * refreshed from UserInfoEvent posts on the EventBus. The message and order entries act only after
 * userInfo has been set, and the message entry is hidden when the viewed user is the logged-in
 * one.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.TaSpaceActivityRentSkillAdapter;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.MessageSender;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.UserInfoEvent;
import com.obsatix.mobile.shandianyue.filter.city.CityDatabase;
import com.obsatix.mobile.shandianyue.jim.BrowserViewPagerActivity;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.payment.OrderActivity;

import java.util.Arrays;

import org.apache.http.Header;

public class TaSpaceActivity extends ActionBarActivity {
    private ScrollView parentScrollView = null;
    private HorizontalScrollView horizontalScrollView = null;
    private LinearLayout horizontalChildLayout = null;
    /**
     * Target user from the "user_id" extra; it is 0 when the extra is absent, and then no fetch is
     * made.
     */
    private int userId;

    private TextView nicknameText = null;
    private View nicknameLine = null;
    private LinearLayout nicknameParent = null;

    private TextView sexText = null;
    private View sexLine = null;
    private LinearLayout sexParent = null;

    private TextView birthdayText = null;
    private View birthdayLine = null;
    private LinearLayout birthdayParent = null;

    private TextView signatureText = null;

    private TextView heightText = null;
    private View heightLine = null;
    private LinearLayout heightParent = null;
    
    private TextView weightText = null;
    private View weightLine = null;
    private LinearLayout weightParent = null;

    private TextView incomeText = null;
    private View incomeLine = null;
    private LinearLayout incomeParent = null;

    private TextView jobText = null;
    private View jobLine = null;
    private LinearLayout jobParent = null;

    private TextView educationText = null;
    private View educationLine = null;
    private LinearLayout educationParent = null;
    
    private TextView hometownText = null;
    private LinearLayout hometownParent = null;

    /**
     * Null until a fetch succeeds; set by userInfoHandler or by a matching UserInfoEvent. The
     * click listener and the event handler both check it before acting.
     */
    private UserInfo userInfo = null;

    /**
     * Pixel side of each square photo-wall tile and the gap before it, read from dimens in
     * onCreate; the side is used both for the layout params and for the Picasso resize.
     */
    private int horizontalItemSize = 0;
    private int horizontalItemMargin = 0;

    private LinearLayout messageLayout = null;
    
    /**
     * The id goes under "user_id", which onCreate reads back with a default of 0.
     */
    public static Intent createIntent(Context context, int id) {
        Intent intent = new Intent(context, TaSpaceActivity.class);
        intent.putExtra("user_id", id);
        return intent;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so onEventMainThread can receive profile updates; onDestroy unregisters
        // to balance it.
        EventBus.getDefault().register(this);
        // The title stays blank until showUserInfo sets it to the nickname.
        setTitle("");
        setContentView(R.layout.ta_space_activity_layout);
        parentScrollView = (ScrollView) findViewById(R.id.ta_space_activity_parent_scrollview);
        horizontalScrollView = (HorizontalScrollView) findViewById(R.id.ta_space_activity_horizontal_scrollview);
        horizontalChildLayout = (LinearLayout) findViewById(R.id.ta_space_activity_horizontal_child_view);

        sexText = (TextView) findViewById(R.id.ta_space_activity_sex_text);
        sexParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_sex_parent);
        sexLine = findViewById(R.id.ta_space_activity_personal_sex_line);

        birthdayText = (TextView) findViewById(R.id.ta_space_activity_birthday_text);
        birthdayParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_birthday_parent);
        birthdayLine = findViewById(R.id.ta_space_activity_personal_birthday_line);

        nicknameText = (TextView) findViewById(R.id.ta_space_activity_nickname_text);
        nicknameParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_nickname_parent);
        nicknameLine = findViewById(R.id.ta_space_activity_personal_nickname_line);

        signatureText = (TextView) findViewById(R.id.ta_space_activity_personal_signature);
        
        heightParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_height_parent);
        heightText = (TextView) findViewById(R.id.ta_space_activity_personal_height);
        heightLine = findViewById(R.id.ta_space_activity_personal_height_line);

        weightParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_weight_parent);
        weightText = (TextView) findViewById(R.id.ta_space_activity_personal_weight);
        weightLine = findViewById(R.id.ta_space_activity_personal_weight_line);

        incomeParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_income_parent);
        incomeText = (TextView) findViewById(R.id.ta_space_activity_personal_income);
        incomeLine = findViewById(R.id.ta_space_activity_personal_income_line);

        jobParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_job_parent);
        jobText = (TextView) findViewById(R.id.ta_space_activity_personal_job);
        jobLine = findViewById(R.id.ta_space_activity_personal_job_line);

        educationParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_education_parent);
        educationText = (TextView) findViewById(R.id.ta_space_activity_personal_education);
        educationLine = findViewById(R.id.ta_space_activity_personal_education_line);
        
        hometownParent = (LinearLayout) findViewById(R.id.ta_space_activity_personal_hometown_parent);
        hometownText = (TextView) findViewById(R.id.ta_space_activity_personal_hometown);

        messageLayout = (LinearLayout) findViewById(R.id.ta_space_activity_message_layout);

        userId = getIntent().getIntExtra("user_id", 0);
        horizontalItemSize = getResources().getDimensionPixelSize(R.dimen.ta_space_activity_horizontal_scrollview_height);
        horizontalItemMargin = getResources().getDimensionPixelSize(R.dimen.ta_space_activity_horizontal_scroll_item_ml);

        // Ids of 0 or below skip both the self check and the request, so the page keeps its bare
        // layout.
        if (userId > 0) {
            // When the logged-in user is viewing their own profile, the message entry is hidden.
            if (getActivityLabel()) {
                messageLayout.setVisibility(View.GONE);
            }
            // Offline, no request is made and nothing in this activity tries again later; the
            // toast is the only feedback.
            if (AppHelper.isNetworkAvailable(this)) {
                inflateActionBar();
            } else {
                Toast.makeText(TaSpaceActivity.this, R.string.network_error, Toast.LENGTH_SHORT)
                        .show();
            }
        }
        // Touching the outer scroll view lets the strip's ancestors intercept again, and touching
        // the strip asks the outer view not to intercept, so horizontal swipes on the photos
        // aren't taken by the vertical scroll. Both return false so the touch still reaches normal
        // handling.
        parentScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                horizontalScrollView.requestDisallowInterceptTouchEvent(false);
                return false;
            }

        });

        horizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                parentScrollView.requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // Both views share one listener that switches on the view id.
        messageLayout.setOnClickListener(clickListener);
        findViewById(R.id.ta_space_activity_order_button).setOnClickListener(clickListener);
    }

    /**
     * Sends the profile request for userId with the current user's code, only when someone is
     * logged in; the reply arrives later in userInfoHandler.
     */
    private void inflateActionBar() {
        if (TriangelApplication.isUserLoggedIn()) {
            ApiRequests.getUserInfo(TriangelApplication.currentUser.getUserCode(), userId,
                    userInfoHandler);
        }
    }

    /**
     * Sets every section from the given info, showing or hiding each row (and its divider, where
     * it has one) in both directions, so it can run again with newer data, as the event handler
     * does, and rows flip back correctly.
     */
    private void showUserInfo(UserInfo userInfo) {
        if (null != userInfo) {
            if (null != userInfo.getNickName()) {
                nicknameParent.setVisibility(View.VISIBLE);
                nicknameLine.setVisibility(View.VISIBLE);
                nicknameText.setText(userInfo.getNickName());
                setTitle(userInfo.getNickName());
            } else {
                nicknameParent.setVisibility(View.GONE);
                nicknameLine.setVisibility(View.GONE);
            }

            // Sex 0 shows the women label and 1 the man label; any other value hides the row.
            if (userInfo.getSex() == 0) {
                sexParent.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                sexText.setText(R.string.personal_profile_activity_sex_women);
            } else if (userInfo.getSex() == 1) {
                sexParent.setVisibility(View.VISIBLE);
                sexLine.setVisibility(View.VISIBLE);
                sexText.setText(R.string.personal_profile_activity_sex_man);
            } else {
                sexParent.setVisibility(View.GONE);
                sexLine.setVisibility(View.GONE);
            }

            // Age and constellation share one row. Age 25 with constellation "Leo" gives "25 Leo",
            // and age alone gives "25". The row hides when age is 0 or less and the constellation
            // is null or empty.
            StringBuilder ageBuilder = new StringBuilder("");
            boolean isShowAge = userInfo.getAge() > 0;
            boolean isShowConstellation = userInfo.getConstellation() == null ? false : !TextUtils
                    .isEmpty(userInfo.getConstellation());
            if (!isShowAge && !isShowConstellation) {
                birthdayParent.setVisibility(View.GONE);
                birthdayLine.setVisibility(View.GONE);
            } else {
                birthdayParent.setVisibility(View.VISIBLE);
                birthdayLine.setVisibility(View.VISIBLE);
                if (isShowAge) {
                    ageBuilder.append("" + userInfo.getAge());
                }
                if (isShowAge && isShowConstellation) {
                    ageBuilder.append(" ");
                }
                if (isShowConstellation) {
                    ageBuilder.append(userInfo.getConstellation());
                }
            }
            // Set even when the row is hidden; the text is then empty, so no stale value remains.
            birthdayText.setText(ageBuilder.toString());

            // photo wall
            final String photoWall = userInfo.getPhotoWall();
            // Cleared first because showUserInfo can run more than once; without this, tiles would
            // pile up.
            horizontalChildLayout.removeAllViews();
            if (null != photoWall && !TextUtils.isEmpty(photoWall)) {
                // The photo wall is a space-separated list of image keys. With several keys, each
                // tile opens the browser over the full set of full-screen URLs at its own
                // position: "a b c" gives three tiles, and tapping the second passes position 1.
                if (photoWall.indexOf(" ") > 0) {
                    String[] photoWallArr = photoWall.split(" ");
                    // The URLs are built once, before the loop; every listener captures this same
                    // array and its own final position.
                    final String[] urls = new String[photoWallArr.length];
                    for (int i = 0; i < photoWallArr.length; i++) {
                        urls[i] = AppHelper.buildFullScreenImageUrl(photoWallArr[i]);
                    }

                    for (int i = 0; i < photoWallArr.length; i++) {
                        final int position = i;
                        addPhotoItem(photoWallArr[i], new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = BrowserViewPagerActivity.createIntent(
                                        getApplication(), urls, position);
                                startActivity(intent);
                            }
                        });
                    }

                } else {
                    // A single key opens the browser through the other createIntent overload, with
                    // a URL from buildImageUrl instead of the full-screen one.
                    addPhotoItem(photoWall, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = BrowserViewPagerActivity.createIntent(
                                    getApplication(), AppHelper.buildImageUrl(photoWall));
                            startActivity(intent);
                        }
                    });
                }
            } else {
                // With no photos, one tile with no click action is added; loadPhoto gives it the
                // default drawable because the URL is null.
                addPhotoItem((String) null, (View.OnClickListener) null);
            }

            // The services the user rents out, online then offline, one skill each.
            String skills = (userInfo.getRentInfo().getOrderNo() == null ? "" : userInfo.getRentInfo().getOrderNo()) + " "
                    + (userInfo.getRentInfo().getTradeNo() == null ? "" : userInfo.getRentInfo().getTradeNo());
            // The two numbers are joined with a space, so two null values give " ", which trims to
            // empty and hides the grid, while "A" and null give "A ", which trims to one item.
            GridView skillsView = (GridView) findViewById(R.id.ta_space_activity_rent_skill_gridview);
            skillsView.setVisibility(skills.trim().isEmpty() ? View.GONE : View.VISIBLE);
            // Splitting on " +" treats runs of spaces as one separator, so extra spaces don't
            // produce empty items.
            skillsView.setAdapter(new TaSpaceActivityRentSkillAdapter(this, Arrays.asList(skills.trim().split(" +")),
                    TaSpaceActivityRentSkillAdapter.rentSkillType));

            if (userInfo.getJob() != null && !TextUtils.isEmpty(userInfo.getJob())) {
                jobLine.setVisibility(View.VISIBLE);
                jobParent.setVisibility(View.VISIBLE);
                jobText.setText(userInfo.getJob());
            } else {
                jobParent.setVisibility(View.GONE);
                jobLine.setVisibility(View.GONE);
            }

            // Only null hides the signature; an empty string still makes the view visible.
            if (userInfo.getSignature() != null) {
                signatureText.setVisibility(View.VISIBLE);
                signatureText.setText(userInfo.getSignature());
            } else {
                signatureText.setVisibility(View.GONE);
            }

            // Height and weight get their unit appended, so 170 becomes "170cm"; 0 or a negative
            // value hides the row.
            if (userInfo.getHeight() > 0 ) {
                heightLine.setVisibility(View.VISIBLE);
                heightParent.setVisibility(View.VISIBLE);
                heightText.setText(userInfo.getHeight() + "cm");
            } else {
                heightParent.setVisibility(View.GONE);
                heightLine.setVisibility(View.GONE);
            }

            if (userInfo.getWeight() > 0) {
                weightLine.setVisibility(View.VISIBLE);
                weightParent.setVisibility(View.VISIBLE);
                weightText.setText(userInfo.getWeight() + "kg");
            } else {
                weightLine.setVisibility(View.GONE);
                weightParent.setVisibility(View.GONE);
            }

            if (userInfo.getIncome() != null && !TextUtils.isEmpty(userInfo.getIncome())) {
                incomeLine.setVisibility(View.VISIBLE);
                incomeParent.setVisibility(View.VISIBLE);
                incomeText.setText(userInfo.getIncome());
            } else {
                incomeLine.setVisibility(View.GONE);
                incomeParent.setVisibility(View.GONE);
            }

            // The education row is filled from the slogan field.
            if (userInfo.getSlogan() != null && !TextUtils.isEmpty(userInfo.getSlogan())) {
                educationLine.setVisibility(View.VISIBLE);
                educationParent.setVisibility(View.VISIBLE);
                educationText.setText(userInfo.getSlogan());
            } else {
                educationLine.setVisibility(View.GONE);
                educationParent.setVisibility(View.GONE);
            }
            
            // The hometown value is passed as a key to CityDatabase, and the name it returns is
            // shown; this row has no divider line.
            if (userInfo.getHometown() != null && !TextUtils.isEmpty(userInfo.getHometown())) {
                hometownParent.setVisibility(View.VISIBLE);
                String cityName = CityDatabase.getInstance(getApplicationContext())
                        .getCityName(userInfo.getHometown());
                hometownText.setText(cityName);
            } else {
                hometownParent.setVisibility(View.GONE);
            }

            // Reads the userInfo field rather than the parameter; both callers pass that same
            // field, so the two match.
            showThirdAccounts(this.userInfo);
        }
    }

    /**
     * True only when someone is logged in and their id equals userId, meaning the profile being
     * viewed is their own.
     */
    private boolean getActivityLabel() {
        if (!TriangelApplication.isUserLoggedIn()) {
            return false;
        }
        if (TriangelApplication.currentUser.getUserId() == userId) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Inflates one tile, attaches the listener, loads the image, and appends the tile to the strip
     * as a horizontalItemSize square with a horizontalItemMargin left margin.
     */
    private void addPhotoItem(String photoUrl, View.OnClickListener listener) {
        // Inflated without a parent, so the tile's size comes from the params built below.
        View child = LayoutInflater.from(this).inflate(
                R.layout.ta_space_activity_horizontal_item_layout, null);
        ImageView imageView = (ImageView) child
                .findViewById(R.id.ta_space_activity_horizontal_item_image);
        imageView.setOnClickListener(listener);

        loadPhoto(imageView, photoUrl);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(horizontalItemSize,
                horizontalItemSize);
        params.leftMargin = horizontalItemMargin;

        horizontalChildLayout.addView(child, params);
    }

    /**
     * With a key, it loads a tile-sized URL from buildImageUrlWithSize and shows the default
     * drawable while loading; with a null or empty key, the default drawable is the whole image.
     * Both branches crop to the same square.
     */
    private void loadPhoto(ImageView img, String photoUrl) {
        if (null != photoUrl && !TextUtils.isEmpty(photoUrl)) {
            Picasso.with(this)
                    .load(AppHelper.buildImageUrlWithSize(photoUrl, horizontalItemSize,
                            horizontalItemSize)).placeholder(R.drawable.wish_photo_default)
                    .centerCrop().resize(horizontalItemSize, horizontalItemSize).into(img);
        } else {
            Picasso.with(this).load(R.drawable.wish_photo_default).centerCrop()
                    .resize(horizontalItemSize, horizontalItemSize).into(img);
        }
    }

    /**
     * Each of the three account rows is shown only when its value is non-empty. accountCount
     * tracks how many were shown and decides whether the enclosing section appears; with all three
     * empty, the whole section hides.
     */
    private void showThirdAccounts(UserInfo userInfo) {
        int accountCount = 0;
        String weixin = userInfo.getWeixin();
        ViewGroup layout = (ViewGroup) findViewById(R.id.ta_space_weixin_viewgroup);
        if (TextUtils.isEmpty(weixin)) {
            layout.setVisibility(View.GONE);
        } else {
            accountCount++;
            layout.setVisibility(View.VISIBLE);
            TextView content = (TextView) layout.findViewById(R.id.ta_space_weixin_textview);
            content.setTextColor(getResources().getColor(R.color.person_info_activity_nickname_textcolor));
            content.setText(weixin);
        }
        String qq = userInfo.getQq();
        layout = (ViewGroup) findViewById(R.id.ta_space_qq_viewgroup);
        if (TextUtils.isEmpty(qq)) {
            layout.setVisibility(View.GONE);
        } else {
            accountCount++;
            layout.setVisibility(View.VISIBLE);
            TextView content = (TextView) layout.findViewById(R.id.ta_space_qq_textview);
            content.setTextColor(getResources().getColor(R.color.person_info_activity_nickname_textcolor));
            content.setText(qq);
        }
        String weibo = userInfo.getWeibo();
        layout = (ViewGroup) findViewById(R.id.ta_space_weibo_viewgroup);
        if (TextUtils.isEmpty(weibo)) {
            layout.setVisibility(View.GONE);
        } else {
            accountCount++;
            layout.setVisibility(View.VISIBLE);
            TextView content = (TextView) layout.findViewById(R.id.ta_space_weibo_textview);
            content.setTextColor(getResources().getColor(R.color.person_info_activity_nickname_textcolor));
            content.setText(weibo);
        }
        layout = (ViewGroup) findViewById(R.id.ta_space_third_account_viewgroup);
        if (accountCount > 0) {
            layout.setVisibility(View.VISIBLE);
        } else {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * The actionbar_parent case only fires if that view is given this listener elsewhere; here
     * only the message layout and the order button are.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ta_space_activity_message_layout:
                    if (null != userInfo) {
                        openChat(userInfo);
                    }
                    break;
                case R.id.ta_space_activity_order_button:
                    // Booking, like the message entry, waits for the fetched user.
                    if (null != userInfo) {
                        // The fetched info travels to the order screen as the "user_info" extra,
                        // so UserInfo must remain storable in an Intent.
                        startActivity(new Intent(TaSpaceActivity.this, OrderActivity.class).putExtra("user_info", userInfo));
                    }
                    break;
                case R.id.ta_space_activity_actionbar_parent:
                    finish();
                    break;
            }
        }
    };

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the MobclickAgent.onResume call below so the analytics library can record
        // time spent on this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * Failures are only logged and the page keeps its bare layout. On success the body is parsed
     * and the field is overwritten, even with null, in which case nothing is shown.
     */
    private TextHttpResponseHandler userInfoHandler = new TextHttpResponseHandler() {
        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("TaSpaceActivity mGetOtherUserInfoHandler onFailure arg0 = " + arg0);
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            userInfo = ResponseParser.parseUserInfo(TaSpaceActivity.this, true, arg2);
            Logger.logInfo("TaSpaceActivity mGetOtherUserInfoHandler onSuccess");
            if (userInfo != null) {
                showUserInfo(userInfo);
            }
        }
    };

    /**
     * Refreshes the page when something else posts newer info for the same user. Events this
     * activity sent itself are skipped, and before the first fetch there is no id to match, so
     * nothing happens.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event.getSender() != this) {
            UserInfo userInfo = event.getUserInfo();
            if (userInfo != null) {
                if (this.userInfo != null) {
                    if (userInfo.getUserId() == this.userInfo.getUserId()) {
                        this.userInfo = userInfo;
                        showUserInfo(this.userInfo);
                    }
                }
            }
        }

    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Needs a positive user id. The chat target is the conversation MessageSender finds or creates
     * for the user's external id, and the full info goes along as "userinfo".
     */
    private void openChat(UserInfo userinfo) {
        if(userinfo != null && userinfo.getUserId() > 0) {
            Intent intent = new Intent(getApplicationContext(), ChatActivity.class);        
            intent.putExtra("targetID",
                    MessageSender.getOrCreateConversation(userinfo.getExternalId()).getTargetId());
            intent.putExtra("userinfo", userinfo);
            startActivity(intent);
        }
    }

    @Override
    protected int getActionBarMode() {
        return 2;
    }
}

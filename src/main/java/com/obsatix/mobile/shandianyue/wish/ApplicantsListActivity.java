/*
 * Shows the applicants to one dating post in a paged pull-to-refresh list, and lets its owner pick
 * one of them after a confirm dialog. The post's DatingInfo either arrives in the intent or is
 * fetched by id, and getLayoutForMode then sets up the screen from it. While the post has a
 * positive expireTime, pollPushNotification asks for the post's stats every 5000 ms through
 * pollHandler. Each reply can reload the list when the applicant count grows, updates the push
 * count, and on the first positive expireTime starts a PushCountdownTimer that drives both
 * countdown displays. Choosing an applicant updates the shared datingInfo and broadcasts an
 * AppointChangedEvent, and onEventMainThread applies such events from other senders to this
 * screen.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.im.android.api.JMessageClient;
import cn.jpush.im.android.api.enums.ConversationType;
import cn.jpush.im.android.api.model.Conversation;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Request;
import com.obsatix.mobile.shandianyue.model.UserInfo;
import com.obsatix.mobile.shandianyue.model.ItemPage;
import com.obsatix.mobile.shandianyue.model.Notice;
import com.obsatix.mobile.shandianyue.model.DatingStatus;
import com.obsatix.mobile.shandianyue.model.DatingInfo;
import com.obsatix.mobile.shandianyue.model.DatingStats;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;
import com.obsatix.mobile.shandianyue.adapter.ApplicantsListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.MessageSender;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.jim.ChatActivity;
import com.obsatix.mobile.shandianyue.payment.OrderDetailActivity;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;
import com.obsatix.mobile.shandianyue.widget.TwoButtonDialog;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.eventbus.event.AppointChangedEvent;

import java.util.List;

import org.apache.http.Header;

/**
 * 宣言的申请人列表界面
 *
 */
public class ApplicantsListActivity extends ActionBarActivity implements ApplicantsListAdapter.ApplicantActionCallback, TwoButtonDialog.TwoButtonDialogListener
{
    private PullToRefreshListView listView = null;
    private ApplicantsListAdapter adapter = null;
    /**
     * Holds every applicant loaded so far across pages; it is cleared on a reload from page 1, and
     * the adapter is built on this same object.
     */
    private ItemPage applicantData = new ItemPage();
    private LinearLayout emptyTipsParent;
    private ImageView emptyTipsImage;
    private TextView emptyTipsText;
    private TextView headerText;
    private TwoButtonDialog confirmDialog;
    
    /**
     * Next page to request, starting at 1; it only grows after a non-empty page arrives and is
     * reset to 1 by refreshFromStart.
     */
    private int pageIndex = 1;
    /**
     * List position of the applicant the confirm dialog acts on; onRightClick reads it when the
     * user confirms.
     */
    private int pendingPosition;

    /**
     * Shared state of the post: onTick writes the remaining seconds into it, the poll loop writes
     * the applicant count, and the confirm flow and onEventMainThread copy server state into it.
     */
    private DatingInfo datingInfo = null;
    
    /**
     * Id of the post whose applicants are listed; it comes from datingInfo or the "dating_id"
     * extra and stays 0 if neither is given.
     */
    private int datingId = 0;
    /**
     * Read from the "from_notification" extra, which neither factory method here sets, so it is
     * false unless the caller adds it.
     */
    private boolean fromNotification=false;
    
    private LoadingDialog loadingDialog = null;
    
    private TextView pushNumberText = null;
    private LinearLayout pushNotificationLayout = null;
    /**
     * Set once by the first stats reply with a positive expire time and never cleared here, so the
     * countdown is started at most once per screen.
     */
    private boolean countDownStarted = false;
    /**
     * Recommend count from the latest stats reply, shown by showPushNumber and in the header
     * countdown text.
     */
    private int pushCount = 0;
    
    /**
     * The four digit images of the mm:ss push countdown; each shows one digit through its drawable
     * level.
     */
    private ImageView minuteDecadeImage = null;
    private ImageView minuteUnitImage = null;
    private ImageView secondDecadeImage = null;
    private ImageView secondUnitImage = null;
    
    
    /**
     * Created lazily by the first stats reply with a positive expire time; onDestroy and the
     * header-stop path cancel it.
     */
    private PushCountdownTimer countDownTimer  = null;
  
    /**
     * Entry point for callers that already hold the post; onCreate then skips loading and uses its
     * id directly.
     */
    public static Intent createIntent(Context context, DatingInfo datingInfo){
        Intent intent = new Intent(context, ApplicantsListActivity.class);
        intent.putExtra("datinginfo", datingInfo);
        return intent;
    }
    
    /**
     * Entry point by id only; onCreate shows a loading dialog and fetches the post before it sets
     * up the countdown and polling.
     */
    public static Intent createIntentByDatingId(Context context, int datingId){
        Intent intent = new Intent(context, ApplicantsListActivity.class);
        intent.putExtra("dating_id", datingId);
        return intent;
    }

    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.applicants_list_activity_layout);
        this.setTitle(R.string.applicants_list_activity_title_name);
        setRightText(R.string.wish_detail_activity_detail_menu);
        // Registered here and unregistered in onDestroy; events arrive in onEventMainThread.
        EventBus.getDefault().register(this);
        
        this.emptyTipsParent = (LinearLayout) this.findViewById(R.id.common_empty_tips_parent);
        this.emptyTipsImage = (ImageView) this.findViewById(R.id.common_empty_tips_image);
        this.emptyTipsText = (TextView) this.findViewById(R.id.common_empty_tips_text);
        this.headerText = (TextView) this.findViewById(R.id.applicants_list_activity_header_layout);
        
        this.minuteDecadeImage = (ImageView) findViewById(R.id.push_notification_time_minute_decade);
        this.minuteUnitImage = (ImageView) findViewById(R.id.push_notification_time_minute_unit);
        this.secondDecadeImage = (ImageView) findViewById(R.id.push_notification_time_second_decade);
        this.secondUnitImage = (ImageView) findViewById(R.id.push_notification_time_second_unit);
        
        // The empty-tips area starts visible without its image, showing the text set by
        // inflateActionBar until a page of applicants hides it.
        this.emptyTipsParent.setVisibility(View.VISIBLE);
        this.emptyTipsImage.setVisibility(View.GONE);
        
        this.pushNotificationLayout = (LinearLayout) findViewById(R.id.applicants_list_push_notification_layout);
        this.pushNumberText = (TextView) findViewById(R.id.push_notification_activity_number);
        
        // The full object in "datinginfo" takes priority; "dating_id" and "from_notification" are
        // read only when it is missing.
        this.datingInfo = (DatingInfo) this.getIntent().getSerializableExtra("datinginfo");
        if(this.datingInfo == null){
            
            this.datingId = getIntent().getIntExtra("dating_id", 0);
            this.fromNotification=getIntent().getBooleanExtra("from_notification", false);
            
            // With no usable id, onCreate stops here, before the list, its refresh listener and
            // the header tips are set up.
            if(this.datingId <= 0) return;
            
            if(this.fromNotification){// 如果来着通知，不显示推送。
                pushNotificationLayout.setVisibility(View.GONE);
            }
            // The dialog is dismissed by either callback of loadDatingInfo.
            loadingDialog = new LoadingDialog(this);
            loadingDialog.setMessage(this.getResources().getString(R.string.ta_wish_activity_is_loading));
            loadingDialog.show();
            loadDatingInfo(this.datingId);
        }else{
            this.datingId = this.datingInfo.getDatingId();
        }
        
        this.listView = (PullToRefreshListView) this.findViewById(R.id.applicants_list_activity_listview);
        // Pull down reloads from page 1 and replaces the list; pull up asks for pageIndex, the
        // page after the last one that came back non-empty.
        this.listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
        {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                refreshFromStart();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView)
            {
                loadApplicantsPage(pageIndex);
            }
        });
        
        this.listView.setMode(PullToRefreshBase.Mode.BOTH);
        
        // Must run before getLayoutForMode, so that the network error text set there is not
        // overwritten by the default tips.
        inflateActionBar();
        
        // Passing 0 makes updateHeaderCountdown take its stop path, so the header stays hidden
        // until a positive time arrives from loadDatingInfo or a timer tick.
        getLayoutForMode(0);
    }
    
    /**
     * Sets up the screen from datingInfo: a stored applicant count above zero loads the list
     * directly, otherwise only the owner sees the push panel; polling starts in either case when
     * it is reached. With datingInfo still null (the id-only path before loading ends), nothing
     * but the header stop runs.
     */
    private void getLayoutForMode(int countdown)
    {
        if(AppHelper.isNetworkAvailable(this)){
            updateHeaderCountdown(true, countdown);
            // getUpdateTime is compared against applicant counts in pollPushNotification and set
            // from getApplyNum in onRightClick, so a value above zero here means the post already
            // has applicants.
            if(this.datingInfo != null && this.datingInfo.getUpdateTime()>0){
                pushNotificationLayout.setVisibility(View.GONE);
                loadApplicantsPage(this.pageIndex);
                // Polling only runs while the post reports time left; pollHandler checks the same
                // condition before each repeat.
                if(this.datingInfo.getExpireTime() > 0){
                    pollPushNotification();
                }
            }else{
                // Owner means ownerStatus 2; non-owners with no applicants get neither the push
                // panel nor polling.
                if(isDatingOwner()){
                    pushNotificationLayout.setVisibility(View.VISIBLE);
                    showPushNumber();
                    pollPushNotification();
                }              
                
            }
        }else{
            // Without a network nothing is requested, and the empty tips show the network error
            // instead.
            emptyTipsText.setText(R.string.network_error);
        }
    }
    
    @Override
    protected boolean onActionBarLeftClick() {
    	// When opened from a notification, the main tab screen is started before the normal back
    	// handling, so the user lands there instead of leaving the app.
    	if(fromNotification)// 如果来着通知，返回时启动主页。
			AppHelper.startMainTabActivity(this);
		return super.onActionBarLeftClick();
	}
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // getRepeatCount() == 0 reacts only to the first key-down of a press, not to auto-repeat
        // while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            if(fromNotification){// 如果来着通知，启动主页再退出。
            	AppHelper.startMainTabActivity(this);
            	this.finish();
            	return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Fetches the post by id for the id-only entry path; if no user is logged in, no request is
     * sent.
     */
    private void loadDatingInfo(int datingId)
    {
        if(TriangelApplication.isUserLoggedIn()){
            ApiRequests.cancelDating(TriangelApplication.currentUser.getUserCode(), datingId, new TextHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString,
                        Throwable throwable)
                {
                    AppHelper.showNetworkErrorToast(ApplicantsListActivity.this, throwable);
                    if(loadingDialog != null) loadingDialog.dismiss();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        String responseString)
                {
                    // The reply is parsed into a DatingInfo; a null result leaves the screen as
                    // set up with no post, and only the dialog is dismissed.
                    datingInfo = ResponseParser.fetchWishPrice(ApplicantsListActivity.this, statusCode, responseString);
                    if(datingInfo != null){
                        // The post's expireTime, in seconds, is handed on so the header countdown
                        // can show the time left at once.
                        getLayoutForMode((int) datingInfo.getExpireTime());
                    }
                    if(loadingDialog != null) loadingDialog.dismiss();
                }
                
            });
        }
    }
    
    /**
     * 该方法只调用一次。
     */
    private void inflateActionBar()
    {
        String headerContent = getResources().getString(R.string.applicants_activity_no_applicants_tips);
        SpannableStringBuilder header = new SpannableStringBuilder(headerContent);
        // Colors the text between the last “ and the last ” quote marks in dark grey, quotes
        // excluded; the string must hold both marks with “ first, or setSpan rejects the range.
        int start = headerContent.lastIndexOf("“");
        int end = headerContent.lastIndexOf("”");
        // Skips the opening quote itself: for …“ab” the span covers just ab.
        start = start + 1;
        header.setSpan(new ForegroundColorSpan(Color.rgb(51, 51, 51)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        this.emptyTipsText.setTextColor(getResources().getColor(R.color.common_fontcolor_h4_sub_content));
        this.emptyTipsText.setText(header);

    }
    
    /**
     * Only ownerStatus 2 counts as owner; a null datingInfo counts as not owner.
     */
    private boolean isDatingOwner(){
        return (this.datingInfo != null
                && this.datingInfo.getOwnerStatus() == 2);
    }
    
    /**
     * 更新头部倒计时器
     * 
     * @param countDownStarted
     *            true:开始，false:停止
     * @param timeLeftSeconds
     *            剩余时间，单位为秒
     */
    private void updateHeaderCountdown(boolean countDownStarted, int timeLeftSeconds) {
        // The header shows only for the owner with a positive time; every other call, including
        // the zero passed by onFinish, takes the stop path below.
        if(isDatingOwner()  && countDownStarted && timeLeftSeconds > 0){
            if(this.headerText.getVisibility() != View.VISIBLE)
                this.headerText.setVisibility(View.VISIBLE);
            
            // Splits seconds into minutes and seconds: 125 gives 2 and 5.
            int minute = timeLeftSeconds/60;
            int second = timeLeftSeconds%60;

            String headerContent = getResources().getString(
                  R.string.applicants_activity_get_notification_number,this.pushCount,minute,second);        
              SpannableStringBuilder header = new SpannableStringBuilder(headerContent);
              
              // The spans rely on the formatted text holding 送给, 个用户, 分 and 秒, with the minute
              // digits right before 分 and the seconds between 分 and 秒.
              int startDot= headerContent.indexOf("个用户");
              int startGive= headerContent.indexOf("送给");
              int startfen= headerContent.indexOf("分");
              int startmiao= headerContent.indexOf("秒");
              header.setSpan(new ForegroundColorSpan(Color.rgb(221, 100, 100)), startGive+2, startDot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              // The minute span starts at 分 minus the digit count of minute, so for …12分5秒 it
              // covers exactly 12; the next span covers 5.
              header.setSpan(new ForegroundColorSpan(Color.rgb(221, 100, 100)), startfen-String.valueOf(minute).length(), startfen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              header.setSpan(new ForegroundColorSpan(Color.rgb(221, 100, 100)), startfen+1, startmiao, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              // AbsoluteSizeSpan with dip=true sets 14 density-independent pixels for the count,
              // minutes and seconds, matching the red color spans above.
              header.setSpan(new AbsoluteSizeSpan(14, true), startGive+2, startDot, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              header.setSpan(new AbsoluteSizeSpan(14, true), startfen-String.valueOf(minute).length(), startfen, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              header.setSpan(new AbsoluteSizeSpan(14, true), startfen+1, startmiao, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
              this.headerText.setText(header);

        }else{
            // Stopping the header also removes any queued poll and cancels the timer, so a stop
            // ends both the display and the polling loop.
            if(this.headerText.getVisibility() == View.VISIBLE)
                this.headerText.setVisibility(View.GONE);
            this.pollHandler.removeMessages(MSG_POLL_NOTIFICATION);
            if(this.countDownTimer != null) this.countDownTimer.cancel();
        }
    }

    
    /**
     * 更新推送倒计时器
     * 
     * @param countDownStarted
     *            true:开始，false:停止
     * @param timeLeftSeconds
     *            剩余时间，单位为秒
     */
    private void updatePushCountdown(boolean countDownStarted, int timeLeftSeconds)
    {
    	// Once the post has applicants the push panel is left as it is; pollPushNotification hides
    	// it when the count grows.
    	if(datingInfo.getUpdateTime() > 0)
    		return;
    	
        if(countDownStarted && timeLeftSeconds > 0){
            if(this.pushNotificationLayout.getVisibility() != View.VISIBLE) this.pushNotificationLayout.setVisibility(View.VISIBLE);

            int minute = timeLeftSeconds/60;
            int second = timeLeftSeconds%60;
            
            // Each digit image shows one decimal digit through its drawable level: 754 seconds
            // gives 12 and 34, so the levels are 1, 2, 3, 4. Values under 10 get a leading 0.
            if(minute > 9){
               int decade = minute/10;
               int unit = minute%10;
               this.minuteDecadeImage.getDrawable().setLevel(decade);
               this.minuteUnitImage.getDrawable().setLevel(unit);
            }else{
               this.minuteDecadeImage.getDrawable().setLevel(0);
               this.minuteUnitImage.getDrawable().setLevel(minute);
            }
            
            if(second > 9){
                int decade = second/10;
                int unit = second%10;
                this.secondDecadeImage.getDrawable().setLevel(decade);
                this.secondUnitImage.getDrawable().setLevel(unit);
            }else{
               this.secondDecadeImage.getDrawable().setLevel(0);
               this.secondUnitImage.getDrawable().setLevel(second);
            }
            
        }else{
            // A non-positive time, such as the 0 from onFinish, hides the whole push panel.
            if(this.pushNotificationLayout.getVisibility() == View.VISIBLE)
                this.pushNotificationLayout.setVisibility(View.GONE);
        }
    }
    
    
    private void showPushNumber()
    {
        String headerContent = getResources().getString(R.string.push_notification_number,this.pushCount);        
        SpannableStringBuilder header = new SpannableStringBuilder(headerContent);
        // The colored span starts right after the three characters 已推送 and ends at 人, so the
        // string must begin with those characters: 已推送12人 colors 12.
        int start = "已推送".length();
        int end = headerContent.indexOf("人");
        header.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.push_notification_activity_number_foreground_textcolor)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        header.setSpan(new AbsoluteSizeSpan(18, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
 
        this.pushNumberText.setText(header);
    }

    
    /**
     * Handles every list page request; pull-down, pull-up and the poll loop's refreshFromStart all
     * send their replies here.
     */
    private TextHttpResponseHandler applicantsResponseHandler = new TextHttpResponseHandler()
    {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable)
        {
            Logger.logInfo("applicantsListHandler onFailure arg0 = " + statusCode);
            emptyTipsParent.setVisibility(View.VISIBLE);
            emptyTipsImage.setVisibility(View.INVISIBLE);
            emptyTipsText.setText(R.string.network_error);
            listView.onRefreshComplete();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            // Rate and total are copied even when the page is empty; only a non-empty page changes
            // the items and pageIndex.
            ItemPage resultList = ResponseParser.parseCollectionResult(ApplicantsListActivity.this, responseString);
            if (resultList != null && resultList.getItems() != null)
            {
                applicantData.setRate(resultList.getRate());
                applicantData.setTotal(resultList.getTotal());
                if (resultList.getItems().size() > 0)
                {
                    // pageIndex is still 1 here for a reload, so the old items are dropped before
                    // the new page is merged.
                    if (1 == pageIndex)
                    {
                        applicantData.clear();
                    }
                   
                    applicantData.setPage(resultList.getPage());
                    applicantData.setPageSize(resultList.getPageSize());
                   
                    // A pull-down reply is merged at the front, any other reply is appended after
                    // the items already held.
                    if (listView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START)
                    {
                        applicantData.mergeAt(0, resultList);
                        
                    }
                    else
                    {
                        applicantData.merge(resultList);
                    }
                    
                    // The adapter is created on the first non-empty page and reused afterwards,
                    // redrawn with the same applicantData.
                    if (adapter == null)
                    {
                        adapter = new ApplicantsListAdapter(ApplicantsListActivity.this, applicantData);
                        adapter.setmCallback(ApplicantsListActivity.this);
                        listView.setAdapter(adapter);
                        
                        
                    }
                    else
                    {
                        adapter.setDataList(applicantData);
                        adapter.notifyDataSetChanged();
                    }
                    
                    // Moves to the next page only after data arrived: after pages 1 and 2, pull-up
                    // asks for 3.
                    pageIndex++;
                    
                    if(emptyTipsParent.getVisibility() == View.VISIBLE)
                        emptyTipsParent.setVisibility(View.INVISIBLE);
                    
                    listView.onRefreshComplete();
                    return;
                }
            }

            // when result is empty
            if (applicantData != null && applicantData.getItems() != null
                    && applicantData.getItems().size() > 0)
            {
                // An empty reply with items already shown means there are no more pages; with
                // nothing shown, the empty tips appear instead.
                Toast.makeText(ApplicantsListActivity.this, R.string.lastest_wish_activity_is_no_more,
                        Toast.LENGTH_SHORT).show();
            }
            else
            {
                emptyTipsParent.setVisibility(View.VISIBLE);
                emptyTipsImage.setVisibility(View.GONE);
                emptyTipsText.setText(R.string.common_empty_applicants_tips);
            }

            listView.onRefreshComplete();
        }
    };
    
    private TextHttpResponseHandler paidResponseHandler = new TextHttpResponseHandler()
    {

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString,
                Throwable throwable)
        {
            Toast.makeText(ApplicantsListActivity.this, R.string.network_error, Toast.LENGTH_SHORT).show();
         
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, String responseString)
        {
            Request response = ResponseParser.fetchWishStatus(ApplicantsListActivity.this, statusCode,
                    responseString);

            if (100000 == response.getSize()
                    || 271002 == response.getSize())
            {
                //付款成功
                int position = pendingPosition;
                String applicantId = getApplicantUserId(position);
                
                String userName = TriangelApplication.currentUser.getNickName();
                float rate = applicantData.getRate();
                
                String message = getString(R.string.applicants_activity_jmessage_paid_success,userName,rate);
                
                if(!TextUtils.isEmpty(applicantId)){
                    MessageSender.sendNotificationMessage(applicantId, message);
                    
                    openChat(position);
                }
                
                ((Notice) adapter.getItem(position)).setSequence(3);
                adapter.notifyDataSetChanged();
            }

        }

    };
    
    /**
     * Resetting pageIndex before the request makes the handler clear applicantData when the reply
     * arrives.
     */
    private void refreshFromStart()
    {
        this.pageIndex = 1;
        loadApplicantsPage(this.pageIndex);
        
    }
    
    private void loadApplicantsPage(int page)
    {
       
        // Reads the current user's code, so TriangelApplication.currentUser must be set before any
        // page is loaded.
        ApiRequests.getDatingPage(TriangelApplication.currentUser.getUserCode(),this.datingId,
                page, applicantsResponseHandler);
        

    }
    
    private static final int MSG_POLL_NOTIFICATION = 1;
    /**
     * Each queued message repeats the stats poll while datingInfo still has time left; the check
     * needs datingInfo to be non-null.
     */
    private Handler pollHandler = new Handler(){

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            if(datingInfo.getExpireTime() > 0){
                pollPushNotification();
            }
        }
        
    };
    
    /**
     * 查询是高级择友推送的人数
     */
    private void pollPushNotification() {
        // Asks for the post's stats; each successful reply queues the next poll, forming the 5000
        // ms loop.
        ApiRequests.getDatingDetail(TriangelApplication.currentUser.getUserCode(),
                datingInfo.getDatingId(), new TextHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers,
                            String responseString, Throwable throwable) {
                        // A failed request drops any queued poll, which ends the loop until
                        // something else calls this again.
                        pollHandler.removeMessages(MSG_POLL_NOTIFICATION);
                        AppHelper.showNetworkErrorToast(ApplicantsListActivity.this, throwable);
                    }

                    @Override
                    public void onSuccess(int statusCode,
                            Header[] headers, String responseString) {

                        DatingStats datingStats = ResponseParser.fetchUserProfile(ApplicantsListActivity.this, statusCode, responseString);

                        if(datingStats != null){
                            int applyNum = datingStats.getApplyNum();
                            // 判断申请人数是否发生了变化。否则显示推送。
                            if(applyNum > datingInfo.getUpdateTime()){
                                if(pushNotificationLayout.getVisibility()==View.VISIBLE)
                                    pushNotificationLayout.setVisibility(View.GONE);
                                if(applyNum > datingInfo.getUpdateTime())
                                    datingInfo.setUpdateTime(applyNum);
                                refreshFromStart();// 刷新页面。

                            }else{
                                showPushNumber();
                            }
                            // pushCount is updated after showPushNumber has run above, so that
                            // text shows the count from the previous reply.
                            pushCount = datingStats.getRecommendNum();
                            long countDownInt = datingStats.getExpireTime();
                            // Only the first reply with a positive expire time starts the
                            // countdown; countDownStarted stays true afterwards, so later replies
                            // do not restart it.
                            if (!countDownStarted && countDownInt > 0) {
                                countDownStarted = true;
                                if(countDownTimer == null){
                                    // The reply's expireTime is in seconds; 300 becomes a 300000
                                    // ms timer ticking every 1000 ms.
                                    countDownTimer = new PushCountdownTimer(countDownInt
                                            * 1000, 1000);
                                    countDownTimer.start();
                                }else{
                                    countDownTimer.cancel();
                                    countDownTimer.start();
                                }
                                datingInfo.setExpireTime(countDownInt);
                                // Draws the starting time at once instead of waiting for the first
                                // tick.
                                updatePushCountdown(countDownStarted, (int) countDownInt);
                            }

                        }

                        // The next poll is queued 5000 ms after every successful reply while the
                        // activity is not destroyed, even when
                        // parsing returns null. pollHandler re-polls only while expireTime > 0,
                        // and a failed request removes any queued poll, which ends the loop.
                        if(!isDestroyed()) pollHandler.sendEmptyMessageDelayed(MSG_POLL_NOTIFICATION, 5000);
                        
                    }

                    
                });
    }
    
    /**
     * Returns the chat target for the applicant, or null when the notice has no user or the user
     * has no external id.
     */
    private String getChatTargetId(Notice notice) {
        
        String targetId = null;
        if (notice.getUser() != null) {
            String senderStringId = notice.getUser().getExternalId();
            if (senderStringId != null) {
                Conversation conversation = JMessageClient
                        .getSingleConversation(senderStringId);
                // If no single conversation exists yet, one is created for the external id and
                // added to the list returned by getConversationList.
                if (conversation == null) {
                    List<Conversation> conversations = JMessageClient
                            .getConversationList();
                    conversation = Conversation.createConversation(
                            ConversationType.single, senderStringId);
                    conversations.add(conversation);
                }
                if (conversation != null) {
                    targetId = conversation.getTargetId();
                }
            }
        }

        return targetId;
    }
    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
       super.onDestroy();
       
       // Removes queued polls and cancels the timer so that neither calls back into this activity
       // after it is destroyed.
       if(pollHandler != null) pollHandler.removeMessages(MSG_POLL_NOTIFICATION);
       
       if(countDownTimer != null) countDownTimer.cancel();
       
       EventBus.getDefault().unregister(this);
    }

    @Override
    public void onAttentionClick(int position)
    {
        // ownerStatus 0 means the post is closed: the user gets a toast instead of the confirm
        // dialog.
        if(this.datingInfo.getOwnerStatus() == 0){
            Toast.makeText(this, R.string.applicants_activity_dating_has_close, Toast.LENGTH_SHORT).show();
        }else{
            showConfirmDialog(position);
        }
        
    }

    /**
     * Opens the chat for the applicant at a list position when a chat target can be found; with no
     * target nothing happens.
     */
    public void openChat(int position)
    {
        Notice notice = (Notice) adapter.getItem(position);
        String targetId = getChatTargetId(notice);
        if(targetId != null){
            Intent intent = new Intent(this, ChatActivity.class);
            intent.putExtra("targetID", targetId);
            intent.putExtra("userinfo", notice.getUser());
            startActivity(intent);
        }
    }

    /**
     * The dialog is built once and reused for later taps.
     */
    private void showConfirmDialog(int position){
        if(this.confirmDialog == null){
            this.confirmDialog = new TwoButtonDialog(this);
            this.confirmDialog.setListener(this);
            this.confirmDialog.setContentText(getString(R.string.applicants_activity_dialog_content));
            this.confirmDialog.setLeftText(getString(R.string.applicants_activity_dialog_lefttext));
            this.confirmDialog.setRightText(getString(R.string.triangel_ok));
        }
        
        // pendingPosition changes only when the dialog is not already open, so the confirmed
        // applicant is the one whose tap opened it.
        if(!this.confirmDialog.isShowing()){
            this.pendingPosition=position;
            this.confirmDialog.show();
        }
    }


    @Override
    public void onDialogShown()
    {
      
    }

    @Override
    public void onLeftClick()
    {
      
    }

    @Override
    public void onRightClick()
    {
        // Runs after the user confirms the choice: the applicant at pendingPosition is sent to the
        // server through evaluateDating.
        int position = this.pendingPosition;
        UserInfo user = ((Notice) adapter.getItem(position)).getUser();
        
        if(user != null){
           int userId = user.getUserId();
           if(user != null )  ApiRequests.evaluateDating(TriangelApplication.currentUser.getUserCode(), 
                   this.datingId, userId, new TextHttpResponseHandler(){

                @Override
                public void onFailure(int statusCode, Header[] headers,
                        String responseString, Throwable throwable)
                {
                    AppHelper.showNetworkErrorToast(ApplicantsListActivity.this, throwable);                    
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers,
                        String responseString)
                {
                    // The reply's payload is a DatingStatus; with a null reply or payload, no
                    // state changes.
                    Request response = ResponseParser.fetchAdPlacement(ApplicantsListActivity.this, statusCode, responseString);
                    if(response != null){
                        DatingStatus datingStatus = (DatingStatus) response.getPayload();
                        if(datingStatus != null){
                            // Copies the server's view of the post into the shared datingInfo,
                            // including the chosen user id and the new owner status.
                            datingInfo.setUpdateTime(datingStatus.getApplyNum());
                            datingInfo.setIsApply(datingStatus.getApplied());
                            datingInfo.getOwnerCounter().setUserId(datingStatus.getDatingUserId());
                            datingInfo.setOwnerStatus(datingStatus.getDatingOwnerStatus());
                            // Owner status and chosen user id are kept in applicantData's page and
                            // pageSize slots before the adapter redraws; a later page load
                            // overwrites both with paging values.
                            applicantData.setPage(datingStatus.getDatingOwnerStatus());
                            applicantData.setPageSize(datingStatus.getDatingUserId());
                            adapter.notifyDataSetChanged();
                            // This activity is the sender, so its own onEventMainThread ignores
                            // this event while other subscribers update.
                            EventBus.getDefault().post(new AppointChangedEvent(ApplicantsListActivity.this, datingInfo));
                        }
                    }
                }
                
           });
        }
    }

    /**
     * Returns the applicant's external id, or null when there is no notice or no user at that
     * position.
     */
    private String getApplicantUserId(int position){
        Notice notice = (Notice) adapter.getItem(position);
        String applicantId = null;
         if(notice == null){
             applicantId =  null;
         }else{
             UserInfo user = notice.getUser();
             if(user == null){
                 applicantId = null;
             }else{
                 applicantId = user.getExternalId();
             }
         }
        
        return applicantId;
    }
    
    /**
     * Counts down the push time in one-second steps and keeps datingInfo.expireTime equal to the
     * seconds left, so both displays stay in step.
     */
    class PushCountdownTimer extends CountDownTimer{

        public PushCountdownTimer(long millisInFuture, long countDownInterval)
        {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished)
        {
           // Whole seconds, rounded down: 299400 ms left gives 299.
           int left = (int) (millisUntilFinished/1000);
           // The poll handler reads this value to decide whether to keep polling.
           datingInfo.setExpireTime(left);
           updateHeaderCountdown(countDownStarted, left);
           updatePushCountdown(countDownStarted, left);
        }

        @Override
        public void onFinish()
        {
        	// On finish the poll loop is stopped and both displays get 0, which hides the push
        	// panel and the header.
        	pollHandler.removeMessages(MSG_POLL_NOTIFICATION);
            updatePushCountdown(countDownStarted, 0);
            updateHeaderCountdown(countDownStarted, 0);
        }
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(100 == requestCode && RESULT_OK == resultCode){
            int position = pendingPosition;
        }
    }

    @Override
    protected int getActionBarMode()
    {
        return 2;
    }

    /**
     * Opens the order detail for the loaded post; with datingInfo still null the click does
     * nothing, but it is always reported as handled.
     */
    @Override
    protected boolean onActionBarRightClick()
    {
        if(this.datingInfo != null){
            Intent i = OrderDetailActivity.createIntent(this, this.datingInfo);
            startActivity(i);
        }
           
        return true;
    }
    
    public void onEventMainThread(AppointChangedEvent event) {
        // Skips events this activity sent itself, as well as events for other posts.
        if(event.getSender() == this) return;
        DatingInfo datingInfo = event.getDatingInfo();
        if (datingInfo == null || datingInfo.getDatingId() != this.datingId)
            return;
        
        // If the post is not loaded yet, an empty DatingInfo with this id receives the copied
        // data.
        if(this.datingInfo == null){
            this.datingInfo = new DatingInfo();
            this.datingInfo.setDatingId(this.datingId);
        }
        
        this.datingInfo.copyFrom(datingInfo);
        // Stores the owner status in the same page slot that onRightClick uses, then redraws the
        // list if the adapter exists.
        this.applicantData.setPage(datingInfo.getOwnerStatus());
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

}

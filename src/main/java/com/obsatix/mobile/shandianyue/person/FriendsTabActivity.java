/*
 * Hosts three pageable user lists, for friends, attention and fans, stacked in one FrameLayout,
 * with the tab row choosing which one is visible. Each list has its own page counter,
 * InvitationList store, adapter and response handler, and all three are requested once at creation
 * and then advanced by pulling from the list's end. InvitationEvents from EventBus move a user
 * between the stores, and each change goes through a refresh method that rewrites the tab label
 * and the adapter's items. Leaving by the back row or the back key first sets a result carrying
 * the friends count.
 */
package com.obsatix.mobile.shandianyue.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.Invitation;
import com.obsatix.mobile.shandianyue.model.InvitationList;
import com.obsatix.mobile.shandianyue.adapter.AttentionUserListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.eventbus.event.InvitationEvent;
import de.greenrobot.event.EventBus;
import com.obsatix.mobile.shandianyue.pulltorefresh.PullToRefreshListView;
import com.obsatix.mobile.shandianyue.pulltorefresh.library.PullToRefreshBase;

import org.apache.http.Header;

public class FriendsTabActivity extends BaseActivity implements AttentionUserListAdapter.FollowListener {

    private TextView friendTab = null;
    private TextView attentionTab = null;
    private TextView fansTab = null;

    private View friendsView = null;
    private PullToRefreshListView friendsList = null;
    private TextView friendsEmptyTip = null;
    private int friendsPage = 1;

    private View attentionView = null;
    private PullToRefreshListView attentionList = null;
    private TextView attentionEmptyTip = null;
    private int attentionPage = 1;

    private View fansView = null;
    private PullToRefreshListView fansList = null;
    private TextView fansEmptyTip = null;
    private int fansPage = 1;

    private Handler handler = new Handler();

    private FrameLayout tabContainer = null;

    /**
     * The stores outlive the adapters: an adapter is built from its store's items the first time
     * they are shown and is given the store's items again after every change.
     */
    private InvitationList friendsData = new InvitationList();
    private InvitationList attentionData = new InvitationList();
    private InvitationList fansData = new InvitationList();
    private AttentionUserListAdapter attentionAdapter = null;
    private AttentionUserListAdapter friendsAdapter = null;
    private AttentionUserListAdapter fansAdapter = null;

    private LinearLayout backParent = null;

    /**
     * Handles replies to loadFriends; the fans and attention handlers below follow the same steps
     * with their own fields and strings.
     */
    private TextHttpResponseHandler friendsResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("followAndFollowerListHandler onFailure arg0 = " + arg0);
            // A failure sets the tip text and completes the pull state.
            friendsEmptyTip.setText(R.string.connect_server_error);
            friendsList.onRefreshComplete();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            Logger.logInfo("followAndFollowerListHandler onSuccess");
            InvitationList list = ResponseParser.parseAttentionList(FriendsTabActivity.this, arg2);
            if (list != null && list.getItems() != null && list.getItems().size() > 0) {
                // The lists are set to pull from the end, so the new page goes to the front only
                // when the current mode reports a pull from the start; otherwise it is appended.
                if (friendsList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    friendsData.insertAll(0, list);
                } else {
                    friendsData.appendAll(list);
                }
                // The label takes the count carried by the fetched reply, whereas refreshFriends
                // takes the count of everything stored.
                friendTab.setText(getString(R.string.person_info_activity_of_number_friends_format, list.getCount()));
                if (friendsAdapter == null) {
                    friendsAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, friendsData.getItems());
                    friendsAdapter.setShowAttention(false);
                    friendsList.setAdapter(friendsAdapter);
                } else {
                    friendsAdapter.setUsers(friendsData.getItems());
                    friendsAdapter.notifyDataSetChanged();
                }
                // Advances only on a reply with items, so after a failure or an empty reply the
                // next pull asks for the same page.
                friendsPage++;
                if (friendsEmptyTip.getVisibility() == View.VISIBLE) {
                    friendsEmptyTip.setVisibility(View.INVISIBLE);
                }
                friendsList.onRefreshComplete();
            } else {
                // A reply with no items shows the empty tip when nothing is stored yet; once
                // earlier pages exist it shows a no-more toast instead.
                if (friendsData == null || friendsData.getItems() == null || friendsData.getItems().size() <= 0) {
                    friendsEmptyTip.setVisibility(View.VISIBLE);
                    friendsEmptyTip.setText(R.string.common_empty_friends_tips);
                } else {
                    Toast.makeText(FriendsTabActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
                }
                friendsList.onRefreshComplete();
            }
        }
    };

    private TextHttpResponseHandler fansResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("fansListHandler onFailure arg0 = " + arg0);
            fansEmptyTip.setText(R.string.connect_server_error);
            fansList.onRefreshComplete();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            Logger.logInfo("fansListHandler onSuccess");
            // All three lists are parsed by the same parser, so every store holds Invitation items
            // and one adapter class serves them all.
            InvitationList list = ResponseParser.parseAttentionList(FriendsTabActivity.this, arg2);
            if (list != null && list.getItems() != null && list.getItems().size() > 0) {
                if (fansList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    fansData.insertAll(0, list);
                } else {
                    fansData.appendAll(list);
                }
                fansTab.setText(getString(R.string.person_info_activity_of_number_fans_format, list.getCount()));
                if (fansAdapter == null) {
                    fansAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, fansData.getItems());
                    // The activity is registered as follow listener here, so a follow action in a
                    // fans row reaches onFollowClick.
                    fansAdapter.setOnFollowListener(FriendsTabActivity.this);
                    fansAdapter.setShowAttention(false);
                    fansList.setAdapter(fansAdapter);
                } else {
                    fansAdapter.setUsers(fansData.getItems());
                    fansAdapter.notifyDataSetChanged();
                }
                fansPage++;
                if (fansEmptyTip.getVisibility() == View.VISIBLE) {
                    fansEmptyTip.setVisibility(View.INVISIBLE);
                }
                fansList.onRefreshComplete();
            } else {
                if (fansData == null || fansData.getItems() == null || fansData.getItems().size() <= 0) {
                    fansEmptyTip.setVisibility(View.VISIBLE);
                    fansEmptyTip.setText(R.string.common_empty_fans_tips);
                } else {
                    Toast.makeText(FriendsTabActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
                }
                fansList.onRefreshComplete();
            }
        }
    };

    private TextHttpResponseHandler attentionResponseHandler = new TextHttpResponseHandler() {

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2, Throwable arg3) {
            Logger.logInfo("attentionUserListHandler onFailure arg0 = " + arg0);
            attentionEmptyTip.setText(R.string.connect_server_error);
            attentionList.onRefreshComplete();
        }

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            Logger.logInfo("attentionUserListHandler onSuccess");
            InvitationList list = ResponseParser.parseAttentionList(FriendsTabActivity.this, arg2);
            if (list != null && list.getItems() != null && list.getItems().size() > 0) {
                if (attentionList.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                    attentionData.insertAll(0, list);
                } else {
                    attentionData.appendAll(list);
                }
                attentionTab.setText(getString(R.string.person_info_activity_of_number_attention_format, list.getCount()));
                if (attentionAdapter == null) {
                    attentionAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, attentionData.getItems());
                    attentionAdapter.setShowAttention(false);
                    attentionList.setAdapter(attentionAdapter);
                } else {
                    attentionAdapter.setUsers(attentionData.getItems());
                    attentionAdapter.notifyDataSetChanged();
                }
                attentionPage++;
                if (attentionEmptyTip.getVisibility() == View.VISIBLE) {
                    attentionEmptyTip.setVisibility(View.INVISIBLE);
                }
                attentionList.onRefreshComplete();
            } else {
                if (attentionData == null || attentionData.getItems() == null || attentionData.getItems().size() <= 0) {
                    attentionEmptyTip.setVisibility(View.VISIBLE);
                    attentionEmptyTip.setText(R.string.common_empty_attention_tips);
                } else {
                    Toast.makeText(FriendsTabActivity.this, R.string.lastest_wish_activity_is_no_more, Toast.LENGTH_SHORT).show();
                }
                attentionList.onRefreshComplete();
            }
        }
    };

    /**
     * Acts only on ACTION_DOWN and returns true for every event, so a tab or the back row reacts
     * as soon as it is pressed and consumes the whole gesture.
     */
    private View.OnTouchListener tabTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                switch (v.getId()) {
                case R.id.friends_tab_activity_back_parent:
                    // The result is set before finish so the caller receives the friends count.
                    returnResult();
                    FriendsTabActivity.this.finish();
                    break;
                case R.id.friends_tab_activity_friend_tab:
                    // selectTab marks the tab label and showTab swaps the visible list; both take
                    // the same flags, so exactly one tab is selected and shown.
                    selectTab(true, false, false);
                    showTab(true, false, false);
                    break;
                case R.id.friends_tab_activity_attention_tab:
                    selectTab(false, true, false);
                    showTab(false, true, false);
                    break;
                case R.id.friends_tab_activity_fans_tab:
                    selectTab(false, false, true);
                    showTab(false, false, true);
                    break;
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_tab_activity_layout);
        // Registered here and unregistered in onDestroy, so onEventMainThread gets events for the
        // whole life of the activity.
        EventBus.getDefault().register(this);

        friendTab = (TextView) this.findViewById(R.id.friends_tab_activity_friend_tab);
        attentionTab = (TextView) this.findViewById(R.id.friends_tab_activity_attention_tab);
        fansTab = (TextView) this.findViewById(R.id.friends_tab_activity_fans_tab);
        backParent = (LinearLayout) this.findViewById(R.id.friends_tab_activity_back_parent);

        tabContainer = (FrameLayout) this.findViewById(R.id.friends_tab_activity_tab_container);

        // Each tab inflates its own copy of the same list layout, so the three lists and tips are
        // distinct views even though they share ids.
        friendsView = LayoutInflater.from(this).inflate(R.layout.friends_tab_activity_listview, null);
        friendsList = (PullToRefreshListView) friendsView.findViewById(R.id.friends_tab_activity_listview);
        friendsEmptyTip = (TextView) friendsView.findViewById(R.id.friends_tab_activity_announce_no_tips);

        attentionView = LayoutInflater.from(this).inflate(R.layout.friends_tab_activity_listview, null);
        attentionList = (PullToRefreshListView) attentionView.findViewById(R.id.friends_tab_activity_listview);
        attentionEmptyTip = (TextView) attentionView.findViewById(R.id.friends_tab_activity_announce_no_tips);

        fansView = LayoutInflater.from(this).inflate(R.layout.friends_tab_activity_listview, null);
        fansList = (PullToRefreshListView) fansView.findViewById(R.id.friends_tab_activity_listview);
        fansEmptyTip = (TextView) fansView.findViewById(R.id.friends_tab_activity_announce_no_tips);

        // The tips get their empty-state text before any reply arrives, so an empty list already
        // explains itself.
        friendsEmptyTip.setText(R.string.common_empty_friends_tips);
        attentionEmptyTip.setText(R.string.common_empty_attention_tips);
        fansEmptyTip.setText(R.string.common_empty_fans_tips);

        friendTab.setOnTouchListener(tabTouchListener);
        attentionTab.setOnTouchListener(tabTouchListener);
        fansTab.setOnTouchListener(tabTouchListener);
        backParent.setOnTouchListener(tabTouchListener);

        // Each tip is also the list's empty view, shown by the list while it has no rows.
        friendsList.setEmptyView(friendsEmptyTip);
        friendsList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        friendsList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFriends();
            }
        });

        attentionList.setEmptyView(attentionEmptyTip);
        attentionList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        attentionList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadAttention();
            }
        });

        fansList.setEmptyView(fansEmptyTip);
        fansList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        fansList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadFans();
            }
        });

        // All three views stay attached and stacked in the container; switching tabs only changes
        // their visibility.
        tabContainer.removeAllViews();
        tabContainer.addView(friendsView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tabContainer.addView(attentionView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        tabContainer.addView(fansView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        // The friends list starts as the visible one, matching friendTab being selected at the end
        // of onCreate.
        attentionView.setVisibility(View.INVISIBLE);
        fansView.setVisibility(View.INVISIBLE);

        // All three lists are fetched at once so every tab label gets its count before the tab is
        // opened; without a network nothing is requested and the lists stay empty until a pull.
        if (AppHelper.isNetworkAvailable(this)) {
            loadFriends();
            loadAttention();
            loadFans();
        } else {
            Toast.makeText(this, R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        friendTab.setSelected(true);
    }

    private void loadFriends() {
        // Reads the current friendsPage, so a call after a successful page fetches the next one;
        // TriangelApplication.currentUser must be non-null here or this throws a
        // NullPointerException.
        ApiRequests.getPagedMessages(TriangelApplication.currentUser.getUserCode(), friendsPage, friendsResponseHandler);
    }

    private void loadAttention() {
        ApiRequests.getPagedFavorites(TriangelApplication.currentUser.getUserCode(), attentionPage, attentionResponseHandler);
    }

    private void loadFans() {
        // The fans are asked for by the user's id, with the page as the flag.
        ApiRequests.markWishFlag(TriangelApplication.currentUser.getUserCode(), String.valueOf(TriangelApplication.currentUser.getUserId()), fansPage, fansResponseHandler);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        // Only the first back event of a key-repeat sequence is handled, with the same
        // result-then-finish steps as the back row; every other key goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            returnResult();
            this.finish();
            handled = true;
        } else {
            handled = super.onKeyDown(keyCode, event);
        }
        return handled;
    }

    private void returnResult() {
        Intent data = new Intent();
        // Counts what friendsData holds, so it reflects the pages loaded and any event changes.
        data.putExtra("friends_number", friendsData.getCount());
        setResult(Activity.RESULT_OK, data);
    }

    private void showTab(boolean showFriend, boolean showConcern, boolean showFans) {
        // INVISIBLE rather than GONE keeps the hidden lists sized inside the FrameLayout.
        friendsView.setVisibility(showFriend ? View.VISIBLE : View.INVISIBLE);
        attentionView.setVisibility(showConcern ? View.VISIBLE : View.INVISIBLE);
        fansView.setVisibility(showFans ? View.VISIBLE : View.INVISIBLE);
    }

    private void selectTab(boolean selectFriend, boolean selectConcern, boolean selectFans) {
        friendTab.setSelected(selectFriend);
        attentionTab.setSelected(selectConcern);
        fansTab.setSelected(selectFans);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Analytics session tracking, paired with the call in onResume.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    /**
     * EventBus delivers to this method on the main thread, so it can change the stores and views
     * directly.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(InvitationEvent event) {
        // Events whose sender is this activity are skipped.
        if (event.getSender() != this) {
            Invitation invitation = event.getInvitation();
            if (invitation == null || invitation.getExtra() == null) {
                return;
            }

            // dispatch by the kind of change posted for this user
            switch (invitation.getState()) {
            // State 0 adds the user to attention, 1 runs the same steps as a follow from the fans
            // list, 2 adds to fans and 9 removes from every list; any other state is ignored.
            case 0:
                prependAttention(invitation);
                break;
            case 1:
                onFollowClick(invitation);
                break;
            case 2:
                prependFans(invitation);
                break;
            case 9:
                updateAll(invitation);
                break;
            default:
                break;
            }
        }
    }

    /**
     * Removes the user from every store and refreshes only the lists whose removeItem returned
     * true. Example: a user found only in fans leads to refreshFans alone, and the other two
     * labels and adapters stay as they were.
     */
    public void updateAll(Invitation invitation) {
        if (invitation == null || invitation.getExtra() == null) {
            return;
        }

        if (attentionData.removeItem(invitation)) {
            refreshAttention();
        }

        if (friendsData.removeItem(invitation)) {
            refreshFriends();
        }

        if (fansData.removeItem(invitation)) {
            refreshFans();
        }
    }

    /**
     * Moves the user into fans: drops it from attention and friends where present, then calls
     * insertOrReplace at index 0 on fans and always refreshes fans.
     */
    public void prependFans(Invitation invitation) {
        if (invitation == null || invitation.getExtra() == null) {
            return;
        }

        if (attentionData.removeItem(invitation)) {
            refreshAttention();
        }

        if (friendsData.removeItem(invitation)) {
            refreshFriends();
        }

        fansData.insertOrReplace(0, invitation);
        refreshFans();
    }

    /**
     * The same move with attention as the target: attention always gets the user at index 0 and is
     * refreshed, while friends and fans are touched only if removeItem finds the user.
     */
    public void prependAttention(Invitation invitation) {
        if (invitation == null || invitation.getExtra() == null) {
            return;
        }

        attentionData.insertOrReplace(0, invitation);
        refreshAttention();

        if (friendsData.removeItem(invitation)) {
            refreshFriends();
        }

        if (fansData.removeItem(invitation)) {
            refreshFans();
        }

    }

    /**
     * Reached both from a fans row's follow action and from state-1 events. It puts the user at
     * index 0 of attention and of friends and refreshes both, and refreshes fans only if
     * replaceInPlace reports a match there.
     */
    @Override
    public void onFollowClick(Invitation invitation) {
        if (invitation == null || invitation.getExtra() == null) {
            return;
        }

        attentionData.insertOrReplace(0, invitation);
        refreshAttention();

        friendsData.insertOrReplace(0, invitation);
        refreshFriends();

        if (fansData.replaceInPlace(invitation)) {
            refreshFans();
        }

    }

    /**
     * Rewrites the label from the stored count and hands the adapter the current items, creating
     * the adapter on first use, so it works even before the first page has arrived; refreshFriends
     * and refreshFans do the same for their lists.
     */
    private void refreshAttention() {
        attentionTab.setText(getString(R.string.person_info_activity_of_number_attention_format, attentionData.getCount()));
        if (attentionAdapter == null) {
            attentionAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, attentionData.getItems());
            attentionAdapter.setShowAttention(false);
            attentionList.setAdapter(attentionAdapter);
        } else {
            attentionAdapter.setUsers(attentionData.getItems());
            attentionAdapter.notifyDataSetChanged();
        }
    }

    private void refreshFriends() {
        friendTab.setText(getString(R.string.person_info_activity_of_number_friends_format, friendsData.getCount()));
        if (friendsAdapter == null) {
            friendsAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, friendsData.getItems());
            friendsAdapter.setShowAttention(false);
            friendsList.setAdapter(friendsAdapter);
        } else {
            friendsAdapter.setUsers(friendsData.getItems());
            friendsAdapter.notifyDataSetChanged();
        }
    }

    private void refreshFans() {
        fansTab.setText(getString(R.string.person_info_activity_of_number_fans_format, fansData.getCount()));
        if (fansAdapter == null) {
            fansAdapter = new AttentionUserListAdapter(FriendsTabActivity.this, fansData.getItems());
            fansAdapter.setShowAttention(false);
            fansList.setAdapter(fansAdapter);
        } else {
            fansAdapter.setUsers(fansData.getItems());
            fansAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so EventBus stops delivering to and holding on
        // to the finished activity.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Shows a grid of gift items fetched from the account-info request and returns the one the user
 * picks to the calling activity. onCreate attaches the grid's header, footer and empty view, sets
 * an empty adapter and starts the request. RewardResponseHandler then fills the adapter's list, or
 * shows a failure tip and a toast. A tap on a gift, or the menu action, places a GiftItem in the
 * result under the same extra key the caller used, and the activity finishes. The menu that offers
 * the empty gift appears only when the caller passed an index above 0.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.squareup.picasso.Picasso;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.model.GiftItem;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.AppHelper;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.util.List;

import org.apache.http.Header;

public class OfferRewardActivity extends BaseMenuActivity implements
        AdapterView.OnItemClickListener {

    private GridViewWithHeaderAndFooter gridView;
    private TextView tipsView;

    private RewardAdapter adapter;
    /**
     * Created with the activity, so it already exists when loadRewards hands it to the request in
     * onCreate.
     */
    private RewardResponseHandler rewardHandler = new RewardResponseHandler();
    /**
     * Stays 0 when the extra is absent, which keeps the extra menu off.
     */
    private int selectedGiftIndex;
    private class RewardAdapter extends BaseAdapter {

        /**
         * Null until the first successful response; getCount then reports 0, so the grid shows its
         * empty view.
         */
        private List<GiftItem> rewards;

        @Override
        public int getCount() {
            return rewards != null ? rewards.size() : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return rewards.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Rows are reused by the grid; a new view is inflated only when there is none to
            // recycle.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(
                        R.layout.offerreward_griditem, parent, false);
            }
            GiftItem reward = (GiftItem) getItem(position);

            // title
            TextView title = (TextView) convertView
                    .findViewById(R.id.offerreward_griditem_title_textview);
            title.setText(reward.getTitle());

            // reward image
            ImageView rewardImageView = (ImageView) convertView
                    .findViewById(R.id.offerreward_griditem_reward_imageview);
            String imageUrl = reward.getImageUrl();
            // A null or empty URL shows the default picture. Any other URL is passed through
            // prefixUrl, then loaded by Picasso with the same picture as a placeholder.
            if (TextUtils.isEmpty(imageUrl)) {
                rewardImageView
                        .setImageResource(R.drawable.main_activity_recommend_default);
            } else {
                imageUrl = AppHelper.prefixUrl(imageUrl);
                Picasso.with(getApplication())
                        .load(imageUrl)
                        .placeholder(R.drawable.main_activity_recommend_default)
                        .into(rewardImageView);
            }

            return convertView;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // When this index is above 0, getMenuResId adds a menu whose action returns an empty
            // gift.
            selectedGiftIndex = getIntent().getIntExtra(
                    "OfferRewardActivity-KEY_SELECT_GIFT", 0);
        }
        setContentView(R.layout.offerreward_activity_layout);

        gridView = (GridViewWithHeaderAndFooter) findViewById(R.id.offerreward_gridview);
        gridView.setOnItemClickListener(this);
        tipsView = (TextView) findViewById(R.id.offerreward_tips_textview);
        // The tips view stands in for the grid while the adapter has no items, both before loading
        // and after a failure.
        gridView.setEmptyView(tipsView);

        View headView = getLayoutInflater().inflate(
                R.layout.offerreward_griditem_headview, null);
        gridView.addHeaderView(headView);

        View footView = getLayoutInflater().inflate(
                R.layout.offerreward_griditem_footview, null);
        gridView.addFooterView(footView);

        adapter = new RewardAdapter();
        gridView.setAdapter(adapter);

        // Runs after the adapter is set, so the response handler finds an adapter in place.
        loadRewards();
    }

    private void loadRewards() {
        // The request is keyed by the current user's code, and its response goes to rewardHandler.
        ApiRequests.getAccountInfo(TriangelApplication.currentUser.getUserCode(),
                rewardHandler);
    }

    @Override
    public int getMenuResId() {
        // For example, an index of 3 gives this activity's own menu, and 0 falls back to the base
        // class's menu.
        return selectedGiftIndex > 0 ? R.menu.offerreward_activity_menu : super.getMenuResId();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The grid has a header view, whose cells it takes off the click position, so the position
        // lines up with the adapter's own indexes; the footer's cells lie past the last gift.
        if (position >= adapter.getCount()) {
            // Footer cells report positions at or past the gift count; they are ignored.
            return;
        }
        GiftItem reward = (GiftItem) adapter.getItem(position);
        returnSelectedGift(reward);
    }

    @Override
    public void onMenuAction() {
        GiftItem gift = new GiftItem();
        // An id of 0 and an empty title make up the empty gift that the menu returns.
        gift.setGiftId(0);
        gift.setTitle("");
        returnSelectedGift(gift);
    }

    private void returnSelectedGift(GiftItem gift) {
        Intent data = new Intent();
        // The result uses the same key the caller used to pass the index in.
        data.putExtra("OfferRewardActivity-KEY_SELECT_GIFT", gift);
        // The caller receives the gift through its activity result.
        this.setResult(RESULT_OK, data);
        finish();
    }

    class RewardResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onFailure(int statusCode, org.apache.http.Header[] headers,
                String responseString, Throwable throwable) {
            // The empty view now shows the failure text; notifying the adapter redraws the grid so
            // that view is shown.
            tipsView.setText(R.string.offerreward_load_reward_fail);
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }

            Toast.makeText(getApplicationContext(), R.string.network_error,
                    Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers,
                String responseString) {
            // The parsed payload is cast to a list of gifts and may be null, which the adapter
            // treats as empty.
            List<GiftItem> rewards = (List<GiftItem>) ResponseParser
                    .checkAdStatus(getApplicationContext(), statusCode,
                            responseString).getPayload();
            // Normally set in onCreate; this guard builds and attaches an adapter if none exists
            // yet.
            if (adapter == null) {
                adapter = new RewardAdapter();
                gridView.setAdapter(adapter);
            }
            // Each success replaces the whole list rather than adding to it.
            adapter.rewards = rewards;
            adapter.notifyDataSetChanged();
        }
    }
}

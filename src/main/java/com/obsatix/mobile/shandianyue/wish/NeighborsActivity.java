/*
 * Hosts a user-list fragment and an action-bar link to the rent-time screen. On a fresh start, the
 * fragment is added with the launching intent's extras as its arguments. The action-bar text is
 * hidden for a logged-in user whose rent quantity is 1. For everyone else it opens
 * RentTimeActivity, or the phone login when nobody is logged in. Pressing back saves the
 * fragment's current users to CacheStore, but only when there is at least one.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.util.CacheStore;
import com.obsatix.mobile.shandianyue.fragment.UserListFragment;
import com.obsatix.mobile.shandianyue.person.RentTimeActivity;

public class NeighborsActivity extends BaseMenuActivity {
    /**
     * The fragment is added under this tag, and submitRentedUsers later uses the same tag to look
     * it up.
     */
    private final String FRAGMENT_TAG_RENT = "rent";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.neighbors_activity_layout);
        
        setupDatingButton();
        
        // On recreation the fragment manager restores the fragment under its tag, so adding it
        // again here would give a second copy.
        if (savedInstanceState == null) {
        Fragment rentFragment = new UserListFragment();
        // The fragment gets whatever extras launched this activity, which may be null.
        rentFragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager()
                .beginTransaction();
        ft.add(R.id.neighbors_list_container, rentFragment, FRAGMENT_TAG_RENT);
        ft.commit();
        }
    }

    private void setupDatingButton(){
        // Logged-in users who already show themselves for rent get the action bar text hidden.
        // Everyone else sees it and can tap it.
        if (TriangelApplication.isUserLoggedIn()
                && TriangelApplication.currentUser.getRentInfo().getQuantity() == 1) {
            TextView tipsView = (TextView) findViewById(R.id.maintab_actionbar_right_view_text);
            // The text is set even on this hidden branch.
            tipsView.setText(R.string.neighbors_activity_to_dating);
            tipsView.setVisibility(View.GONE);
        } else {
            TextView submitView = (TextView) findViewById(R.id.maintab_actionbar_right_view_text);
            submitView.setText(R.string.neighbors_activity_to_dating);
            submitView.setVisibility(View.VISIBLE);
            submitView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Login is checked again at tap time because the user may have logged in or
                    // out since the button was set up.
                    if (TriangelApplication.isUserLoggedIn()) {
                        Intent intent = new Intent(NeighborsActivity.this,
                                RentTimeActivity.class);
                        startActivity(intent);
                    } else {
                        AppHelper.startPhoneLogin(NeighborsActivity.this);
                    }

                }
            });
        }
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the default back handling, which still lets the fragment be found by its tag.
        submitRentedUsers();
    }
    
    private void submitRentedUsers(){
        UserListFragment rentFragment = (UserListFragment)getSupportFragmentManager().findFragmentByTag(FRAGMENT_TAG_RENT);
        // Nothing is saved when the fragment is missing or its user list is null or empty.
        if (rentFragment != null && rentFragment.getUsers() != null && rentFragment.getUsers().size() > 0) {
            CacheStore.saveNeighbors(this, rentFragment.getUsers());
        }
    }

}

/*
 * Hosts a MyAnnounceWishFragment in wish_list_container and takes its title from the "title"
 * extra; all launch extras are handed on as the fragment's arguments.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.fragment.MyAnnounceWishFragment;

public class WishListActivity extends BaseMenuActivity {
    @Override
    protected
            void
            onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        setTitle(title);
        setContentView(R.layout.wish_list_activity_layout);
        // A new fragment is built every time, but on recreation it is never added.
        Fragment fragment = new MyAnnounceWishFragment();
        fragment.setArguments(getIntent().getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Added only on first creation; a recreated activity gets its saved fragment restored.
        if (savedInstanceState == null) {
            transaction.add(R.id.wish_list_container, fragment, "Fragment");
        }
        // Also committed on recreation, when the transaction holds no operations.
        transaction.commit();
    }
}

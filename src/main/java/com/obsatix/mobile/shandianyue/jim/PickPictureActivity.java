package com.obsatix.mobile.shandianyue.jim;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.GridView;

import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.GridViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one album ("data", from PickPictureTotalActivity), several of which can be
 * chosen; the menu takes the chosen paths back to the chat whose extras the intent carries.
 */
public class PickPictureActivity extends BaseMenuActivity {
    private GridView gridView;
    private List<String> paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_picture_activity_layout);
        setTitle(R.string.pick_picture_activity_title);
        paths = getIntent().getStringArrayListExtra("data");
        gridView = (GridView) findViewById(R.id.pick_picture_gridview);
        gridView.setAdapter(new GridViewAdapter(this, paths));
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish_menu;
    }

    @Override
    protected void onMenuAction() {
        ArrayList<String> chosen = new ArrayList<String>();
        SparseBooleanArray checked = gridView.getCheckedItemPositions();
        // Only positions inside paths count. An unchecked or unset position reads as false.
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                chosen.add(paths.get(i));
            }
        }
        // With nothing chosen the menu does nothing and the screen stays open.
        if (chosen.isEmpty()) {
            return;
        }
        // Back to the chat below the album list, which this screen and the album list leave.
        Intent intent = getIntent();
        // The received intent is reused so the chat's own extras go back with the pictures.
        // CLEAR_TOP with SINGLE_TOP hands it to the ChatActivity already in the task through
        // onNewIntent.
        intent.setClass(this, ChatActivity.class);
        intent.putStringArrayListExtra("pictures", chosen);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}

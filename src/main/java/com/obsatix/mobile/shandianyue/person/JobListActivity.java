/*
 * Lets the user pick a job from a string array resource and returns the choice to the caller as
 * the "job" extra with RESULT_OK, finishing at once.
 */
package com.obsatix.mobile.shandianyue.person;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;

import java.util.Arrays;

public class JobListActivity extends ActionBarActivity implements AdapterView.OnItemClickListener {

    private ListView jobListView = null;
    private String[] jobs = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.job_list_activity_layout);
        jobListView = (ListView) this.findViewById(R.id.edit_profile_job_listview);
        jobs = getResources().getStringArray(R.array.edit_profile_activity_job_array);
        // The adapter wraps the same array in the same order, so a row position indexes jobs
        // directly.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.job_list_activity_list_item, R.id.job_list_activity_item_text,
                Arrays.asList(jobs));
        jobListView.setAdapter(adapter);
        jobListView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The result is set before finish, so the caller's onActivityResult sees the chosen
        // string; leaving without a click sets no result here.
        data.putExtra("job", jobs[position]);
        this.setResult(Activity.RESULT_OK, data);
        this.finish();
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

}

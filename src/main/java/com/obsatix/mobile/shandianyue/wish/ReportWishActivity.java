/*
 * Lets the user pick a reason for reporting a wish and sends the report. The wish id comes from
 * the intent. If the network is up and a user code is set, onCreate requests the reason list and
 * shows a loading tip; with no user code it opens the phone login, and with no network it shows an
 * error tip. getReportHandler turns the response into a map of reason key to text and builds the
 * list adapter from it. A tap stores the chosen key and highlights it. The menu action shows the
 * progress dialog and posts the report, and postReportHandler toasts and finishes when the result
 * parses as success.
 */
package com.obsatix.mobile.shandianyue.wish;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.TextHttpResponseHandler;
import com.umeng.analytics.MobclickAgent;
import com.obsatix.mobile.shandianyue.BaseMenuActivity;
import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.adapter.ReportWishActivityListAdapter;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.util.ApiRequests;
import com.obsatix.mobile.shandianyue.util.ResponseParser;
import com.obsatix.mobile.shandianyue.util.Logger;
import com.obsatix.mobile.shandianyue.util.AppHelper;
import com.obsatix.mobile.shandianyue.widget.LoadingDialog;

import java.util.Map;

import org.apache.http.Header;

public class ReportWishActivity extends BaseMenuActivity implements AdapterView.OnItemClickListener{
    
    /**
     * Reason entries, in the order the parsed map gives them, backing the list adapter.
     */
    private Map.Entry<Integer, String>[] entries = null;
    private TextView tipsView = null;
    private ListView listView = null;
    
    private ReportWishActivityListAdapter adapter;
    /**
     * Colours read once in onCreate and handed to each adapter the response builds.
     */
    private int normalTextColor;
    private int selectedTextColor;
    
    /**
     * Filled from the "wish_id" extra, falling back to 0; taps on reasons are ignored unless it is
     * above 0.
     */
    private int wishId = 0;
    /**
     * Stays -1 until a reason is tapped, and onMenuAction sends whatever value it holds.
     */
    private int selectedKey = -1;
    
    /**
     * Created only on the logged-in, online path; when it is null, submitting goes ahead without a
     * dialog.
     */
    private LoadingDialog progressDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report_wish_activity_layout);
		wishId = getIntent().getIntExtra("wish_id", 0);
		tipsView = (TextView)findViewById(R.id.ta_space_activity_user_no_wish_tips);
		listView = (ListView)findViewById(R.id.report_wish_listview);
		listView.setOnItemClickListener(this);
		
		normalTextColor = this.getResources().getColor(R.color.announce_wish_theme_listitem_normal_textcolor);
        selectedTextColor = this.getResources().getColor(R.color.announce_wish_theme_listitem_selected_textcolor);
		
    	if (AppHelper.isNetworkAvailable(this)) {
            // A null user code and an empty one both lead to the login screen.
            if (TriangelApplication.currentUser != null
                    && TriangelApplication.currentUser.getUserCode() != null
                    && !TextUtils.isEmpty(TriangelApplication.currentUser.getUserCode())) {
                progressDialog = new LoadingDialog(this);
                // The message is set now, but the dialog is only shown when the report is sent.
                progressDialog.setMessage(getResources()
                        .getString(
                                R.string.report_wish_activity_is_applying));
                ApiRequests.getSessionOnly(TriangelApplication.currentUser.getUserCode(),
                        getReportHandler);
                // The loading tip stays until a parsed response hides it, or a failure replaces it
                // with the error text.
                tipsView.setVisibility(View.VISIBLE);
                tipsView.setText(R.string.ta_wish_activity_is_loading);
            } else {
                AppHelper.startPhoneLogin(this);
            }
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.network_error);
        }
    	
	}

	@Override
    public int getMenuResId() {
        return R.menu.report_wish_menu;
    }
	
	@Override
	public void onMenuAction() {
		if (progressDialog != null) {
			progressDialog.show();
		}
		ApiRequests.reportWish(TriangelApplication.currentUser.getUserCode(), wishId,
				selectedKey, postReportHandler);
	}
	
	@Override
    protected void onPause() {
        super.onPause();
        // Paired with the call in onResume so the analytics library can time this screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    private TextHttpResponseHandler getReportHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            Map<Integer, String> map = ResponseParser.parseWishReportContent(
                    ReportWishActivity.this, arg2);
            // A null map leaves the loading tip showing and the list without an adapter.
            if (map != null) {
                if (tipsView.getVisibility() == View.VISIBLE) {
                    tipsView.setVisibility(View.GONE);
                }
                // The array is allocated once, sized to the first map, and toArray copies the
                // map's entries into it.
                if (null == entries) {
                    entries = new Map.Entry[map.size()];
                }
                map.entrySet().toArray(entries);
                // A new adapter is built on each successful response and given the stored colours
                // before it is attached.
                adapter = new ReportWishActivityListAdapter(
                        ReportWishActivity.this, entries);
                adapter.setNormalTextColor(normalTextColor);
                adapter.setSelectedTextColor(selectedTextColor);
                listView.setAdapter(adapter);
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                Throwable arg3) {
            // Only the status code is logged, and the tip switches to the network error text.
            Logger.logInfo("mGetReportWishContentHandler onFailure arg0 = "
                    + arg0);
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(R.string.network_error);
        }

    };
    
    private TextHttpResponseHandler postReportHandler = new TextHttpResponseHandler() {

        @Override
        public void onSuccess(int arg0, Header[] arg1, String arg2) {
            // The dialog is dismissed whether or not the server accepted the report.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Only a result that parses as success shows the toast and closes the screen; any
            // other result leaves the user on it.
            if (ResponseParser.parsePostWishReportResult(
                    ReportWishActivity.this, arg2)) {
                Toast.makeText(ReportWishActivity.this,
                        R.string.report_wish_activity_apply_success,
                        Toast.LENGTH_SHORT).show();
                ReportWishActivity.this.finish();
            }
        }

        @Override
        public void onFailure(int arg0, Header[] arg1, String arg2,
                Throwable arg3) {
            Logger.logInfo("mPostReportWishContentHandler onFailure arg0 = "
                    + arg0);
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            // Failures keep the screen open so the report can be sent again.
            Toast.makeText(ReportWishActivity.this, R.string.network_error,
                    Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        if (wishId > 0) {
            // The list's adapter returns the map entry at the tapped position, and its key becomes
            // the reason sent with the report.
            Map.Entry<Integer, String> entry = (Map.Entry<Integer, String>) arg0
                    .getAdapter().getItem(arg2);
            selectedKey = entry.getKey();
            // The adapter redraws so the chosen row takes the selected colour.
            adapter.setSelectedPosition(arg2);
            adapter.notifyDataSetChanged();
        }
    }

}

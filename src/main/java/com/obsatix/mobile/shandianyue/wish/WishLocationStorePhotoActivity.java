package com.obsatix.mobile.shandianyue.wish;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obsatix.mobile.shandianyue.R;
import com.obsatix.mobile.shandianyue.activity.ActionBarActivity;

/**
 * A web page ("html5_url") under a title ("title"): a store's photos, an ad's page or the user
 * agreement. Links open in the same page.
 */
public class WishLocationStorePhotoActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wish_location_store_photo_activity_layout);
		setTitle(getIntent().getStringExtra("title"));
		WebView webView = (WebView) findViewById(R.id.wish_location_store_photo_activity_webview);
		// Without a WebViewClient, links would open in an outside browser; with one they load
		// here.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("html5_url"));
	}

	@Override
	protected int getActionBarMode() {
		return 2;
	}
}

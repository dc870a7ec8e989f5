/*
 * Handles the HTTP response for the app config request. A failure tells the callback there was an
 * error. A success goes through ResponseParser, and its payload is stored as the app-wide Catalog
 * before the callback is told the data loaded. When the parse gives no result or no payload,
 * neither callback method runs.
 */
package com.obsatix.mobile.shandianyue.util;

import android.content.Context;

import com.loopj.android.http.TextHttpResponseHandler;
import com.obsatix.mobile.shandianyue.application.TriangelApplication;
import com.obsatix.mobile.shandianyue.model.Catalog;
import com.obsatix.mobile.shandianyue.model.Request;

import org.apache.http.Header;

public class ProfileResponseHandler extends TextHttpResponseHandler {
    private Context context = null;
    /**
     * May be null; every call on it is guarded.
     */
    private ResultCallback callback = null;

    public interface ResultCallback {
        public void onDataLoaded();

        public void onDataError();
    }

    public ProfileResponseHandler(Context context, ResultCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        if (callback != null) {
            callback.onDataError();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {

        // When this gives null, the method returns without calling either callback method.
        Request req = ResponseParser.checkAdStatus(context, statusCode, responseString);
        if (req == null) {
            return;
        }
        if (req.getPayload() == null) {
            return;
        }
        // The config is stored before onDataLoaded, so the callback can read it at once. The cast
        // assumes the payload is a Catalog.
        TriangelApplication.setAppConfig((Catalog) req.getPayload());
        if (callback != null) {
            callback.onDataLoaded();
        }
    }
}

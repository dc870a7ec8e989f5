/*
 * Forwards a render result to the optional ResultCallback, then clears the API's mPenddingCallback
 * so the API no longer holds a pending callback once a result has arrived.
 */
package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.effect.RenderListener;

public final class PendingCallbackClearer implements RenderListener {
    private ResultCallback callback;
    private PGEditCoreAPI api;

    public PendingCallbackClearer() {
    }

    PendingCallbackClearer(PGEditCoreAPI api, ResultCallback callback) {
        this.api = api;
        this.callback = callback;
    }

    @Override
    public void onResult(int code, Object result) {
        if (callback != null) {
            callback.onResult(code, result);
        }

        if (api.mPenddingCallback != null) {
            api.mPenddingCallback = null;
        }
    }
}

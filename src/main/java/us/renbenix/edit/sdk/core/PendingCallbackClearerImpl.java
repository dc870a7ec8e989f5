/*
 * Relays a render result code and data to the optional callback, then resets
 * PGEditCoreAPI.mPenddingCallback to null; the callback always runs before the field is cleared.
 */
package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.effect.RenderListener;

final class PendingCallbackClearerImpl implements RenderListener {
    private ResultCallback callback;
    private PGEditCoreAPI api;

    PendingCallbackClearerImpl(PGEditCoreAPI api, ResultCallback callback) {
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

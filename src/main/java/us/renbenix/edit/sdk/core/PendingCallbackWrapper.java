/*
 * Passes each render result on to the wrapped ResultCallback when one is set, and afterwards drops
 * the API's pending callback reference so a finished render leaves nothing pending.
 */
package us.renbenix.edit.sdk.core;

import us.renbenix.edit.sdk.core.effect.RenderListener;

public final class PendingCallbackWrapper implements RenderListener {
    private ResultCallback callback;
    private PGEditCoreAPI api;

    public PendingCallbackWrapper() {
    }

    PendingCallbackWrapper(PGEditCoreAPI api, ResultCallback callback) {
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

/*
 * Applies face makeup to a Bitmap on a background thread by calling the Bitmap overload of
 * PGEditCoreAPI.doFaceMakeUp with the captured makeup map and point lists.
 */
package us.renbenix.edit.sdk.core;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

final class FaceMakeUpThread extends Thread {
    private Bitmap bitmap;
    private ResultCallback callback;
    private Map makeupMap;
    private List allPoint;
    private List bigPoint;
    private List smallPoint;
    private PGEditCoreAPI api;

    FaceMakeUpThread(PGEditCoreAPI api, Bitmap bitmap, Map makeupMap, List allPoint, List bigPoint, List smallPoint, ResultCallback callback) {
        this.api = api;
        this.bitmap = bitmap;
        this.makeupMap = makeupMap;
        this.allPoint = allPoint;
        this.bigPoint = bigPoint;
        this.smallPoint = smallPoint;
        this.callback = callback;
    }

    @Override
    public final void run() {
        api.doFaceMakeUp(this.bitmap, this.makeupMap, this.allPoint, this.bigPoint, this.smallPoint);
        // Reports code 0 whatever the API call did, handing back the same Bitmap instance that was
        // passed in; the callback runs on this worker thread, not the UI thread.
        if (this.callback != null) {
            this.callback.onResult(0, this.bitmap);
        }
    }
}

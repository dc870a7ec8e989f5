package us.renbenix.edit.sdk.core;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * Runs face makeup on the given bitmap in place, then returns that same bitmap through the
 * callback.
 */
final class FaceMakeUpThread extends Thread {
    private Bitmap bitmap;
    private ResultCallback callback;
    private Map makeupMap;
    private List list1;
    private List list2;
    private List list3;
    private PGEditCoreAPI api;

    FaceMakeUpThread(PGEditCoreAPI api, Bitmap bitmap, Map makeupMap, List list1, List list2, List list3, ResultCallback callback) {
        this.api = api;
        this.bitmap = bitmap;
        this.makeupMap = makeupMap;
        this.list1 = list1;
        this.list2 = list2;
        this.list3 = list3;
        this.callback = callback;
    }

    @Override
    public final void run() {
        api.doFaceMakeUp(this.bitmap, this.makeupMap, this.list1, this.list2, this.list3);
        if (this.callback != null) {
            // Always reports code 0; doFaceMakeUp gives no status here, so failures are not
            // signalled.
            this.callback.onResult(0, this.bitmap);
        }
    }
}

/*
 * Runs a file-to-file face makeup on its own thread: the constructor captures the paths, mode,
 * makeup map and three point lists, and run() passes them unchanged to PGEditCoreAPI.doFaceMakeUp
 * before reporting through the optional ResultCallback.
 */
package us.renbenix.edit.sdk.core;

import java.util.List;
import java.util.Map;

final class FaceMakeUpPathThread extends Thread {
    private String inputPath;
    private String outputPath;
    private int mode;
    private ResultCallback callback;
    private List allPoint;
    private List bigPoint;
    private List smallPoint;
    private Map makeupMap;
    private PGEditCoreAPI api;

    FaceMakeUpPathThread(PGEditCoreAPI api, String inputPath, String outputPath, int mode, Map makeupMap, List allPoint, List bigPoint, List smallPoint, ResultCallback callback) {
        this.api = api;

        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.mode = mode;
        this.makeupMap = makeupMap;
        this.allPoint = allPoint;
        this.bigPoint = bigPoint;
        this.smallPoint = smallPoint;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // Blocks this worker thread until the API call returns, and its boolean picks the code
        // reported below.
        boolean saved = api.doFaceMakeUp(this.inputPath, this.outputPath, this.mode, this.makeupMap, this.allPoint, this.bigPoint, this.smallPoint);
        // A null callback is allowed: the makeup still runs, but no result is delivered.
        if (this.callback != null) {
            // Reports outputPath with code 0 when the output file was written, else -1.
            this.callback.onResult(saved ? 0 : -1, this.outputPath);
        }
    }
}

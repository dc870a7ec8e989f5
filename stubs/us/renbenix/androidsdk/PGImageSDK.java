// Stand-in for the photo engine's offscreen renderer: it runs each PGRendererMethod in turn on its
// own worker thread, over one image state kept between methods. The key and the shader bundle are
// taken and not checked (the SDK checks its licence itself); after destroySDK, methods are ignored.
package us.renbenix.androidsdk;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;

/**
 * Both constructors make one daemon single-thread worker, the public one with no screen;
 * renderActionWithWait blocks until the method ends and only logs its failure, and after
 * destroySDK a rejected submit yields null, so nothing waits.
 */
public class PGImageSDK {
    private final ExecutorService worker;
    private final PGRendererMethod.State state;
    private PGFaceMakeUp makeUp;

    public PGImageSDK(Context context, String key, byte[] shader) {
        this(null);
    }

    PGImageSDK(PGGLSurfaceView screen) {
        state = new PGRendererMethod.State(screen);
        worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, "PGImageSDK");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    private Future<?> submit(final Runnable action) {
        try {
            return worker.submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        action.run();
                    } catch (RuntimeException e) {
                        Log.e("PGImageSDK", "render method failed", e);
                        throw e;
                    }
                }
            });
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    private Future<?> run(final PGRendererMethod method) {
        return submit(new Runnable() {
            @Override
            public void run() {
                method.run(state);
            }
        });
    }

    public void renderAction(PGRendererMethod method) {
        run(method);
    }

    public void renderActionWithWait(PGRendererMethod method) {
        Future<?> done = run(method);
        try {
            if (done != null) {
                done.get();
            }
        } catch (Exception e) {
            Log.e("PGImageSDK", "render method failed", e);
        }
    }

    void post(Runnable action) {
        submit(action);
    }

    public void destroySDK() {
        worker.shutdown();
    }

    public PGFaceMakeUp getMakeUp() {
        if (makeUp == null) {
            makeUp = new PGFaceMakeUp();
        }
        return makeUp;
    }
}

// Stand-in for the photo engine's GL view: a plain View with its own render thread. Methods given
// to renderAction run there over the view's image state, and getMakedImage2Screen shows their
// result here, drawn at the place and size asked. Each onResume makes a new drawing surface and
// hands it to the listener (glCreated, with a GL10 whose glGetString answers "stand-in");
// onPause drops it (glDestroyed).
package us.renbenix.androidsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL10;

public class PGGLSurfaceView extends View {
    private static final GL10 GL = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(),
            new Class[] {GL10.class}, new InvocationHandler() {
                @Override
                public Object invoke(Object proxy, Method method, Object[] args) {
                    return method.getReturnType() == String.class ? "stand-in" : null;
                }
            });

    private final PGImageSDK renderer = new PGImageSDK(this);
    private PGGLListener listener;
    private Bitmap picture;
    private Rect place;

    public PGGLSurfaceView(Context context) {
        super(context);
    }

    public PGGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setKey(String key) {
    }

    public void setListener(PGGLListener listener) {
        this.listener = listener;
    }

    public void renderAction(PGRendererMethod method) {
        renderer.renderAction(method);
    }

    public void onResume() {
        renderer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.glCreated(GL);
                }
            }
        });
    }

    public void onPause() {
        renderer.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.glDestroyed();
                }
            }
        });
    }

    synchronized void show(Bitmap result, int x, int y, int width, int height) {
        picture = result;
        place = new Rect(x, y, x + (width > 0 ? width : result == null ? 0 : result.getWidth()),
                y + (height > 0 ? height : result == null ? 0 : result.getHeight()));
        postInvalidate();
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        if (picture != null && !picture.isRecycled()) {
            canvas.drawBitmap(picture, null, place, null);
        }
    }
}

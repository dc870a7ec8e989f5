// Stand-in for the photo engine's render method. The engine is a GL renderer and is not rebuilt:
// this plain renderer works with android.graphics on the image state of the PGImageSDK or
// PGGLSurfaceView that runs the method (the state persists between methods). It decodes and
// encodes images, and make() applies the geometry that adjustImage asked for: a clockwise
// rotation by the level, then the normalised rectangle (a side given in reverse mirrors that
// axis), then scaling to the given longest side. Effects and their parameters pass through.
package us.renbenix.androidsdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

public abstract class PGRendererMethod {
    /** The images, geometry and result of one runner; only its render thread touches it. */
    static final class State {
        final PGGLSurfaceView screen;
        final Map<Integer, Bitmap> images = new HashMap<Integer, Bitmap>();
        Bitmap result;
        int level;
        PGRect rect;
        int size;
        boolean clean;

        State(PGGLSurfaceView screen) {
            this.screen = screen;
        }
    }

    private State state;

    public abstract void rendererAction();

    final void run(State state) {
        this.state = state;
        try {
            rendererAction();
        } finally {
            this.state = null;
        }
    }

    private boolean put(int index, Bitmap image) {
        if (image == null) {
            return false;
        }
        state.images.put(index, image);
        return true;
    }

    public boolean setImageFromPath(int index, String path) {
        return put(index, BitmapFactory.decodeFile(path));
    }

    public boolean setImageFromARGB(int index, int[] colors, int width, int height) {
        return put(index, Bitmap.createBitmap(colors, width, height, Bitmap.Config.ARGB_8888));
    }

    public boolean setImageFromJPEG(int index, byte[] jpeg) {
        return put(index, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length));
    }

    public boolean setSupportImageFromPNGPath(int index, String path) {
        return setImageFromPath(index, path);
    }

    public boolean clearImage(int index) {
        state.images.remove(index);
        return true;
    }

    public boolean setEffect(String effect) {
        return effect != null;
    }

    public boolean setAutoClearShaderCache(boolean autoClear) {
        return true;
    }

    public boolean setEffectParams(String effectKey, String params) {
        return effectKey != null && params != null;
    }

    /** Only the rotation level, the rectangle and, when apply is set, the longest side count here. */
    public boolean adjustImage(int index, boolean rotated, int level, PGRect rect, boolean visible,
            boolean active, int size, boolean apply) {
        state.level = (level % 360 + 360) % 360;
        state.rect = rect;
        state.size = apply ? size : 0;
        return true;
    }

    public boolean make() {
        Bitmap image = state.images.get(0);
        if (image == null) {
            return false;
        }
        Matrix matrix = new Matrix();
        if (state.level != 0) {
            matrix.setRotate(state.level);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), matrix, true);
        }
        PGRect r = state.rect;
        if (r != null) {
            int w = image.getWidth();
            int h = image.getHeight();
            int left = clamp(Math.min(r.x1, r.x2), w);
            int top = clamp(Math.min(r.y1, r.y2), h);
            int right = Math.max(left + 1, clamp(Math.max(r.x1, r.x2), w));
            int bottom = Math.max(top + 1, clamp(Math.max(r.y1, r.y2), h));
            matrix.setScale(r.x1 > r.x2 ? -1 : 1, r.y1 > r.y2 ? -1 : 1);
            image = Bitmap.createBitmap(image, left, top, Math.min(right, w) - left, Math.min(bottom, h) - top,
                    matrix, true);
        }
        int longest = Math.max(image.getWidth(), image.getHeight());
        if (state.size > 0 && state.size != longest) {
            float scale = state.size / (float) longest;
            image = Bitmap.createScaledBitmap(image, Math.max(1, Math.round(image.getWidth() * scale)),
                    Math.max(1, Math.round(image.getHeight() * scale)), true);
        }
        state.result = image;
        return true;
    }

    private static int clamp(float fraction, int length) {
        return Math.round(Math.max(0f, Math.min(1f, fraction)) * length);
    }

    public boolean setResultImageToInput(int index) {
        return put(index, state.result);
    }

    public PGColorBuffer getMakedImage2Buffer() {
        Bitmap image = state.result;
        if (image == null) {
            return null;
        }
        int[] colors = new int[image.getWidth() * image.getHeight()];
        image.getPixels(colors, 0, image.getWidth(), 0, 0, image.getWidth(), image.getHeight());
        return new PGColorBuffer(colors, image.getWidth(), image.getHeight());
    }

    public boolean getMakedImage2JpegFile(String path, int quality) {
        if (state.result == null) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(path);
            try {
                return state.result.compress(Bitmap.CompressFormat.JPEG, quality, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            return false;
        }
    }

    /** Shows the result on the PGGLSurfaceView that runs this method; offscreen there is nothing to draw on. */
    public boolean getMakedImage2Screen(int index, int x, int y, int width, int height) {
        if (state.result == null) {
            return false;
        }
        if (state.screen != null) {
            state.screen.show(state.result, x, y, width, height);
        }
        return true;
    }

    public void toggleNeedCleanColor(boolean clean) {
        state.clean = clean;
    }

    public void setCleanColor() {
        if (state.clean && state.screen != null) {
            state.screen.show(null, 0, 0, 0, 0);
        }
    }
}

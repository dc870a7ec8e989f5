// Stand-in for the photo engine's face make-up: the face points and make-up settings are taken
// and not applied, and drawing passes the picture through (a file is copied to its destination).
package us.renbenix.androidsdk;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.List;

/**
 * Only the path form of drawMakeUp does work: it copies src over any existing dst and gives false
 * on an IOException, ignoring cropType; drawMakeUpWithCleanAnce makes that same copy.
 */
public class PGFaceMakeUp {
    public static class PGMakeUpPoint {
        private int x;
        private int y;

        public PGMakeUpPoint() {
        }

        public PGMakeUpPoint(int x, int y) {
            setXY(x, y);
        }

        public void setXY(int x, int y) {
            this.x = x;
            this.y = y;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }
    }

    public void initFaceMakeUp(List allPoints, List bigPoints, List smallPoints) {
    }

    public void setBlackEye(float strength, float brightness, float saturation, float radius) {
    }

    public void setNoseShadow(String image, PGMakeUpPoint p1, PGMakeUpPoint p2, PGMakeUpPoint p3,
            PGMakeUpPoint p4, PGMakeUpPoint p5, PGMakeUpPoint p6, float strength) {
    }

    public void setNoseLightShadow(String image, PGMakeUpPoint p1, PGMakeUpPoint p2, PGMakeUpPoint p3,
            PGMakeUpPoint p4, PGMakeUpPoint p5, PGMakeUpPoint p6, float strength) {
    }

    public void setAncePosition(float x, float y, float radius) {
    }

    public void drawMakeUp(Bitmap bitmap) {
    }

    public void cleanFaceAnce(Bitmap bitmap) {
    }

    public boolean drawMakeUp(String src, String dst, int cropType) {
        try {
            Files.copy(Paths.get(src), Paths.get(dst), StandardCopyOption.REPLACE_EXISTING);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean drawMakeUpWithCleanAnce(String src, String dst, int cropType) {
        return drawMakeUp(src, dst, cropType);
    }

    public void cleanAction() {
    }
}

/*
 * Rotates a point by 90, 180 or 270 degrees using the given width and height; 0 and any other
 * angle return the point unchanged. Example: at 90 degrees, (10, 20) with height 50 becomes (20,
 * 40).
 */
package us.renbenix.edit.sdk.core.utils;

import android.graphics.Point;

public class PointRotation {
    public static Point rotatePoint(int x, int y, int width, int height,
                                    int degree) {
        Point result;
        if (degree == 0) {
            result = new Point(x, y);
        } else {
            switch (degree) {
                case 90:
                    result = new Point(y, height - x);
                    break;
                case 180:
                    result = new Point(width - x, height - y);
                    break;
                case 270:
                    result = new Point(width - y, x);
                    break;
                default:
                    result = new Point(x, y);
                    break;
            }
        }
        return result;
    }
}

// Stand-in for the photo engine: a rectangle in coordinates normalised to the image, (0,0,1,1)
// being the whole picture; a side given in reverse (x1 > x2, y1 > y2) mirrors that axis.
package us.renbenix.androidsdk;

import java.io.Serializable;

public class PGRect implements Serializable {
    final float x1;
    final float y1;
    final float x2;
    final float y2;

    public PGRect(float x1, float y1, float x2, float y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }
}

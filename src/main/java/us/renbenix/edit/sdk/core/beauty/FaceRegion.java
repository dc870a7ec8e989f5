/*
 * Holds one PGRect, which can only be read through its getter.
 */
package us.renbenix.edit.sdk.core.beauty;

import us.renbenix.androidsdk.PGRect;

public class FaceRegion {
    private PGRect rect;

    public PGRect getRect() {
        return rect;
    }
}

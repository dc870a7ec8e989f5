package us.renbenix.edit.sdk.base.view;

import us.renbenix.androidsdk.PGRect;

/**
 * What the rotate tool asks for: a clockwise angle, applied first, then the mirror flags.
 */
public final class RotationState {
    /**
     * Clockwise degrees, kept with no range check.
     */
    int angle;
    boolean flippedHorizontal;
    boolean flippedVertical;

    /** The whole picture; a mirrored axis is given with its sides in reverse. */
    public PGRect getRect() {
        // No flip passes (0, 0, 1, 1); a horizontal flip alone passes (1, 0, 0, 1).
        return new PGRect(flippedHorizontal ? 1 : 0, flippedVertical ? 1 : 0, flippedHorizontal ? 0 : 1,
                flippedVertical ? 0 : 1);
    }

    /** Rotating uses no texture, so there is no texture slot (-1). */
    public int getIndex() {
        return -1;
    }

    public int getAngle() {
        return angle;
    }
}

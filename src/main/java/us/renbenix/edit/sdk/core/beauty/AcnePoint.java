package us.renbenix.edit.sdk.core.beauty;

/**
 * An acne spot to clean: its centre and radius in image pixels.
 */
public class AcnePoint {
    /**
     * All three stay 0 until assigned.
     */
    private int x;
    private int y;
    private int radius;

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getRadius() {
        return radius;
    }
}

/*
 * Both methods take parameter arrays as varargs: one circle array, or center and rotation arrays.
 */
package us.renbenix.edit.sdk.base.view;

public interface TiltShiftListener {
    public void onCircleChanged(float[]... circleParams);

    public void onLinearChanged(float[]... linearParams);
}

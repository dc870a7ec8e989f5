/*
 * Two notifications without arguments that mark a start and a stop.
 */
package us.renbenix.edit.sdk.base.view;

public interface SimpleCallback {

    public void onStart();
    public void onStop();
}

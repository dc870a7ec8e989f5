/*
 * Notifications without arguments for showing, hiding, dismissing, entering and exiting a view.
 */
package us.renbenix.edit.sdk.base.view;

public interface ViewStateCallback {
    public void onShow();
    public void onHide();
    public void onDismiss();
    public void onEnter();
    public void onExit();
}

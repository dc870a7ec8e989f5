package us.renbenix.edit.sdk.base.widget;

/**
 * Invoked from onLayout only when no smooth scroll is in progress.
 */
public interface OnLayoutCompleteListener {

    /**
     * called when the layout is complete
     */
    void onComplete();

}

package us.renbenix.edit.sdk.base.widget;

/**
 * Called by the adapter after its data changes.
 */
public interface DataSetObserver {
    /**
     * Notify that data has been changed
     */
    public void onChanged();
}

/*
 * Callback that hands one int value to its implementer.
 */
package us.renbenix.edit.sdk.core.utils;

public interface IntListener {
    void onChanged(int value);
}

/*
 * An empty callback interface; LinearHoriScrollView keeps one through setOnDeleteListener.
 */
package us.renbenix.edit.sdk.base.widget;

public interface OnDeleteListener {
}

/*
 * Reports the end of a render: failure, or success with the written output path.
 */
package us.renbenix.edit.sdk.base;

interface EditCallback {

    void onEditFailed();

    void onEditSucceeded(String outPath);
}

/*
 * Declares no fields or methods, so instances carry no state.
 */
package us.renbenix.edit.sdk.base.view;

class EmptyHolder {
}

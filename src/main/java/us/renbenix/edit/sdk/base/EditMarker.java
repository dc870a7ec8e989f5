/*
 * Empty marker type with no methods and no behavior of its own.
 */
package us.renbenix.edit.sdk.base;

public interface EditMarker {

}

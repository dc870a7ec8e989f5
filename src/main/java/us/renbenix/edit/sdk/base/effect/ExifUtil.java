package us.renbenix.edit.sdk.base.effect;

/**
 * Declares an empty package-private class with no fields or methods.
 */
class ExifUtil {
}

/*
 * Empty package-private class with no members or behavior.
 */
package us.renbenix.edit.sdk.core.utils;

class Placeholder {
}

/*
 * Level names that Logger puts in brackets before messages.
 */
package us.renbenix.edit.sdk.core.utils;

enum LogLevel {
    FOOTPRINT, DEBUG, INFO, WARNING, ERROR
}

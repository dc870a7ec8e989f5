/*
 * Holds one IFD field: tag, type, count, byte size, and its value as inline rawValue, out-of-line
 * data, or child entries.
 */
package us.renbenix.edit.sdk.base.effect;

import java.util.List;

class IfdEntry {
    int tag = -1;
    int type = -1;
    int count = -1;
    int size = -1;
    byte[] rawValue = null;
    byte[] data = null;
    List children = null;
}

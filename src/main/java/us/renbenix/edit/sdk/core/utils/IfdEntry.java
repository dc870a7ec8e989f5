/*
 * Holds one IFD entry; unset fields stay -1 or null.
 */
package us.renbenix.edit.sdk.core.utils;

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

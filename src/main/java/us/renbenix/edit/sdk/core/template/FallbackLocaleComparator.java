/*
 * Orders locale keys of FallbackDisplayInfo by the lexicographic order of their String.valueOf
 * text, so en_US sorts before fr_FR.
 */
package us.renbenix.edit.sdk.core.template;

import java.util.Comparator;

final class FallbackLocaleComparator implements Comparator
{
    // Null keys compare as equal to anything
    @Override
    public final int compare(Object obj, Object obj1)
    {
        if (obj != null && obj1 != null)
        {
            return String.valueOf(obj).compareTo(String.valueOf(obj1));
        }
        return 0;
    }
}

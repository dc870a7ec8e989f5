/*
 * Orders DisplayInfo locale keys by comparing their String.valueOf text lexicographically, so
 * de_DE sorts before en_US.
 */
package us.renbenix.edit.sdk.core.template;

import java.util.Comparator;

final class LocaleComparator implements Comparator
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

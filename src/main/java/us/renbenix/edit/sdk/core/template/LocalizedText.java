/*
 * Holds one locale's name and description for the display-info classes; name and description stay
 * null when the JSON omits them. Two instances are equal when all three strings match, nulls
 * included.
 */
package us.renbenix.edit.sdk.core.template;

public final class LocalizedText {
    public String description;
    public String locale;
    public String name;

    @Override
    public final boolean equals(Object object) {
        boolean flag = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass())
                return false;
            object = (LocalizedText) object;
            if (description != null ? !description.equals(((LocalizedText) (object)).description) : ((LocalizedText) (object)).description != null)
                return false;
            if (locale != null ? !locale.equals(((LocalizedText) (object)).locale) : ((LocalizedText) (object)).locale != null)
                return false;
            if (!(name != null ? !name.equals(((LocalizedText) (object)).name) : ((LocalizedText) (object)).name != null))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int i;
        int j;
        int k = 0;
        if (name != null)
            i = name.hashCode();
        else
            i = 0;
        if (description != null)
            j = description.hashCode();
        else
            j = 0;
        if (locale != null)
            k = locale.hashCode();
        // Computed as (name*31 + description)*31 + locale, each null field adding 0, which keeps
        // equal objects at the same hash.
        return (i * 31 + j) * 31 + k;
    }
}

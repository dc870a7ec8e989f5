/*
 * Holds a group, a key and a value, with equality and hashing over all three.
 */
package us.renbenix.edit.sdk.base.effect;

public class NameValuePair {

    private String key;

    private String value;

    private String group;

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }


    /**
     * A null value prints as the text null through string concatenation.
     */
    public String toPairString() {
        return key + "=" + value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    /**
     * Compares group, key and value and throws when any of them is null on this object. Instances
     * built by MetadataStore.putFirstPassEntry always set group and key.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;

        if (!(obj instanceof NameValuePair))
            return false;

        NameValuePair nvp = (NameValuePair) obj;
        if (this.group.equals(nvp.group) && this.key.equals(nvp.key)
                && this.value.equals(nvp.value))
            return true;
        else
            return false;
    }

    @Override
    public int hashCode() {
        // Uses key twice and group and value once. All three must be non-null or a
        // NullPointerException follows. Because equal pairs share all three fields, equal objects
        // always get equal hashes.
        return ((key.hashCode() * 31 + group.hashCode()) * 31 + key.hashCode())
                * 31 + value.hashCode();
    }
}

/*
 * Extends ParamSet with a name, a version number and a map of NameValuePair objects keyed by group
 * concatenated with key.
 */
package us.renbenix.edit.sdk.base.effect;

import java.util.HashMap;
import java.util.Map;

public class MetadataStore extends ParamSet {

    private String name;
    private Map firstPassEntries = new HashMap();
    private int version;

    /**
     * A repeated group and key reuse the stored pair and replace only its value, so the map holds
     * one pair per concatenated key.
     */
    public void putFirstPassEntry(String group, String key, String value) {
        NameValuePair nvp = (NameValuePair)this.firstPassEntries.get(group + key);
        if (nvp == null) {
            nvp = new NameValuePair();
            nvp.setGroup(group);
            nvp.setKey(key);
            this.firstPassEntries.put(group + key, nvp);
        }

        nvp.setValue(value);
    }



    public void setVersion(int version) {
        this.version = version;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public int getVersion() {
        return this.version;
    }

    /**
     * Returns the live map, so changes made by a caller show up in this store.
     */
    public Map getFirstPassEntries() {
        return this.firstPassEntries;
    }
}

package us.renbenix.edit.sdk.base.effect;

import java.util.HashMap;
import java.util.Map;

public class MetadataStore extends ParamSet {

    private String name;
    private Map entries2 = new HashMap();
    private int version;

    /**
     * Keys by plain group+key concatenation, so ("ab","c") and ("a","bc") share one pair and the
     * later call overwrites it.
     */
    public void putEntry2(String group, String key, String value) {
        NameValuePair nvp = (NameValuePair)this.entries2.get(group + key);
        if (nvp == null) {
            nvp = new NameValuePair();
            nvp.setGroup(group);
            nvp.setKey(key);
            this.entries2.put(group + key, nvp);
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

    public Map getEntries2() {
        return this.entries2;
    }
}

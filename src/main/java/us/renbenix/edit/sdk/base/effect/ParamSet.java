/*
 * Mutable parameter bundle for one effect layer. Entries are NameValuePair objects keyed by group
 * and key. Extras are plain strings that toParamString appends after the effect name. The
 * remaining fields are flags and metadata kept through getters and setters.
 */
package us.renbenix.edit.sdk.base.effect;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import us.renbenix.androidsdk.PGRect;

public class ParamSet {
    private String effectName;
    private String groupTag;
    private String label;
    private int level;
    private boolean active;
    private boolean visible;
    private PGRect rect;
    private int type;
    private String source;
    private int index;
    private Map entries;
    private Map extras;

    public ParamSet() {
        // -1 marks a set with no index; hasIndex tests for it.
        index = -1;
        entries = new HashMap();
        extras = new HashMap();
    }

    public void clearEntries() {
        entries.clear();
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setEffectName(String name) {
        effectName = name;
    }

    public void removeEntry(String group, String key) {
        // The map key is group followed directly by key with no separator, so putEntry, getEntry
        // and removeEntry must build it the same way. Two pairs whose joined text matches share
        // one entry.
        entries.remove((new StringBuilder()).append(group).append(key).toString());
    }

    public void putEntry(String group, String key, String value) {
        NameValuePair nvp = (NameValuePair) entries.get((new StringBuilder()).append(group).append(key).toString());
        // An existing pair is reused and only its value changes, so repeated puts keep one entry
        // per key.
        if (nvp == null) {
            nvp = new NameValuePair();
            nvp.setGroup(group);
            nvp.setKey(key);
            entries.put((new StringBuilder()).append(group).append(key).toString(), nvp);
        }
        nvp.setValue(value);
    }

    public void setRect(PGRect rect) {
        this.rect = rect;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public int getType()
    {
        return type;
    }

    public NameValuePair getEntry(String group, String key) {
        return (NameValuePair) entries.get((new StringBuilder()).append(group).append(key).toString());
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getLabel() {
        return label;
    }

    public void putExtra(String key, String value) {
        extras.put(key, value);
    }

    public String toParamString()
    {
        // Without an effect name nothing is built and null is returned.
        if(effectName == null)
            return null;
        StringBuilder sb = new StringBuilder(effectName);
        Set ks = extras.keySet();
        // Extras come from a HashMap, so their order in the string is not fixed. Example: name
        // Blur with one extra radius=2 gives Blur|radius=2.
        for (Iterator it = ks.iterator(); it.hasNext();) {
            String k = (String) it.next();
            String v = (String) extras.get(k);
            sb.append("|").append(k).append("=").append(v);
        }

        return sb.toString();
    }

    public Map getExtras() {
        return extras;
    }

    public boolean isVisible() {
        return visible;
    }

    public boolean isActive() {
        return active;
    }

    public PGRect getRect() {
        return rect;
    }

    public String getGroupTag() {
        return groupTag;
    }

    public Map getEntries() {
        return entries;
    }

    public int getLevel() {
        return level;
    }

    public int getIndex() {
        return index;
    }

    public String getSource() {
        return source;
    }

    public boolean hasIndex() {
        return index != -1;
    }
}

/*
 * Parses one effect definition from JSON into command strings, timing integers, an optional
 * FallbackDisplayInfo, a sorted map of ParamItem settings and an optional TextureInfo. After each
 * nested object is built, parse copies the effect key into it (displayInfo.key, texture.key and
 * the effectKey of every ParamItem) so each piece can be traced back to its effect. equals and
 * hashCode use only the five command and key strings, so two items that differ only in params,
 * texture, display info, livePreview or timeLevel compare equal.
 */
package us.renbenix.edit.sdk.core.template;

import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectItem {
    public FallbackDisplayInfo displayInfo;
    public String gpuCmd;
    public String packageKey;
    /**
     * Sorted by parameter key through ParamKeyComparator; for example keys contrast and brightness
     * iterate as brightness, then contrast.
     */
    public TreeMap<String, ParamItem> params = new TreeMap<String, ParamItem>(new ParamKeyComparator());
    public String preCmd;
    public String cpuCmd;
    public String key;
    public TextureInfo texture;
    /**
     * Both timing fields start at Integer.MAX_VALUE and are overwritten by required JSON values in
     * parse.
     */
    public int livePreview = 2147483647;
    public int timeLevel = 2147483647;

    public static EffectItem parse(String jsonString) throws JSONException {
        EffectItem effectItem = new EffectItem();
        JSONObject jsonObject = new JSONObject(jsonString);
        // index, gpuCmd, key, packageKey, preCmd, cpuCmd, livePreview and timeLevel are all
        // required; getInt on index only checks presence and the value is dropped.
        jsonObject.getInt("index");
        effectItem.gpuCmd = jsonObject.getString("gpuCmd");
        effectItem.key = jsonObject.getString("key");
        effectItem.packageKey = jsonObject.getString("packageKey");
        effectItem.preCmd = jsonObject.getString("preCmd");
        effectItem.cpuCmd = jsonObject.getString("cpuCmd");
        effectItem.livePreview = jsonObject.getInt("livePreview");
        effectItem.timeLevel = jsonObject.getInt("timeLevel");
        if (jsonObject.has("displayInfo")) {
            jsonString = jsonObject.getJSONObject("displayInfo").toString();
            effectItem.displayInfo = FallbackDisplayInfo.parse(jsonString);
            effectItem.displayInfo.key = effectItem.key;
        }
        if (jsonObject.has("param")) {
            JSONObject paramObject = jsonObject.getJSONObject("param");
            if (paramObject.has("items")) {
                JSONArray paramArray = paramObject.getJSONArray("items");
                for (int i = 0; i < paramArray.length(); i++) {
                    JSONObject js = paramArray.optJSONObject(i);
                    // Each entry is rebuilt from its text into a fresh JSONObject before its
                    // fields are read.
                    JSONObject rs = new JSONObject(js.toString());
                    ParamItem item = new ParamItem();
                    // cmdType must be present or getString throws, but its value is not stored in
                    // the ParamItem.
                    String cmdType = rs.getString("cmdType");
                    if (cmdType != null && !"".equals(cmdType))
                        cmdType = rs.getString("cmdType");
                    item.cmd = rs.getString("cmd");
                    item.key = rs.getString("key");
                    item.type = rs.getString("type");
                    item.defaultValue = rs.getString("defaultValue");
                    item.min = rs.getString("min");
                    item.noEffectValue = rs.getString("noEffectValue");
                    item.max = rs.getString("max");
                    item.value = rs.getString("value");
                    item.step = rs.getString("step");
                    item.effectKey = effectItem.key;
                    // A later entry with the same key replaces the earlier one in the map.
                    effectItem.params.put(item.key, item);
                }

            }
        }
        if (jsonObject.has("texture")) {
            jsonString = jsonObject.getJSONObject("texture").toString();
            // The texture object must contain textureDir: without it TextureInfo.parse returns
            // null and the key assignment below throws NullPointerException.
            effectItem.texture = TextureInfo.parse(jsonString);
            effectItem.texture.key = effectItem.key;
        }
        return effectItem;
    }

    @Override
    public final boolean equals(Object object) {
        boolean flag = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass())
                return false;
            object = (EffectItem) object;
            if (cpuCmd != null ? !cpuCmd.equals(((EffectItem) (object)).cpuCmd) : ((EffectItem) (object)).cpuCmd != null)
                return false;
            if (key != null ? !key.equals(((EffectItem) (object)).key) : ((EffectItem) (object)).key != null)
                return false;
            if (packageKey != null ? !packageKey.equals(((EffectItem) (object)).packageKey) : ((EffectItem) (object)).packageKey != null)
                return false;
            if (gpuCmd != null ? !gpuCmd.equals(((EffectItem) (object)).gpuCmd) : ((EffectItem) (object)).gpuCmd != null)
                return false;
            if (!(preCmd != null ? !preCmd.equals(((EffectItem) (object)).preCmd) : ((EffectItem) (object)).preCmd != null))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int packageKeyHash = 0;
        int keyHash;
        int preCmdHash = 0;
        int gpuCmdHash = 0;
        int cpuCmdHash = 0;
        if (key != null)
            keyHash = key.hashCode();
        else
            keyHash = 0;
        if (packageKey != null)
            packageKeyHash = packageKey.hashCode();
        if (preCmd != null)
            preCmdHash = preCmd.hashCode();
        if (gpuCmd != null)
            gpuCmdHash = gpuCmd.hashCode();
        if (cpuCmd != null)
            cpuCmdHash = cpuCmd.hashCode();
        // Same five fields as equals, folded with factor 31 and null counted as 0.
        return (((keyHash * 31 + packageKeyHash) * 31 + preCmdHash) * 31 + gpuCmdHash) * 31 + cpuCmdHash;
    }
}

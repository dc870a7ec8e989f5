/*
 * Builds one group of effects from JSON: scalar identifiers, an optional DisplayInfo and a list of
 * EffectItem objects parsed in array order. parse fills the fields and then pushes the group key
 * down into the DisplayInfo, so the display data carries the owning key. equals and hashCode both
 * use the same seven fields, with item comparison delegated to EffectItem.
 */
package us.renbenix.edit.sdk.core.template;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class EffectGroup {
    public DisplayInfo displayInfo;
    public String guid;
    public List items = new ArrayList();
    public String key;
    public String packageGroupKey;
    public String type;
    /**
     * Starts at Integer.MAX_VALUE and is replaced by the required version value on every
     * successful parse.
     */
    public int version = 2147483647;

    public static EffectGroup parse(String jsonString) throws JSONException {
        EffectGroup effectGroup = new EffectGroup();
        JSONObject jsonObject = new JSONObject(jsonString);
        // The index value is read only to enforce its presence; getInt throws JSONException when
        // it is missing or not numeric, and the result is discarded.
        jsonObject.getInt("index");
        effectGroup.packageGroupKey = jsonObject.getString("pkgGroupKey");
        effectGroup.guid = jsonObject.getString("guid");
        effectGroup.type = jsonObject.getString("type");
        effectGroup.key = jsonObject.getString("key");
        effectGroup.version = jsonObject.getInt("version");
        if (jsonObject.has("displayInfo")) {
            jsonString = jsonObject.getJSONObject("displayInfo").toString();
            effectGroup.displayInfo = DisplayInfo.parse(jsonString);
            // Set after parsing because DisplayInfo.parse never reads a key from its own JSON.
            effectGroup.displayInfo.key = effectGroup.key;
        }
        JSONArray jsonArray = jsonObject.getJSONArray("items");
        // Items keep the JSON array order, which matters because List.equals compares position by
        // position.
        for (int i = 0; i < jsonArray.length(); i++) {
            jsonString = jsonArray.getJSONObject(i).toString();
            EffectItem item = EffectItem.parse(jsonString);
            effectGroup.items.add(item);
        }
        return effectGroup;
    }

    @Override
    public final boolean equals(Object object) {
        boolean flag = true;
        if (this != object) {
            if (object == null || getClass() != object.getClass())
                return false;
            object = (EffectGroup) object;
            if (version != ((EffectGroup) (object)).version)
                return false;
            // Order-sensitive: the same items in a different order make the groups unequal.
            if (!items.equals(((EffectGroup) (object)).items))
                return false;
            if (displayInfo != null ? !displayInfo.equals(((EffectGroup) (object)).displayInfo) : ((EffectGroup) (object)).displayInfo != null)
                return false;
            if (key != null ? !key.equals(((EffectGroup) (object)).key) : ((EffectGroup) (object)).key != null)
                return false;
            if (guid != null ? !guid.equals(((EffectGroup) (object)).guid) : ((EffectGroup) (object)).guid != null)
                return false;
            if (packageGroupKey != null ? !packageGroupKey.equals(((EffectGroup) (object)).packageGroupKey) : ((EffectGroup) (object)).packageGroupKey != null)
                return false;
            // Last field: returns true when type matches too, otherwise falls through to false.
            if (!(type != null ? !type.equals(((EffectGroup) (object)).type) : ((EffectGroup) (object)).type != null))
                return flag;
            flag = false;
        }
        return flag;
    }

    @Override
    public final int hashCode() {
        int typeHash;
        int packageGroupKeyHash;
        int guidHash;
        int displayInfoHash;
        int itemsHash = 0;
        int keyHash;
        if (key != null)
            keyHash = key.hashCode();
        else
            keyHash = 0;
        if (type != null)
            typeHash = type.hashCode();
        else
            typeHash = 0;
        if (packageGroupKey != null)
            packageGroupKeyHash = packageGroupKey.hashCode();
        else
            packageGroupKeyHash = 0;
        if (guid != null)
            guidHash = guid.hashCode();
        else
            guidHash = 0;
        if (displayInfo != null)
            displayInfoHash = displayInfo.hashCode();
        else
            displayInfoHash = 0;
        if (items != null)
            itemsHash = items.hashCode();
        // Folds the seven hashes left to right with factor 31; version enters as its raw int and
        // null fields as 0.
        return (((((keyHash * 31 + typeHash) * 31 + packageGroupKeyHash) * 31 + guidHash) * 31 + version) * 31
                + displayInfoHash) * 31 + itemsHash;
    }
}

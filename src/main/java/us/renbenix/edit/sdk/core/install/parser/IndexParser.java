package us.renbenix.edit.sdk.core.install.parser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import us.renbenix.edit.sdk.core.template.EffectGroup;
import us.renbenix.edit.sdk.core.template.EffectItem;

/**
 * Reads the effects of an effect zip's index: its "types" array holds the effect packages, each
 * as EffectGroup parses it, and the effects are their items in order. The packages are kept for
 * the package tables.
 */
public class IndexParser {
    /**
     * Filled by parse and never cleared, so a second parse adds to the packages of the first.
     */
    public final List<EffectGroup> packages = new ArrayList<EffectGroup>();

    public List<EffectItem> parse(String json) throws JSONException {
        List<EffectItem> items = new ArrayList<EffectItem>();
        // A missing "types" array, or an entry that is not an object, throws JSONException.
        JSONArray types = new JSONObject(json).getJSONArray("types");
        for (int i = 0; i < types.length(); i++) {
            // Each entry goes back to text because EffectGroup.parse takes a string.
            EffectGroup group = EffectGroup.parse(types.getJSONObject(i).toString());
            packages.add(group);
            items.addAll(group.items);
        }
        return items;
    }
}

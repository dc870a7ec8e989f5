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
 * as EffectGroup parses it, and the effects are their items in order.
 */
public class IndexParser {

    public List<EffectItem> parse(String json) throws JSONException {
        List<EffectItem> items = new ArrayList<EffectItem>();
        JSONArray packages = new JSONObject(json).getJSONArray("types");
        for (int i = 0; i < packages.length(); i++) {
            items.addAll(EffectGroup.parse(packages.getJSONObject(i).toString()).items);
        }
        return items;
    }
}

/*
 * Builds the two-level menu of edit items and keeps a shared map of integer settings. buildItems
 * walks every EditFunction and skips those the SDK reports as disabled. For each remaining
 * function it creates a top-level BaseItem and fills it with one child per non-null CropRatio
 * option, choosing the child's subclass from the function. The singleton's map is created by
 * initValues, which must run before getValue or putValue because values starts as null.
 */
package us.renbenix.edit.sdk.base.editor;

import android.content.Context;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.renbenix.edit.sdk.base.PGEditSDK;
import us.renbenix.edit.sdk.base.model.CropRatio;
import us.renbenix.edit.sdk.base.model.EditFunction;
import us.renbenix.edit.sdk.base.effect.BaseItem;
import us.renbenix.edit.sdk.base.effect.CropItem;
import us.renbenix.edit.sdk.base.effect.FloatItem;
import us.renbenix.edit.sdk.base.effect.LightZoneItem;
import us.renbenix.edit.sdk.base.effect.TiltShiftItem;

public final class EffectManager {

    private static final EffectManager instance = new EffectManager();

    private Map values;

    private EffectManager() {

    }

    public static List buildItems(Context context) {
        List list = new ArrayList();

        EditFunction[] functions = EditFunction.values();
        BaseItem functionItem;
        // The order of EditFunction.values() sets the order of the returned list.
        for (int i = 0; i < functions.length; i++) {
            EditFunction function = functions[i];
            if (!PGEditSDK.instance().isFunctionEnable(function.getKey(), context)) {
                continue;
            }
            // Tilt-shift is not offered on the SM-T210 model
            if("SM-T210".equals(Build.MODEL) && function == EditFunction.tiltshiftClass) {
                continue;
            }
            if (function == null) {
                continue;
            }
            functionItem = new BaseItem(context);
            // The parent is added before its options are known, so a function whose getOptions
            // returns null stays in the list with no items set.
            list.add(functionItem);

            functionItem.setEffect(function);

            BaseItem item;
            List items = new ArrayList();

            CropRatio[] ratios = function.getOptions();

            if (ratios == null) {
                continue;
            }

            for (int j = 0; j < ratios.length; j++) {
                CropRatio ratio = ratios[j];
                if (ratio == null) {
                    continue;
                }

                // Only the enhance option of the light-zone function gets a LightZoneItem; its
                // other options become FloatItem, whose setEffect parses numeric slider ranges.
                if (function == EditFunction.lightzoneClass) {
                    if (ratio == CropRatio.enhance) {
                        item = new LightZoneItem(context);
                    } else {
                        item = new FloatItem(context);
                    }
                } else if (function == EditFunction.cropClass) {
                    item = new CropItem(context);
                } else if (function == EditFunction.tiltshiftClass) {
                    item = new TiltShiftItem(context);
                } else {
                    item = new BaseItem(context);
                }

                items.add(item);

                // Called after construction because each subclass parses its own fields in
                // setEffect.
                item.setEffect(ratio);
            }
            functionItem.setItems(items);

        }

        return list;
    }

    public static EffectManager getInstance() {
        return instance;
    }

    /**
     * Keys that were never stored read as 100.
     */
    public final int getValue(String key) {
        Integer value = (Integer) values.get(key);
        if (value == null) {
            return 100;
        }

        return value.intValue();
    }

    public final void putValue(String key, int value) {
        values.put(key, Integer.valueOf(value));
    }

    public final void initValues() {
        values = new HashMap();
    }

}

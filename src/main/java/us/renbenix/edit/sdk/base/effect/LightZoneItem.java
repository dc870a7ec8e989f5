/*
 * Light-zone slider that drives three ParamSet entries from one value instead of one. Its effect
 * string holds a tag and two groups of three semicolon-separated names, and its numeric range is
 * parsed as in FloatItem.
 */
package us.renbenix.edit.sdk.base.effect;

import android.content.Context;

import us.renbenix.edit.sdk.base.model.CropRatio;

public class LightZoneItem extends FloatItem
{

    private String altKey;
    private String altValue;
    private String pairKey;
    private String pairValue;

    public LightZoneItem(Context context) {
        super(context);
    }

    @Override
    public void setEffect(Enum effect) {
        this.effect = effect;
        CropRatio c = (CropRatio) effect;
        this.iconKey = c.getIconName();
        this.titleKey = c.getTitleName();
        // The expected form is tag,subKey;pairKey;pairValue,mainKey;altKey;altValue, and each
        // semicolon group needs three parts.
        String[] pairs = c.getEffectParams().split(",");
        this.setEffectTag(pairs[0]);
        String[] params = pairs[1].split(";");
        this.subKey = params[0];
        this.pairKey = params[1];
        this.pairValue = params[2];

        params = pairs[2].split(";");
        this.mainKey = params[0];
        this.altKey = params[1];
        this.altValue = params[2];

        params = c.getParams().split(",");
        this.minValue = Float.parseFloat(params[0]);
        this.maxValue = Float.parseFloat(params[1]);
        this.baseValue = Float.parseFloat(params[2]);
        this.stepValue = Float.parseFloat(params[3]);
        this.precision = Integer.parseInt(params[4]);
        this.currentValue = this.baseValue;
    }

    @Override
    public void applyTo(ParamSet p) {
        p.removeEntry(this.getMainKey(), this.getSubKey());
        p.removeEntry(this.altKey, this.pairKey);
        p.removeEntry(this.altValue, this.pairValue);
    }

    @Override
    public void applyTo(ParamSet p, float a) {
        p.putEntry(this.getMainKey(), this.getSubKey(), String.valueOf(a));
        p.putEntry(this.altKey, this.pairKey, String.valueOf(a));
        // The third entry gets twice the magnitude: a value of -0.3 writes -0.3 to the first two
        // entries and 0.6 to this one.
        p.putEntry(this.altValue, this.pairValue, String.valueOf(Math.abs(2.0F * a)));
    }
}

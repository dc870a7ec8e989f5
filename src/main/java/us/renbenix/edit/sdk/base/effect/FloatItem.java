/*
 * Slider-style item. Its setEffect parses a CropRatio's strings into parameter keys and a numeric
 * range, and its applyTo methods write or remove the current value in a ParamSet under mainKey
 * plus subKey.
 */
package us.renbenix.edit.sdk.base.effect;

import android.content.Context;

import us.renbenix.edit.sdk.base.model.CropRatio;

public class FloatItem extends BaseItem {
    protected String subKey;
    protected String mainKey;
    protected float minValue;
    protected float maxValue;
    protected float baseValue;
    protected float stepValue;
    protected float currentValue;
    protected int precision;

    public FloatItem(Context context) {
        super(context);
    }

    public float getBaseValue() {
        return baseValue;
    }

    public void setCurrentValue(float current) {
        this.currentValue = current;
    }

    @Override
    public void setEffect(Enum effect) {
        this.effect = effect;
        CropRatio c = (CropRatio) effect;
        this.iconKey = c.getIconName();
        this.titleKey = c.getTitleName();
        // effectParams needs at least three comma-separated fields: tag, then subKey, then
        // mainKey. params needs five, read as min, max, base, step and precision. Example:
        // "0,100,50,1,0" gives a range of 0 to 100, base and current 50, step 1 and precision 0.
        String[] params = c.getEffectParams().split(",");
        this.setEffectTag(params[0]);
        this.subKey = params[1];
        this.mainKey = params[2];
        params = c.getParams().split(",");
        this.minValue = Float.parseFloat(params[0]);
        this.maxValue = Float.parseFloat(params[1]);
        this.baseValue = Float.parseFloat(params[2]);
        this.stepValue = Float.parseFloat(params[3]);
        this.precision = Integer.parseInt(params[4]);
        this.currentValue = this.baseValue;
    }

    /**
     * Clears this item's entry; the other overload writes it.
     */
    public void applyTo(ParamSet p) {
        p.removeEntry(getMainKey(), getSubKey());
    }

    public void applyTo(ParamSet p, float current) {
        p.putEntry(this.getMainKey(), this.getSubKey(), String.valueOf(current));
    }

    public String getMainKey() {
        return mainKey;
    }

    public int getPrecision() {
        return precision;
    }

    public String getSubKey() {
        return subKey;
    }

    public float getMaxValue() {
        return maxValue;
    }

    public float getMinValue() {
        return minValue;
    }

    public float getStepValue() {
        return stepValue;
    }

    public float getCurrentValue() {
        return currentValue;
    }
}

/*
 * Tilt-shift menu item whose setEffect loads settings for one of three CropRatio modes: a circular
 * focus area, a straight focus band, or no effect. The circle mode reads its center and radii from
 * the ratio's params. The line mode starts from fixed focus, rotation, falloff and feather values.
 * Both take their effect strings from the ratio's ampersand-separated effect params.
 * setCircleParams and setLineParams overwrite the geometry afterwards, and the aperture label,
 * strength and sample count have their own defaults.
 */
package us.renbenix.edit.sdk.base.effect;

import android.content.Context;

import us.renbenix.edit.sdk.base.model.CropRatio;

public class TiltShiftItem extends BaseItem {
    /**
     * Two parallel six-entry tables: apertureValues[i] pairs with apertureLabels[i], and the
     * default aperture is the label at index 2.
     */
    public static final float apertureValues[] = { 1.5f, 1.25f, 1.0f, 0.8f, 0.55f, 0.3f };
    public static final String apertureLabels[] = { "F1.0", "F1.2", "F1.4", "F2.0", "F2.8", "F3.2" };
    private float centerX;
    private float centerY;
    private float innerRadius;
    private float outerRadius;
    private float focusX;
    private float focusY;
    private float rotation;
    private float feather;
    private float falloff;
    private String label;
    private String mainEffect;
    private String secondaryEffect;
    private String blurEffect;
    private String sharpenEffect;
    private String extraEffect;
    private String singleEffectName;
    private String lineParam1;
    private String lineParam2;
    private String aperture = apertureLabels[2];
    private String strength = "Strong";
    private String blurName;
    private int sampleCount = 500;

    public TiltShiftItem(Context context) {
        super(context);
    }

    public String getLabel() {
        return label;
    }

    public float getCenterX() {
        return centerX;
    }

    public void setCircleParams(float centerX, float centerY, float innerRadius, float outerRadius) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.innerRadius = innerRadius;
        this.outerRadius = outerRadius;
    }

    public void setLineParams(float focusX, float focusY, float rotation, float falloff, float feather) {
        this.focusX = focusX;
        this.focusY = focusY;
        this.rotation = rotation;
        this.falloff = falloff;
        this.feather = feather;
    }

    @Override
    public void setEffect(Enum effect) {
        if (effect == CropRatio.round) {
            // params must hold four comma-separated numbers: center x, center y, inner radius and
            // outer radius.
            String[] pairs = CropRatio.round.getParams().split(",");
            this.centerX = Float.parseFloat(pairs[0]);
            this.centerY = Float.parseFloat(pairs[1]);
            this.innerRadius = Float.parseFloat(pairs[2]);
            this.outerRadius = Float.parseFloat(pairs[3]);
            // The effect params need at least five ampersand-separated parts. Part 0 becomes the
            // main effect with an Effect= prefix, part 1 the secondary effect and part 4 the extra
            // effect; parts 2 and 3 are not read.
            pairs = CropRatio.round.getEffectParams().split("&");
            this.mainEffect = ("Effect=" + pairs[0]);
            this.secondaryEffect = pairs[1];
            this.extraEffect = pairs[4];
            this.blurEffect = "Effect=TiltShiftCircle_BBlur";
            this.sharpenEffect = "Effect=FastSharpen;sharpness=0.5";
            this.effectTag = "Effect=TiltShiftCircle_Single";
            this.blurName = "TiltShiftCircle_BBlur";
            this.singleEffectName = "TiltShiftCircle_Single";
        } else if (effect == CropRatio.line) {
            // The band starts centered at 0.5, 0.5 with no rotation, falloff 0.001 and feather
            // 0.3.
            this.focusX = 0.5F;
            this.focusY = 0.5F;
            this.rotation = 0.0F;
            this.falloff = 0.001F;
            this.feather = 0.3F;
            String[] pairs = CropRatio.line.getEffectParams().split("&");
            this.mainEffect = "Effect=" + pairs[0];
            this.secondaryEffect = pairs[1];
            this.extraEffect = pairs[4];
            this.blurEffect = "Effect=TiltShiftLine_BBlur";
            this.sharpenEffect = "Effect=FastSharpen;sharpness=0.5";
            this.effectTag = "Effect=TiltShiftLine_Single";
            this.blurName = "TiltShiftLine_BBlur";
            this.singleEffectName = "TiltShiftLine_Single";
            this.lineParam1 = "tiltShiftLineParam1";
            this.lineParam2 = "tiltShiftLineParam2";
        } else if (effect == CropRatio.none) {
            this.mainEffect = "Effect=Normal";
        }
        // This runs for every mode, so any effect that is not a CropRatio throws a
        // ClassCastException here; other CropRatio values only get icon, title and effect set.
        CropRatio c = (CropRatio) effect;
        this.iconKey = c.getIconName();
        this.titleKey = c.getTitleName();
        this.effect = effect;
    }

    public float getCenterY() {
        return centerY;
    }

    public void setAperture(String aperture) {
        this.aperture = aperture;
    }

    public String getSingleEffectName() {
        return singleEffectName;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getSharpenEffect() {
        return sharpenEffect;
    }

    public String getBlurName() {
        return blurName;
    }

    public String getBlurEffect() {
        return blurEffect;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public float getInnerRadius() {
        return innerRadius;
    }

    public String getExtraEffect() {
        return extraEffect;
    }

    public float getOuterRadius() {
        return outerRadius;
    }

    public String getLineParam1() {
        return lineParam1;
    }

    public float getFocusX() {
        return focusX;
    }

    public float getFocusY() {
        return focusY;
    }

    public float getRotation() {
        return rotation;
    }

    public String getLineParam2() {
        return lineParam2;
    }

    public float getFeather() {
        return feather;
    }

    public float getFalloff() {
        return falloff;
    }

    public String getSecondaryEffect() {
        return secondaryEffect;
    }

    public String getMainEffect() {
        return mainEffect;
    }

    public String getStrength() {
        return strength;
    }

    public String getAperture() {
        return aperture;
    }
}

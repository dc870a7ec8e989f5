package us.renbenix.edit.sdk.base.model;

/**
 * One option of an edit function: its icon and title resource names, and the parameter strings
 * its item parses. Crop options give "rotatedIcon,rotatedLabel"; sliders give
 * "min,max,base,step,precision" (precision is the slot, 0 to 5, of the effect in the chain) with
 * effect params "tag,sub,main" ("tag,sub;pairKey;pairValue,main;altKey;altValue" for enhance);
 * the round tilt-shift gives "cx,cy,inner,outer" (normalised, the inner radius a ninth of the
 * outer, as its view keeps them) and both tilt-shifts give '&'-separated effect params
 * "preview&previewKey&&&paramName".
 */
public enum CropRatio {
    /**
     * These two have null params, so they give no rotated icon and label.
     */
    cropFree("pg_sdk_edit_crop_crop_free", "pg_sdk_edit_crop_cropFree", null, null),
    crop11("pg_sdk_edit_crop_crop11", "pg_sdk_edit_crop_crop11", null, null),
    crop23("pg_sdk_edit_crop_crop23", "pg_sdk_edit_crop_crop23",
            "pg_sdk_edit_crop_side_horizontal,pg_sdk_edit_crop_crop32", null),
    crop34("pg_sdk_edit_crop_crop34", "pg_sdk_edit_crop_crop34",
            "pg_sdk_edit_crop_side_horizontal,pg_sdk_edit_crop_crop43", null),
    crop916("pg_sdk_edit_crop_crop916", "pg_sdk_edit_crop_crop916",
            "pg_sdk_edit_crop_crop169_selected,pg_sdk_edit_crop_crop169", null),
    /**
     * The title names the horizontal form, and the params give the vertical icon and label.
     */
    crop618("pg_sdk_edit_crop_crop618", "pg_sdk_edit_crop_crop618_horizontal",
            "pg_sdk_edit_crop_side_vertical,pg_sdk_edit_crop_crop618_vertical", null),
    /**
     * The rotate options carry only an icon. Title, params and effect params are null.
     */
    rotateLeft("pg_sdk_edit_rotate_left", null, null, null),
    rotateRight("pg_sdk_edit_rotate_right", null, null, null),
    rotateX("pg_sdk_edit_rotate_x", null, null, null),
    rotateY("pg_sdk_edit_rotate_y", null, null, null),
    /**
     * Range 0 to 100, base 0, step 1, slot 0. The slots run 0 to 5 in lightzoneClass menu order,
     * and the click handler splits the chain at this slot.
     */
    enhance("pg_sdk_edit_lightzone_enhance", "pg_sdk_edit_lightzone_enhance", "0,100,0,1,0",
            "Enhance,strength;contrast;saturation,Enhance;EnhanceContrast;EnhanceSaturation"),
    skin("pg_sdk_edit_lightzone_skin", "pg_sdk_edit_lightzone_skin", "0,100,0,1,1", "SkinSoften,strength,SkinSoften"),
    /**
     * Exposure, contrast and saturation run from -100 to 100 around base 0. The other sliders run
     * from 0 to 100.
     */
    exposure("pg_sdk_edit_lightzone_exposure", "pg_sdk_edit_lightzone_exposure", "-100,100,0,1,2",
            "Exposure,exposure,Exposure"),
    contrast("pg_sdk_edit_lightzone_contrast", "pg_sdk_edit_lightzone_contrast", "-100,100,0,1,3",
            "Contrast,contrast,Contrast"),
    saturation("pg_sdk_edit_lightzone_saturation", "pg_sdk_edit_lightzone_saturation", "-100,100,0,1,4",
            "Saturation,saturation,Saturation"),
    sharpen("pg_sdk_edit_lightzone_sharpen", "pg_sdk_edit_lightzone_sharpen", "0,100,0,1,5",
            "Sharpen,sharpness,Sharpen"),
    /**
     * This option has only an icon. Title, params and effect params are null.
     */
    none("pg_sdk_edit_tiltshift_none", null, null, null),
    /**
     * Centre 0.5,0.5, outer radius 0.45 and inner 0.45 / 9 = 0.05. The effect string has five '&'
     * fields, the third and fourth empty.
     */
    round("pg_sdk_edit_tiltshift_round", "pg_sdk_edit_tiltshift_round", "0.5,0.5,0.05,0.45",
            "TiltShiftCircle_Preview&TiltShiftCircle_Preview&&&tiltShiftCircleParam"),
    /**
     * This option has no params, so it has no centre or radii of its own.
     */
    line("pg_sdk_edit_tiltshift_line", "pg_sdk_edit_tiltshift_horizontal", null,
            "TiltShiftLine_Preview&TiltShiftLine_Preview&&&tiltShiftLineParam");

    private final String iconName;
    private final String titleName;
    private final String params;
    private final String effectParams;

    CropRatio(String iconName, String titleName, String params, String effectParams) {
        this.iconName = iconName;
        this.titleName = titleName;
        this.params = params;
        this.effectParams = effectParams;
    }

    public String getIconName() {
        return iconName;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getParams() {
        return params;
    }

    public String getEffectParams() {
        return effectParams;
    }
}

package us.renbenix.edit.sdk.base.model;

/**
 * The editor's functions in menu order, each with the licence key that enables it, its icon and
 * title resource names and its options. Functions without a tool of their own here open the
 * about dialog.
 */
public enum EditFunction {
    effectClass("pg_sdk_edit_effect_class", "pg_sdk_edit_effect_class", null),
    /**
     * Option order is the display order and matches slider slots 0 to 5.
     */
    lightzoneClass("pg_sdk_edit_lightzone_class", "pg_sdk_edit_lightzone_class", new CropRatio[] {
            CropRatio.enhance, CropRatio.skin, CropRatio.exposure, CropRatio.contrast, CropRatio.saturation,
            CropRatio.sharpen}),
    cropClass("pg_sdk_edit_tool_crop", "pg_sdk_edit_tool_crop", new CropRatio[] {
            CropRatio.cropFree, CropRatio.crop11, CropRatio.crop23, CropRatio.crop34, CropRatio.crop916,
            CropRatio.crop618}),
    rotateClass("pg_sdk_edit_tool_rotate", "pg_sdk_edit_tool_rotate", new CropRatio[] {
            CropRatio.rotateLeft, CropRatio.rotateRight, CropRatio.rotateX, CropRatio.rotateY}),
    frameClass("pg_sdk_edit_frame_class", "pg_sdk_edit_frame_class", null),
    lightingClass("pg_sdk_edit_lighting_class", "pg_sdk_edit_lighting_class", null),
    tiltshiftClass("pg_sdk_edit_tiltshift_class", "pg_sdk_edit_tiltshift_class", new CropRatio[] {
            CropRatio.none, CropRatio.round, CropRatio.line}),
    faceClass("pg_sdk_edit_face_class", "pg_sdk_edit_face_class", null),
    adjustClass("pg_sdk_edit_adjust_class", "pg_sdk_edit_adjust_class", null),
    hslClass("pg_sdk_edit_hsl_class", "pg_sdk_edit_hsl_class", null),
    tintClass("pg_sdk_edit_tint_class", "pg_sdk_edit_tint_class", null),
    textureClass("pg_sdk_edit_texture_class", "pg_sdk_edit_texture_class", null);

    private final String iconName;
    private final String titleName;
    private final CropRatio[] options;

    EditFunction(String iconName, String titleName, CropRatio[] options) {
        this.iconName = iconName;
        this.titleName = titleName;
        this.options = options;
    }

    /** The key under which the licence's function list enables this function. */
    public String getKey() {
        // The key is the constant's name, so renaming a constant changes which licence entry
        // enables it.
        return name();
    }

    public String getIconName() {
        return iconName;
    }

    public String getTitleName() {
        return titleName;
    }

    /**
     * Returns the array itself, so writing into it changes the options for every caller.
     */
    public CropRatio[] getOptions() {
        return options;
    }
}

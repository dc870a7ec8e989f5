/*
 * Holds fixed integer ids, grouped into five nested classes by kind: strings, layouts, views,
 * drawables and dimensions. Nothing here runs or keeps state. Callers read the constants by
 * qualified name, such as EditResources.StringIds.pg_sdk_edit_ok, and pass them on. Every constant
 * is a static final int set from a literal, so the compiler copies its value into each class that
 * reads it, and a changed value only reaches those callers once they are recompiled. The value
 * ranges of the five groups do not overlap: drawables lie lowest, then layouts, dimensions,
 * strings and views.
 */
package us.renbenix.edit.sdk;

/**
 * Acts only as a namespace for the nested id groups and declares no fields or methods of its own.
 * The nested classes are public, static and final, so each group is reached as
 * EditResources.ViewIds.root and the like, without an instance. The constants are compile-time
 * constants, so they may serve as case labels in a switch. Several names appear in more than one
 * group, so if the members of two groups are imported on demand, a bare use of a shared name is
 * ambiguous and fails to compile. Qualify through the group instead.
 */
public final class EditResources {
    /**
     * Text ids, from 2131099648 up to 2131100224. Most names begin with pg_sdk_edit_, and several
     * of them appear again in other groups with different values. For example, pg_sdk_edit_about
     * is 2131099649 here but 2130837728 under DrawableIds, so a call site must name the group to
     * get the right one. Declaration order follows the names, not the values, so a constant's
     * value cannot be inferred from its neighbours.
     */
    public static final class StringIds {
       /**
        * app_name stands apart from the pg_sdk_edit_ block. Its value, 2131099858, falls between
        * the main run that ends at 2131099748 and the crop-ratio run that begins at 2131100218, so
        * it belongs to neither sequence.
        */
       public static final int app_name = 2131099858;
       /**
        * From here the values mostly climb by one per constant: pg_sdk_edit_about is 2131099649,
        * pg_sdk_edit_about_desc is 2131099650, and so on. The breaks in that run are noted further
        * down.
        */
       public static final int pg_sdk_edit = 2131099648;
       public static final int pg_sdk_edit_about = 2131099649;
       public static final int pg_sdk_edit_about_desc = 2131099650;
       public static final int pg_sdk_edit_adjust_class = 2131099651;
       public static final int pg_sdk_edit_color_hue = 2131099652;
       public static final int pg_sdk_edit_color_light = 2131099653;
       /**
        * The fixed-ratio crop texts crop11, crop169, crop23, crop32, crop34, crop43 and crop916
        * form their own consecutive run, 2131100218 through 2131100224. The 618, Free, Horizontal
        * and Vertical crop texts declared among them belong to the main run at 2131099654 to
        * 2131099658.
        */
       public static final int pg_sdk_edit_crop_crop11 = 2131100218;
       public static final int pg_sdk_edit_crop_crop169 = 2131100219;
       public static final int pg_sdk_edit_crop_crop23 = 2131100220;
       public static final int pg_sdk_edit_crop_crop32 = 2131100221;
       public static final int pg_sdk_edit_crop_crop34 = 2131100222;
       public static final int pg_sdk_edit_crop_crop43 = 2131100223;
       public static final int pg_sdk_edit_crop_crop618_horizontal = 2131099654;
       public static final int pg_sdk_edit_crop_crop618_vertical = 2131099655;
       public static final int pg_sdk_edit_crop_crop916 = 2131100224;
       /**
        * Unlike the other names in this group, cropFree, cropHorizontal and cropVertical use mixed
        * case. Java names are case-sensitive, so references must spell them exactly this way.
        */
       public static final int pg_sdk_edit_crop_cropFree = 2131099656;
       public static final int pg_sdk_edit_crop_cropHorizontal = 2131099657;
       public static final int pg_sdk_edit_crop_cropVertical = 2131099658;
       public static final int pg_sdk_edit_download = 2131099659;
       public static final int pg_sdk_edit_effect_class = 2131099660;
       public static final int pg_sdk_edit_effect_scale_size = 2131099661;
       public static final int pg_sdk_edit_face_art_custom_curve = 2131099662;
       public static final int pg_sdk_edit_face_art_light_color_color_blue = 2131099663;
       public static final int pg_sdk_edit_face_art_light_color_lighting = 2131099664;
       public static final int pg_sdk_edit_face_art_light_color_low_green = 2131099665;
       public static final int pg_sdk_edit_face_art_light_color_sweet = 2131099666;
       public static final int pg_sdk_edit_face_art_light_color_sweet_color_balance = 2131099667;
       public static final int pg_sdk_edit_face_art_none = 2131099668;
       public static final int pg_sdk_edit_face_art_skin_plus_bw = 2131099669;
       public static final int pg_sdk_edit_face_art_skin_plus_lab = 2131099670;
       public static final int pg_sdk_edit_face_art_skin_plus_red_clear = 2131099671;
       public static final int pg_sdk_edit_face_art_skin_plus_sunshine = 2131099672;
       public static final int pg_sdk_edit_face_art_sweet = 2131099673;
       public static final int pg_sdk_edit_face_checking = 2131099674;
       public static final int pg_sdk_edit_face_class = 2131099675;
       public static final int pg_sdk_edit_face_discriminate = 2131099676;
       public static final int pg_sdk_edit_face_feature = 2131099677;
       public static final int pg_sdk_edit_face_move_three_feature_point = 2131099678;
       public static final int pg_sdk_edit_face_plus_plus_support = 2131099679;
       public static final int pg_sdk_edit_face_portrait_art = 2131099680;
       public static final int pg_sdk_edit_face_portrait_face_lift = 2131099681;
       public static final int pg_sdk_edit_face_portrait_face_lift_edge = 2131099682;
       public static final int pg_sdk_edit_face_portrait_face_lift_eye = 2131099683;
       public static final int pg_sdk_edit_face_portrait_face_lift_moulding = 2131099684;
       public static final int pg_sdk_edit_face_portrait_skin = 2131099685;
       public static final int pg_sdk_edit_face_portrait_skin_skin_color = 2131099686;
       public static final int pg_sdk_edit_face_portrait_skin_strong = 2131099687;
       public static final int pg_sdk_edit_face_portrait_skin_white_level = 2131099688;
       public static final int pg_sdk_edit_first_show_fail = 2131099689;
       public static final int pg_sdk_edit_frame_class = 2131099690;
       public static final int pg_sdk_edit_hsl_blue = 2131099691;
       public static final int pg_sdk_edit_hsl_class = 2131099692;
       public static final int pg_sdk_edit_hsl_cyan = 2131099693;
       public static final int pg_sdk_edit_hsl_green = 2131099694;
       public static final int pg_sdk_edit_hsl_magenta = 2131099695;
       public static final int pg_sdk_edit_hsl_orange = 2131099696;
       public static final int pg_sdk_edit_hsl_purple = 2131099697;
       public static final int pg_sdk_edit_hsl_red = 2131099698;
       public static final int pg_sdk_edit_hsl_yellow = 2131099699;
       /**
        * pg_sdk_edit_left_eye breaks the climbing run. Its value, 2131099746, sits next to mouth
        * (2131099747) and right_eye (2131099748), not next to its alphabetical neighbours
        * hsl_yellow (2131099699) and lighting_class (2131099700).
        */
       public static final int pg_sdk_edit_left_eye = 2131099746;
       public static final int pg_sdk_edit_lighting_class = 2131099700;
       public static final int pg_sdk_edit_lightzone_center_strong = 2131099701;
       public static final int pg_sdk_edit_lightzone_class = 2131099702;
       public static final int pg_sdk_edit_lightzone_contrast = 2131099703;
       public static final int pg_sdk_edit_lightzone_enhance = 2131099704;
       public static final int pg_sdk_edit_lightzone_exposure = 2131099705;
       public static final int pg_sdk_edit_lightzone_highlight = 2131099706;
       public static final int pg_sdk_edit_lightzone_hue = 2131099707;
       public static final int pg_sdk_edit_lightzone_saturation = 2131099708;
       public static final int pg_sdk_edit_lightzone_shadow = 2131099709;
       public static final int pg_sdk_edit_lightzone_sharpen = 2131099710;
       public static final int pg_sdk_edit_lightzone_skin = 2131099711;
       public static final int pg_sdk_edit_lightzone_temperature = 2131099712;
       public static final int pg_sdk_edit_lightzone_vibrance = 2131099713;
       public static final int pg_sdk_edit_lightzone_vignette_strong = 2131099714;
       public static final int pg_sdk_edit_make_photo_fail = 2131099715;
       public static final int pg_sdk_edit_no_free_space = 2131099716;
       public static final int pg_sdk_edit_no_storage = 2131099717;
       public static final int pg_sdk_edit_ok = 2131099718;
       public static final int pg_sdk_edit_org_photo = 2131099719;
       public static final int pg_sdk_edit_photo_edit = 2131099720;
       public static final int pg_sdk_edit_photo_save_my_album = 2131099721;
       public static final int pg_sdk_edit_quit = 2131099722;
       public static final int pg_sdk_edit_quit_edit = 2131099723;
       public static final int pg_sdk_edit_range = 2131099724;
       public static final int pg_sdk_edit_replace_effect = 2131099725;
       public static final int pg_sdk_edit_return = 2131099726;
       /**
        * Same out-of-sequence case as left_eye: right_eye is 2131099748, while the save text
        * declared after it is 2131099727.
        */
       public static final int pg_sdk_edit_right_eye = 2131099748;
       public static final int pg_sdk_edit_save = 2131099727;
       public static final int pg_sdk_edit_stop_save = 2131099728;
       public static final int pg_sdk_edit_strength = 2131099729;
       public static final int pg_sdk_edit_texture_class = 2131099730;
       public static final int pg_sdk_edit_tiltshift_class = 2131099731;
       public static final int pg_sdk_edit_tiltshift_horizontal = 2131099732;
       public static final int pg_sdk_edit_tiltshift_round = 2131099733;
       public static final int pg_sdk_edit_tiltshift_vertical = 2131099734;
       public static final int pg_sdk_edit_tint_class = 2131099735;
       public static final int pg_sdk_edit_tint_green = 2131099736;
       public static final int pg_sdk_edit_tint_high_light_color = 2131099737;
       public static final int pg_sdk_edit_tint_middle_color = 2131099738;
       public static final int pg_sdk_edit_tint_red = 2131099739;
       public static final int pg_sdk_edit_tint_shadow_color = 2131099740;
       public static final int pg_sdk_edit_tint_yellow = 2131099741;
       public static final int pg_sdk_edit_tool_class = 2131099742;
       public static final int pg_sdk_edit_tool_crop = 2131099743;
       public static final int pg_sdk_edit_tool_rotate = 2131099744;
       public static final int pg_sdk_edit_use = 2131099745;
       /**
        * mouth, at 2131099747, closes the group out of alphabetical order. Together with left_eye
        * and right_eye it fills the values 2131099746 to 2131099748, just past pg_sdk_edit_use at
        * 2131099745.
        */
       public static final int pg_sdk_edit_mouth = 2131099747;
    }

    /**
     * Layout ids, from 2130903044 to 2130903186. The first eight names have no pg_sdk_edit_ prefix
     * and their values are spread apart: 2130903044, then 2130903120 to 2130903122, then
     * 2130903144 to 2130903147. The pg_sdk_edit_ entries run consecutively from 2130903171 to
     * 2130903186.
     */
    public static final class LayoutIds {
        public static final int activity_main = 2130903044;
        public static final int layout_effect_select_empty = 2130903120;
        public static final int layout_effect_select_item = 2130903121;
        public static final int layout_effect_type_item = 2130903122;
        public static final int menu_item = 2130903144;
        public static final int menu_item_big = 2130903145;
        public static final int menu_item_big_with_padding = 2130903146;
        /**
         * menu_item_with_value (2130903147) and pg_sdk_edit_menu_item_with_value (2130903177)
         * differ only by prefix but are separate ids. Both are plain ints, so using one in place
         * of the other still compiles.
         */
        public static final int menu_item_with_value = 2130903147;
        public static final int pg_sdk_edit_compare_pgglsurfaceview = 2130903171;
        public static final int pg_sdk_edit_effect_menu_item = 2130903172;
        public static final int pg_sdk_edit_face_third_buttom_layout = 2130903173;
        public static final int pg_sdk_edit_horizontal_layout = 2130903174;
        public static final int pg_sdk_edit_lighting_seekbar_layout = 2130903175;
        /**
         * pg_sdk_edit_main (2130903176) and activity_main (2130903044) are both layout ids with
         * unrelated values. The shared suffix does not make either one a variant of the other.
         */
        public static final int pg_sdk_edit_main = 2130903176;
        public static final int pg_sdk_edit_menu_item_with_value = 2130903177;
        public static final int pg_sdk_edit_menu_with_icon = 2130903178;
        public static final int pg_sdk_edit_menu_with_icon_name = 2130903179;
        public static final int pg_sdk_edit_menu_with_icon_name_frame = 2130903180;
        /**
         * pg_sdk_edit_org_photo also names a text under StringIds, where it is 2131099719; the
         * layout id here is 2130903181. Both are int, so the compiler does not catch one being
         * passed where the other is expected.
         */
        public static final int pg_sdk_edit_org_photo = 2130903181;
        public static final int pg_sdk_edit_progress_dialog = 2130903182;
        /**
         * pg_sdk_edit_progress_layer is declared again under ViewIds as 2131362261, and
         * pg_sdk_edit_progress_dialog here (2130903182) has a view counterpart, progress_dialog,
         * at 2131362257. A call site therefore has to pick the group deliberately.
         */
        public static final int pg_sdk_edit_progress_layer = 2130903183;
        public static final int pg_sdk_edit_seekbar_layout = 2130903184;
        public static final int pg_sdk_edit_three_seekbar_layout = 2130903185;
        public static final int pg_sdk_edit_tiltshift_seekbar_layout = 2130903186;
    }

    /**
     * View ids, the highest group, from 2131362050 to 2131362265. Entries are ordered by name, so
     * neighbouring values in the list are often far apart: back_main is 2131362233 and bg_view,
     * declared right after it, is 2131362258.
     */
    public static final class ViewIds {
        public static final int back_main = 2131362233;
        public static final int bg_view = 2131362258;
        public static final int bottom = 2131362215;
        public static final int cancel = 2131362217;
        public static final int center_layout = 2131362244;
        public static final int center_layout_parent = 2131362243;
        public static final int center_tv = 2131362263;
        public static final int compare_imageview = 2131362214;
        public static final int compare_view = 2131362245;
        public static final int confirm = 2131362218;
        public static final int delete_view = 2131362118;
        public static final int divider = 2131362119;
        public static final int down_line = 2131362120;
        public static final int editable_delete = 2131362065;
        public static final int effect_back = 2131362240;
        /**
         * The per-item effect_ ids fill a consecutive block in this order: effect_item_root
         * 2131362050, effect_image_container 2131362051, effect_image 2131362052,
         * effect_state_parent 2131362053, effect_mask 2131362054, effect_selected 2131362055,
         * id_effect_click_state 2131362056 and effect_text 2131362057. effect_back, at 2131362240,
         * is not part of that block.
         */
        public static final int effect_image = 2131362052;
        public static final int effect_image_container = 2131362051;
        public static final int effect_item_root = 2131362050;
        public static final int effect_mask = 2131362054;
        public static final int effect_scroll = 2131362117;
        public static final int effect_selected = 2131362055;
        public static final int effect_state_parent = 2131362053;
        public static final int effect_text = 2131362057;
        /**
         * The effect_type_ ids continue the block: effect_type_item_root 2131362058,
         * effect_type_image_container 2131362059, effect_type_image 2131362060, effect_type_mask
         * 2131362061, effect_type_text 2131362062, id_effect_type_camera 2131362063 and
         * effect_type_color_bar 2131362064. editable_delete follows at 2131362065.
         */
        public static final int effect_type_color_bar = 2131362064;
        public static final int effect_type_image = 2131362060;
        public static final int effect_type_image_container = 2131362059;
        public static final int effect_type_item_root = 2131362058;
        public static final int effect_type_mask = 2131362061;
        public static final int effect_type_text = 2131362062;
        public static final int face_cancel = 2131362236;
        public static final int face_check = 2131362242;
        public static final int face_confirm = 2131362235;
        public static final int face_third_buttom_layout = 2131362251;
        /**
         * first_top, quit, save_photo and first_menus take 2131362226 to 2131362229.
         * second_menus_layout follows at 2131362230, while second_menus itself is 2131362238 and
         * third_menus is 2131362239, so each menu level's ids are not grouped together.
         */
        public static final int first_menus = 2131362229;
        public static final int first_top = 2131362226;
        /**
         * glsurfaceview (2131362213) and compare_imageview (2131362214) begin a run that continues
         * with bottom, line, cancel and confirm at 2131362215 to 2131362218. compare_view, at
         * 2131362245, lies well apart from compare_imageview despite the similar name.
         */
        public static final int glsurfaceview = 2131362213;
        /**
         * icon, name and value are short generic names. Their values, 2131362115, 2131362116 and
         * 2131362122, lie in a run from image_layout (2131362114) to value. That run is separate
         * from the equally generic layout (2131362220) and root (2131362224).
         */
        public static final int icon = 2131362115;
        public static final int id_effect_click_state = 2131362056;
        public static final int id_effect_type_camera = 2131362063;
        public static final int image_layout = 2131362114;
        public static final int last_step = 2131362249;
        public static final int layout = 2131362220;
        /**
         * left_tv, center_tv and right_tv hold 2131362264, 2131362263 and 2131362265, the top of
         * this group's range; right_tv is the highest view id.
         */
        public static final int left_tv = 2131362264;
        public static final int lighting_seekbar_layout = 2131362254;
        public static final int line = 2131362216;
        public static final int mask = 2131362121;
        public static final int move_tips_tv = 2131362241;
        public static final int name = 2131362116;
        public static final int name_auto_hide_textview = 2131362246;
        public static final int next_step = 2131362250;
        /**
         * pg_sdk_edit_banner also exists under DrawableIds as 2130837765, while this view id is
         * 2131362225. The same holds for other shared names, so the group must always be stated.
         */
        public static final int pg_sdk_edit_banner = 2131362225;
        public static final int pg_sdk_edit_icon = 2131362259;
        public static final int pg_sdk_edit_name = 2131362260;
        public static final int pg_sdk_edit_progress_layer = 2131362261;
        public static final int progress_dialog = 2131362257;
        public static final int quit = 2131362227;
        public static final int random = 2131362223;
        public static final int right_tv = 2131362265;
        public static final int root = 2131362224;
        public static final int save_effect = 2131362234;
        public static final int save_photo = 2131362228;
        public static final int scroll_view = 2131362219;
        public static final int second_bottom = 2131362231;
        public static final int second_bottom_name = 2131362232;
        public static final int second_bottom_top_color = 2131362237;
        public static final int second_menus = 2131362238;
        public static final int second_menus_layout = 2131362230;
        public static final int seek_bar = 2131362222;
        public static final int seekbar_bottom = 2131362262;
        /**
         * seekbar_layout, three_seekbar_layout, lighting_seekbar_layout and
         * tiltshift_seekbar_layout are view ids 2131362252 to 2131362255. They are distinct from
         * the LayoutIds entries with similar names, such as pg_sdk_edit_seekbar_layout at
         * 2130903184.
         */
        public static final int seekbar_layout = 2131362252;
        public static final int seekbar_parent = 2131362221;
        public static final int show_point_iv = 2131362256;
        /**
         * step_layout, last_step and next_step take 2131362248, 2131362249 and 2131362250 in that
         * order, though the name order declares them apart.
         */
        public static final int step_layout = 2131362248;
        public static final int third_menus = 2131362239;
        public static final int three_seekbar_layout = 2131362253;
        public static final int tiltshift_seekbar_layout = 2131362255;
        public static final int value = 2131362122;
        public static final int value_auto_hide_textview = 2131362247;
    }

    /**
     * Image ids, the lowest group, from 2130837552 to 2130838000. Many names come as a base entry
     * followed by _normal and _selected variants whose values climb by one. For example,
     * pg_sdk_edit_save is 2130837918, pg_sdk_edit_save_normal is 2130837919 and
     * pg_sdk_edit_save_selected is 2130837920. Not every base name has all three.
     */
    public static final class DrawableIds {
       /**
        * The leading entries without the pg_sdk_edit_ prefix are spread out. btn_fx_del_selector,
        * at 2130837552, is this group's lowest value, and ic_launcher through icon_fxstore fill
        * 2130837590 to 2130837594.
        */
       public static final int btn_fx_del_selector = 2130837552;
       public static final int ic_launcher = 2130837590;
       public static final int icon_effect_select_camera = 2130837591;
       public static final int icon_fx_del = 2130837592;
       public static final int icon_fx_del_click = 2130837593;
       public static final int icon_fxstore = 2130837594;
       /**
        * menu_item_btn_delete with its _click and _normal variants, then menu_item_text, take
        * 2130837669 to 2130837672. The variant suffix here is _click, not _selected, as with
        * icon_fx_del_click.
        */
       public static final int menu_item_btn_delete = 2130837669;
       public static final int menu_item_btn_delete_click = 2130837670;
       public static final int menu_item_btn_delete_normal = 2130837671;
       public static final int menu_item_text = 2130837672;
       /**
        * pg_sdk_edit_about is also a StringIds name (2131099649). Other names here, such as
        * pg_sdk_edit_adjust_class, pg_sdk_edit_face_art_none and pg_sdk_edit_tool_crop, likewise
        * have text counterparts with different values.
        */
       public static final int pg_sdk_edit_about = 2130837728;
       public static final int pg_sdk_edit_about_click = 2130837729;
       public static final int pg_sdk_edit_about_close = 2130837730;
       public static final int pg_sdk_edit_about_close_click = 2130837731;
       public static final int pg_sdk_edit_about_close_normal = 2130837732;
       public static final int pg_sdk_edit_about_normal = 2130837733;
       public static final int pg_sdk_edit_about_title = 2130837734;
       public static final int pg_sdk_edit_adjust_class = 2130837735;
       public static final int pg_sdk_edit_adjust_class_normal = 2130837736;
       public static final int pg_sdk_edit_adjust_class_selected = 2130837737;
       public static final int pg_sdk_edit_adjust_color_temp = 2130837738;
       public static final int pg_sdk_edit_adjust_color_temp_normal = 2130837739;
       public static final int pg_sdk_edit_adjust_color_temp_selected = 2130837740;
       public static final int pg_sdk_edit_adjust_contrast = 2130837741;
       public static final int pg_sdk_edit_adjust_contrast_normal = 2130837742;
       public static final int pg_sdk_edit_adjust_contrast_selected = 2130837743;
       public static final int pg_sdk_edit_adjust_exposure = 2130837744;
       public static final int pg_sdk_edit_adjust_exposure_normal = 2130837745;
       public static final int pg_sdk_edit_adjust_exposure_selected = 2130837746;
       public static final int pg_sdk_edit_adjust_highlight = 2130837747;
       public static final int pg_sdk_edit_adjust_highlight_normal = 2130837748;
       public static final int pg_sdk_edit_adjust_highlight_selected = 2130837749;
       public static final int pg_sdk_edit_adjust_saturation = 2130837750;
       public static final int pg_sdk_edit_adjust_saturation_normal = 2130837751;
       public static final int pg_sdk_edit_adjust_saturation_selected = 2130837752;
       public static final int pg_sdk_edit_adjust_shadow = 2130837753;
       public static final int pg_sdk_edit_adjust_shadow_normal = 2130837754;
       public static final int pg_sdk_edit_adjust_shadow_selected = 2130837755;
       public static final int pg_sdk_edit_adjust_sharpen = 2130837756;
       public static final int pg_sdk_edit_adjust_sharpen_normal = 2130837757;
       public static final int pg_sdk_edit_adjust_sharpen_selected = 2130837758;
       public static final int pg_sdk_edit_angle_random = 2130837759;
       public static final int pg_sdk_edit_angle_random_normal = 2130837760;
       public static final int pg_sdk_edit_angle_random_selected = 2130837761;
       public static final int pg_sdk_edit_back = 2130837762;
       public static final int pg_sdk_edit_back_normal = 2130837763;
       public static final int pg_sdk_edit_back_selected = 2130837764;
       public static final int pg_sdk_edit_banner = 2130837765;
       public static final int pg_sdk_edit_bg_effect_child_normal = 2130837766;
       public static final int pg_sdk_edit_bg_effect_child_selected = 2130837767;
       public static final int pg_sdk_edit_child_item_bg = 2130837768;
       public static final int pg_sdk_edit_child_item_bg_selected = 2130837769;
       public static final int pg_sdk_edit_crop_crop11 = 2130837770;
       public static final int pg_sdk_edit_crop_crop11_normal = 2130837771;
       public static final int pg_sdk_edit_crop_crop11_selected = 2130837772;
       /**
        * crop169, crop32 and crop43 appear only as _selected entries, with no base or _normal
        * constant. crop11, crop23, crop34 and crop916 have all three.
        */
       public static final int pg_sdk_edit_crop_crop169_selected = 2130837773;
       public static final int pg_sdk_edit_crop_crop23 = 2130837774;
       public static final int pg_sdk_edit_crop_crop23_normal = 2130837775;
       public static final int pg_sdk_edit_crop_crop23_selected = 2130837776;
       public static final int pg_sdk_edit_crop_crop32_selected = 2130837777;
       public static final int pg_sdk_edit_crop_crop34 = 2130837778;
       public static final int pg_sdk_edit_crop_crop34_normal = 2130837779;
       public static final int pg_sdk_edit_crop_crop34_selected = 2130837780;
       public static final int pg_sdk_edit_crop_crop43_selected = 2130837781;
       /**
        * crop618 has one base entry at 2130837782, followed by horizontal_selected,
        * vertical_normal and vertical_selected at 2130837783 to 2130837785. There is no
        * horizontal_normal constant.
        */
       public static final int pg_sdk_edit_crop_crop618 = 2130837782;
       public static final int pg_sdk_edit_crop_crop618_horizontal_selected = 2130837783;
       public static final int pg_sdk_edit_crop_crop618_vertical_normal = 2130837784;
       public static final int pg_sdk_edit_crop_crop618_vertical_selected = 2130837785;
       public static final int pg_sdk_edit_crop_crop916 = 2130837786;
       public static final int pg_sdk_edit_crop_crop916_normal = 2130837787;
       public static final int pg_sdk_edit_crop_crop916_selected = 2130837788;
       public static final int pg_sdk_edit_crop_crop_free = 2130837789;
       public static final int pg_sdk_edit_crop_crop_free_normal = 2130837790;
       public static final int pg_sdk_edit_crop_crop_free_selected = 2130837791;
       public static final int pg_sdk_edit_crop_round = 2130837792;
       public static final int pg_sdk_edit_crop_side_horizontal = 2130837793;
       public static final int pg_sdk_edit_crop_side_vertical = 2130837794;
       public static final int pg_sdk_edit_custom_progress_dialog = 2130837795;
       public static final int pg_sdk_edit_effect_back = 2130837796;
       public static final int pg_sdk_edit_effect_back_normal = 2130837797;
       public static final int pg_sdk_edit_effect_back_selected = 2130837798;
       public static final int pg_sdk_edit_effect_check = 2130837799;
       public static final int pg_sdk_edit_effect_child_selected_bg = 2130837800;
       public static final int pg_sdk_edit_effect_class = 2130837801;
       public static final int pg_sdk_edit_effect_class_normal = 2130837802;
       public static final int pg_sdk_edit_effect_class_selected = 2130837803;
       public static final int pg_sdk_edit_effect_item_bg = 2130837804;
       public static final int pg_sdk_edit_effect_item_bg_selected = 2130837805;
       public static final int pg_sdk_edit_effect_mask_bg = 2130837806;
       public static final int pg_sdk_edit_effect_scroll = 2130837807;
       public static final int pg_sdk_edit_effect_start_store = 2130837808;
       public static final int pg_sdk_edit_effect_start_store_normal = 2130837809;
       public static final int pg_sdk_edit_effect_start_store_selected = 2130837810;
       public static final int pg_sdk_edit_face_art_custom_curve = 2130837811;
       public static final int pg_sdk_edit_face_art_light_color_color_blue = 2130837812;
       public static final int pg_sdk_edit_face_art_light_color_lighting = 2130837813;
       public static final int pg_sdk_edit_face_art_light_color_low_green = 2130837814;
       public static final int pg_sdk_edit_face_art_light_color_sweet = 2130837815;
       public static final int pg_sdk_edit_face_art_light_color_sweet_color_balance = 2130837816;
       public static final int pg_sdk_edit_face_art_none = 2130837817;
       public static final int pg_sdk_edit_face_art_skin_plus_bw = 2130837818;
       public static final int pg_sdk_edit_face_art_skin_plus_lab = 2130837819;
       public static final int pg_sdk_edit_face_art_skin_plus_red_clear = 2130837820;
       public static final int pg_sdk_edit_face_art_skin_plus_sunshine = 2130837821;
       public static final int pg_sdk_edit_face_art_sweet = 2130837822;
       public static final int pg_sdk_edit_face_class = 2130837823;
       public static final int pg_sdk_edit_face_class_normal = 2130837824;
       public static final int pg_sdk_edit_face_class_selected = 2130837825;
       public static final int pg_sdk_edit_face_point_normal = 2130837826;
       public static final int pg_sdk_edit_face_point_search_line = 2130837827;
       public static final int pg_sdk_edit_face_point_selected = 2130837828;
       public static final int pg_sdk_edit_face_portrait_art = 2130837829;
       public static final int pg_sdk_edit_face_portrait_art_normal = 2130837830;
       public static final int pg_sdk_edit_face_portrait_art_selected = 2130837831;
       public static final int pg_sdk_edit_face_portrait_face_lift = 2130837832;
       public static final int pg_sdk_edit_face_portrait_face_lift_normal = 2130837833;
       public static final int pg_sdk_edit_face_portrait_face_lift_selected = 2130837834;
       public static final int pg_sdk_edit_face_portrait_skin = 2130837835;
       public static final int pg_sdk_edit_face_portrait_skin_normal = 2130837836;
       public static final int pg_sdk_edit_face_portrait_skin_selected = 2130837837;
       public static final int pg_sdk_edit_face_show_point = 2130837838;
       public static final int pg_sdk_edit_face_skin_white = 2130837839;
       public static final int pg_sdk_edit_face_skin_white_normal = 2130837840;
       public static final int pg_sdk_edit_face_skin_white_selected = 2130837841;
       public static final int pg_sdk_edit_first_back_tip = 2130837842;
       public static final int pg_sdk_edit_frame_class = 2130837843;
       public static final int pg_sdk_edit_frame_class_normal = 2130837844;
       public static final int pg_sdk_edit_frame_class_selected = 2130837845;
       public static final int pg_sdk_edit_hsl_class = 2130837846;
       public static final int pg_sdk_edit_hsl_class_normal = 2130837847;
       public static final int pg_sdk_edit_hsl_class_selected = 2130837848;
       public static final int pg_sdk_edit_image_selector_bg = 2130837849;
       public static final int pg_sdk_edit_item_text = 2130837850;
       /**
        * The last and next families add a _disable variant to the usual three entries, placed
        * right after the base. pg_sdk_edit_last runs from 2130837851 to 2130837854 and
        * pg_sdk_edit_next from 2130837899 to 2130837902.
        */
       public static final int pg_sdk_edit_last = 2130837851;
       public static final int pg_sdk_edit_last_disable = 2130837852;
       public static final int pg_sdk_edit_last_normal = 2130837853;
       public static final int pg_sdk_edit_last_selected = 2130837854;
       public static final int pg_sdk_edit_lighting_class = 2130837855;
       public static final int pg_sdk_edit_lighting_class_normal = 2130837856;
       public static final int pg_sdk_edit_lighting_class_selected = 2130837857;
       public static final int pg_sdk_edit_lightzone_center_strong = 2130837858;
       public static final int pg_sdk_edit_lightzone_center_strong_normal = 2130837859;
       public static final int pg_sdk_edit_lightzone_center_strong_selected = 2130837860;
       public static final int pg_sdk_edit_lightzone_class = 2130837861;
       public static final int pg_sdk_edit_lightzone_class_normal = 2130837862;
       public static final int pg_sdk_edit_lightzone_class_selected = 2130837863;
       public static final int pg_sdk_edit_lightzone_contrast = 2130837864;
       public static final int pg_sdk_edit_lightzone_contrast_normal = 2130837865;
       public static final int pg_sdk_edit_lightzone_contrast_selected = 2130837866;
       public static final int pg_sdk_edit_lightzone_enhance = 2130837867;
       public static final int pg_sdk_edit_lightzone_enhance_normal = 2130837868;
       public static final int pg_sdk_edit_lightzone_enhance_selected = 2130837869;
       public static final int pg_sdk_edit_lightzone_exposure = 2130837870;
       public static final int pg_sdk_edit_lightzone_exposure_normal = 2130837871;
       public static final int pg_sdk_edit_lightzone_exposure_selected = 2130837872;
       public static final int pg_sdk_edit_lightzone_highlight = 2130837873;
       public static final int pg_sdk_edit_lightzone_highlight_normal = 2130837874;
       public static final int pg_sdk_edit_lightzone_highlight_selected = 2130837875;
       public static final int pg_sdk_edit_lightzone_hue = 2130837876;
       public static final int pg_sdk_edit_lightzone_hue_normal = 2130837877;
       public static final int pg_sdk_edit_lightzone_hue_selected = 2130837878;
       public static final int pg_sdk_edit_lightzone_saturation = 2130837879;
       public static final int pg_sdk_edit_lightzone_saturation_normal = 2130837880;
       public static final int pg_sdk_edit_lightzone_saturation_selected = 2130837881;
       public static final int pg_sdk_edit_lightzone_shadow = 2130837882;
       public static final int pg_sdk_edit_lightzone_shadow_normal = 2130837883;
       public static final int pg_sdk_edit_lightzone_shadow_selected = 2130837884;
       public static final int pg_sdk_edit_lightzone_sharpen = 2130837885;
       public static final int pg_sdk_edit_lightzone_sharpen_normal = 2130837886;
       public static final int pg_sdk_edit_lightzone_sharpen_selected = 2130837887;
       /**
        * lightzone_skin has only a base entry at 2130837888, so lightzone_temperature follows it
        * directly at 2130837889 instead of after a _normal and _selected pair.
        */
       public static final int pg_sdk_edit_lightzone_skin = 2130837888;
       public static final int pg_sdk_edit_lightzone_temperature = 2130837889;
       public static final int pg_sdk_edit_lightzone_temperature_normal = 2130837890;
       public static final int pg_sdk_edit_lightzone_temperature_selected = 2130837891;
       public static final int pg_sdk_edit_lightzone_vibrance = 2130837892;
       public static final int pg_sdk_edit_lightzone_vibrance_normal = 2130837893;
       public static final int pg_sdk_edit_lightzone_vibrance_selected = 2130837894;
       public static final int pg_sdk_edit_lightzone_vignette_strong = 2130837895;
       public static final int pg_sdk_edit_lightzone_vignette_strong_normal = 2130837896;
       public static final int pg_sdk_edit_lightzone_vignette_strong_selected = 2130837897;
       public static final int pg_sdk_edit_loading = 2130837898;
       public static final int pg_sdk_edit_next = 2130837899;
       public static final int pg_sdk_edit_next_disable = 2130837900;
       public static final int pg_sdk_edit_next_normal = 2130837901;
       public static final int pg_sdk_edit_next_selected = 2130837902;
       public static final int pg_sdk_edit_replace_effect = 2130837903;
       public static final int pg_sdk_edit_replace_effect_normal = 2130837904;
       public static final int pg_sdk_edit_replace_effect_selected = 2130837905;
       public static final int pg_sdk_edit_rotate_left = 2130837906;
       public static final int pg_sdk_edit_rotate_left_normal = 2130837907;
       public static final int pg_sdk_edit_rotate_left_selected = 2130837908;
       public static final int pg_sdk_edit_rotate_right = 2130837909;
       public static final int pg_sdk_edit_rotate_right_normal = 2130837910;
       public static final int pg_sdk_edit_rotate_right_selected = 2130837911;
       public static final int pg_sdk_edit_rotate_x = 2130837912;
       public static final int pg_sdk_edit_rotate_x_normal = 2130837913;
       public static final int pg_sdk_edit_rotate_x_selected = 2130837914;
       public static final int pg_sdk_edit_rotate_y = 2130837915;
       public static final int pg_sdk_edit_rotate_y_normal = 2130837916;
       public static final int pg_sdk_edit_rotate_y_selected = 2130837917;
       public static final int pg_sdk_edit_save = 2130837918;
       public static final int pg_sdk_edit_save_normal = 2130837919;
       public static final int pg_sdk_edit_save_selected = 2130837920;
       public static final int pg_sdk_edit_seekbar_bg = 2130837921;
       public static final int pg_sdk_edit_seekbar_round = 2130837922;
       public static final int pg_sdk_edit_skin_class = 2130837923;
       public static final int pg_sdk_edit_skin_class_normal = 2130837924;
       public static final int pg_sdk_edit_skin_class_selected = 2130837925;
       public static final int pg_sdk_edit_texture_class = 2130837926;
       public static final int pg_sdk_edit_texture_class_normal = 2130837927;
       public static final int pg_sdk_edit_texture_class_selected = 2130837928;
       /**
        * The texture item numbers sort as text: 1, 10, 12, 14, 17, 18, 6, 9, which is why item10
        * precedes item6. Their values still climb by one from 2130837929 to 2130837936 in that
        * text order.
        */
       public static final int pg_sdk_edit_texture_item1 = 2130837929;
       public static final int pg_sdk_edit_texture_item10 = 2130837930;
       public static final int pg_sdk_edit_texture_item12 = 2130837931;
       public static final int pg_sdk_edit_texture_item14 = 2130837932;
       public static final int pg_sdk_edit_texture_item17 = 2130837933;
       public static final int pg_sdk_edit_texture_item18 = 2130837934;
       public static final int pg_sdk_edit_texture_item6 = 2130837935;
       public static final int pg_sdk_edit_texture_item9 = 2130837936;
       public static final int pg_sdk_edit_texture_rotate = 2130837937;
       public static final int pg_sdk_edit_three_seekbar_txt = 2130837938;
       public static final int pg_sdk_edit_three_seekbar_txt_bg = 2130837939;
       public static final int pg_sdk_edit_three_seekbar_txt_bg_selected = 2130837940;
       public static final int pg_sdk_edit_tilt_shift_seekbar_thumb = 2130837941;
       public static final int pg_sdk_edit_tiltshift_class = 2130837942;
       public static final int pg_sdk_edit_tiltshift_class_normal = 2130837943;
       public static final int pg_sdk_edit_tiltshift_class_selected = 2130837944;
       public static final int pg_sdk_edit_tiltshift_horizontal = 2130837945;
       public static final int pg_sdk_edit_tiltshift_horizontal_normal = 2130837946;
       public static final int pg_sdk_edit_tiltshift_horizontal_selected = 2130837947;
       public static final int pg_sdk_edit_tiltshift_line = 2130837948;
       public static final int pg_sdk_edit_tiltshift_line_normal = 2130837949;
       public static final int pg_sdk_edit_tiltshift_line_selected = 2130837950;
       public static final int pg_sdk_edit_tiltshift_none = 2130837951;
       public static final int pg_sdk_edit_tiltshift_none_normal = 2130837952;
       public static final int pg_sdk_edit_tiltshift_none_selected = 2130837953;
       public static final int pg_sdk_edit_tiltshift_round = 2130837954;
       public static final int pg_sdk_edit_tiltshift_round_normal = 2130837955;
       public static final int pg_sdk_edit_tiltshift_round_selected = 2130837956;
       public static final int pg_sdk_edit_tiltshift_vertical = 2130837957;
       public static final int pg_sdk_edit_tiltshift_vertical_normal = 2130837958;
       public static final int pg_sdk_edit_tiltshift_vertical_selected = 2130837959;
       public static final int pg_sdk_edit_tint_class = 2130837960;
       public static final int pg_sdk_edit_tint_class_normal = 2130837961;
       public static final int pg_sdk_edit_tint_class_selected = 2130837962;
       public static final int pg_sdk_edit_tint_high_light_color = 2130837963;
       public static final int pg_sdk_edit_tint_high_light_color_normal = 2130837964;
       public static final int pg_sdk_edit_tint_high_light_color_selected = 2130837965;
       public static final int pg_sdk_edit_tint_middle_color = 2130837966;
       public static final int pg_sdk_edit_tint_middle_color_normal = 2130837967;
       public static final int pg_sdk_edit_tint_middle_color_selected = 2130837968;
       public static final int pg_sdk_edit_tint_shadow_color = 2130837969;
       public static final int pg_sdk_edit_tint_shadow_color_normal = 2130837970;
       public static final int pg_sdk_edit_tint_shadow_color_selected = 2130837971;
       public static final int pg_sdk_edit_tool_class = 2130837972;
       public static final int pg_sdk_edit_tool_class_normal = 2130837973;
       public static final int pg_sdk_edit_tool_class_selected = 2130837974;
       public static final int pg_sdk_edit_tool_crop = 2130837975;
       public static final int pg_sdk_edit_tool_crop_normal = 2130837976;
       public static final int pg_sdk_edit_tool_crop_selected = 2130837977;
       public static final int pg_sdk_edit_tool_rotate = 2130837978;
       public static final int pg_sdk_edit_tool_rotate_normal = 2130837979;
       public static final int pg_sdk_edit_tool_rotate_selected = 2130837980;
       public static final int pg_sdk_edit_txt = 2130837981;
       /**
        * progress and progress1 to progress8 run from 2130837991 to 2130837999, with progress_bg
        * next at 2130838000, the top of this group. From pg_sdk_edit_txt at 2130837981 to
        * progress, the values skip ahead by ten.
        */
       public static final int progress = 2130837991;
       public static final int progress1 = 2130837992;
       public static final int progress2 = 2130837993;
       public static final int progress3 = 2130837994;
       public static final int progress4 = 2130837995;
       public static final int progress5 = 2130837996;
       public static final int progress6 = 2130837997;
       public static final int progress7 = 2130837998;
       public static final int progress8 = 2130837999;
       public static final int progress_bg = 2130838000;
    }

    /**
     * Dimension ids, from 2131034112 to 2131034556. The menu_item_ and seekbar_ names share the
     * low consecutive run 2131034112 to 2131034129. Two pg_sdk_edit_ entries also sit in that run:
     * pg_sdk_edit_seekbar_margin (2131034119) and pg_sdk_edit_tilt_shift_seekbar_text_size
     * (2131034120). The other pg_sdk_edit_ names take 2131034130 to 2131034151.
     */
    public static final class DimenIds {
       /**
        * dnd_effect_item_delete_container_width (2131034152) and effect_select_img_size
        * (2131034556) lie outside both runs, and effect_select_img_size is the highest dimension
        * id.
        */
       public static final int dnd_effect_item_delete_container_width = 2131034152;
       public static final int effect_select_img_size = 2131034556;
       public static final int menu_item_big_text_size = 2131034112;
       public static final int menu_item_size = 2131034113;
       public static final int menu_item_text_size = 2131034114;
       public static final int menu_item_with_value_size = 2131034115;
       public static final int menu_item_with_value_text_margin = 2131034116;
       public static final int menu_item_with_value_text_number_size = 2131034117;
       public static final int menu_item_with_value_text_size = 2131034118;
       public static final int pg_sdk_edit_back_relativelayout_width = 2131034130;
       public static final int pg_sdk_edit_back_width_height = 2131034131;
       public static final int pg_sdk_edit_bottom_height = 2131034132;
       public static final int pg_sdk_edit_center_margin_bottom = 2131034133;
       public static final int pg_sdk_edit_center_margin_left_right = 2131034134;
       public static final int pg_sdk_edit_center_margin_top = 2131034135;
       public static final int pg_sdk_edit_center_move_top_height = 2131034136;
       public static final int pg_sdk_edit_effect_back_margin_left = 2131034137;
       public static final int pg_sdk_edit_effect_back_size = 2131034138;
       public static final int pg_sdk_edit_face_move_top = 2131034139;
       public static final int pg_sdk_edit_face_point_text_size = 2131034140;
       public static final int pg_sdk_edit_face_radius = 2131034141;
       public static final int pg_sdk_edit_first_margin_left = 2131034142;
       /**
        * pg_sdk_edit_other_1point5_margin_left (2131034143) and pg_sdk_edit_other_margin_left
        * (2131034144) are adjacent but separate ids, so changing one leaves the other untouched.
        */
       public static final int pg_sdk_edit_other_1point5_margin_left = 2131034143;
       public static final int pg_sdk_edit_other_margin_left = 2131034144;
       public static final int pg_sdk_edit_second_bottom_down_height = 2131034145;
       public static final int pg_sdk_edit_second_bottom_height = 2131034146;
       public static final int pg_sdk_edit_second_bottom_item_size = 2131034147;
       public static final int pg_sdk_edit_seekbar_margin = 2131034119;
       public static final int pg_sdk_edit_seekbar_width = 2131034148;
       public static final int pg_sdk_edit_start_store_icon_size = 2131034149;
       public static final int pg_sdk_edit_tilt_shift_seekbar_text_size = 2131034120;
       public static final int pg_sdk_edit_tilt_shift_width = 2131034150;
       public static final int pg_sdk_edit_top_height = 2131034151;
       public static final int seekbar_button_height = 2131034121;
       public static final int seekbar_gradient_seek_bar_line_width = 2131034122;
       public static final int seekbar_layout_height = 2131034123;
       public static final int seekbar_line_width = 2131034124;
       /**
        * seekbar_margin_left and seekbar_margin_right (2131034125 and 2131034126) are separate
        * from pg_sdk_edit_seekbar_margin (2131034119) and pg_sdk_edit_seekbar_width (2131034148).
        * The prefixed and unprefixed seekbar names never share a value.
        */
       public static final int seekbar_margin_left = 2131034125;
       public static final int seekbar_margin_right = 2131034126;
       public static final int seekbar_nail_radius = 2131034127;
       public static final int seekbar_nail_stroke_width = 2131034128;
       /**
        * seekbar_thumb_radius, at 2131034129, ends the low run. The next value, 2131034130,
        * belongs to pg_sdk_edit_back_relativelayout_width.
        */
       public static final int seekbar_thumb_radius = 2131034129;
    }
}

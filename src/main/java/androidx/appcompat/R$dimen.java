/*
 * Holds the int identifiers for dimension resources as one literal constant per name, with no
 * methods and no mutable state, so callers simply read a field by name in any order. Every value
 * has the upper half 0x7f07 and lies between 0x7f070004 and 0x7f07039d, below 0x7fffffff, so each
 * field is a positive int. Because each initializer is a compile-time constant, javac copies the
 * number into every class that references it, and a changed value reaches those classes only when
 * they are recompiled.
 */
package androidx.appcompat;

/**
 * Being final, the class cannot be subclassed, and since every field is static, an instance made
 * through the implicit default constructor would carry nothing.
 */
public final class R$dimen {

    /**
     * Declaration order does not follow numeric order: this field is 0x7f070008 while the
     * end-padding variant two lines below is 0x7f070007, so code must refer to these fields by
     * name and never rely on their position in the file.
     */
    public static final int abc_action_bar_default_padding_start_material = 0x7f070008;
    public static final int abc_button_inset_vertical_material = 0x7f070017;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070007;
    public static final int abc_control_padding_material = 0x7f07001e;
    public static final int abc_seekbar_track_background_height_material = 0x7f07003c;
    public static final int abc_disabled_alpha_material_light = 0x7f07002c;
    public static final int abc_list_item_height_material = 0x7f070035;
    /**
     * The three action-button fields continue right after the action-bar run: min height
     * 0x7f070011, min width 0x7f070012, min width overflow 0x7f070013.
     */
    public static final int abc_action_button_min_height_material = 0x7f070011;
    public static final int abc_switch_padding = 0x7f07003f;
    public static final int abc_control_corner_material = 0x7f07001c;
    public static final int abc_button_inset_horizontal_material = 0x7f070016;
    /**
     * Within the abc_action_bar names, values rise by one in alphabetical order of the names:
     * content_inset_material 0x7f070004, content_inset_with_nav 0x7f070005, default_height
     * 0x7f070006, and so on up to subtitle_top_margin 0x7f070010.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070004;
    public static final int abc_seekbar_track_progress_height_material = 0x7f07003d;
    public static final int highlight_alpha_material_light = 0x7f070170;
    /**
     * The notification_ fields form a single run of fifteen consecutive values from 0x7f0702c3
     * (action_icon_size) to 0x7f0702d1 (top_pad_large_text); this one, 0x7f0702cf, falls between
     * small_icon_size_as_large at 0x7f0702ce and top_pad at 0x7f0702d0.
     */
    public static final int notification_subtext_size = 0x7f0702cf;
    public static final int abc_button_padding_vertical_material = 0x7f070019;
    public static final int abc_search_view_preferred_width = 0x7f07003b;
    public static final int abc_button_padding_horizontal_material = 0x7f070018;
    public static final int abc_dialog_fixed_height_minor = 0x7f070021;
    public static final int abc_text_size_subhead_material = 0x7f07004e;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07000a;
    public static final int abc_text_size_title_material_toolbar = 0x7f070051;
    public static final int abc_alert_dialog_button_dimen = 0x7f070015;
    public static final int abc_dialog_min_width_major = 0x7f070026;
    public static final int abc_text_size_display_1_material = 0x7f070044;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070005;
    public static final int abc_floating_window_z = 0x7f070033;
    public static final int abc_text_size_title_material = 0x7f070050;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07000f;
    public static final int abc_dropdownitem_text_padding_left = 0x7f07002e;
    public static final int abc_dialog_padding_top_material = 0x7f070029;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f070031;
    public static final int abc_action_bar_stacked_max_height = 0x7f07000d;
    public static final int disabled_alpha_material_light = 0x7f070135;
    /**
     * The text sizes run from body_1 at 0x7f070040 to title_material_toolbar at 0x7f070051 in name
     * order; for example, menu_header_material at 0x7f07004b comes one below menu_material at
     * 0x7f07004c because "h" precedes "m".
     */
    public static final int abc_text_size_body_1_material = 0x7f070040;
    public static final int abc_select_dialog_padding_start_material = 0x7f07003e;
    public static final int abc_action_bar_default_height_material = 0x7f070006;
    public static final int abc_text_size_small_material = 0x7f07004d;
    public static final int abc_dropdownitem_icon_width = 0x7f07002d;
    public static final int abc_progress_bar_height_material = 0x7f070039;
    public static final int hint_alpha_material_light = 0x7f070172;
    public static final int abc_text_size_menu_material = 0x7f07004c;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f070025;
    public static final int highlight_alpha_material_colored = 0x7f07016e;
    public static final int hint_pressed_alpha_material_dark = 0x7f070173;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f07001a;
    public static final int abc_text_size_medium_material = 0x7f07004a;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f07004f;
    public static final int abc_search_view_preferred_height = 0x7f07003a;
    public static final int abc_list_item_height_small_material = 0x7f070036;
    /**
     * The compat_ fields occupy seven consecutive values from 0x7f0700e3 (button_inset_horizontal)
     * to 0x7f0700e9 (notification_large_icon_max_width), and this one is 0x7f0700e5.
     */
    public static final int compat_button_padding_horizontal_material = 0x7f0700e5;
    public static final int compat_button_inset_horizontal_material = 0x7f0700e3;
    public static final int notification_action_icon_size = 0x7f0702c3;
    /**
     * The tooltip fields take eight consecutive values in name order: corner_radius 0x7f070396,
     * horizontal_padding 0x7f070397, margin 0x7f070398, precise_anchor_extra_offset 0x7f070399,
     * this threshold 0x7f07039a, then vertical_padding and the two y offsets up to 0x7f07039d.
     */
    public static final int tooltip_precise_anchor_threshold = 0x7f07039a;
    public static final int abc_text_size_caption_material = 0x7f070043;
    public static final int tooltip_margin = 0x7f070398;
    public static final int notification_top_pad = 0x7f0702d0;
    public static final int abc_text_size_display_2_material = 0x7f070045;
    public static final int abc_text_size_menu_header_material = 0x7f07004b;
    public static final int notification_top_pad_large_text = 0x7f0702d1;
    public static final int hint_alpha_material_dark = 0x7f070171;
    public static final int tooltip_horizontal_padding = 0x7f070397;
    public static final int compat_button_padding_vertical_material = 0x7f0700e6;
    /**
     * Each dark/light pair puts dark one below light: here 0x7f070134 against 0x7f070135, and for
     * the abc_-prefixed pair 0x7f07002b against 0x7f07002c.
     */
    public static final int disabled_alpha_material_dark = 0x7f070134;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f070024;
    public static final int abc_action_button_min_width_material = 0x7f070012;
    public static final int abc_config_prefDialogWidth = 0x7f07001b;
    public static final int abc_dialog_min_width_minor = 0x7f070027;
    public static final int abc_control_inset_material = 0x7f07001d;
    public static final int abc_disabled_alpha_material_dark = 0x7f07002b;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07000e;
    public static final int compat_control_corner_material = 0x7f0700e7;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070010;
    public static final int abc_text_size_large_material = 0x7f070049;
    public static final int notification_action_text_size = 0x7f0702c4;
    public static final int notification_media_narrow_margin = 0x7f0702ca;
    public static final int abc_edit_text_inset_top_material = 0x7f070032;
    public static final int notification_small_icon_size_as_large = 0x7f0702ce;
    public static final int tooltip_vertical_padding = 0x7f07039b;
    public static final int abc_action_button_min_width_overflow_material = 0x7f070013;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f070399;
    public static final int abc_panel_menu_list_width = 0x7f070038;
    /**
     * Colored, dark and light highlight alphas take 0x7f07016e to 0x7f070170, followed by the hint
     * alphas at 0x7f070171 and 0x7f070172 and the pressed hint alphas at 0x7f070173 and
     * 0x7f070174.
     */
    public static final int highlight_alpha_material_dark = 0x7f07016f;
    public static final int notification_right_side_padding_top = 0x7f0702cc;
    public static final int tooltip_y_offset_non_touch = 0x7f07039c;
    public static final int notification_big_circle_margin = 0x7f0702c5;
    public static final int abc_text_size_button_material = 0x7f070042;
    public static final int hint_pressed_alpha_material_light = 0x7f070174;
    public static final int abc_edit_text_inset_bottom_material = 0x7f070030;
    public static final int abc_dialog_fixed_height_major = 0x7f070020;
    public static final int notification_large_icon_height = 0x7f0702c7;
    public static final int abc_text_size_body_2_material = 0x7f070041;
    public static final int tooltip_corner_radius = 0x7f070396;
    public static final int abc_dialog_corner_radius_material = 0x7f07001f;
    public static final int notification_right_icon_size = 0x7f0702cb;
    public static final int abc_dialog_title_divider_material = 0x7f07002a;
    public static final int abc_dialog_fixed_width_minor = 0x7f070023;
    public static final int abc_text_size_display_3_material = 0x7f070046;
    public static final int notification_small_icon_background_padding = 0x7f0702cd;
    public static final int notification_large_icon_width = 0x7f0702c8;
    public static final int notification_main_column_padding_top = 0x7f0702c9;
    public static final int abc_list_item_padding_horizontal_material = 0x7f070037;
    public static final int tooltip_y_offset_touch = 0x7f07039d;
    /**
     * The list-item heights are ordered by name rather than by size: large 0x7f070034, default
     * 0x7f070035, small 0x7f070036, with horizontal padding at 0x7f070037.
     */
    public static final int abc_list_item_height_large_material = 0x7f070034;
    public static final int abc_text_size_display_4_material = 0x7f070047;
    public static final int abc_dialog_padding_material = 0x7f070028;
    public static final int abc_dialog_fixed_width_major = 0x7f070022;
    public static final int compat_notification_large_icon_max_height = 0x7f0700e8;
    public static final int compat_notification_large_icon_max_width = 0x7f0700e9;
    public static final int notification_content_margin_start = 0x7f0702c6;
    public static final int abc_action_bar_elevation_material = 0x7f070009;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07000b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07000c;
    public static final int abc_alert_dialog_button_bar_height = 0x7f070014;
    public static final int abc_dropdownitem_text_padding_right = 0x7f07002f;
    public static final int abc_text_size_headline_material = 0x7f070048;
    /**
     * The four compat button fields hold inset horizontal and vertical at 0x7f0700e3 and
     * 0x7f0700e4, followed by padding horizontal and vertical at 0x7f0700e5 and 0x7f0700e6.
     */
    public static final int compat_button_inset_vertical_material = 0x7f0700e4;
}

/*
 * Holds integer identifier constants sorted into nested static classes by kind: arrays,
 * attributes, colours, dimensions, drawables, view ids, integers, layouts, menus, strings and
 * styles. Each field is a public static final int set from a hexadecimal literal, so it is a
 * compile-time constant. Other classes copy the value into their own compiled code and can use it
 * as a switch case label. Within one nested class the values share their upper bits; for example,
 * every array entry starts with 0x7f04, and only the low bits tell entries apart. Nothing is
 * computed at run time, and no class here has state or methods.
 */
package com.privenex.common.define;

/**
 * Final, so it cannot be subclassed. Callers reach a value through a nested class, as in
 * CMR.color.transparent, and never need an instance. Because the values are inlined into the
 * classes that read them, changing a literal here only reaches callers once they are recompiled
 * too.
 */
public final class CMR {

    /**
     * Eleven identifiers that use every value from 0x7f040000 to 0x7f04000a exactly once. The
     * fields are listed by name, not by value, so a field's position in this list says nothing
     * about its number.
     */
    public static final class array {

        /**
         * Declared first but holds 0x7f040002, while selectcell_list, declared last, holds
         * 0x7f040000. Code must always refer to these by name and never by their position here.
         */
        public static final int border_style = 0x7f040002;
        public static final int color_list = 0x7f040003;
        /**
         * fontposition_list holds 0x7f040005 and the next field, fontsize_list, holds 0x7f040004,
         * so name order and value order run opposite here.
         */
        public static final int fontposition_list = 0x7f040005;
        public static final int fontsize_list = 0x7f040004;
        /**
         * These two hold neighbouring values, 0x7f040007 and 0x7f040008, but nothing in this class
         * pairs them. Code that needs both must name both fields.
         */
        public static final int insert_image_list = 0x7f040007;
        public static final int insert_image_list_ico = 0x7f040008;
        public static final int line_space_value = 0x7f040006;
        public static final int line_style = 0x7f040001;
        public static final int selectcell_list = 0x7f040000;
        /**
         * te_encoding_list holds 0x7f04000a, one above te_fontsize_list at 0x7f040009, even though
         * it is declared first. This pair is the top of the array run.
         */
        public static final int te_encoding_list = 0x7f04000a;
        public static final int te_fontsize_list = 0x7f040009;
    }

    /**
     * Declares no constants. A reference such as CMR.attr.anything fails to compile until a field
     * is added here.
     */
    public static final class attr {
    }

    /**
     * Colour identifiers all start with 0x7f05. They are listed by name, so the values jump about:
     * actionbar_button_disable is 0x7f050019, the next field is 0x7f05001a, and the one after
     * drops back to 0x7f050018.
     */
    public static final class color {

        /**
         * The three actionbar_button_ fields hold 0x7f050019, 0x7f05001a and 0x7f050018. Each is a
         * separate constant, and editing one leaves the others untouched.
         */
        public static final int actionbar_button_disable = 0x7f050019;
        public static final int actionbar_button_normal = 0x7f05001a;
        public static final int actionbar_button_pressed = 0x7f050018;
        /**
         * actionbar_shadow (0x7f050017) and actionbar_text (0x7f050016) sit just below the button
         * values. Together the five actionbar_ entries fill 0x7f050016 to 0x7f05001a.
         */
        public static final int actionbar_shadow = 0x7f050017;
        public static final int actionbar_text = 0x7f050016;
        public static final int chooser_item_textview_shadow_color = 0x7f05001d;
        /**
         * cm_button_text holds 0x7f0500a3, well apart from its suffixed siblings on the next five
         * lines, which use 0x7f050027 to 0x7f05002b. The plain name and the suffixed names are
         * distinct constants.
         */
        public static final int cm_button_text = 0x7f0500a3;
        /**
         * The five suffixed cm_button_text_ values run in this order: disabled 0x7f050027,
         * selected 0x7f050028, pressed 0x7f050029, normal 0x7f05002a, shadow 0x7f05002b. This
         * differs from the name order in which they are declared.
         */
        public static final int cm_button_text_disabled = 0x7f050027;
        public static final int cm_button_text_normal = 0x7f05002a;
        public static final int cm_button_text_pressed = 0x7f050029;
        public static final int cm_button_text_selected = 0x7f050028;
        public static final int cm_button_text_shadow = 0x7f05002b;
        public static final int cm_common_message_text = 0x7f05003d;
        /**
         * The four cm_edit_text_ values fill 0x7f05002c to 0x7f05002f. In that run, hint
         * (0x7f05002f) is numbered last even though it is declared second.
         */
        public static final int cm_edit_text_highlight = 0x7f05002c;
        public static final int cm_edit_text_hint = 0x7f05002f;
        public static final int cm_edit_text_normal = 0x7f05002d;
        public static final int cm_edit_text_pressed = 0x7f05002e;
        public static final int cm_empty_text = 0x7f05003e;
        public static final int cm_list_divider = 0x7f050038;
        /**
         * cm_list_item_info belongs to the same high run as cm_button_text: 0x7f0500a4 here and
         * 0x7f0500a5 for cm_list_item_name. The _disabled, _normal, _pressed and _selected
         * variants sit lower, between 0x7f050030 and 0x7f050037.
         */
        public static final int cm_list_item_info = 0x7f0500a4;
        public static final int cm_list_item_info_disabled = 0x7f050034;
        public static final int cm_list_item_info_normal = 0x7f050037;
        public static final int cm_list_item_info_pressed = 0x7f050036;
        public static final int cm_list_item_info_selected = 0x7f050035;
        public static final int cm_list_item_name = 0x7f0500a5;
        public static final int cm_list_item_name_disabled = 0x7f050030;
        public static final int cm_list_item_name_normal = 0x7f050033;
        public static final int cm_list_item_name_pressed = 0x7f050032;
        public static final int cm_list_item_name_selected = 0x7f050031;
        /**
         * The menu entries take 0x7f050039 to 0x7f05003c. cm_menu_divider is the highest of them,
         * at 0x7f05003c, though it is declared first.
         */
        public static final int cm_menu_divider = 0x7f05003c;
        public static final int cm_menu_item_name_normal = 0x7f05003b;
        public static final int cm_menu_item_name_pressed = 0x7f05003a;
        public static final int cm_menu_item_name_selected = 0x7f050039;
        /**
         * The four cm_select_button_text_ values are normal 0x7f050023, pressed 0x7f050024,
         * selected 0x7f050025 and disabled 0x7f050026. The declared order puts disabled first.
         */
        public static final int cm_select_button_text_disabled = 0x7f050026;
        public static final int cm_select_button_text_normal = 0x7f050023;
        public static final int cm_select_button_text_pressed = 0x7f050024;
        public static final int cm_select_button_text_selected = 0x7f050025;
        /**
         * cm_title_button_text (0x7f0500a6) is the third member of the high run that starts with
         * cm_button_text at 0x7f0500a3. Its _disabled and _normal variants hold 0x7f050022 and
         * 0x7f050021.
         */
        public static final int cm_title_button_text = 0x7f0500a6;
        public static final int cm_title_button_text_disabled = 0x7f050022;
        public static final int cm_title_button_text_normal = 0x7f050021;
        public static final int cm_title_sub_text = 0x7f050020;
        public static final int cm_title_text = 0x7f05001e;
        public static final int cm_title_text_shadow = 0x7f05001f;
        public static final int color_black = 0x7f05001c;
        public static final int color_pressed = 0x7f050014;
        public static final int color_selected = 0x7f050015;
        public static final int color_white = 0x7f05001b;
        /**
         * The common_ entries are mostly low values. For example, common_bg is 0x7f050001 and
         * common_base_list_item_text is 0x7f05000e, and only common_default_btn_text and
         * common_inputbox_text reach into the high run.
         */
        public static final int common_base_list_divider = 0x7f05000f;
        public static final int common_base_list_item_text = 0x7f05000e;
        public static final int common_bg = 0x7f050001;
        public static final int common_colorpicker_rgb_text_color = 0x7f05000b;
        /**
         * common_default_btn_text holds 0x7f0500a7 and its four variants hold 0x7f050002 to
         * 0x7f050005. This is the same split between one plain name up high and suffixed names
         * down low that the cm_ entries show.
         */
        public static final int common_default_btn_text = 0x7f0500a7;
        public static final int common_default_btn_text_default = 0x7f050005;
        public static final int common_default_btn_text_disabled = 0x7f050002;
        public static final int common_default_btn_text_pressed = 0x7f050004;
        public static final int common_default_btn_text_selected = 0x7f050003;
        public static final int common_edit_panel_divider = 0x7f05000c;
        public static final int common_edit_panel_divider2 = 0x7f05000d;
        /**
         * common_inputbox_text holds 0x7f0500a8. Its five variants, on the next lines, hold
         * 0x7f050006 to 0x7f05000a, with _default numbered last at 0x7f05000a.
         */
        public static final int common_inputbox_text = 0x7f0500a8;
        public static final int common_inputbox_text_default = 0x7f05000a;
        public static final int common_inputbox_text_disabled = 0x7f050006;
        public static final int common_inputbox_text_focused = 0x7f050007;
        public static final int common_inputbox_text_pressed = 0x7f050009;
        public static final int common_inputbox_text_selected = 0x7f050008;
        /**
         * These four take 0x7f050010 to 0x7f050013 in the order doc_bg_color, doc_edge_color,
         * doc_outline_color, dlg_bg_color. dlg_bg_color is declared first but numbered last.
         */
        public static final int dlg_bg_color = 0x7f050013;
        public static final int doc_bg_color = 0x7f050010;
        public static final int doc_edge_color = 0x7f050011;
        public static final int doc_outline_color = 0x7f050012;
        public static final int fm_info_file_name = 0x7f05003f;
        public static final int fm_info_item_content = 0x7f050041;
        public static final int fm_info_item_title = 0x7f050040;
        /**
         * The po_ colour entries range from 0x7f050042 to 0x7f05006d and do not follow name order;
         * for example, po_listitem_1_btn_background is 0x7f050052 and the checkbox entry is
         * 0x7f050050.
         */
        public static final int po_listitem_1_btn_background = 0x7f050052;
        public static final int po_listitem_1_icon_text_color = 0x7f050051;
        public static final int po_listitem_2_btn_text_color = 0x7f050053;
        public static final int po_listitem_2_btn_text_color2 = 0x7f050054;
        public static final int po_listitem_checkbox_text_color = 0x7f050050;
        public static final int po_main_background = 0x7f050056;
        public static final int po_main_background2 = 0x7f050057;
        public static final int po_main_shadow_color = 0x7f050055;
        public static final int po_main_text_color = 0x7f050058;
        public static final int po_main_text_color2 = 0x7f050059;
        public static final int po_main_text_color3 = 0x7f05005a;
        public static final int po_main_text_color4 = 0x7f05005b;
        public static final int po_main_text_color5 = 0x7f05005c;
        public static final int po_office_download_btn_product = 0x7f050045;
        public static final int po_office_download_office_info = 0x7f050043;
        public static final int po_office_download_office_info_shadow = 0x7f050044;
        public static final int po_office_download_viewer_info = 0x7f050042;
        /**
         * These two page layout shadow colours hold 0x7f05006b and 0x7f05006c, near the top of the
         * po_ range. The po_popup_menu_window_shadow_color entry holds 0x7f05006d, just after
         * them.
         */
        public static final int po_page_layout_radio_button_pressed_shadow_color = 0x7f05006b;
        public static final int po_page_layout_radio_button_unpressed_shadow_color = 0x7f05006c;
        public static final int po_page_zoom_info_text_color = 0x7f05005d;
        public static final int po_page_zoom_info_text_color2 = 0x7f05005e;
        public static final int po_page_zoom_info_text_color3 = 0x7f05005f;
        public static final int po_panel_dictionary_search_text_color = 0x7f050060;
        public static final int po_panel_dictionary_search_text_color2 = 0x7f050061;
        public static final int po_popup_menu_window_shadow_color = 0x7f05006d;
        public static final int po_product_about_version = 0x7f050046;
        public static final int po_product_office_download = 0x7f05004a;
        public static final int po_product_office_download_shadow = 0x7f05004b;
        public static final int po_product_office_info = 0x7f050048;
        public static final int po_product_office_info_shadow = 0x7f050049;
        public static final int po_product_viewer_info = 0x7f050047;
        public static final int po_program_launcher_shadow_color = 0x7f05004c;
        public static final int po_slide_page = 0x7f050062;
        public static final int po_slide_page_shadow = 0x7f050063;
        public static final int po_slide_show_background = 0x7f050064;
        public static final int po_slide_show_color_picker_button_shadow_color = 0x7f05006a;
        public static final int po_slide_show_external_display_shadow_color = 0x7f050066;
        public static final int po_slide_show_external_display_text_color = 0x7f050065;
        public static final int po_slide_show_external_display_text_color2 = 0x7f050067;
        public static final int po_slide_show_external_display_text_color3 = 0x7f050068;
        public static final int po_slide_show_settings_listitem_text_color = 0x7f050069;
        public static final int po_viewer_web_view_office_download = 0x7f05004e;
        public static final int po_viewer_web_view_office_download_shadow = 0x7f05004f;
        public static final int po_viewer_web_view_office_info = 0x7f05004d;
        /**
         * popover_text_color (0x7f0500a9) and popuptoast_btn_text (0x7f0500aa) are the next two
         * steps of the high run. Their variant fields sit between 0x7f050076 and 0x7f05007a.
         */
        public static final int popover_text_color = 0x7f0500a9;
        public static final int popover_text_default = 0x7f05007a;
        public static final int popover_text_disabled = 0x7f050079;
        public static final int popuptoast_btn_text = 0x7f0500aa;
        public static final int popuptoast_btn_text_default = 0x7f050078;
        public static final int popuptoast_btn_text_disabled = 0x7f050076;
        public static final int popuptoast_btn_text_selected = 0x7f050077;
        /**
         * sheet_autofilter_text and sheet_tab_text take 0x7f0500ab and 0x7f0500ac. Their state
         * variants fill the contiguous block 0x7f05006e to 0x7f050075.
         */
        public static final int sheet_autofilter_text = 0x7f0500ab;
        public static final int sheet_autofilter_text_default = 0x7f050071;
        public static final int sheet_autofilter_text_focused = 0x7f05006e;
        public static final int sheet_autofilter_text_pressed = 0x7f050070;
        public static final int sheet_autofilter_text_selected = 0x7f05006f;
        public static final int sheet_tab_text = 0x7f0500ac;
        public static final int sheet_tab_text_default = 0x7f050075;
        public static final int sheet_tab_text_pressed = 0x7f050072;
        public static final int sheet_tab_text_selected = 0x7f050074;
        public static final int sheet_tab_text_selected_pressed = 0x7f050073;
        /**
         * The twelve slide_show_colorNN values rise by one with the suffix. Each equals 0x7f05007a
         * plus NN, so 01 gives 0x7f05007b and 12 gives 0x7f050086. This holds only because the
         * literals are written that way, so code that works out an id from a suffix depends on
         * keeping the run unbroken.
         */
        public static final int slide_show_color01 = 0x7f05007b;
        public static final int slide_show_color02 = 0x7f05007c;
        public static final int slide_show_color03 = 0x7f05007d;
        public static final int slide_show_color04 = 0x7f05007e;
        public static final int slide_show_color05 = 0x7f05007f;
        public static final int slide_show_color06 = 0x7f050080;
        public static final int slide_show_color07 = 0x7f050081;
        public static final int slide_show_color08 = 0x7f050082;
        public static final int slide_show_color09 = 0x7f050083;
        public static final int slide_show_color10 = 0x7f050084;
        public static final int slide_show_color11 = 0x7f050085;
        public static final int slide_show_color12 = 0x7f050086;
        /**
         * toc_item_text holds 0x7f050087, right after slide_show_color12 at 0x7f050086, although
         * it is declared among the te_ names.
         */
        public static final int toc_item_text = 0x7f050087;
        public static final int te_encodinglist_row_tv = 0x7f05009b;
        public static final int te_find_options_tv = 0x7f050095;
        public static final int te_menu_divider = 0x7f0500a2;
        /**
         * te_preference_encoding (0x7f0500ad) and te_toastpopup_fontcolor (0x7f0500ae) complete
         * the high run. That run is twelve consecutive values, 0x7f0500a3 to 0x7f0500ae, each
         * given to a plain name whose variants sit lower, in name order from cm_button_text to
         * te_toastpopup_fontcolor.
         */
        public static final int te_preference_encoding = 0x7f0500ad;
        /**
         * The three te_preference_encoding_ variants hold 0x7f05008a, 0x7f050089 and 0x7f050088.
         * This counts down through the declared normal, pressed and selected, the opposite of the
         * order in which they are declared.
         */
        public static final int te_preference_encoding_normal = 0x7f05008a;
        public static final int te_preference_encoding_pressed = 0x7f050089;
        public static final int te_preference_encoding_selected = 0x7f050088;
        public static final int te_preferences_background = 0x7f05009f;
        public static final int te_preferences_btntitle = 0x7f050098;
        public static final int te_preferences_lvscroll = 0x7f05009a;
        public static final int te_preferences_tvscroll = 0x7f050099;
        public static final int te_preferences_tvtitle = 0x7f050097;
        /**
         * The three te_replace_all_text_ values hold 0x7f05008d to 0x7f05008f. _disabled takes the
         * lowest, and there is no plain te_replace_all_text colour field.
         */
        public static final int te_replace_all_text_disabled = 0x7f05008d;
        public static final int te_replace_all_text_normal = 0x7f05008f;
        public static final int te_replace_all_text_pressed = 0x7f05008e;
        public static final int te_replace_options_tv = 0x7f050096;
        public static final int te_save_as_background = 0x7f0500a0;
        /**
         * The three te_textcolor_ values are lightgray 0x7f05009c, yellow 0x7f05009d and black
         * 0x7f05009e. Black is declared first but numbered last.
         */
        public static final int te_textcolor_black = 0x7f05009e;
        public static final int te_textcolor_lightgray = 0x7f05009c;
        public static final int te_textcolor_yellow = 0x7f05009d;
        public static final int te_textmain_background = 0x7f050093;
        public static final int te_textmain_buttoncolor = 0x7f050092;
        public static final int te_textmain_editctrltextcolor = 0x7f050094;
        public static final int te_textmain_text_color = 0x7f0500a1;
        public static final int te_textmain_textcolorhint = 0x7f050091;
        public static final int te_textmain_titlecolor = 0x7f050090;
        public static final int te_toastpopup_fontcolor = 0x7f0500ae;
        public static final int te_toastpopup_fontcolor_disabled = 0x7f05008b;
        public static final int te_toastpopup_fontcolor_normal = 0x7f05008c;
        /**
         * transparent is declared last but holds the lowest colour value, 0x7f050000.
         */
        public static final int transparent = 0x7f050000;
    }

    /**
     * Thirty-three dimension identifiers that use every value from 0x7f060000 to 0x7f060020 once.
     * The iss_ entries take 0x7f060000 to 0x7f060008, the pl_ entries 0x7f060009 to 0x7f060014 and
     * the panel_ entries 0x7f060015 to 0x7f060020.
     */
    public static final class dimen {

        /**
         * iss_h is 0x7f060001 and iss_w, declared later, is 0x7f060000. The three iss_line_
         * margins follow as tmargin 0x7f060002, lmargin 0x7f060003 and rmargin 0x7f060004.
         */
        public static final int iss_h = 0x7f060001;
        /**
         * iss_line_gap (0x7f060005) and iss_line_gap_half (0x7f060006) are separate constants.
         * Nothing here derives the second from the first.
         */
        public static final int iss_line_gap = 0x7f060005;
        public static final int iss_line_gap_half = 0x7f060006;
        public static final int iss_line_lmargin = 0x7f060003;
        public static final int iss_line_rmargin = 0x7f060004;
        public static final int iss_line_tmargin = 0x7f060002;
        public static final int iss_seperator_h = 0x7f060007;
        public static final int iss_w = 0x7f060000;
        /**
         * Among the panel_ entries the numbers follow neither name nor layout:
         * panel_list_button_margin_top is the lowest at 0x7f060015 and
         * panel_list_sheet_button_width_land the highest at 0x7f060020.
         */
        public static final int panel_button_height = 0x7f060019;
        public static final int panel_button_text_size = 0x7f060018;
        public static final int panel_height_between_next_title = 0x7f06001b;
        public static final int panel_list_button_height = 0x7f060017;
        public static final int panel_list_button_margin_top = 0x7f060015;
        public static final int panel_list_button_width = 0x7f060016;
        public static final int panel_list_sheet_button_height = 0x7f06001f;
        public static final int panel_list_sheet_button_margin_left = 0x7f06001d;
        public static final int panel_list_sheet_button_width = 0x7f06001e;
        public static final int panel_list_sheet_button_width_land = 0x7f060020;
        public static final int panel_slide_button_width = 0x7f06001c;
        public static final int panel_wheel_height = 0x7f06001a;
        /**
         * The pl_ entries run from pl_button_w at 0x7f060009 to pl_title_left_margin at
         * 0x7f060014. pl_button_gap is 0x7f06000f even though it is declared first.
         */
        public static final int pl_button_gap = 0x7f06000f;
        public static final int pl_button_h = 0x7f06000a;
        public static final int pl_button_right_margin = 0x7f06000b;
        public static final int pl_button_w = 0x7f060009;
        public static final int pl_custom_text_size = 0x7f060012;
        public static final int pl_left_margin = 0x7f06000c;
        public static final int pl_right_margin = 0x7f06000d;
        public static final int pl_size_text_size = 0x7f060013;
        public static final int pl_title_left_margin = 0x7f060014;
        public static final int pl_title_text_bottm_margin = 0x7f060011;
        public static final int pl_title_text_size = 0x7f060010;
        public static final int pl_top_margin = 0x7f06000e;
        /**
         * Declared after the pl_ entries rather than with the other iss_ names, yet its value,
         * 0x7f060008, fills the slot between iss_seperator_h (0x7f060007) and pl_button_w
         * (0x7f060009). That keeps the dimension run unbroken.
         */
        public static final int iss_button_r_margin = 0x7f060008;
    }

    /**
     * Drawable identifiers start with 0x7f02. Unlike the colour, dimension and string groups, the
     * values rise by one from line to line, from 0x7f020000 on the first entry to 0x7f0202f4 on
     * the last, so position in the list and value agree.
     */
    public static final class drawable {

        /**
         * The first entry holds 0x7f020000. Adding a field in the middle of this class without
         * renumbering the ones below would break the one-per-line count described above.
         */
        public static final int about_bg_landscape = 0x7f020000;
        public static final int about_bg_portrait = 0x7f020001;
        public static final int about_privenex_logo_normal = 0x7f020002;
        public static final int about_privenex_logo_pressed = 0x7f020003;
        public static final int about_polaris_logo = 0x7f020004;
        public static final int actionbar_button = 0x7f020005;
        public static final int actionbar_find = 0x7f020006;
        public static final int actionbar_ico_check = 0x7f020007;
        public static final int actionbar_insert = 0x7f020008;
        public static final int actionbar_menu = 0x7f020009;
        public static final int actionbar_popover_bottom = 0x7f02000a;
        public static final int actionbar_popover_middle = 0x7f02000b;
        public static final int actionbar_popover_top = 0x7f02000c;
        public static final int actionbar_property = 0x7f02000d;
        public static final int actionbar_redo = 0x7f02000e;
        public static final int actionbar_save = 0x7f02000f;
        public static final int actionbar_search = 0x7f020010;
        public static final int actionbar_send = 0x7f020011;
        public static final int actionbar_slideshow = 0x7f020012;
        public static final int actionbar_text_button = 0x7f020013;
        public static final int actionbar_undo = 0x7f020014;
        public static final int actionbar_zoom = 0x7f020015;
        public static final int bottom_btn_bg = 0x7f020016;
        public static final int bottom_btn_bg_sheet = 0x7f020017;
        public static final int bottom_menu_bg = 0x7f020018;
        public static final int bottom_menu_normal = 0x7f020019;
        public static final int bottom_menu_pressed = 0x7f02001a;
        /**
         * btn_check is 0x7f02001b and its variants follow at 0x7f02001c to 0x7f020027. Each
         * variant is its own constant, with no arithmetic link to the base entry.
         */
        public static final int btn_check = 0x7f02001b;
        public static final int btn_check_filemanage_off = 0x7f02001c;
        public static final int btn_check_filemanage_on = 0x7f02001d;
        public static final int btn_check_off = 0x7f02001e;
        public static final int btn_check_off_disable = 0x7f02001f;
        public static final int btn_check_off_disable_focused = 0x7f020020;
        public static final int btn_check_off_pressed = 0x7f020021;
        public static final int btn_check_off_selected = 0x7f020022;
        public static final int btn_check_on = 0x7f020023;
        public static final int btn_check_on_disable = 0x7f020024;
        public static final int btn_check_on_disable_focused = 0x7f020025;
        public static final int btn_check_on_pressed = 0x7f020026;
        public static final int btn_check_on_selected = 0x7f020027;
        public static final int btn_default = 0x7f020028;
        public static final int btn_default_disable = 0x7f020029;
        public static final int btn_default_normal = 0x7f02002a;
        public static final int btn_default_pressed = 0x7f02002b;
        public static final int btn_default_selected = 0x7f02002c;
        public static final int btn_default_sheet = 0x7f02002d;
        public static final int btn_default_sheet_normal = 0x7f02002e;
        public static final int btn_default_sheet_pressed = 0x7f02002f;
        public static final int btn_dictionary_full = 0x7f020030;
        public static final int btn_dictionary_normal = 0x7f020031;
        public static final int btn_dictionary_setting = 0x7f020032;
        public static final int btn_marker_normal = 0x7f020033;
        public static final int change_style_pressed = 0x7f020034;
        public static final int change_style_selected = 0x7f020035;
        public static final int cm_check_select = 0x7f020036;
        public static final int cm_image_button_bg = 0x7f020037;
        public static final int cm_list_item_selected = 0x7f020038;
        public static final int cm_list_item_selector = 0x7f020039;
        public static final int colorpicker_color_bg = 0x7f02003a;
        public static final int colorpicker_color_veiw = 0x7f02003b;
        public static final int colorpicker_hue_point_land_normal = 0x7f02003c;
        public static final int colorpicker_hue_point_land_pressed = 0x7f02003d;
        public static final int colorpicker_hue_point_normal = 0x7f02003e;
        public static final int colorpicker_hue_point_pressed = 0x7f02003f;
        public static final int colorpicker_point_normal = 0x7f020040;
        public static final int colorpicker_point_pressed = 0x7f020041;
        public static final int common_default_btn = 0x7f020042;
        public static final int common_select_btn01_left = 0x7f020043;
        public static final int common_select_btn01_right = 0x7f020044;
        public static final int common_selected_list = 0x7f020045;
        public static final int dict_bg = 0x7f020046;
        public static final int dict_ico_before_normal = 0x7f020047;
        public static final int dict_ico_before_pressed = 0x7f020048;
        public static final int dict_ico_full_normal = 0x7f020049;
        public static final int dict_ico_full_pressed = 0x7f02004a;
        public static final int dict_ico_setting_normal = 0x7f02004b;
        public static final int dict_ico_setting_pressed = 0x7f02004c;
        public static final int dict_line = 0x7f02004d;
        public static final int dict_mask_bottom = 0x7f02004e;
        public static final int dict_mask_top = 0x7f02004f;
        public static final int dict_shadow = 0x7f020050;
        public static final int dualview_ico_controlnote = 0x7f020051;
        public static final int dualview_ico_settings_primary = 0x7f020052;
        public static final int ebook_inputbox = 0x7f020053;
        public static final int editbox_textcolor_selector = 0x7f020054;
        public static final int edittext_selector = 0x7f020055;
        /**
         * The file_bg_page_preview_ entries hold 0x7f020056 to 0x7f02005f in the same order as
         * their names, as everywhere in this group.
         */
        public static final int file_bg_page_preview_apk = 0x7f020056;
        public static final int file_bg_page_preview_contact = 0x7f020057;
        public static final int file_bg_page_preview_folder = 0x7f020058;
        public static final int file_bg_page_preview_html = 0x7f020059;
        public static final int file_bg_page_preview_landscape = 0x7f02005a;
        public static final int file_bg_page_preview_movie = 0x7f02005b;
        public static final int file_bg_page_preview_music = 0x7f02005c;
        public static final int file_bg_page_preview_portrait = 0x7f02005d;
        public static final int file_bg_page_preview_undefined = 0x7f02005e;
        public static final int file_bg_page_preview_zip = 0x7f02005f;
        public static final int filelist_bg = 0x7f020060;
        public static final int filemanager_bg_landscape = 0x7f020061;
        public static final int filemanager_bg_portrait = 0x7f020062;
        public static final int filemanager_context_menu_line = 0x7f020063;
        public static final int filemanager_context_menu_normal = 0x7f020064;
        public static final int filemanager_context_menu_pressed = 0x7f020065;
        public static final int find_ico_normal = 0x7f020066;
        public static final int find_ico_pressed = 0x7f020067;
        public static final int find_ico_search = 0x7f020068;
        public static final int find_ico_search_pressed = 0x7f020069;
        public static final int find_next = 0x7f02006a;
        public static final int find_next_disable = 0x7f02006b;
        public static final int find_next_normal = 0x7f02006c;
        public static final int find_next_pressed = 0x7f02006d;
        public static final int find_prev = 0x7f02006e;
        public static final int find_prev_disable = 0x7f02006f;
        public static final int find_prev_normal = 0x7f020070;
        public static final int find_prev_pressed = 0x7f020071;
        public static final int find_replace = 0x7f020072;
        public static final int find_replace_disable = 0x7f020073;
        public static final int find_replace_normal = 0x7f020074;
        public static final int find_replace_pressed = 0x7f020075;
        public static final int findnreplace_ico_normal = 0x7f020076;
        public static final int findnreplace_ico_pressed = 0x7f020077;
        public static final int findnreplace_ico_search_normal = 0x7f020078;
        public static final int findnreplace_ico_search_pressed = 0x7f020079;
        public static final int form_list_middle_pressed = 0x7f02007a;
        public static final int form_list_middle_selected = 0x7f02007b;
        public static final int form_list_top_pressed = 0x7f02007c;
        public static final int form_list_top_selected = 0x7f02007d;
        public static final int home_thumbnail_dummybg_sheet = 0x7f02007e;
        public static final int home_thumbnail_dummybg_slide = 0x7f02007f;
        public static final int home_thumbnail_dummybg_txt = 0x7f020080;
        public static final int home_thumbnail_dummybg_wordpdf = 0x7f020081;
        public static final int ico_ascending_disable = 0x7f020082;
        public static final int ico_ascending_normal = 0x7f020083;
        public static final int ico_ascending_pressed = 0x7f020084;
        public static final int ico_check = 0x7f020085;
        public static final int ico_check_n = 0x7f020086;
        public static final int ico_clear_clearall_normal = 0x7f020087;
        public static final int ico_clear_clearall_pressed = 0x7f020088;
        public static final int ico_clear_contents_normal = 0x7f020089;
        public static final int ico_clear_contents_pressed = 0x7f02008a;
        public static final int ico_clear_formats_normal = 0x7f02008b;
        public static final int ico_clear_formats_pressed = 0x7f02008c;
        public static final int ico_color_bg = 0x7f02008d;
        public static final int ico_color_transparency = 0x7f02008e;
        public static final int ico_descending = 0x7f02008f;
        public static final int ico_descending_disble = 0x7f020090;
        public static final int ico_descending_normal = 0x7f020091;
        public static final int ico_descending_pressed = 0x7f020092;
        /**
         * The ico_file_ entries fill 0x7f020093 to 0x7f0200b2. A new file-type icon added in name
         * order would shift every value after it if the run is to stay contiguous.
         */
        public static final int ico_file_apkexe = 0x7f020093;
        public static final int ico_file_box = 0x7f020094;
        public static final int ico_file_contact = 0x7f020095;
        public static final int ico_file_csv = 0x7f020096;
        public static final int ico_file_doc = 0x7f020097;
        public static final int ico_file_docx = 0x7f020098;
        public static final int ico_file_drm = 0x7f020099;
        public static final int ico_file_drm_n = 0x7f02009a;
        public static final int ico_file_drm_p = 0x7f02009b;
        public static final int ico_file_dropbox = 0x7f02009c;
        public static final int ico_file_folder_nosub = 0x7f02009d;
        public static final int ico_file_folder_toupper = 0x7f02009e;
        public static final int ico_file_html = 0x7f02009f;
        public static final int ico_file_hwp = 0x7f0200a0;
        public static final int ico_file_image = 0x7f0200a1;
        public static final int ico_file_localstorage = 0x7f0200a2;
        public static final int ico_file_movie = 0x7f0200a3;
        public static final int ico_file_pdf = 0x7f0200a4;
        public static final int ico_file_pps = 0x7f0200a5;
        public static final int ico_file_ppt = 0x7f0200a6;
        public static final int ico_file_pptx = 0x7f0200a7;
        public static final int ico_file_rtf = 0x7f0200a8;
        public static final int ico_file_shortcut = 0x7f0200a9;
        public static final int ico_file_sound = 0x7f0200aa;
        public static final int ico_file_txt = 0x7f0200ab;
        public static final int ico_file_unknown = 0x7f0200ac;
        public static final int ico_file_vcs = 0x7f0200ad;
        public static final int ico_file_vnt = 0x7f0200ae;
        public static final int ico_file_xls = 0x7f0200af;
        public static final int ico_file_xlsx = 0x7f0200b0;
        public static final int ico_file_xml = 0x7f0200b1;
        public static final int ico_file_zip = 0x7f0200b2;
        public static final int ico_logo_polaris = 0x7f0200b3;
        public static final int ico_memo = 0x7f0200b4;
        public static final int ico_memo_next_selector = 0x7f0200b5;
        public static final int ico_memo_prev_selector = 0x7f0200b6;
        public static final int ico_menu_help = 0x7f0200b7;
        public static final int ico_menu_info = 0x7f0200b8;
        public static final int ico_menu_settings = 0x7f0200b9;
        public static final int ico_move_normal = 0x7f0200ba;
        public static final int ico_move_pressed = 0x7f0200bb;
        public static final int ico_move_selected = 0x7f0200bc;
        public static final int ico_multiplication = 0x7f0200bd;
        public static final int ico_search_disable = 0x7f0200be;
        public static final int ico_search_normal = 0x7f0200bf;
        public static final int ico_search_pressed = 0x7f0200c0;
        public static final int img_no_toc = 0x7f0200c1;
        public static final int information_text_bg = 0x7f0200c2;
        public static final int inline_bg = 0x7f0200c3;
        public static final int inline_line = 0x7f0200c4;
        public static final int inline_pressed_bottom = 0x7f0200c5;
        public static final int inline_pressed_bottom_sel = 0x7f0200c6;
        public static final int inline_pressed_middle = 0x7f0200c7;
        public static final int inline_pressed_middle_sel = 0x7f0200c8;
        public static final int inline_pressed_top = 0x7f0200c9;
        public static final int inline_pressed_top_sel = 0x7f0200ca;
        public static final int launcher = 0x7f0200cb;
        public static final int line_landscape = 0x7f0200cc;
        public static final int list_filemanage_selected = 0x7f0200cd;
        public static final int list_functioninfo = 0x7f0200ce;
        public static final int list_pressed = 0x7f0200cf;
        public static final int list_selected = 0x7f0200d0;
        public static final int memo_bg = 0x7f0200d1;
        public static final int memo_contents_bg = 0x7f0200d2;
        public static final int memo_ico_next_normal = 0x7f0200d3;
        public static final int memo_ico_next_pressed = 0x7f0200d4;
        public static final int memo_ico_prev_normal = 0x7f0200d5;
        public static final int memo_ico_prev_pressed = 0x7f0200d6;
        public static final int memo_title_bg = 0x7f0200d7;
        public static final int memo_title_ico_next_normal = 0x7f0200d8;
        public static final int memo_title_ico_next_pressed = 0x7f0200d9;
        public static final int memo_title_ico_prev_normal = 0x7f0200da;
        public static final int memo_title_ico_prev_pressed = 0x7f0200db;
        public static final int menu_check_button = 0x7f0200dc;
        public static final int menu_ico_fittohight = 0x7f0200dd;
        public static final int menu_ico_fittopage = 0x7f0200de;
        public static final int menu_ico_fittowidth = 0x7f0200df;
        public static final int menu_icon_bookclip_n = 0x7f0200e0;
        public static final int menu_icon_bookclip_s = 0x7f0200e1;
        public static final int menu_icon_edit_n = 0x7f0200e2;
        public static final int menu_icon_edit_s = 0x7f0200e3;
        public static final int menu_icon_find_n = 0x7f0200e4;
        public static final int menu_icon_find_s = 0x7f0200e5;
        public static final int menu_icon_reflowtext_n = 0x7f0200e6;
        public static final int menu_icon_reflowtext_s = 0x7f0200e7;
        public static final int menu_icon_zoom_n = 0x7f0200e8;
        public static final int menu_icon_zoom_s = 0x7f0200e9;
        public static final int number_list_selector = 0x7f0200ea;
        public static final int number_list_selector_top = 0x7f0200eb;
        public static final int panel_bg = 0x7f0200ec;
        public static final int panel_bg_full = 0x7f0200ed;
        public static final int panel_dark_bg = 0x7f0200ee;
        public static final int panel_icon_none_disabled = 0x7f0200ef;
        public static final int panel_icon_none_normal = 0x7f0200f0;
        public static final int panel_icon_none_pressed = 0x7f0200f1;
        public static final int panel_icon_pressed = 0x7f0200f2;
        public static final int panel_icon_selected = 0x7f0200f3;
        public static final int panel_line = 0x7f0200f4;
        public static final int panel_list_bottom_pressed = 0x7f0200f5;
        public static final int panel_list_bottom_selected = 0x7f0200f6;
        public static final int panel_list_middle_pressed = 0x7f0200f7;
        public static final int panel_list_middle_selected = 0x7f0200f8;
        public static final int panel_list_pressed = 0x7f0200f9;
        public static final int panel_list_selected = 0x7f0200fa;
        public static final int panel_list_top_pressed = 0x7f0200fb;
        public static final int panel_list_top_selected = 0x7f0200fc;
        public static final int panel_selected = 0x7f0200fd;
        public static final int panel_shadow = 0x7f0200fe;
        public static final int panel_title = 0x7f0200ff;
        public static final int panel_white_bg = 0x7f020100;
        public static final int panel_white_bg02 = 0x7f020101;
        public static final int po_img_infrawarelogo_selector = 0x7f020102;
        public static final int po_office_download_bg = 0x7f020103;
        public static final int po_office_download_btn = 0x7f020104;
        /**
         * The pointer colour entries come in _normal and _onetouch pairs, 0x7f020105 to
         * 0x7f02010e, so each pair's _onetouch value is one above its _normal value.
         */
        public static final int pointer_blue_normal = 0x7f020105;
        public static final int pointer_blue_onetouch = 0x7f020106;
        public static final int pointer_green_normal = 0x7f020107;
        public static final int pointer_green_onetouch = 0x7f020108;
        public static final int pointer_purple_normal = 0x7f020109;
        public static final int pointer_purple_onetouch = 0x7f02010a;
        public static final int pointer_red_normal = 0x7f02010b;
        public static final int pointer_red_onetouch = 0x7f02010c;
        public static final int pointer_yellow_normal = 0x7f02010d;
        public static final int pointer_yellow_onetouch = 0x7f02010e;
        public static final int popover_bg_01 = 0x7f02010f;
        public static final int popover_bg_02 = 0x7f020110;
        public static final int popover_bg_03 = 0x7f020111;
        public static final int popover_bg_04 = 0x7f020112;
        public static final int popover_bg_05 = 0x7f020113;
        public static final int popover_bg_06 = 0x7f020114;
        public static final int popover_bg_07 = 0x7f020115;
        public static final int popover_bg_filter = 0x7f020116;
        public static final int popover_bg_functions = 0x7f020117;
        public static final int popover_bottom_pressed = 0x7f020118;
        public static final int popover_ico_bookmark = 0x7f020119;
        public static final int popover_ico_bookmark_disable = 0x7f02011a;
        public static final int popover_ico_bookmark_normal = 0x7f02011b;
        public static final int popover_ico_camera_disable = 0x7f02011c;
        public static final int popover_ico_camera_normal = 0x7f02011d;
        public static final int popover_ico_chart_normal = 0x7f02011e;
        public static final int popover_ico_chart_pressed = 0x7f02011f;
        public static final int popover_ico_check = 0x7f020120;
        public static final int popover_ico_check_disable = 0x7f020121;
        public static final int popover_ico_download = 0x7f020122;
        public static final int popover_ico_freeformline_normal = 0x7f020123;
        public static final int popover_ico_freeformline_pressed = 0x7f020124;
        public static final int popover_ico_hyperlink = 0x7f020125;
        public static final int popover_ico_hyperlink_disable = 0x7f020126;
        public static final int popover_ico_hyperlink_normal = 0x7f020127;
        public static final int popover_ico_hyperlink_pressed = 0x7f020128;
        public static final int popover_ico_image_normal = 0x7f020129;
        public static final int popover_ico_image_pressed = 0x7f02012a;
        public static final int popover_ico_shape_normal = 0x7f02012b;
        public static final int popover_ico_shape_pressed = 0x7f02012c;
        public static final int popover_ico_table_normal = 0x7f02012d;
        public static final int popover_ico_table_pressed = 0x7f02012e;
        public static final int popover_ico_textbox_normal = 0x7f02012f;
        public static final int popover_ico_textbox_pressed = 0x7f020130;
        public static final int popover_middle_pressed = 0x7f020131;
        public static final int popover_top_pressed = 0x7f020132;
        public static final int popup_bg = 0x7f020133;
        public static final int popup_color_other = 0x7f020134;
        public static final int popup_color_outline = 0x7f020135;
        public static final int popup_color_pressed = 0x7f020136;
        public static final int popup_color_transparent02 = 0x7f020137;
        public static final int popup_dropdown_list_bg = 0x7f020138;
        public static final int popup_list_line = 0x7f020139;
        public static final int popup_nobtn_bg = 0x7f02013a;
        public static final int popup_polarisviewer_icon_down = 0x7f02013b;
        public static final int popup_polarisviewer_logo = 0x7f02013c;
        public static final int popup_viewer_02_bg = 0x7f02013d;
        public static final int popup_viewer_bg = 0x7f02013e;
        public static final int popup_viewer_btn02_normal = 0x7f02013f;
        public static final int popup_viewer_btn02_pressed = 0x7f020140;
        public static final int popup_viewer_btn_normal = 0x7f020141;
        public static final int popup_viewer_btn_pressed = 0x7f020142;
        public static final int popup_viewer_btn_selected = 0x7f020143;
        public static final int popup_viewer_line = 0x7f020144;
        public static final int popuptoast_bg_down_center = 0x7f020145;
        public static final int popuptoast_bg_down_left = 0x7f020146;
        public static final int popuptoast_bg_down_right = 0x7f020147;
        public static final int popuptoast_bg_up_center = 0x7f020148;
        public static final int popuptoast_bg_up_left = 0x7f020149;
        public static final int popuptoast_bg_up_right = 0x7f02014a;
        public static final int popuptoast_center_selected = 0x7f02014b;
        public static final int popuptoast_center_selected_sel = 0x7f02014c;
        public static final int popuptoast_left_selected = 0x7f02014d;
        public static final int popuptoast_left_selected_sel = 0x7f02014e;
        public static final int popuptoast_line = 0x7f02014f;
        public static final int popuptoast_right_selected = 0x7f020150;
        public static final int popuptoast_right_selected_sel = 0x7f020151;
        public static final int popuptoast_selected = 0x7f020152;
        public static final int popuptoast_selected_sel = 0x7f020153;
        public static final int quick_scroll_normal = 0x7f020154;
        public static final int quick_scroll_pressed = 0x7f020155;
        public static final int recent_homescreen = 0x7f020156;
        public static final int replace_all_text = 0x7f020157;
        public static final int replace_selector = 0x7f020158;
        public static final int sb_dec_normal = 0x7f020159;
        public static final int sb_dec_pressed = 0x7f02015a;
        public static final int sb_ins_normal = 0x7f02015b;
        public static final int sb_ins_pressed = 0x7f02015c;
        public static final int screenguide = 0x7f02015d;
        public static final int search_bg = 0x7f02015e;
        public static final int search_list_pressed = 0x7f02015f;
        public static final int search_list_selected = 0x7f020160;
        public static final int searchset_option_bg = 0x7f020161;
        public static final int searchset_selector = 0x7f020162;
        public static final int select_btn01_left_disable = 0x7f020163;
        public static final int select_btn01_left_normal = 0x7f020164;
        public static final int select_btn01_left_pressed = 0x7f020165;
        public static final int select_btn01_left_selected = 0x7f020166;
        public static final int select_btn01_right_disable = 0x7f020167;
        public static final int select_btn01_right_normal = 0x7f020168;
        public static final int select_btn01_right_pressed = 0x7f020169;
        public static final int select_btn01_right_selected = 0x7f02016a;
        public static final int select_btn_marker_left_normal = 0x7f02016b;
        public static final int select_btn_marker_right_normal = 0x7f02016c;
        public static final int sheet_base_column_bar_bg = 0x7f02016d;
        public static final int sheet_base_column_bar_bg_normal = 0x7f02016e;
        public static final int sheet_base_column_bar_bg_selected = 0x7f02016f;
        public static final int sheet_btn_filter_more_normal = 0x7f020170;
        public static final int sheet_btn_filter_more_pressed = 0x7f020171;
        public static final int sheet_height_normal = 0x7f020172;
        public static final int sheet_height_pressed = 0x7f020173;
        public static final int sheet_lock_img_selector = 0x7f020174;
        public static final int sheet_lock_normal = 0x7f020175;
        public static final int sheet_lock_pressed = 0x7f020176;
        public static final int sheet_normal = 0x7f020177;
        public static final int sheet_pressed = 0x7f020178;
        public static final int sheet_selected = 0x7f020179;
        public static final int sheet_sort_asc_btn = 0x7f02017a;
        public static final int sheet_sort_des_btn = 0x7f02017b;
        public static final int sheet_tab_add_normal = 0x7f02017c;
        public static final int sheet_tab_add_normal_front = 0x7f02017d;
        public static final int sheet_tab_add_pressed = 0x7f02017e;
        public static final int sheet_tab_add_pressed_front = 0x7f02017f;
        public static final int sheet_tab_bg = 0x7f020180;
        public static final int sheet_tab_btn_background = 0x7f020181;
        public static final int sheet_tab_btn_background_behind = 0x7f020182;
        public static final int sheet_tab_normal = 0x7f020183;
        public static final int sheet_tab_normal_behind = 0x7f020184;
        public static final int sheet_tab_normal_front = 0x7f020185;
        public static final int sheet_tab_pressed = 0x7f020186;
        public static final int sheet_tab_selected = 0x7f020187;
        public static final int sheet_tab_selected_pressed = 0x7f020188;
        public static final int sheet_tap_addbtn = 0x7f020189;
        public static final int sheet_width_normal = 0x7f02018a;
        public static final int sheet_width_pressed = 0x7f02018b;
        public static final int slide_bigger = 0x7f02018c;
        public static final int slide_brush_preview_bg = 0x7f02018d;
        public static final int slide_btn_01_normal = 0x7f02018e;
        public static final int slide_btn_01_pressed = 0x7f02018f;
        public static final int slide_btn_01_selected = 0x7f020190;
        public static final int slide_btn_02_center_normal = 0x7f020191;
        public static final int slide_btn_02_center_pressed = 0x7f020192;
        public static final int slide_btn_02_center_selected = 0x7f020193;
        public static final int slide_btn_02_left_normal = 0x7f020194;
        public static final int slide_btn_02_left_pressed = 0x7f020195;
        public static final int slide_btn_02_left_selected = 0x7f020196;
        public static final int slide_btn_02_right_normal = 0x7f020197;
        public static final int slide_btn_02_right_pressed = 0x7f020198;
        public static final int slide_btn_02_right_selected = 0x7f020199;
        public static final int slide_btn_center_normal = 0x7f02019a;
        public static final int slide_btn_center_pressed = 0x7f02019b;
        public static final int slide_btn_center_selected = 0x7f02019c;
        public static final int slide_btn_left_normal = 0x7f02019d;
        public static final int slide_btn_left_pressed = 0x7f02019e;
        public static final int slide_btn_left_selected = 0x7f02019f;
        public static final int slide_btn_play_land_normal = 0x7f0201a0;
        public static final int slide_btn_play_land_pressed = 0x7f0201a1;
        public static final int slide_btn_popup_bg = 0x7f0201a2;
        public static final int slide_btn_right_normal = 0x7f0201a3;
        public static final int slide_btn_right_pressed = 0x7f0201a4;
        public static final int slide_btn_right_selected = 0x7f0201a5;
        public static final int slide_close_normal = 0x7f0201a6;
        public static final int slide_close_pressed = 0x7f0201a7;
        public static final int slide_color_veiw = 0x7f0201a8;
        public static final int slide_color_veiw_pressed = 0x7f0201a9;
        public static final int slide_color_veiw_selected = 0x7f0201aa;
        public static final int slide_contents_bg = 0x7f0201ab;
        public static final int slide_contents_bg_dummy = 0x7f0201ac;
        public static final int slide_controlloer_bg = 0x7f0201ad;
        public static final int slide_controlloer_btn_first_normal = 0x7f0201ae;
        public static final int slide_controlloer_btn_first_pressed = 0x7f0201af;
        public static final int slide_controlloer_btn_last_normal = 0x7f0201b0;
        public static final int slide_controlloer_btn_last_pressed = 0x7f0201b1;
        public static final int slide_controlloer_btn_pause_normal = 0x7f0201b2;
        public static final int slide_controlloer_btn_pause_pressed = 0x7f0201b3;
        public static final int slide_controlloer_btn_resume_normal = 0x7f0201b4;
        public static final int slide_controlloer_btn_resume_pressed = 0x7f0201b5;
        public static final int slide_ico_close_normal = 0x7f0201b6;
        public static final int slide_ico_close_pressed = 0x7f0201b7;
        public static final int slide_ico_color = 0x7f0201b8;
        public static final int slide_ico_eraseall_normal = 0x7f0201b9;
        public static final int slide_ico_eraseall_pressed = 0x7f0201ba;
        public static final int slide_ico_eraser_normal = 0x7f0201bb;
        public static final int slide_ico_eraser_pressed = 0x7f0201bc;
        public static final int slide_ico_eraser_selected = 0x7f0201bd;
        public static final int slide_ico_highlighter = 0x7f0201be;
        public static final int slide_ico_highlighter_normal = 0x7f0201bf;
        public static final int slide_ico_highlighter_pressed = 0x7f0201c0;
        public static final int slide_ico_open_normal = 0x7f0201c1;
        public static final int slide_ico_open_pressed = 0x7f0201c2;
        public static final int slide_ico_pen = 0x7f0201c3;
        public static final int slide_ico_pen_normal = 0x7f0201c4;
        public static final int slide_ico_pen_pressed = 0x7f0201c5;
        public static final int slide_ico_pointer_blue_normal = 0x7f0201c6;
        public static final int slide_ico_pointer_blue_pressed = 0x7f0201c7;
        public static final int slide_ico_pointer_green_normal = 0x7f0201c8;
        public static final int slide_ico_pointer_green_pressed = 0x7f0201c9;
        public static final int slide_ico_pointer_red_normal = 0x7f0201ca;
        public static final int slide_ico_pointer_red_pressed = 0x7f0201cb;
        public static final int slide_ico_pointer_violet_normal = 0x7f0201cc;
        public static final int slide_ico_pointer_violet_pressed = 0x7f0201cd;
        public static final int slide_ico_pointer_yellow_normal = 0x7f0201ce;
        public static final int slide_ico_pointer_yellow_pressed = 0x7f0201cf;
        public static final int slide_ico_settings_normal = 0x7f0201d0;
        public static final int slide_ico_settings_pressed = 0x7f0201d1;
        public static final int slide_ico_slide_normal = 0x7f0201d2;
        public static final int slide_layout_popup_bg = 0x7f0201d3;
        public static final int slide_next_page_normal = 0x7f0201d4;
        public static final int slide_next_page_pressed = 0x7f0201d5;
        public static final int slide_prev_page_normal = 0x7f0201d6;
        public static final int slide_prev_page_pressed = 0x7f0201d7;
        public static final int slide_slider_btn_normal = 0x7f0201d8;
        public static final int slide_slider_btn_pressed = 0x7f0201d9;
        public static final int slide_slider_off = 0x7f0201da;
        public static final int slide_slider_on = 0x7f0201db;
        public static final int slide_smaller = 0x7f0201dc;
        public static final int slide_thumbnail_list_bg = 0x7f0201dd;
        public static final int slide_thumbnail_thumbbg_landscape_normal = 0x7f0201de;
        public static final int slide_thumbnail_thumbbg_landscape_selected = 0x7f0201df;
        public static final int slide_title_bg = 0x7f0201e0;
        public static final int slidemanage_slideshow_selector = 0x7f0201e1;
        public static final int slider_btn_normal = 0x7f0201e2;
        public static final int slider_btn_pressed = 0x7f0201e3;
        public static final int slider_btn_thumb = 0x7f0201e4;
        public static final int slider_mask_panel_01_left = 0x7f0201e5;
        public static final int slider_mask_panel_01_right = 0x7f0201e6;
        public static final int slider_off = 0x7f0201e7;
        public static final int slider_on = 0x7f0201e8;
        public static final int slideshow_close_selector = 0x7f0201e9;
        public static final int slideshow_colorpicker_text = 0x7f0201ea;
        public static final int slideshow_controller_first_selector = 0x7f0201eb;
        public static final int slideshow_controller_last_selector = 0x7f0201ec;
        public static final int slideshow_controller_pause_selector = 0x7f0201ed;
        public static final int slideshow_controller_resume_selector = 0x7f0201ee;
        public static final int slideshow_mode_eraser_selector = 0x7f0201ef;
        public static final int slideshow_mode_eraserall_selector = 0x7f0201f0;
        public static final int slideshow_mode_highlighter_selector = 0x7f0201f1;
        public static final int slideshow_mode_marker_left_selector = 0x7f0201f2;
        public static final int slideshow_mode_marker_right_selector = 0x7f0201f3;
        public static final int slideshow_mode_marker_selector = 0x7f0201f4;
        public static final int slideshow_mode_pen_selector = 0x7f0201f5;
        public static final int slideshow_mode_pointer_blue_selector = 0x7f0201f6;
        public static final int slideshow_mode_pointer_green_selector = 0x7f0201f7;
        public static final int slideshow_mode_pointer_purple_selector = 0x7f0201f8;
        public static final int slideshow_mode_pointer_red_selector = 0x7f0201f9;
        public static final int slideshow_mode_pointer_yellow_selector = 0x7f0201fa;
        public static final int slideshow_mode_select_center_selector = 0x7f0201fb;
        public static final int slideshow_mode_select_left_selector = 0x7f0201fc;
        public static final int slideshow_mode_select_right_selector = 0x7f0201fd;
        public static final int slideshow_note_close_selector = 0x7f0201fe;
        public static final int slideshow_note_open_selector = 0x7f0201ff;
        public static final int slideshow_page_next_selector = 0x7f020200;
        public static final int slideshow_page_prev_selector = 0x7f020201;
        public static final int slideshow_settings_selector = 0x7f020202;
        public static final int slideshow_thickness_progress_selector = 0x7f020203;
        public static final int slideshow_thickness_thumb_selector = 0x7f020204;
        /**
         * The te_ drawables start at 0x7f020205 and the texteditor_ drawables run on from
         * 0x7f020223 to 0x7f02028e without a gap.
         */
        public static final int te_btn = 0x7f020205;
        public static final int te_btn_default = 0x7f020206;
        public static final int te_btn_find = 0x7f020207;
        public static final int te_btn_menu = 0x7f020208;
        public static final int te_btn_properties = 0x7f020209;
        public static final int te_btn_quick_scroll = 0x7f02020a;
        public static final int te_btn_redo = 0x7f02020b;
        public static final int te_btn_save = 0x7f02020c;
        public static final int te_btn_undo = 0x7f02020d;
        public static final int te_checkbox = 0x7f02020e;
        public static final int te_find_ico = 0x7f02020f;
        public static final int te_find_next = 0x7f020210;
        public static final int te_find_prev = 0x7f020211;
        public static final int te_find_replace = 0x7f020212;
        public static final int te_findreplace_ico = 0x7f020213;
        public static final int te_inlinepopup_background_bottom = 0x7f020214;
        public static final int te_inlinepopup_background_middle = 0x7f020215;
        public static final int te_inlinepopup_background_top = 0x7f020216;
        public static final int te_option_selected_list = 0x7f020217;
        public static final int te_option_selected_list_bottom = 0x7f020218;
        public static final int te_option_selected_list_top = 0x7f020219;
        public static final int te_panel_btn_center = 0x7f02021a;
        public static final int te_panel_btn_left = 0x7f02021b;
        public static final int te_panel_btn_right = 0x7f02021c;
        public static final int te_preferences_black = 0x7f02021d;
        public static final int te_preferences_lightgrey = 0x7f02021e;
        public static final int te_preferences_yellow = 0x7f02021f;
        public static final int te_replace_all_text = 0x7f020220;
        public static final int te_sub_list = 0x7f020221;
        public static final int te_textfield = 0x7f020222;
        public static final int texteditor_btn_check_off = 0x7f020223;
        public static final int texteditor_btn_check_off_pressed = 0x7f020224;
        public static final int texteditor_btn_check_on = 0x7f020225;
        public static final int texteditor_btn_check_on_pressed = 0x7f020226;
        public static final int texteditor_btn_default_disabled = 0x7f020227;
        public static final int texteditor_btn_default_normal = 0x7f020228;
        public static final int texteditor_btn_default_pressed = 0x7f020229;
        public static final int texteditor_btn_default_selected = 0x7f02022a;
        public static final int texteditor_btn_find_disabled = 0x7f02022b;
        public static final int texteditor_btn_find_normal = 0x7f02022c;
        public static final int texteditor_btn_find_pressed = 0x7f02022d;
        public static final int texteditor_btn_line = 0x7f02022e;
        public static final int texteditor_btn_menu_disabled = 0x7f02022f;
        public static final int texteditor_btn_menu_normal = 0x7f020230;
        public static final int texteditor_btn_menu_pressed = 0x7f020231;
        public static final int texteditor_btn_normal = 0x7f020232;
        public static final int texteditor_btn_pressed = 0x7f020233;
        public static final int texteditor_btn_properties_disabled = 0x7f020234;
        public static final int texteditor_btn_properties_normal = 0x7f020235;
        public static final int texteditor_btn_properties_pressed = 0x7f020236;
        public static final int texteditor_btn_quick_scroll_normal = 0x7f020237;
        public static final int texteditor_btn_quick_scroll_pressed = 0x7f020238;
        public static final int texteditor_btn_redo_disable = 0x7f020239;
        public static final int texteditor_btn_redo_normal = 0x7f02023a;
        public static final int texteditor_btn_redo_pressed = 0x7f02023b;
        public static final int texteditor_btn_save_disable = 0x7f02023c;
        public static final int texteditor_btn_save_normal = 0x7f02023d;
        public static final int texteditor_btn_save_pressed = 0x7f02023e;
        public static final int texteditor_btn_send_disable = 0x7f02023f;
        public static final int texteditor_btn_send_normal = 0x7f020240;
        public static final int texteditor_btn_send_pressed = 0x7f020241;
        public static final int texteditor_btn_undo_disable = 0x7f020242;
        public static final int texteditor_btn_undo_normal = 0x7f020243;
        public static final int texteditor_btn_undo_pressed = 0x7f020244;
        public static final int texteditor_find_ico_normal = 0x7f020245;
        public static final int texteditor_find_ico_pressed = 0x7f020246;
        public static final int texteditor_find_next_disable = 0x7f020247;
        public static final int texteditor_find_next_normal = 0x7f020248;
        public static final int texteditor_find_next_selected = 0x7f020249;
        public static final int texteditor_find_prev_disable = 0x7f02024a;
        public static final int texteditor_find_prev_normal = 0x7f02024b;
        public static final int texteditor_find_prev_selected = 0x7f02024c;
        public static final int texteditor_find_replace_disable = 0x7f02024d;
        public static final int texteditor_find_replace_normal = 0x7f02024e;
        public static final int texteditor_find_replace_selected = 0x7f02024f;
        public static final int texteditor_findnreplace_ico_normal = 0x7f020250;
        public static final int texteditor_findnreplace_ico_pressed = 0x7f020251;
        public static final int texteditor_icon_menu_help = 0x7f020252;
        public static final int texteditor_icon_menu_info = 0x7f020253;
        public static final int texteditor_icon_menu_settings = 0x7f020254;
        public static final int texteditor_inline_bg = 0x7f020255;
        public static final int texteditor_inline_line = 0x7f020256;
        public static final int texteditor_inline_pressed_bottom = 0x7f020257;
        public static final int texteditor_inline_pressed_middle = 0x7f020258;
        public static final int texteditor_inline_pressed_top = 0x7f020259;
        public static final int texteditor_option_list_pressed = 0x7f02025a;
        public static final int texteditor_option_popover_bg = 0x7f02025b;
        public static final int texteditor_panel_btn_bottom_left_selected = 0x7f02025c;
        public static final int texteditor_panel_btn_center_disable = 0x7f02025d;
        public static final int texteditor_panel_btn_center_normal = 0x7f02025e;
        public static final int texteditor_panel_btn_center_pressed = 0x7f02025f;
        public static final int texteditor_panel_btn_center_selected = 0x7f020260;
        public static final int texteditor_panel_btn_left_disabled = 0x7f020261;
        public static final int texteditor_panel_btn_left_normal = 0x7f020262;
        public static final int texteditor_panel_btn_left_selected = 0x7f020263;
        public static final int texteditor_panel_btn_right_disabled = 0x7f020264;
        public static final int texteditor_panel_btn_right_normal = 0x7f020265;
        public static final int texteditor_panel_btn_right_pressed = 0x7f020266;
        public static final int texteditor_panel_btn_right_selected = 0x7f020267;
        public static final int texteditor_paper_skin_black = 0x7f020268;
        public static final int texteditor_paper_skin_lightgrey = 0x7f020269;
        public static final int texteditor_paper_skin_yellow = 0x7f02026a;
        public static final int texteditor_popover_bg_03 = 0x7f02026b;
        public static final int texteditor_popover_bg_04 = 0x7f02026c;
        public static final int texteditor_popuptoast_bg_down_center = 0x7f02026d;
        public static final int texteditor_popuptoast_bg_down_left = 0x7f02026e;
        public static final int texteditor_popuptoast_bg_down_right = 0x7f02026f;
        public static final int texteditor_popuptoast_bg_up_center = 0x7f020270;
        public static final int texteditor_popuptoast_bg_up_left = 0x7f020271;
        public static final int texteditor_popuptoast_bg_up_right = 0x7f020272;
        public static final int texteditor_popuptoast_center_selected = 0x7f020273;
        public static final int texteditor_popuptoast_left_selected = 0x7f020274;
        public static final int texteditor_popuptoast_line = 0x7f020275;
        public static final int texteditor_popuptoast_right_selected = 0x7f020276;
        public static final int texteditor_popuptoast_selected = 0x7f020277;
        public static final int texteditor_preferences_theme_black = 0x7f020278;
        public static final int texteditor_preferences_theme_lightgrey = 0x7f020279;
        public static final int texteditor_preferences_theme_pressed = 0x7f02027a;
        public static final int texteditor_preferences_theme_selected = 0x7f02027b;
        public static final int texteditor_preferences_theme_yellow = 0x7f02027c;
        public static final int texteditor_search_bg = 0x7f02027d;
        public static final int texteditor_search_bg2 = 0x7f02027e;
        public static final int texteditor_sub_list_bg = 0x7f02027f;
        public static final int texteditor_sub_list_pressed = 0x7f020280;
        public static final int texteditor_sub_list_pressed_bottom = 0x7f020281;
        public static final int texteditor_sub_list_pressed_middle = 0x7f020282;
        public static final int texteditor_sub_list_pressed_top = 0x7f020283;
        public static final int texteditor_sub_list_select = 0x7f020284;
        public static final int texteditor_sub_list_select_bottom = 0x7f020285;
        public static final int texteditor_sub_list_select_middle = 0x7f020286;
        public static final int texteditor_sub_list_select_top = 0x7f020287;
        public static final int texteditor_subtitle_bg = 0x7f020288;
        public static final int texteditor_textfield_disabled = 0x7f020289;
        public static final int texteditor_textfield_normal = 0x7f02028a;
        public static final int texteditor_textfield_pressed = 0x7f02028b;
        public static final int texteditor_textfield_selected = 0x7f02028c;
        public static final int texteditor_title = 0x7f02028d;
        public static final int texteditor_touch_txtselection_bar = 0x7f02028e;
        public static final int texteditor_touch_txtselection_bottom_normal = 0x7f02028f;
        public static final int texteditor_touch_txtselection_bottom_pressed = 0x7f020290;
        public static final int texteditor_touch_txtselection_center_bottom_normal = 0x7f020291;
        public static final int texteditor_touch_txtselection_center_bottom_pressed = 0x7f020292;
        public static final int texteditor_touch_txtselection_center_top_normal = 0x7f020293;
        public static final int texteditor_touch_txtselection_center_top_pressed = 0x7f020294;
        public static final int texteditor_touch_txtselection_top_normal = 0x7f020295;
        public static final int texteditor_touch_txtselection_top_pressed = 0x7f020296;
        public static final int textfield_disabled = 0x7f020297;
        public static final int textfield_disabled_selected = 0x7f020298;
        public static final int textfield_normal = 0x7f020299;
        public static final int textfield_pressed = 0x7f02029a;
        public static final int textfield_selected = 0x7f02029b;
        public static final int title_bar_portrait = 0x7f02029c;
        public static final int title_bg = 0x7f02029d;
        public static final int title_bg_etc = 0x7f02029e;
        public static final int title_bg_land_logo = 0x7f02029f;
        public static final int title_bg_logo = 0x7f0202a0;
        public static final int title_boundary = 0x7f0202a1;
        public static final int title_btn_normal = 0x7f0202a2;
        public static final int title_btn_pressed = 0x7f0202a3;
        public static final int title_btnicon_save_n = 0x7f0202a4;
        public static final int title_ico_find_disable = 0x7f0202a5;
        public static final int title_ico_find_normal = 0x7f0202a6;
        public static final int title_ico_find_pressed = 0x7f0202a7;
        public static final int title_ico_find_selected = 0x7f0202a8;
        public static final int title_ico_insert_disable = 0x7f0202a9;
        public static final int title_ico_insert_normal = 0x7f0202aa;
        public static final int title_ico_insert_pressed = 0x7f0202ab;
        public static final int title_ico_insert_selected = 0x7f0202ac;
        public static final int title_ico_more_disable = 0x7f0202ad;
        public static final int title_ico_more_normal = 0x7f0202ae;
        public static final int title_ico_more_pressed = 0x7f0202af;
        public static final int title_ico_more_selected = 0x7f0202b0;
        public static final int title_ico_properties_disable = 0x7f0202b1;
        public static final int title_ico_properties_normal = 0x7f0202b2;
        public static final int title_ico_properties_pressed = 0x7f0202b3;
        public static final int title_ico_properties_selected = 0x7f0202b4;
        public static final int title_ico_redo_disable = 0x7f0202b5;
        public static final int title_ico_redo_normal = 0x7f0202b6;
        public static final int title_ico_redo_pressed = 0x7f0202b7;
        public static final int title_ico_save_disable = 0x7f0202b8;
        public static final int title_ico_save_normal = 0x7f0202b9;
        public static final int title_ico_save_pressed = 0x7f0202ba;
        public static final int title_ico_send_normal = 0x7f0202bb;
        public static final int title_ico_send_pressed = 0x7f0202bc;
        public static final int title_ico_showpaly_normal = 0x7f0202bd;
        public static final int title_ico_showpaly_pressed = 0x7f0202be;
        public static final int title_ico_undo_disable = 0x7f0202bf;
        public static final int title_ico_undo_normal = 0x7f0202c0;
        public static final int title_ico_undo_pressed = 0x7f0202c1;
        public static final int title_ico_zoom_normal = 0x7f0202c2;
        public static final int title_ico_zoom_pressed = 0x7f0202c3;
        public static final int title_line_common = 0x7f0202c4;
        public static final int title_line_sheet = 0x7f0202c5;
        public static final int title_line_slide = 0x7f0202c6;
        public static final int title_line_word = 0x7f0202c7;
        public static final int titlesub_bg = 0x7f0202c8;
        public static final int toc_btn_closed_normal = 0x7f0202c9;
        public static final int toc_btn_closed_pressed = 0x7f0202ca;
        public static final int toc_btn_opened_normal = 0x7f0202cb;
        public static final int toc_btn_opened_pressed = 0x7f0202cc;
        public static final int toc_ico_text = 0x7f0202cd;
        public static final int toc_tree_line_end = 0x7f0202ce;
        public static final int toc_tree_line_middle = 0x7f0202cf;
        public static final int touch_autofill_normal = 0x7f0202d0;
        public static final int touch_autofill_pressed = 0x7f0202d1;
        public static final int touch_rotation_normal = 0x7f0202d2;
        public static final int touch_rotation_pressed = 0x7f0202d3;
        public static final int touch_scale_normal = 0x7f0202d4;
        public static final int touch_scale_oneway_normal = 0x7f0202d5;
        public static final int touch_scale_oneway_pressed = 0x7f0202d6;
        public static final int touch_scale_pressed = 0x7f0202d7;
        public static final int touch_txtselection_bar = 0x7f0202d8;
        public static final int touch_txtselection_bottom_normal = 0x7f0202d9;
        public static final int touch_txtselection_bottom_pressed = 0x7f0202da;
        public static final int touch_txtselection_center_bottom_normal = 0x7f0202db;
        public static final int touch_txtselection_center_bottom_pressed = 0x7f0202dc;
        public static final int touch_txtselection_center_top_normal = 0x7f0202dd;
        public static final int touch_txtselection_center_top_pressed = 0x7f0202de;
        public static final int touch_txtselection_normal = 0x7f0202df;
        public static final int touch_txtselection_pressed = 0x7f0202e0;
        public static final int touch_txtselection_top_normal = 0x7f0202e1;
        public static final int touch_txtselection_top_pressed = 0x7f0202e2;
        public static final int transform_bg = 0x7f0202e3;
        public static final int viewer_help_bg_landscape = 0x7f0202e4;
        public static final int viewer_help_bg_portrait = 0x7f0202e5;
        public static final int viewer_openvia_bg = 0x7f0202e6;
        public static final int viewer_openvia_normal = 0x7f0202e7;
        public static final int viewer_openvia_pressed = 0x7f0202e8;
        public static final int viewer_openvia_selected = 0x7f0202e9;
        public static final int zoom_bg = 0x7f0202ea;
        public static final int zoom_slash = 0x7f0202eb;
        public static final int zoom_slider_bg = 0x7f0202ec;
        public static final int zoom_slider_minus = 0x7f0202ed;
        public static final int zoom_slider_minus_normal = 0x7f0202ee;
        public static final int zoom_slider_minus_pressed = 0x7f0202ef;
        public static final int zoom_slider_off = 0x7f0202f0;
        public static final int zoom_slider_on = 0x7f0202f1;
        public static final int zoom_slider_plus = 0x7f0202f2;
        public static final int zoom_slider_plus_normal = 0x7f0202f3;
        /**
         * The last drawable holds 0x7f0202f4, which is 756 above the first entry's 0x7f020000, one
         * step for each line after it.
         */
        public static final int zoom_slider_plus_pressed = 0x7f0202f4;
    }

    /**
     * View identifiers start with 0x7f0b. The list follows character-code order, so names
     * beginning with a capital letter come before all lowercase names; for example, RightButton
     * precedes actionList.
     */
    public static final class id {

        /**
         * CheckBox01 holds 0x7f0b0074, while actionbar_text, declared later, holds 0x7f0b0000. The
         * value says nothing about where a name sits in this list.
         */
        public static final int CheckBox01 = 0x7f0b0074;
        public static final int ColorItemText5 = 0x7f0b0075;
        public static final int EvBaseView = 0x7f0b0083;
        public static final int EvBaseViewLayout = 0x7f0b0082;
        public static final int LinearLayout1 = 0x7f0b0096;
        public static final int ListItemColor2 = 0x7f0b0076;
        public static final int ListItemIcon1 = 0x7f0b0077;
        public static final int ListItemImageView = 0x7f0b0078;
        public static final int ListItemText1 = 0x7f0b0072;
        public static final int ListItemText2 = 0x7f0b0079;
        public static final int ListSearchOption = 0x7f0b00d3;
        public static final int ListSearchOptionButton = 0x7f0b00d4;
        public static final int RelativeLayout1 = 0x7f0b002e;
        public static final int RightButton = 0x7f0b0073;
        /**
         * actionList is 0x7f0b0013, just after action_titlebar_bottom_color at 0x7f0b0012. The
         * numbered ids such as button1 and button2 sit near them at 0x7f0b0017 and 0x7f0b0018.
         */
        public static final int actionList = 0x7f0b0013;
        public static final int action_titlebar_bottom_color = 0x7f0b0012;
        public static final int actionbar_bottom_color = 0x7f0b000d;
        public static final int actionbar_center_layout = 0x7f0b0005;
        public static final int actionbar_find_image = 0x7f0b0007;
        public static final int actionbar_insert_image = 0x7f0b000a;
        public static final int actionbar_insert_layout = 0x7f0b0006;
        public static final int actionbar_menu_image = 0x7f0b000c;
        public static final int actionbar_property_image = 0x7f0b000b;
        public static final int actionbar_redo = 0x7f0b0004;
        public static final int actionbar_save = 0x7f0b0002;
        public static final int actionbar_slideshow_image = 0x7f0b0009;
        /**
         * actionbar_text holds 0x7f0b0000, the lowest view id. The actionbar_ fields take most of
         * the values up to 0x7f0b000d.
         */
        public static final int actionbar_text = 0x7f0b0000;
        public static final int actionbar_undo = 0x7f0b0003;
        public static final int actionbar_undo_redo_layout = 0x7f0b0001;
        public static final int actionbar_zoom_image = 0x7f0b0008;
        public static final int actiontitlebar_layout = 0x7f0b002d;
        public static final int after_check = 0x7f0b00c4;
        public static final int autofilterLayout = 0x7f0b00d5;
        public static final int backward_contextmenu = 0x7f0b015c;
        public static final int before_image = 0x7f0b00c2;
        public static final int boolclip_viewmenu = 0x7f0b0163;
        public static final int btnDone = 0x7f0b0122;
        public static final int btnFind = 0x7f0b0134;
        public static final int btnFindMode = 0x7f0b0130;
        public static final int btnFindNextFind = 0x7f0b0139;
        public static final int btnFindOption = 0x7f0b0138;
        public static final int btnFindPrevFind = 0x7f0b013a;
        /**
         * The font size buttons are numbered in size order: 8 at 0x7f0b0125, 9 at 0x7f0b0126, 10
         * at 0x7f0b0127, 12 at 0x7f0b0128 and 16 at 0x7f0b0129. They are declared in text order
         * instead, with 10, 12 and 16 before 8.
         */
        public static final int btnFontSize10 = 0x7f0b0127;
        public static final int btnFontSize12 = 0x7f0b0128;
        public static final int btnFontSize16 = 0x7f0b0129;
        public static final int btnFontSize8 = 0x7f0b0125;
        public static final int btnFontSize9 = 0x7f0b0126;
        public static final int btnMenu = 0x7f0b0136;
        public static final int btnProperties = 0x7f0b0135;
        public static final int btnRedo = 0x7f0b0133;
        public static final int btnReplace = 0x7f0b0140;
        public static final int btnReplaceAll = 0x7f0b0142;
        public static final int btnReplaceMode = 0x7f0b011a;
        public static final int btnReplaceNextFind = 0x7f0b013f;
        public static final int btnReplaceOption = 0x7f0b013d;
        public static final int btnSave = 0x7f0b0131;
        public static final int btnUndo = 0x7f0b0132;
        public static final int btn_addsheet = 0x7f0b00db;
        public static final int btn_chg_setting = 0x7f0b009e;
        public static final int btn_chg_size = 0x7f0b009f;
        public static final int btn_filter_asc = 0x7f0b00d9;
        public static final int btn_filter_des = 0x7f0b00da;
        public static final int btn_product_close = 0x7f0b00b1;
        public static final int btn_product_download = 0x7f0b00b0;
        public static final int button1 = 0x7f0b0017;
        public static final int button2 = 0x7f0b0018;
        public static final int button_01 = 0x7f0b00bb;
        public static final int button_02 = 0x7f0b00be;
        public static final int cb_info_visibility = 0x7f0b00af;
        public static final int change_to_edit_mode = 0x7f0b0161;
        public static final int chkMatchCase = 0x7f0b0117;
        public static final int chkMatchWholeWord = 0x7f0b0119;
        public static final int cm_base_web_view = 0x7f0b0021;
        public static final int cm_setting_dictionary_list = 0x7f0b0023;
        public static final int cm_setting_list = 0x7f0b0022;
        public static final int cm_setting_title = 0x7f0b0024;
        public static final int cm_title_bar = 0x7f0b001d;
        public static final int cm_title_line = 0x7f0b0020;
        public static final int cm_title_progress = 0x7f0b001f;
        public static final int cm_title_text = 0x7f0b001e;
        public static final int colorpicker_blue_inputfield = 0x7f0b0033;
        public static final int colorpicker_color = 0x7f0b002f;
        public static final int colorpicker_green_inputfield = 0x7f0b0032;
        public static final int colorpicker_hue = 0x7f0b0035;
        public static final int colorpicker_main = 0x7f0b0034;
        public static final int colorpicker_red_inputfield = 0x7f0b0031;
        public static final int colorpicker_rgb = 0x7f0b0030;
        public static final int common_actionbar_image_button = 0x7f0b0010;
        public static final int common_actionbar_layout = 0x7f0b000e;
        public static final int common_actionbar_text_button = 0x7f0b0011;
        public static final int common_actionbar_title = 0x7f0b000f;
        public static final int current_page = 0x7f0b0098;
        public static final int delete_contextmenu = 0x7f0b015a;
        public static final int dic_search_panel = 0x7f0b0093;
        public static final int dictionary_contextmenu = 0x7f0b015d;
        public static final int docViewLayout = 0x7f0b0081;
        public static final int docViewLayoutLeft = 0x7f0b007f;
        public static final int docViewLayoutParent = 0x7f0b007e;
        public static final int docViewLayoutRight = 0x7f0b0080;
        public static final int edit_panel_main = 0x7f0b0092;
        public static final int edit_panel_main_dummy = 0x7f0b0091;
        public static final int edittext_contextmenu = 0x7f0b015f;
        public static final int edtFind = 0x7f0b013b;
        public static final int edtReplace = 0x7f0b0141;
        public static final int edtReplaceFind = 0x7f0b013e;
        public static final int edtTextEdit = 0x7f0b0144;
        public static final int expand_icon = 0x7f0b0153;
        public static final int expand_icon_background = 0x7f0b0152;
        public static final int find_bar = 0x7f0b0036;
        public static final int find_edit = 0x7f0b003a;
        public static final int find_match_button = 0x7f0b0037;
        public static final int find_menu = 0x7f0b0162;
        public static final int find_next_button = 0x7f0b0038;
        public static final int find_prev_button = 0x7f0b0039;
        public static final int flScrollPos = 0x7f0b0146;
        /**
         * The fm_info_land_ ids mirror the fm_info_port_ ids: each land value is the matching port
         * value plus 0x16. For example, port icon 0x7f0b0045 becomes land icon 0x7f0b005b. That
         * offset exists only in the literals as written.
         */
        public static final int fm_info_land_attributes = 0x7f0b006b;
        public static final int fm_info_land_attributes_text = 0x7f0b006d;
        public static final int fm_info_land_attributes_title = 0x7f0b006c;
        public static final int fm_info_land_contents = 0x7f0b0065;
        public static final int fm_info_land_contents_progress = 0x7f0b0068;
        public static final int fm_info_land_contents_text = 0x7f0b0067;
        public static final int fm_info_land_contents_title = 0x7f0b0066;
        public static final int fm_info_land_icon = 0x7f0b005b;
        public static final int fm_info_land_location_text = 0x7f0b0060;
        public static final int fm_info_land_location_title = 0x7f0b005f;
        public static final int fm_info_land_modified_text = 0x7f0b006a;
        public static final int fm_info_land_modified_title = 0x7f0b0069;
        public static final int fm_info_land_name = 0x7f0b005c;
        public static final int fm_info_land_size = 0x7f0b0061;
        public static final int fm_info_land_size_progress = 0x7f0b0064;
        public static final int fm_info_land_size_text = 0x7f0b0063;
        public static final int fm_info_land_size_title = 0x7f0b0062;
        public static final int fm_info_land_thumb = 0x7f0b0059;
        public static final int fm_info_land_thumb_img = 0x7f0b005a;
        public static final int fm_info_land_type_text = 0x7f0b005e;
        public static final int fm_info_land_type_title = 0x7f0b005d;
        public static final int fm_info_port_attributes = 0x7f0b0055;
        public static final int fm_info_port_attributes_text = 0x7f0b0057;
        public static final int fm_info_port_attributes_title = 0x7f0b0056;
        public static final int fm_info_port_contents = 0x7f0b004f;
        public static final int fm_info_port_contents_progress = 0x7f0b0052;
        public static final int fm_info_port_contents_text = 0x7f0b0051;
        public static final int fm_info_port_contents_title = 0x7f0b0050;
        public static final int fm_info_port_icon = 0x7f0b0045;
        public static final int fm_info_port_location_text = 0x7f0b004a;
        public static final int fm_info_port_location_title = 0x7f0b0049;
        public static final int fm_info_port_modified_text = 0x7f0b0054;
        public static final int fm_info_port_modified_title = 0x7f0b0053;
        public static final int fm_info_port_name = 0x7f0b0046;
        public static final int fm_info_port_size = 0x7f0b004b;
        public static final int fm_info_port_size_progress = 0x7f0b004e;
        public static final int fm_info_port_size_text = 0x7f0b004d;
        public static final int fm_info_port_size_title = 0x7f0b004c;
        public static final int fm_info_port_thumb = 0x7f0b0043;
        public static final int fm_info_port_thumb_img = 0x7f0b0044;
        public static final int fm_info_port_type_text = 0x7f0b0048;
        public static final int fm_info_port_type_title = 0x7f0b0047;
        /**
         * fm_information_land (0x7f0b0058) and fm_information_port (0x7f0b0042) head their two
         * blocks. They follow the same 0x16 offset as the fields inside them.
         */
        public static final int fm_information_land = 0x7f0b0058;
        public static final int fm_information_port = 0x7f0b0042;
        public static final int forward_contextmenu = 0x7f0b015b;
        public static final int frame_dic_search = 0x7f0b009c;
        public static final int ibScrollThumb = 0x7f0b0147;
        public static final int img_sheet_hold = 0x7f0b00dc;
        public static final int incorrect_text = 0x7f0b00a6;
        public static final int insert_hyperlink_layer01 = 0x7f0b00a4;
        public static final int ivBlackTheme = 0x7f0b012d;
        public static final int ivCopy = 0x7f0b014b;
        public static final int ivCut = 0x7f0b0149;
        public static final int ivIcon = 0x7f0b0019;
        public static final int ivLightGrayTheme = 0x7f0b012c;
        public static final int ivPaste = 0x7f0b014d;
        public static final int ivYellowTheme = 0x7f0b012b;
        public static final int iv_about_privenex_logo = 0x7f0b00ba;
        public static final int iv_about_polaris_logo = 0x7f0b00b4;
        public static final int iv_office_download = 0x7f0b00b8;
        public static final int linearLayout1 = 0x7f0b0014;
        public static final int linear_filter = 0x7f0b00d6;
        public static final int listitem_edittext = 0x7f0b0070;
        public static final int listitem_icon = 0x7f0b006e;
        public static final int listitem_radiobutton = 0x7f0b0071;
        public static final int listitem_text = 0x7f0b006f;
        public static final int llActionBar = 0x7f0b0120;
        public static final int llButtons = 0x7f0b001c;
        public static final int llFind = 0x7f0b0137;
        public static final int llReplace = 0x7f0b013c;
        public static final int llTTS = 0x7f0b0143;
        public static final int ll_office_download = 0x7f0b00b7;
        public static final int ll_office_info = 0x7f0b00c1;
        public static final int ll_polaris_about = 0x7f0b00b2;
        public static final int ll_polaris_logo = 0x7f0b00b3;
        public static final int lvEncoding = 0x7f0b012f;
        public static final int mainLayout = 0x7f0b007a;
        public static final int main_actionbar_layout = 0x7f0b007d;
        public static final int main_bottom_panel = 0x7f0b0094;
        public static final int main_more_panel = 0x7f0b0095;
        public static final int main_right_panel = 0x7f0b0085;
        public static final int marker_btn_color_picker = 0x7f0b0107;
        public static final int memo_next_btn = 0x7f0b008e;
        public static final int memo_prev_btn = 0x7f0b008f;
        public static final int memo_text = 0x7f0b0090;
        public static final int memo_view = 0x7f0b008c;
        public static final int menu_print = 0x7f0b0166;
        public static final int middle_text = 0x7f0b00c3;
        public static final int msg = 0x7f0b009d;
        public static final int next_btn = 0x7f0b003e;
        public static final int no_result_frame = 0x7f0b00a2;
        public static final int no_result_text = 0x7f0b00a3;
        public static final int no_toc_img = 0x7f0b0157;
        public static final int no_toc_text = 0x7f0b0158;
        public static final int page_info = 0x7f0b0097;
        public static final int pageinfo = 0x7f0b0084;
        public static final int password_edittext = 0x7f0b00a5;
        public static final int po_progress_bar = 0x7f0b00a9;
        public static final int po_progress_circle = 0x7f0b00a7;
        public static final int po_progress_count = 0x7f0b00ab;
        public static final int po_progress_message = 0x7f0b00a8;
        public static final int po_progress_percent = 0x7f0b00aa;
        public static final int popup_zoom_linear = 0x7f0b00ca;
        public static final int popup_zoom_relative = 0x7f0b00c5;
        public static final int print_all = 0x7f0b00cd;
        public static final int print_current = 0x7f0b00ce;
        public static final int print_edit_layout = 0x7f0b00cf;
        public static final int print_edit_page = 0x7f0b00d1;
        public static final int print_page = 0x7f0b00d0;
        public static final int reflowtext_viewmenu = 0x7f0b0164;
        public static final int replace_bar = 0x7f0b003b;
        public static final int replace_btn = 0x7f0b003f;
        public static final int replace_dst_edit = 0x7f0b0040;
        public static final int replace_match_button = 0x7f0b003c;
        public static final int replace_src_edit = 0x7f0b003d;
        public static final int replaceall_btn = 0x7f0b0041;
        public static final int resize_contextmenu = 0x7f0b0159;
        public static final int saved = 0x7f0b00a1;
        public static final int scrollview = 0x7f0b00a0;
        public static final int sendfile_viewmenu = 0x7f0b0165;
        public static final int setting_viewmenu = 0x7f0b0168;
        public static final int settings_item_check = 0x7f0b0029;
        public static final int settings_item_disable = 0x7f0b0025;
        public static final int settings_item_divider = 0x7f0b002b;
        public static final int settings_item_selected = 0x7f0b002a;
        public static final int settings_item_sub_title = 0x7f0b0028;
        public static final int settings_item_text = 0x7f0b0026;
        public static final int settings_item_title = 0x7f0b0027;
        public static final int sheet_autofilter_popup_list = 0x7f0b00d8;
        public static final int sheet_autofilter_scroll = 0x7f0b00d7;
        public static final int sheet_tab = 0x7f0b0088;
        public static final int sheet_tab_scroll = 0x7f0b0087;
        public static final int slide_list_context_delete = 0x7f0b015e;
        public static final int slide_listitem = 0x7f0b00de;
        public static final int slide_listitem_image = 0x7f0b00e0;
        public static final int slide_listitem_pagenum = 0x7f0b00df;
        public static final int slide_manage_list = 0x7f0b00e1;
        public static final int slide_manage_slideshow = 0x7f0b00e2;
        public static final int slide_note = 0x7f0b0089;
        public static final int slide_note_edittext = 0x7f0b008b;
        public static final int slide_note_text = 0x7f0b008a;
        public static final int slide_show_close = 0x7f0b00eb;
        public static final int slide_show_controller = 0x7f0b010b;
        public static final int slide_show_controller_first = 0x7f0b010c;
        public static final int slide_show_controller_last = 0x7f0b010d;
        public static final int slide_show_controller_tvout = 0x7f0b010e;
        public static final int slide_show_eraser = 0x7f0b00e8;
        public static final int slide_show_eraserall = 0x7f0b00e7;
        public static final int slide_show_external_image = 0x7f0b0108;
        public static final int slide_show_image = 0x7f0b00e3;
        /**
         * The twelve slide_show_marker_colorNN ids equal 0x7f0b00fa plus NN, so 01 gives
         * 0x7f0b00fb and 12 gives 0x7f0b0106. The base value 0x7f0b00fa itself belongs to
         * slide_show_marker_highlighter_type.
         */
        public static final int slide_show_marker_color01 = 0x7f0b00fb;
        public static final int slide_show_marker_color02 = 0x7f0b00fc;
        public static final int slide_show_marker_color03 = 0x7f0b00fd;
        public static final int slide_show_marker_color04 = 0x7f0b00fe;
        public static final int slide_show_marker_color05 = 0x7f0b00ff;
        public static final int slide_show_marker_color06 = 0x7f0b0100;
        public static final int slide_show_marker_color07 = 0x7f0b0101;
        public static final int slide_show_marker_color08 = 0x7f0b0102;
        public static final int slide_show_marker_color09 = 0x7f0b0103;
        public static final int slide_show_marker_color10 = 0x7f0b0104;
        public static final int slide_show_marker_color11 = 0x7f0b0105;
        public static final int slide_show_marker_color12 = 0x7f0b0106;
        public static final int slide_show_marker_highlighter_type = 0x7f0b00fa;
        public static final int slide_show_marker_option = 0x7f0b00f6;
        public static final int slide_show_marker_preview = 0x7f0b00f7;
        public static final int slide_show_marker_thickness = 0x7f0b00f8;
        /**
         * slide_show_marker_pen_type holds 0x7f0b00f9, one below
         * slide_show_marker_highlighter_type at 0x7f0b00fa. Together with option, preview and
         * thickness, these fill 0x7f0b00f6 to 0x7f0b00fa.
         */
        public static final int slide_show_marker_pen_type = 0x7f0b00f9;
        public static final int slide_show_mode = 0x7f0b00e5;
        public static final int slide_show_mode_marker = 0x7f0b00ef;
        public static final int slide_show_mode_option = 0x7f0b00ec;
        public static final int slide_show_mode_pointer = 0x7f0b00ee;
        public static final int slide_show_mode_slide = 0x7f0b00ed;
        public static final int slide_show_note = 0x7f0b0110;
        public static final int slide_show_note_close = 0x7f0b010f;
        public static final int slide_show_note_edittext = 0x7f0b0111;
        public static final int slide_show_option = 0x7f0b010a;
        public static final int slide_show_page_next = 0x7f0b00ea;
        public static final int slide_show_page_prev = 0x7f0b00e9;
        /**
         * The five slide_show_pointer_colorNN ids equal 0x7f0b00f0 plus NN, 0x7f0b00f1 to
         * 0x7f0b00f5. 0x7f0b00f0 is slide_show_pointer_option, declared a few lines below.
         */
        public static final int slide_show_pointer_color01 = 0x7f0b00f1;
        public static final int slide_show_pointer_color02 = 0x7f0b00f2;
        public static final int slide_show_pointer_color03 = 0x7f0b00f3;
        public static final int slide_show_pointer_color04 = 0x7f0b00f4;
        public static final int slide_show_pointer_color05 = 0x7f0b00f5;
        public static final int slide_show_pointer_draw = 0x7f0b00e4;
        public static final int slide_show_pointer_option = 0x7f0b00f0;
        public static final int slide_show_settings = 0x7f0b00e6;
        public static final int slide_show_settings_listitem_image = 0x7f0b0112;
        public static final int slide_show_settings_listitem_radiobtn = 0x7f0b0114;
        public static final int slide_show_settings_listitem_text = 0x7f0b0113;
        public static final int slide_show_slide = 0x7f0b0109;
        public static final int slush_imge = 0x7f0b0099;
        public static final int svButtons = 0x7f0b001b;
        public static final int svEdit = 0x7f0b0145;
        public static final int svPreferences = 0x7f0b0123;
        public static final int tabLayout = 0x7f0b0086;
        public static final int textView1 = 0x7f0b0015;
        public static final int text_sheet_name = 0x7f0b00dd;
        public static final int textview_01 = 0x7f0b00bd;
        public static final int textview_02 = 0x7f0b00c0;
        public static final int titleBar = 0x7f0b007b;
        public static final int titleMemo = 0x7f0b008d;
        public static final int titleTextView = 0x7f0b007c;
        public static final int toc_item_indiator_icon_bottom = 0x7f0b0150;
        public static final int toc_item_indiator_icon_top = 0x7f0b014f;
        public static final int toc_item_indicator = 0x7f0b0151;
        public static final int toc_item_title = 0x7f0b0154;
        public static final int toc_tree_view = 0x7f0b0156;
        public static final int total_page = 0x7f0b009a;
        public static final int tree_item_childlist = 0x7f0b0155;
        public static final int tts_viewmenu = 0x7f0b0167;
        public static final int tvAppName = 0x7f0b001a;
        public static final int tvCopy = 0x7f0b014a;
        public static final int tvCut = 0x7f0b0148;
        public static final int tvDictionarySearch = 0x7f0b011f;
        public static final int tvEncodingItem = 0x7f0b0115;
        public static final int tvGoogleSearch = 0x7f0b011d;
        public static final int tvMatchCase = 0x7f0b0116;
        public static final int tvMatchWholeWord = 0x7f0b0118;
        public static final int tvMore = 0x7f0b014e;
        public static final int tvPaste = 0x7f0b014c;
        public static final int tvShare = 0x7f0b011c;
        public static final int tvTitle = 0x7f0b0121;
        public static final int tvWikiSearch = 0x7f0b011e;
        public static final int tv_about_version = 0x7f0b00b5;
        public static final int tv_office_download = 0x7f0b00b9;
        public static final int tv_office_info = 0x7f0b00ae;
        public static final int tv_printing = 0x7f0b00d2;
        /**
         * tv_te_Preference_fontsize comes before tv_te_preferences_Encoding because capital P
         * sorts before lowercase p. Its value, 0x7f0b0124, is below the next entry's 0x7f0b012e,
         * but only by chance of numbering.
         */
        public static final int tv_te_Preference_fontsize = 0x7f0b0124;
        public static final int tv_te_preferences_Encoding = 0x7f0b012e;
        public static final int tv_te_preferences_theme = 0x7f0b012a;
        public static final int tv_updateing = 0x7f0b002c;
        public static final int tv_viewer_info = 0x7f0b00b6;
        public static final int tv_viewer_info1 = 0x7f0b00ac;
        public static final int tv_viewer_info2 = 0x7f0b00ad;
        public static final int tvmoreTTS = 0x7f0b011b;
        public static final int view1 = 0x7f0b0016;
        public static final int view2 = 0x7f0b00bc;
        public static final int view3 = 0x7f0b00bf;
        /**
         * The zoom ids use 0x7f0b00c6 to 0x7f0b00cc for the zoom popup controls, but zoom_percent
         * (0x7f0b009b) and zoom_viewmenu (0x7f0b0160) lie far outside that block.
         */
        public static final int zoom_btn_minus = 0x7f0b00c9;
        public static final int zoom_btn_plus = 0x7f0b00c6;
        public static final int zoom_downslide = 0x7f0b00c8;
        public static final int zoom_percent = 0x7f0b009b;
        public static final int zoom_pos_dummy = 0x7f0b00cb;
        public static final int zoom_thumb = 0x7f0b00cc;
        public static final int zoom_upslide = 0x7f0b00c7;
        public static final int zoom_viewmenu = 0x7f0b0160;
    }

    /**
     * Twenty-one integer identifiers whose values follow declaration order, from tag_file_item at
     * 0x7f080000 to version_code at 0x7f080014.
     */
    public static final class integer {

        public static final int tag_file_item = 0x7f080000;
        public static final int dm_hyperlink_max = 0x7f080001;
        public static final int cm_shadow_dy_button = 0x7f080002;
        public static final int cm_shadow_dy_title = 0x7f080003;
        public static final int cm_shadow_dy_title_button = 0x7f080004;
        public static final int cm_shadow_dy_actionbar = 0x7f080005;
        public static final int cm_shadow_dy_actionbar_button = 0x7f080006;
        public static final int fm_shadow_dy_template_file = 0x7f080007;
        public static final int po_shadow_dy_home_icon = 0x7f080008;
        public static final int po_shadow_dy_popup_item = 0x7f080009;
        public static final int po_shadow_dy_slide_page = 0x7f08000a;
        public static final int po_shadow_dy_page_layout_radio_button_pressed = 0x7f08000b;
        public static final int po_shadow_dy_page_layout_radio_button_unpressed = 0x7f08000c;
        public static final int po_shadow_dy_popup_menu_window = 0x7f08000d;
        public static final int po_shadow_dy_office_download_office_info = 0x7f08000e;
        public static final int po_shadow_dy_product_office_info = 0x7f08000f;
        public static final int po_shadow_dy_product_office_download = 0x7f080010;
        public static final int po_shadow_dy_program_launcher_textview = 0x7f080011;
        public static final int po_shadow_dy_slide_show_color_picker_button = 0x7f080012;
        public static final int shadow_dy_chooser_item_textview = 0x7f080013;
        /**
         * version_code is a key in the 0x7f08 run like its neighbours, so its value, 0x7f080014,
         * is a position in that run, not a number to compare against.
         */
        public static final int version_code = 0x7f080014;
    }

    /**
     * Sixty-one layout identifiers whose values follow declaration order, from actionbar at
     * 0x7f030000 to toc_treeview at 0x7f03003c. For example, main is the 26th entry and holds
     * 0x7f030019.
     */
    public static final class layout {

        public static final int actionbar = 0x7f030000;
        public static final int actionbar_done = 0x7f030001;
        public static final int actionbar_popup = 0x7f030002;
        public static final int actionbar_popup_launcher = 0x7f030003;
        public static final int activity_selector_dummy = 0x7f030004;
        public static final int chooser_item = 0x7f030005;
        public static final int chooser_view = 0x7f030006;
        public static final int cm_action_title_bar = 0x7f030007;
        public static final int cm_base_web_view = 0x7f030008;
        public static final int cm_settings = 0x7f030009;
        public static final int cm_settings_dictionary = 0x7f03000a;
        public static final int cm_settings_item = 0x7f03000b;
        public static final int cm_settings_title_bar = 0x7f03000c;
        public static final int cm_update_progress_popup = 0x7f03000d;
        public static final int common_colorpicker = 0x7f03000e;
        public static final int findbar = 0x7f03000f;
        public static final int fm_file_info = 0x7f030010;
        public static final int icontextlist_row = 0x7f030011;
        public static final int listitem_1_btn = 0x7f030012;
        public static final int listitem_1_checkbox = 0x7f030013;
        public static final int listitem_1_color = 0x7f030014;
        public static final int listitem_1_icon = 0x7f030015;
        public static final int listitem_1_imageview = 0x7f030016;
        public static final int listitem_2_btn = 0x7f030017;
        public static final int listitem_2_icon = 0x7f030018;
        public static final int main = 0x7f030019;
        public static final int page_zoom_info = 0x7f03001a;
        public static final int panel_dictionary_search = 0x7f03001b;
        public static final int panel_dictionary_search_land = 0x7f03001c;
        public static final int password = 0x7f03001d;
        public static final int po_common_progress_dialog = 0x7f03001e;
        public static final int po_office_download = 0x7f03001f;
        public static final int po_product_info_landscape = 0x7f030020;
        public static final int po_product_info_portrait = 0x7f030021;
        public static final int po_program_laucher = 0x7f030022;
        public static final int po_viewer_web_view = 0x7f030023;
        public static final int popover_menu_item = 0x7f030024;
        public static final int popup_zoom_bottom_layout = 0x7f030025;
        public static final int popup_zoom_layout = 0x7f030026;
        public static final int print_popup = 0x7f030027;
        public static final int print_progress_popup = 0x7f030028;
        public static final int search_case_window = 0x7f030029;
        public static final int sheet_autofilter_popup = 0x7f03002a;
        public static final int sheet_tab_addbtn = 0x7f03002b;
        public static final int sheet_tab_button = 0x7f03002c;
        public static final int slide_listitem = 0x7f03002d;
        /**
         * The landscape and portrait slide_manage layouts hold neighbouring values, 0x7f03002e and
         * 0x7f03002f. Code that picks one by orientation has to name each.
         */
        public static final int slide_manage_landscape = 0x7f03002e;
        public static final int slide_manage_portrait = 0x7f03002f;
        public static final int slide_show = 0x7f030030;
        public static final int slide_show_external_display = 0x7f030031;
        public static final int slide_show_settings_listitem = 0x7f030032;
        public static final int te_actionbar_popup = 0x7f030033;
        public static final int te_encodinglist_row = 0x7f030034;
        public static final int te_find_options = 0x7f030035;
        public static final int te_morepopup = 0x7f030036;
        public static final int te_preferences = 0x7f030037;
        public static final int te_replace_options = 0x7f030038;
        public static final int te_textmain = 0x7f030039;
        public static final int te_toastpopup = 0x7f03003a;
        public static final int toc_tree_node_view = 0x7f03003b;
        public static final int toc_treeview = 0x7f03003c;
    }

    /**
     * Nine menu identifiers, 0x7f0a0000 to 0x7f0a0008 in declaration order.
     */
    public static final class menu {

        public static final int image_contextmenu = 0x7f0a0000;
        public static final int image_slide_contextmenu = 0x7f0a0001;
        public static final int line_contextmenu = 0x7f0a0002;
        public static final int line_slide_contextmenu = 0x7f0a0003;
        public static final int linemarking_contextmenu = 0x7f0a0004;
        public static final int slide_list_context_menu = 0x7f0a0005;
        public static final int table_contextmenu = 0x7f0a0006;
        public static final int table_slide_contextmenu = 0x7f0a0007;
        public static final int view_menu = 0x7f0a0008;
    }

    /**
     * String identifiers start with 0x7f07 and are listed by name. A low run, 0x7f070000 to
     * 0x7f070031, and a high run, 0x7f070263 to 0x7f07026b, are scattered among names whose values
     * fall in between.
     */
    public static final class string {

        /**
         * Both fields are int keys, 0x7f070268 and 0x7f070267, not the text itself. The text has
         * to be looked up by key wherever it is needed.
         */
        public static final int SubUpdateURL = 0x7f070268;
        public static final int UpdateURL = 0x7f070267;
        public static final int app_name = 0x7f070032;
        public static final int cm_account_add = 0x7f070033;
        public static final int cm_account_delete = 0x7f070034;
        public static final int cm_account_edit = 0x7f070035;
        public static final int cm_account_email = 0x7f070036;
        public static final int cm_account_manage_title = 0x7f070037;
        public static final int cm_account_no_title = 0x7f070038;
        public static final int cm_account_password = 0x7f070039;
        public static final int cm_account_select_service = 0x7f07003a;
        public static final int cm_account_service = 0x7f07003b;
        public static final int cm_account_setting_title = 0x7f07003c;
        public static final int cm_btn_add = 0x7f07003d;
        public static final int cm_btn_cancel = 0x7f07003e;
        public static final int cm_btn_close = 0x7f07003f;
        public static final int cm_btn_copy = 0x7f070040;
        public static final int cm_btn_delete = 0x7f070041;
        public static final int cm_btn_done = 0x7f070042;
        public static final int cm_btn_download = 0x7f070043;
        public static final int cm_btn_later = 0x7f070044;
        public static final int cm_btn_move = 0x7f070045;
        public static final int cm_btn_new_folder = 0x7f070046;
        public static final int cm_btn_no = 0x7f070047;
        public static final int cm_btn_ok = 0x7f070048;
        public static final int cm_btn_register = 0x7f070049;
        public static final int cm_btn_save = 0x7f07004a;
        public static final int cm_btn_select = 0x7f07004b;
        public static final int cm_btn_upload = 0x7f07004c;
        public static final int cm_btn_yes = 0x7f07004d;
        /**
         * The cm_default_file_name_ keys sit in the low run: doc 0x7f070006, xls 0x7f070007, ppt
         * 0x7f070008, txt 0x7f070009. They follow cm_default_folder_name at 0x7f070005.
         */
        public static final int cm_default_file_name_doc = 0x7f070006;
        public static final int cm_default_file_name_ppt = 0x7f070008;
        public static final int cm_default_file_name_txt = 0x7f070009;
        public static final int cm_default_file_name_xls = 0x7f070007;
        public static final int cm_default_folder_name = 0x7f070005;
        public static final int cm_dictionary_chinese = 0x7f070051;
        public static final int cm_dictionary_en_en_summary = 0x7f070058;
        public static final int cm_dictionary_en_ja_summary = 0x7f07005a;
        public static final int cm_dictionary_en_ko_summary = 0x7f070057;
        public static final int cm_dictionary_en_zh_summary = 0x7f070059;
        public static final int cm_dictionary_english = 0x7f070050;
        public static final int cm_dictionary_ja_en_summary = 0x7f070060;
        public static final int cm_dictionary_ja_ja_summary = 0x7f070062;
        public static final int cm_dictionary_ja_ko_summary = 0x7f07005f;
        public static final int cm_dictionary_ja_zh_summary = 0x7f070061;
        public static final int cm_dictionary_japanese = 0x7f070052;
        public static final int cm_dictionary_ko_en_summary = 0x7f070054;
        public static final int cm_dictionary_ko_ja_summary = 0x7f070056;
        public static final int cm_dictionary_ko_ko_summary = 0x7f070053;
        public static final int cm_dictionary_ko_zh_summary = 0x7f070055;
        public static final int cm_dictionary_korea = 0x7f07004f;
        public static final int cm_dictionary_no_dict_summary = 0x7f070063;
        public static final int cm_dictionary_setting_title = 0x7f07004e;
        public static final int cm_dictionary_zh_en_summary = 0x7f07005c;
        public static final int cm_dictionary_zh_ja_summary = 0x7f07005e;
        public static final int cm_dictionary_zh_ko_summary = 0x7f07005b;
        public static final int cm_dictionary_zh_zh_summary = 0x7f07005d;
        public static final int cm_err__password_over = 0x7f070064;
        public static final int cm_err_already_exist_userid = 0x7f070065;
        public static final int cm_err_drm_forward_locked = 0x7f070066;
        public static final int cm_err_drm_license_expired = 0x7f070067;
        public static final int cm_err_file_write = 0x7f070068;
        public static final int cm_err_invalid_email = 0x7f070069;
        public static final int cm_err_invalid_password = 0x7f07006a;
        public static final int cm_err_max_account_exceed = 0x7f07006b;
        public static final int cm_err_network_connect = 0x7f07006c;
        public static final int cm_err_network_fail = 0x7f07006d;
        public static final int cm_err_network_retry = 0x7f07006e;
        public static final int cm_err_regist_email = 0x7f07006f;
        public static final int cm_err_regist_email_exist = 0x7f070070;
        public static final int cm_err_regist_email_over = 0x7f070071;
        public static final int cm_err_regist_email_value = 0x7f070072;
        public static final int cm_err_regist_network = 0x7f070073;
        public static final int cm_err_regist_server = 0x7f070074;
        public static final int cm_err_regist_unknown = 0x7f070075;
        public static final int cm_err_regist_username = 0x7f070076;
        public static final int cm_err_regist_username_over = 0x7f070077;
        public static final int cm_err_zoom_level = 0x7f070078;
        public static final int cm_hint_email_s = 0x7f070079;
        public static final int cm_hint_name_s = 0x7f07007a;
        public static final int cm_hint_password = 0x7f07007b;
        public static final int cm_hint_password_s = 0x7f07007c;
        public static final int cm_privenex_homepage = 0x7f070000;
        public static final int cm_msg_delete_account = 0x7f07007d;
        public static final int cm_msg_delete_file = 0x7f07007e;
        public static final int cm_msg_delete_files = 0x7f07007f;
        public static final int cm_msg_delete_folder = 0x7f070080;
        public static final int cm_msg_enter_account = 0x7f070081;
        public static final int cm_msg_enter_email = 0x7f070082;
        public static final int cm_msg_enter_password = 0x7f070083;
        public static final int cm_msg_latest_ver = 0x7f070084;
        public static final int cm_msg_overwrite = 0x7f070085;
        public static final int cm_msg_regist_account = 0x7f070086;
        public static final int cm_msg_regist_complete = 0x7f070087;
        public static final int cm_msg_regist_info1 = 0x7f070088;
        public static final int cm_msg_regist_info2 = 0x7f070089;
        public static final int cm_msg_regist_not_show = 0x7f07008a;
        public static final int cm_msg_regist_progress = 0x7f07008b;
        public static final int cm_msg_sdcard_unmonted = 0x7f07008c;
        public static final int cm_msg_update_progress = 0x7f07008d;
        public static final int cm_not_enough_memory = 0x7f07008e;
        public static final int cm_notification_title = 0x7f07008f;
        public static final int cm_register_fail_title = 0x7f070090;
        public static final int cm_register_register_progress = 0x7f070091;
        public static final int cm_register_title = 0x7f070092;
        public static final int cm_setting_about = 0x7f070093;
        public static final int cm_setting_account = 0x7f070094;
        public static final int cm_setting_account_summary = 0x7f070095;
        public static final int cm_setting_category_application = 0x7f070096;
        public static final int cm_setting_category_general = 0x7f070097;
        public static final int cm_setting_clear_recent = 0x7f070098;
        public static final int cm_setting_clear_recent_summary = 0x7f070099;
        public static final int cm_setting_continuous_view = 0x7f07009a;
        public static final int cm_setting_create_backup = 0x7f07009b;
        public static final int cm_setting_create_backup_summary = 0x7f07009c;
        public static final int cm_setting_custom_zoom = 0x7f07009d;
        public static final int cm_setting_default_format = 0x7f07009e;
        /**
         * default_format_2003 (0x7f070001) and default_format_2007 (0x7f070002) belong to the low
         * run, while cm_setting_default_format just above holds 0x7f07009e. The three are
         * unrelated by value.
         */
        public static final int cm_setting_default_format_2003 = 0x7f070001;
        public static final int cm_setting_default_format_2007 = 0x7f070002;
        public static final int cm_setting_dictionary = 0x7f07009f;
        public static final int cm_setting_dictionary_summary = 0x7f0700a0;
        public static final int cm_setting_display_file = 0x7f0700a1;
        public static final int cm_setting_enter_zoom_level = 0x7f0700a2;
        public static final int cm_setting_eula = 0x7f070003;
        public static final int cm_setting_eula_summary = 0x7f0700a3;
        public static final int cm_setting_open_source = 0x7f0700a4;
        public static final int cm_setting_open_source_summary = 0x7f0700a5;
        public static final int cm_setting_pivot_lock = 0x7f0700a6;
        public static final int cm_setting_reflow_text = 0x7f0700a7;
        public static final int cm_setting_show_ext = 0x7f0700a8;
        public static final int cm_setting_show_ext_summary = 0x7f0700a9;
        public static final int cm_setting_sync_size_summary = 0x7f070004;
        public static final int cm_setting_title = 0x7f0700aa;
        public static final int cm_setting_title_about = 0x7f0700ab;
        public static final int cm_setting_title_common = 0x7f0700ac;
        public static final int cm_setting_title_file = 0x7f0700ad;
        public static final int cm_setting_title_word = 0x7f0700ae;
        public static final int cm_setting_update = 0x7f0700af;
        public static final int cm_setting_update_available = 0x7f0700b2;
        public static final int cm_setting_update_progress = 0x7f0700b0;
        public static final int cm_setting_update_summary = 0x7f0700b1;
        public static final int copy_has_done = 0x7f070266;
        public static final int dm_Freeform_line = 0x7f0700f3;
        public static final int dm_PDFBookmark_title = 0x7f07012b;
        public static final int dm_add_contact = 0x7f0700b3;
        public static final int dm_all_pages = 0x7f0700b4;
        public static final int dm_annotation_on = 0x7f0700b5;
        public static final int dm_autofit_columns_width = 0x7f0700b6;
        public static final int dm_autofit_rows_height = 0x7f0700b7;
        public static final int dm_backward = 0x7f0700b8;
        public static final int dm_bookclip = 0x7f0700b9;
        public static final int dm_bookclip_duplicate = 0x7f0700ba;
        public static final int dm_bookclip_new = 0x7f0700bb;
        public static final int dm_bookclip_overflow = 0x7f0700bc;
        public static final int dm_bookclip_overwrite = 0x7f0700bd;
        public static final int dm_bookmark = 0x7f0700be;
        public static final int dm_border_style_medium = 0x7f0700bf;
        public static final int dm_border_style_noraml = 0x7f0700c0;
        public static final int dm_border_style_thin = 0x7f0700c1;
        public static final int dm_call = 0x7f0700c2;
        public static final int dm_camera = 0x7f0700c3;
        public static final int dm_cannot_modified_protect_sheet = 0x7f0700c4;
        public static final int dm_cells = 0x7f0700c5;
        public static final int dm_change_page_layout = 0x7f0700c6;
        public static final int dm_chart = 0x7f0700c7;
        public static final int dm_chart_layout_axis_title = 0x7f0700c8;
        public static final int dm_clear = 0x7f0700c9;
        public static final int dm_color_limit = 0x7f0700ca;
        public static final int dm_color_picker = 0x7f0700cb;
        public static final int dm_column_width = 0x7f0700cc;
        public static final int dm_columns = 0x7f0700cd;
        public static final int dm_continuous_view = 0x7f0700ce;
        public static final int dm_custom_zoom = 0x7f0700cf;
        public static final int dm_data_sheet = 0x7f0700d0;
        public static final int dm_decimal_places = 0x7f0700d1;
        public static final int dm_decimal_places_error = 0x7f0700d2;
        public static final int dm_delete = 0x7f0700d3;
        public static final int dm_dialog_title_goto = 0x7f0700d4;
        public static final int dm_dictionary = 0x7f0700d5;
        public static final int dm_dictionary_search = 0x7f0700d6;
        public static final int dm_discard = 0x7f0700d7;
        public static final int dm_distribute_columns = 0x7f0700d8;
        public static final int dm_distribute_rows = 0x7f0700d9;
        public static final int dm_document_edit_protect = 0x7f0700da;
        public static final int dm_done = 0x7f0700db;
        public static final int dm_edit = 0x7f0700dc;
        public static final int dm_edit_hyperlink = 0x7f0700dd;
        public static final int dm_edit_mode = 0x7f0700de;
        public static final int dm_edittext = 0x7f0700df;
        public static final int dm_edittext_maxlength = 0x7f0700e0;
        public static final int dm_err_custom_zoom_value = 0x7f0700e1;
        public static final int dm_err_page_value = 0x7f0700e2;
        public static final int dm_export_to_pdf = 0x7f0700e3;
        public static final int dm_file = 0x7f0700e4;
        public static final int dm_file_open_err = 0x7f0700e5;
        public static final int dm_file_open_err_unsupport_file = 0x7f0700e6;
        public static final int dm_filter = 0x7f0700e7;
        public static final int dm_find_mode = 0x7f0700e8;
        public static final int dm_fit_page = 0x7f0700e9;
        public static final int dm_fit_slide = 0x7f0700ea;
        public static final int dm_fit_width_height = 0x7f0700eb;
        public static final int dm_fittowidth = 0x7f0700ec;
        /**
         * The dm_font_ keys are numbered by point size, 8pt 0x7f07001d up to 44pt 0x7f070027.
         * Because the list is in text order, 10pt is declared first, and 8pt and 9pt come after
         * 44pt.
         */
        public static final int dm_font_10pt = 0x7f07001f;
        public static final int dm_font_11pt = 0x7f070020;
        public static final int dm_font_12pt = 0x7f070021;
        public static final int dm_font_14pt = 0x7f070022;
        public static final int dm_font_16pt = 0x7f070023;
        public static final int dm_font_20pt = 0x7f070024;
        public static final int dm_font_24pt = 0x7f070025;
        public static final int dm_font_32pt = 0x7f070026;
        public static final int dm_font_44pt = 0x7f070027;
        public static final int dm_font_8pt = 0x7f07001d;
        public static final int dm_font_9pt = 0x7f07001e;
        public static final int dm_font_normal = 0x7f0700ed;
        public static final int dm_format_copy = 0x7f0700ee;
        public static final int dm_format_paste = 0x7f0700ef;
        public static final int dm_format_percentage = 0x7f0700f0;
        public static final int dm_format_scientific = 0x7f0700f1;
        public static final int dm_forward = 0x7f0700f2;
        public static final int dm_freeze = 0x7f0700f4;
        public static final int dm_full_width_view_off = 0x7f0700f5;
        public static final int dm_go = 0x7f0700f6;
        public static final int dm_google_search = 0x7f0700f7;
        public static final int dm_goto_page = 0x7f0700f8;
        public static final int dm_group = 0x7f0700f9;
        public static final int dm_hide_columns = 0x7f0700fa;
        public static final int dm_hide_rows = 0x7f0700fb;
        public static final int dm_hyperlink = 0x7f0700fc;
        public static final int dm_image = 0x7f0700fd;
        public static final int dm_incorrect_hyperlink = 0x7f0700fe;
        public static final int dm_insert = 0x7f0700ff;
        public static final int dm_insert_camera = 0x7f070100;
        public static final int dm_insert_cell = 0x7f070101;
        public static final int dm_insert_column = 0x7f070102;
        public static final int dm_insert_gallery = 0x7f070103;
        public static final int dm_insert_image = 0x7f070104;
        public static final int dm_insert_row = 0x7f070105;
        public static final int dm_insert_textbox = 0x7f070106;
        public static final int dm_inserthyperdlg_www = 0x7f070031;
        public static final int dm_language_france = 0x7f070107;
        public static final int dm_language_german = 0x7f070108;
        public static final int dm_language_italy = 0x7f070109;
        public static final int dm_language_japan = 0x7f07010a;
        public static final int dm_language_korea = 0x7f07010b;
        public static final int dm_language_simple_china = 0x7f07010c;
        public static final int dm_language_spain = 0x7f07010d;
        public static final int dm_language_taiwan = 0x7f07010e;
        public static final int dm_language_tradi_china = 0x7f07010f;
        public static final int dm_language_uk = 0x7f070110;
        public static final int dm_language_us = 0x7f070111;
        public static final int dm_lose_column_information = 0x7f070112;
        public static final int dm_manage_sheet = 0x7f070113;
        public static final int dm_mask = 0x7f070114;
        public static final int dm_memo = 0x7f070115;
        public static final int dm_merge = 0x7f070116;
        public static final int dm_merge_cells = 0x7f070117;
        public static final int dm_merge_cells_msg = 0x7f070118;
        public static final int dm_mm = 0x7f07001c;
        public static final int dm_msg_delete = 0x7f070119;
        public static final int dm_msg_invalid_formula = 0x7f07011a;
        public static final int dm_multi_selection = 0x7f07011b;
        public static final int dm_new_sheet_text = 0x7f07011c;
        public static final int dm_no_TOC_item = 0x7f07011d;
        public static final int dm_none = 0x7f07011e;
        public static final int dm_not_surport_language = 0x7f07011f;
        public static final int dm_number_negative_numbers = 0x7f070120;
        public static final int dm_number_symbol = 0x7f070121;
        public static final int dm_open_document_truncated = 0x7f070122;
        public static final int dm_open_err_memory = 0x7f070123;
        public static final int dm_open_password_error = 0x7f070124;
        public static final int dm_others = 0x7f070125;
        public static final int dm_page_layout = 0x7f070126;
        public static final int dm_pages = 0x7f070127;
        public static final int dm_paste_format = 0x7f070128;
        public static final int dm_paste_value = 0x7f070129;
        public static final int dm_pdf_export = 0x7f07012a;
        public static final int dm_percent = 0x7f07001b;
        public static final int dm_position_normal = 0x7f07012c;
        public static final int dm_position_subscript = 0x7f07012d;
        public static final int dm_position_superscript = 0x7f07012e;
        public static final int dm_print = 0x7f07012f;
        public static final int dm_print_all = 0x7f070130;
        public static final int dm_print_current = 0x7f070131;
        public static final int dm_print_current_sheet = 0x7f070132;
        public static final int dm_print_current_slide = 0x7f070133;
        public static final int dm_print_pages = 0x7f070134;
        public static final int dm_print_range = 0x7f070135;
        public static final int dm_progress_loading = 0x7f070136;
        public static final int dm_progress_print_notice = 0x7f070137;
        public static final int dm_progress_print_prev = 0x7f070138;
        public static final int dm_progress_printing = 0x7f070139;
        public static final int dm_progress_saving = 0x7f07013a;
        public static final int dm_progress_searching = 0x7f07013b;
        public static final int dm_protect_sheet = 0x7f07013c;
        public static final int dm_pt = 0x7f07001a;
        public static final int dm_recalculate = 0x7f07013d;
        public static final int dm_recalculation_complete = 0x7f07013e;
        public static final int dm_reflow_text = 0x7f07013f;
        public static final int dm_remove_hyperlink = 0x7f070140;
        public static final int dm_replace = 0x7f070141;
        public static final int dm_replace_image = 0x7f070142;
        public static final int dm_replace_mode = 0x7f070143;
        public static final int dm_replaceall_exceed_limit = 0x7f070144;
        public static final int dm_replaceall_limit = 0x7f070145;
        public static final int dm_replacedlg_find = 0x7f070146;
        public static final int dm_replacedlg_find_text = 0x7f070147;
        public static final int dm_replacedlg_replacewith = 0x7f070148;
        public static final int dm_resize = 0x7f070149;
        public static final int dm_result_allreplace = 0x7f07014a;
        public static final int dm_result_search_end = 0x7f07014b;
        public static final int dm_result_search_fail = 0x7f07014c;
        public static final int dm_rotate = 0x7f07014d;
        public static final int dm_row_height = 0x7f07014e;
        public static final int dm_rows = 0x7f07014f;
        public static final int dm_run_hyperlink = 0x7f070150;
        public static final int dm_save = 0x7f070151;
        public static final int dm_save2 = 0x7f070156;
        public static final int dm_save_as = 0x7f070152;
        public static final int dm_save_changes_conform = 0x7f070153;
        public static final int dm_save_officex_to_office = 0x7f070154;
        public static final int dm_save_sendfile = 0x7f070155;
        public static final int dm_searchdlg_matchcase = 0x7f070157;
        public static final int dm_searchdlg_wholecell = 0x7f070158;
        public static final int dm_searchdlg_wholeword = 0x7f070159;
        public static final int dm_select_all_cells = 0x7f07015a;
        public static final int dm_select_cells = 0x7f07015b;
        public static final int dm_select_columns = 0x7f07015c;
        public static final int dm_select_rows = 0x7f07015d;
        public static final int dm_send_file = 0x7f07015e;
        public static final int dm_setting = 0x7f07015f;
        public static final int dm_shape = 0x7f070160;
        public static final int dm_shape_drawing = 0x7f070161;
        public static final int dm_shape_thick = 0x7f070162;
        public static final int dm_share = 0x7f070163;
        public static final int dm_sheet_list = 0x7f070164;
        public static final int dm_sheet_lock_protect = 0x7f070165;
        public static final int dm_sheet_protected = 0x7f070166;
        public static final int dm_sheet_unprotected = 0x7f070167;
        public static final int dm_sheets = 0x7f070168;
        public static final int dm_single_slide_view_on = 0x7f070169;
        public static final int dm_slide_show = 0x7f07016a;
        public static final int dm_slideoff = 0x7f07016b;
        public static final int dm_slideon = 0x7f07016c;
        public static final int dm_slides = 0x7f07016d;
        public static final int dm_slides_list = 0x7f07016e;
        public static final int dm_slideshow_controller_note = 0x7f07016f;
        public static final int dm_slideshow_primary_display = 0x7f070170;
        public static final int dm_sms = 0x7f070171;
        public static final int dm_sort = 0x7f070172;
        public static final int dm_split = 0x7f070173;
        public static final int dm_storage_not_enough = 0x7f070174;
        public static final int dm_table = 0x7f070175;
        public static final int dm_tts = 0x7f070176;
        public static final int dm_unfreeze = 0x7f070177;
        public static final int dm_ungroup = 0x7f070178;
        public static final int dm_unhide_columns = 0x7f070179;
        public static final int dm_unhide_rows = 0x7f07017a;
        public static final int dm_view_slide_note = 0x7f07017b;
        public static final int dm_wikipedia_search = 0x7f07017c;
        public static final int dm_zoom = 0x7f07017d;
        /**
         * engine_version is also an int key, 0x7f07026b, the highest string value. It does not
         * hold the version text.
         */
        public static final int engine_version = 0x7f07026b;
        public static final int fm_err_already_exist = 0x7f07017e;
        public static final int fm_err_canceled_by_user = 0x7f07017f;
        public static final int fm_err_delete_hidden_file = 0x7f070180;
        public static final int fm_err_extract_password = 0x7f070181;
        public static final int fm_err_extract_unknown = 0x7f070182;
        public static final int fm_err_extract_zipfile = 0x7f070183;
        public static final int fm_err_folder_not_empty = 0x7f070184;
        public static final int fm_err_insufficient_memory = 0x7f070185;
        public static final int fm_err_invalid_account = 0x7f070186;
        public static final int fm_err_invalid_filelength = 0x7f070187;
        public static final int fm_err_invalid_filename = 0x7f070188;
        public static final int fm_err_login_failed = 0x7f070189;
        public static final int fm_err_network_fail = 0x7f07018a;
        public static final int fm_err_recursive_folder = 0x7f07018b;
        public static final int fm_err_same_folder = 0x7f07018c;
        public static final int fm_err_src_not_defined = 0x7f07018d;
        public static final int fm_err_src_removed = 0x7f07018e;
        public static final int fm_err_unknown = 0x7f07018f;
        public static final int fm_err_viewmode_password = 0x7f070190;
        public static final int fm_err_webstorage_busy = 0x7f070191;
        public static final int fm_extract_title = 0x7f070192;
        public static final int fm_favorite_name = 0x7f070193;
        public static final int fm_msg_deselect_all = 0x7f070194;
        public static final int fm_msg_no_items = 0x7f070195;
        public static final int fm_msg_no_sdcard = 0x7f070196;
        public static final int fm_msg_progress_arrange = 0x7f070197;
        public static final int fm_msg_progress_delete = 0x7f070198;
        public static final int fm_msg_progress_media_scan = 0x7f070199;
        public static final int fm_msg_progress_paste = 0x7f07019a;
        public static final int fm_msg_progress_search = 0x7f07019b;
        public static final int fm_msg_progress_web_create = 0x7f07019c;
        public static final int fm_msg_progress_web_delete = 0x7f07019d;
        public static final int fm_msg_progress_web_download = 0x7f07019e;
        public static final int fm_msg_progress_web_load = 0x7f07019f;
        public static final int fm_msg_progress_web_login = 0x7f0701a0;
        public static final int fm_msg_progress_web_rename = 0x7f0701a1;
        public static final int fm_msg_progress_web_upload = 0x7f0701a2;
        public static final int fm_msg_sdcard_removed = 0x7f0701a3;
        public static final int fm_msg_search_file = 0x7f0701a4;
        public static final int fm_msg_select_all = 0x7f0701a5;
        public static final int fm_msg_unzip_cancel = 0x7f0701a6;
        public static final int fm_msg_unzip_success = 0x7f0701a7;
        public static final int fm_name_sync_folder = 0x7f070015;
        public static final int fm_property_attr_readonly = 0x7f0701a8;
        public static final int fm_property_contents_file = 0x7f0701a9;
        public static final int fm_property_contents_folder = 0x7f0701aa;
        public static final int fm_property_files = 0x7f0701ab;
        public static final int fm_property_folders = 0x7f0701ac;
        public static final int fm_property_item_attributes = 0x7f0701ad;
        public static final int fm_property_item_contents = 0x7f0701ae;
        public static final int fm_property_item_location = 0x7f0701af;
        public static final int fm_property_item_modified = 0x7f0701b0;
        public static final int fm_property_item_size = 0x7f0701b1;
        public static final int fm_property_item_type = 0x7f0701b2;
        public static final int fm_property_title = 0x7f0701b3;
        public static final int fm_property_type_app = 0x7f0701b4;
        public static final int fm_property_type_audio = 0x7f0701b5;
        public static final int fm_property_type_csv = 0x7f0701b6;
        /**
         * The typed file-kind keys use the low run: xls 0x7f07000a, doc 0x7f07000b, pdf
         * 0x7f07000c, ppt 0x7f07000d, docx 0x7f07000e, xlsx 0x7f07000f, pptx 0x7f070010, pps
         * 0x7f070011, ppsx 0x7f070012, snb 0x7f070013. The other fm_property_type_ keys sit
         * between 0x7f0701b4 and 0x7f0701c3.
         */
        public static final int fm_property_type_doc = 0x7f07000b;
        public static final int fm_property_type_docx = 0x7f07000e;
        public static final int fm_property_type_folder = 0x7f0701b7;
        public static final int fm_property_type_html = 0x7f0701b8;
        public static final int fm_property_type_hwp = 0x7f0701b9;
        public static final int fm_property_type_image = 0x7f0701ba;
        public static final int fm_property_type_pdf = 0x7f07000c;
        public static final int fm_property_type_pps = 0x7f070011;
        public static final int fm_property_type_ppsx = 0x7f070012;
        public static final int fm_property_type_ppt = 0x7f07000d;
        public static final int fm_property_type_pptx = 0x7f070010;
        public static final int fm_property_type_rtf = 0x7f0701bb;
        public static final int fm_property_type_snb = 0x7f070013;
        public static final int fm_property_type_text = 0x7f0701bc;
        public static final int fm_property_type_unknown = 0x7f0701bd;
        public static final int fm_property_type_vcard = 0x7f0701be;
        public static final int fm_property_type_vcs = 0x7f0701bf;
        public static final int fm_property_type_video = 0x7f0701c0;
        public static final int fm_property_type_word = 0x7f0701c1;
        public static final int fm_property_type_xls = 0x7f07000a;
        public static final int fm_property_type_xlsx = 0x7f07000f;
        public static final int fm_property_type_xml = 0x7f0701c2;
        public static final int fm_property_type_zip = 0x7f0701c3;
        public static final int fm_recent_title = 0x7f0701c4;
        /**
         * fm_root_folder_name (0x7f070014) and fm_name_sync_folder (0x7f070015) continue the low
         * run directly after the file-kind keys.
         */
        public static final int fm_root_folder_name = 0x7f070014;
        public static final int fm_saveas_title = 0x7f0701c5;
        public static final int fm_select_folder_title = 0x7f0701c6;
        public static final int fm_service_name_local = 0x7f0701c7;
        public static final int fm_title_information = 0x7f0701c8;
        public static final int fm_title_recent = 0x7f0701c9;
        public static final int javaui_vendor = 0x7f070269;
        public static final int multi_selection_limit_message = 0x7f0701ca;
        public static final int po_already_open = 0x7f0701cb;
        public static final int po_dictinoary_select_title = 0x7f0701cc;
        public static final int po_dlg_title_clear_history = 0x7f0701cd;
        public static final int po_dlg_title_copy_folder = 0x7f0701ce;
        public static final int po_dlg_title_default_format = 0x7f0701cf;
        public static final int po_dlg_title_download_folder = 0x7f0701d0;
        public static final int po_dlg_title_move_folder = 0x7f0701d1;
        public static final int po_dlg_title_new_folder = 0x7f0701d2;
        public static final int po_dlg_title_rename_file = 0x7f0701d3;
        public static final int po_dlg_title_rename_folder = 0x7f0701d4;
        public static final int po_dlg_title_upload_file = 0x7f0701d5;
        public static final int po_err_download_folder = 0x7f0701d6;
        public static final int po_menu_item_clear_history = 0x7f0701d7;
        public static final int po_menu_item_copy = 0x7f0701d8;
        public static final int po_menu_item_delete = 0x7f0701d9;
        public static final int po_menu_item_download = 0x7f0701da;
        public static final int po_menu_item_extract = 0x7f0701db;
        public static final int po_menu_item_favorite = 0x7f0701dc;
        public static final int po_menu_item_file_rename = 0x7f0701dd;
        public static final int po_menu_item_folder_rename = 0x7f0701de;
        public static final int po_menu_item_manage_favorite = 0x7f0701df;
        public static final int po_menu_item_move = 0x7f0701e0;
        public static final int po_menu_item_new_account = 0x7f0701e1;
        public static final int po_menu_item_new_folder = 0x7f0701e2;
        public static final int po_menu_item_paste = 0x7f0701e3;
        public static final int po_menu_item_property = 0x7f0701e4;
        public static final int po_menu_item_search_doc = 0x7f0701e5;
        public static final int po_menu_item_search_file = 0x7f0701e6;
        public static final int po_menu_item_search_pdf = 0x7f0701e7;
        public static final int po_menu_item_search_ppt = 0x7f0701e8;
        public static final int po_menu_item_search_type = 0x7f0701e9;
        public static final int po_menu_item_search_xls = 0x7f0701ea;
        public static final int po_menu_item_select = 0x7f0701eb;
        public static final int po_menu_item_send = 0x7f0701ec;
        public static final int po_menu_item_setting = 0x7f0701ed;
        public static final int po_menu_item_sort = 0x7f0701ee;
        public static final int po_menu_item_sort_date = 0x7f0701ef;
        public static final int po_menu_item_sort_name = 0x7f0701f0;
        public static final int po_menu_item_sort_size = 0x7f0701f1;
        public static final int po_menu_item_sort_type = 0x7f0701f2;
        public static final int po_menu_item_upload = 0x7f0701f3;
        public static final int po_menu_title_file = 0x7f0701f4;
        public static final int po_menu_title_send = 0x7f0701f5;
        public static final int po_msg_added_favorite = 0x7f0701f6;
        public static final int po_msg_clear_history = 0x7f0701f7;
        public static final int po_msg_delete_favorite = 0x7f0701f8;
        public static final int po_msg_download_param = 0x7f0701f9;
        public static final int po_msg_enter_file_name = 0x7f0701fa;
        public static final int po_msg_enter_folder_name = 0x7f0701fb;
        public static final int po_msg_file_doc = 0x7f0701fc;
        public static final int po_msg_file_pdf = 0x7f0701fd;
        public static final int po_msg_file_ppt = 0x7f0701fe;
        public static final int po_msg_file_xls = 0x7f0701ff;
        public static final int po_msg_not_support_app = 0x7f070200;
        public static final int po_msg_office_download = 0x7f070201;
        public static final int po_msg_office_download_about = 0x7f070202;
        public static final int po_msg_office_download_open = 0x7f070203;
        public static final int po_msg_office_download_update = 0x7f070204;
        public static final int po_msg_open = 0x7f070205;
        public static final int po_msg_open_via_other_program = 0x7f070206;
        public static final int po_msg_rename_ext = 0x7f070207;
        public static final int po_msg_viewer_info1 = 0x7f070208;
        public static final int po_msg_viewer_info2 = 0x7f070209;
        public static final int po_new_ppt_add_subtitle = 0x7f07020a;
        public static final int po_new_ppt_add_text = 0x7f07020b;
        public static final int po_new_ppt_add_title = 0x7f07020c;
        public static final int po_office_download_info_visibility_text = 0x7f070265;
        public static final int po_service_name_favorites = 0x7f07020d;
        public static final int po_service_name_recent = 0x7f07020e;
        public static final int po_title_local = 0x7f07020f;
        public static final int po_title_web = 0x7f070210;
        public static final int po_url_eula = 0x7f070017;
        public static final int po_url_help = 0x7f070018;
        public static final int po_url_open_source = 0x7f070019;
        public static final int po_web_title_eula = 0x7f070016;
        public static final int po_web_title_help = 0x7f070211;
        public static final int po_web_title_notice = 0x7f070212;
        public static final int po_web_title_open_source = 0x7f070213;
        public static final int popup_str_copy = 0x7f070214;
        public static final int popup_str_cut = 0x7f070215;
        public static final int popup_str_delete = 0x7f070216;
        public static final int popup_str_delete_columns = 0x7f070217;
        public static final int popup_str_delete_rows = 0x7f070218;
        public static final int popup_str_memo = 0x7f070219;
        public static final int popup_str_more = 0x7f07021a;
        public static final int popup_str_paste = 0x7f07021b;
        public static final int popup_str_select_cell = 0x7f07021c;
        public static final int samsung_product_info = 0x7f07026a;
        public static final int sk_menu_item_send = 0x7f07021d;
        public static final int string_toast_no_installed_dictionay = 0x7f07021e;
        public static final int te_dlgAccessDenied = 0x7f07021f;
        public static final int te_dlgAccessDeniedSDcard = 0x7f070220;
        public static final int te_dlgCancel = 0x7f070221;
        public static final int te_dlgContinue = 0x7f070222;
        public static final int te_dlgCreate = 0x7f070223;
        public static final int te_dlgCreateDirectory = 0x7f070224;
        public static final int te_dlgDefaultPath = 0x7f070225;
        public static final int te_dlgDeleteFile = 0x7f070226;
        public static final int te_dlgError = 0x7f070227;
        public static final int te_dlgFileOpen = 0x7f070228;
        public static final int te_dlgFileSave = 0x7f070229;
        public static final int te_dlgFolderName = 0x7f07022a;
        public static final int te_dlgNewName = 0x7f07022b;
        public static final int te_dlgNo = 0x7f07022c;
        public static final int te_dlgOverwrite = 0x7f07022d;
        public static final int te_dlgRename = 0x7f07022e;
        public static final int te_dlgRenameFile = 0x7f07022f;
        public static final int te_dlgSavingError = 0x7f070230;
        public static final int te_dlgUnableCreateDir = 0x7f070231;
        public static final int te_dlgUnableDeleteDir = 0x7f070232;
        public static final int te_dlgUnableDeleteFile = 0x7f070233;
        public static final int te_dlgUnableRenameFile = 0x7f070234;
        public static final int te_dlgYes = 0x7f070235;
        /**
         * te_encoding1 to te_encoding4 are consecutive, 0x7f070236 to 0x7f070239, so the suffix
         * and value rise together here.
         */
        public static final int te_encoding1 = 0x7f070236;
        public static final int te_encoding2 = 0x7f070237;
        public static final int te_encoding3 = 0x7f070238;
        public static final int te_encoding4 = 0x7f070239;
        public static final int te_findop_findmode = 0x7f07023a;
        public static final int te_findop_matchcase = 0x7f07023b;
        public static final int te_findop_matchwholeword = 0x7f07023c;
        public static final int te_findop_replacemode = 0x7f07023d;
        /**
         * Unlike dm_font_, the te_font_ keys follow declaration order: 10pt 0x7f07023e, 12pt
         * 0x7f07023f, 16pt 0x7f070240, 8pt 0x7f070241 and 9pt 0x7f070242. Their values are
         * therefore not in size order.
         */
        public static final int te_font_10pt = 0x7f07023e;
        public static final int te_font_12pt = 0x7f07023f;
        public static final int te_font_16pt = 0x7f070240;
        public static final int te_font_8pt = 0x7f070241;
        public static final int te_font_9pt = 0x7f070242;
        public static final int te_label = 0x7f070243;
        public static final int te_maxreplacement = 0x7f070244;
        public static final int te_menuDone = 0x7f070245;
        public static final int te_menuHelp = 0x7f070246;
        public static final int te_menuInfo = 0x7f070247;
        public static final int te_menuSaveAs = 0x7f070248;
        public static final int te_menuSettings = 0x7f070249;
        public static final int te_menuTTS = 0x7f07024a;
        public static final int te_more_popup_dictionary_search = 0x7f07024b;
        public static final int te_more_popup_google_search = 0x7f07024c;
        public static final int te_more_popup_share = 0x7f07024d;
        public static final int te_more_popup_wiki_search = 0x7f07024e;
        public static final int te_optionmenu_preferences = 0x7f07024f;
        public static final int te_optionmenu_tts = 0x7f070250;
        public static final int te_preferences = 0x7f070251;
        public static final int te_preferences_Encoding = 0x7f070252;
        public static final int te_preferences_fontsize = 0x7f070253;
        public static final int te_preferences_theme = 0x7f070254;
        public static final int te_progressdialog = 0x7f070255;
        public static final int te_progressdialog_title_findmode = 0x7f070256;
        public static final int te_progressdialog_title_replacemode = 0x7f070257;
        public static final int te_replaceall = 0x7f070258;
        public static final int te_replacementcompleted = 0x7f070259;
        public static final int te_toastpopup_copy = 0x7f07025a;
        public static final int te_toastpopup_cut = 0x7f07025b;
        public static final int te_toastpopup_more = 0x7f07025c;
        public static final int te_toastpopup_paste = 0x7f07025d;
        public static final int te_tts = 0x7f07025e;
        /**
         * te_tts_not_found_tts_engine (0x7f070264) and toastpopup_TTS_Talkback_error (0x7f070263)
         * begin the high run. They are numbered apart from the toastpopup_ keys declared around
         * them, which sit at 0x7f07025f to 0x7f070262.
         */
        public static final int te_tts_not_found_tts_engine = 0x7f070264;
        public static final int toastpopup_TTS_Talkback_error = 0x7f070263;
        public static final int toastpopup_freeformline_info = 0x7f07025f;
        public static final int toastpopup_multi_select = 0x7f070260;
        public static final int toastpopup_shapedrawing_info = 0x7f070261;
        public static final int toastpopup_single_select = 0x7f070262;
        /**
         * The zoom submenu keys are numbered by percentage: 25 at 0x7f070028 up to 400 at
         * 0x7f070030. Text order puts zoom100 first and zoom50 and zoom75 last, so a loop over
         * these lines would not visit them in size order.
         */
        public static final int zoom100_submenu = 0x7f07002b;
        public static final int zoom125_submenu = 0x7f07002c;
        public static final int zoom150_submenu = 0x7f07002d;
        public static final int zoom200_submenu = 0x7f07002e;
        public static final int zoom25_submenu = 0x7f070028;
        public static final int zoom300_submenu = 0x7f07002f;
        public static final int zoom400_submenu = 0x7f070030;
        public static final int zoom50_submenu = 0x7f070029;
        public static final int zoom75_submenu = 0x7f07002a;
    }

    /**
     * Three style identifiers. The last one declared holds the lowest value, 0x7f090000, and the
     * two above it hold 0x7f090001 and 0x7f090002.
     */
    public static final class style {

        public static final int PolarisDialog = 0x7f090001;
        public static final int PolarisNoTitleBar = 0x7f090002;
        public static final int Theme_DocMaster = 0x7f090000;
    }
}

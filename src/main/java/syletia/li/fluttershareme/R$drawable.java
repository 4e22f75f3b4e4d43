/*
 * Holds integer identifiers for drawable resources, one public static final int per name, so code
 * can refer to a drawable by a field instead of a literal number. Nothing here runs: there are no
 * methods, no state beyond constants, and no call order to keep. The values rise in the same order
 * as the alphabetically sorted names, every value is distinct, and several ranges are skipped, so
 * the numbers do not form a dense sequence. Callers pass these values to Android APIs that take a
 * drawable resource id, such as Resources.getDrawable or ImageView.setImageResource.
 */
package syletia.li.fluttershareme;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so Java supplies a
 * public no-argument one, but no instance is ever needed because every member is static. Each
 * field is a compile-time constant, which Java inlines into any class that reads it, so a changed
 * value here reaches other classes only after they are recompiled too.
 */
public final class R$drawable {
  /**
   * This is the lowest value in the table, and every later field is larger. Because the ordering
   * follows the names, an out-of-place entry shows up as a value that is not greater than the one
   * before it.
   */
  public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070008;
  
  public static final int abc_action_bar_item_background_material = 0x7f070009;
  
  public static final int abc_btn_borderless_material = 0x7f07000a;
  
  public static final int abc_btn_check_material = 0x7f07000b;
  
  /**
   * The value jumps from 0x7f07000b to 0x7f07000d here, leaving 0x7f07000c unnamed in this class.
   * Code must therefore not step from one id to the next by adding 1.
   */
  public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000d;
  
  public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000e;
  
  public static final int abc_btn_colored_material = 0x7f07000f;
  
  public static final int abc_btn_default_mtrl_shape = 0x7f070010;
  
  public static final int abc_btn_radio_material = 0x7f070011;
  
  /**
   * Another one-value gap: after 0x7f070011 the next id is 0x7f070013, so 0x7f070012 has no field
   * here.
   */
  public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070013;
  
  public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070014;
  
  public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070015;
  
  public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070016;
  
  public static final int abc_cab_background_internal_bg = 0x7f070017;
  
  public static final int abc_cab_background_top_material = 0x7f070018;
  
  public static final int abc_cab_background_top_mtrl_alpha = 0x7f070019;
  
  public static final int abc_control_background_material = 0x7f07001a;
  
  public static final int abc_dialog_material_background = 0x7f07001b;
  
  public static final int abc_edit_text_material = 0x7f07001c;
  
  public static final int abc_ic_ab_back_material = 0x7f07001d;
  
  public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001e;
  
  public static final int abc_ic_clear_material = 0x7f07001f;
  
  public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f070020;
  
  public static final int abc_ic_go_search_api_material = 0x7f070021;
  
  public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070022;
  
  public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070023;
  
  public static final int abc_ic_menu_overflow_material = 0x7f070024;
  
  public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070025;
  
  public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070026;
  
  public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070027;
  
  public static final int abc_ic_search_api_material = 0x7f070028;
  
  public static final int abc_ic_star_black_16dp = 0x7f070029;
  
  public static final int abc_ic_star_black_36dp = 0x7f07002a;
  
  public static final int abc_ic_star_black_48dp = 0x7f07002b;
  
  public static final int abc_ic_star_half_black_16dp = 0x7f07002c;
  
  public static final int abc_ic_star_half_black_36dp = 0x7f07002d;
  
  public static final int abc_ic_star_half_black_48dp = 0x7f07002e;
  
  public static final int abc_ic_voice_search_api_material = 0x7f07002f;
  
  public static final int abc_item_background_holo_dark = 0x7f070030;
  
  public static final int abc_item_background_holo_light = 0x7f070031;
  
  public static final int abc_list_divider_material = 0x7f070032;
  
  public static final int abc_list_divider_mtrl_alpha = 0x7f070033;
  
  public static final int abc_list_focused_holo = 0x7f070034;
  
  public static final int abc_list_longpressed_holo = 0x7f070035;
  
  public static final int abc_list_pressed_holo_dark = 0x7f070036;
  
  public static final int abc_list_pressed_holo_light = 0x7f070037;
  
  public static final int abc_list_selector_background_transition_holo_dark = 0x7f070038;
  
  public static final int abc_list_selector_background_transition_holo_light = 0x7f070039;
  
  public static final int abc_list_selector_disabled_holo_dark = 0x7f07003a;
  
  public static final int abc_list_selector_disabled_holo_light = 0x7f07003b;
  
  public static final int abc_list_selector_holo_dark = 0x7f07003c;
  
  public static final int abc_list_selector_holo_light = 0x7f07003d;
  
  public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f07003e;
  
  public static final int abc_popup_background_mtrl_mult = 0x7f07003f;
  
  public static final int abc_ratingbar_indicator_material = 0x7f070040;
  
  public static final int abc_ratingbar_material = 0x7f070041;
  
  public static final int abc_ratingbar_small_material = 0x7f070042;
  
  public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f070043;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f070044;
  
  public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f070045;
  
  public static final int abc_scrubber_primary_mtrl_alpha = 0x7f070046;
  
  public static final int abc_scrubber_track_mtrl_alpha = 0x7f070047;
  
  public static final int abc_seekbar_thumb_material = 0x7f070048;
  
  public static final int abc_seekbar_tick_mark_material = 0x7f070049;
  
  public static final int abc_seekbar_track_material = 0x7f07004a;
  
  public static final int abc_spinner_mtrl_am_alpha = 0x7f07004b;
  
  public static final int abc_spinner_textfield_background_material = 0x7f07004c;
  
  public static final int abc_switch_thumb_material = 0x7f07004d;
  
  public static final int abc_switch_track_mtrl_alpha = 0x7f07004e;
  
  public static final int abc_tab_indicator_material = 0x7f07004f;
  
  public static final int abc_tab_indicator_mtrl_alpha = 0x7f070050;
  
  public static final int abc_text_cursor_material = 0x7f070051;
  
  public static final int abc_text_select_handle_left_mtrl_dark = 0x7f070052;
  
  public static final int abc_text_select_handle_left_mtrl_light = 0x7f070053;
  
  public static final int abc_text_select_handle_middle_mtrl_dark = 0x7f070054;
  
  public static final int abc_text_select_handle_middle_mtrl_light = 0x7f070055;
  
  public static final int abc_text_select_handle_right_mtrl_dark = 0x7f070056;
  
  public static final int abc_text_select_handle_right_mtrl_light = 0x7f070057;
  
  public static final int abc_textfield_activated_mtrl_alpha = 0x7f070058;
  
  public static final int abc_textfield_default_mtrl_alpha = 0x7f070059;
  
  public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f07005a;
  
  public static final int abc_textfield_search_default_mtrl_alpha = 0x7f07005b;
  
  public static final int abc_textfield_search_material = 0x7f07005c;
  
  public static final int abc_vector_test = 0x7f07005d;
  
  /**
   * From the previous field at 0x7f07005d the ids jump to 0x7f070068, skipping ten values (0x5e
   * through 0x67). The com_facebook_ group that starts here keeps its values in name order like
   * the rest of the table.
   */
  public static final int com_facebook_auth_dialog_background = 0x7f070068;
  
  public static final int com_facebook_auth_dialog_cancel_background = 0x7f070069;
  
  public static final int com_facebook_auth_dialog_header_background = 0x7f07006a;
  
  public static final int com_facebook_button_background = 0x7f07006b;
  
  public static final int com_facebook_button_icon = 0x7f07006c;
  
  public static final int com_facebook_button_like_background = 0x7f07006d;
  
  public static final int com_facebook_button_like_icon_selected = 0x7f07006e;
  
  public static final int com_facebook_button_send_background = 0x7f07006f;
  
  public static final int com_facebook_button_send_icon_blue = 0x7f070070;
  
  public static final int com_facebook_button_send_icon_white = 0x7f070071;
  
  public static final int com_facebook_close = 0x7f070072;
  
  public static final int com_facebook_favicon_blue = 0x7f070073;
  
  /**
   * The values 0x7f070074 and 0x7f070075 are skipped after com_facebook_favicon_blue at
   * 0x7f070073, so this field does not directly follow its neighbour.
   */
  public static final int com_facebook_send_button_icon = 0x7f070076;
  
  /**
   * This is the largest gap in the table: ids run from 0x7f070076 straight to 0x7f0700c5, so the
   * 78 values from 0x77 through 0xc4 have no name in this class.
   */
  public static final int notification_action_background = 0x7f0700c5;
  
  public static final int notification_bg = 0x7f0700c6;
  
  public static final int notification_bg_low = 0x7f0700c7;
  
  public static final int notification_bg_low_normal = 0x7f0700c8;
  
  public static final int notification_bg_low_pressed = 0x7f0700c9;
  
  public static final int notification_bg_normal = 0x7f0700ca;
  
  public static final int notification_bg_normal_pressed = 0x7f0700cb;
  
  public static final int notification_icon_background = 0x7f0700cc;
  
  public static final int notification_template_icon_bg = 0x7f0700cd;
  
  public static final int notification_template_icon_low_bg = 0x7f0700ce;
  
  public static final int notification_tile_bg = 0x7f0700cf;
  
  public static final int notify_panel_notification_icon_bg = 0x7f0700d0;
  
  /**
   * The values 0x7f0700d1 through 0x7f0700d3 are skipped after notify_panel_notification_icon_bg
   * at 0x7f0700d0.
   */
  public static final int tooltip_frame_dark = 0x7f0700d4;
  
  public static final int tooltip_frame_light = 0x7f0700d5;
  
  /**
   * From tooltip_frame_dark at 0x7f0700d4 to the last field at 0x7f07013e, the values run with no
   * gaps, giving 107 consecutive ids. The tw__ group begins here, still in name order.
   */
  public static final int tw__action_heart_off_default = 0x7f0700d6;
  
  public static final int tw__action_heart_on_default = 0x7f0700d7;
  
  public static final int tw__bg_media_badge = 0x7f0700d8;
  
  public static final int tw__btn_composer_tweet = 0x7f0700d9;
  
  public static final int tw__call_to_action = 0x7f0700da;
  
  public static final int tw__composer_close = 0x7f0700db;
  
  public static final int tw__composer_logo_blue = 0x7f0700dc;
  
  public static final int tw__composer_logo_white = 0x7f0700dd;
  
  public static final int tw__gif_badge = 0x7f0700de;
  
  /**
   * Sixty frame constants follow, numbered 00000 to 00059, with consecutive ids starting here at
   * 0x7f0700df. Frame n has id 0x7f0700df + n: for example, frame 10 is 0x7f0700e9 and frame 59 is
   * 0x7f07011a. Code that walks the frames should list these fields in an array rather than
   * compute ids by addition, because the class keeps no rule that the run stays unbroken.
   */
  public static final int tw__heart_animation_detail_60fps_00000 = 0x7f0700df;
  
  public static final int tw__heart_animation_detail_60fps_00001 = 0x7f0700e0;
  
  public static final int tw__heart_animation_detail_60fps_00002 = 0x7f0700e1;
  
  public static final int tw__heart_animation_detail_60fps_00003 = 0x7f0700e2;
  
  public static final int tw__heart_animation_detail_60fps_00004 = 0x7f0700e3;
  
  public static final int tw__heart_animation_detail_60fps_00005 = 0x7f0700e4;
  
  public static final int tw__heart_animation_detail_60fps_00006 = 0x7f0700e5;
  
  public static final int tw__heart_animation_detail_60fps_00007 = 0x7f0700e6;
  
  public static final int tw__heart_animation_detail_60fps_00008 = 0x7f0700e7;
  
  public static final int tw__heart_animation_detail_60fps_00009 = 0x7f0700e8;
  
  public static final int tw__heart_animation_detail_60fps_00010 = 0x7f0700e9;
  
  public static final int tw__heart_animation_detail_60fps_00011 = 0x7f0700ea;
  
  public static final int tw__heart_animation_detail_60fps_00012 = 0x7f0700eb;
  
  public static final int tw__heart_animation_detail_60fps_00013 = 0x7f0700ec;
  
  public static final int tw__heart_animation_detail_60fps_00014 = 0x7f0700ed;
  
  public static final int tw__heart_animation_detail_60fps_00015 = 0x7f0700ee;
  
  public static final int tw__heart_animation_detail_60fps_00016 = 0x7f0700ef;
  
  public static final int tw__heart_animation_detail_60fps_00017 = 0x7f0700f0;
  
  public static final int tw__heart_animation_detail_60fps_00018 = 0x7f0700f1;
  
  public static final int tw__heart_animation_detail_60fps_00019 = 0x7f0700f2;
  
  public static final int tw__heart_animation_detail_60fps_00020 = 0x7f0700f3;
  
  public static final int tw__heart_animation_detail_60fps_00021 = 0x7f0700f4;
  
  public static final int tw__heart_animation_detail_60fps_00022 = 0x7f0700f5;
  
  public static final int tw__heart_animation_detail_60fps_00023 = 0x7f0700f6;
  
  public static final int tw__heart_animation_detail_60fps_00024 = 0x7f0700f7;
  
  public static final int tw__heart_animation_detail_60fps_00025 = 0x7f0700f8;
  
  public static final int tw__heart_animation_detail_60fps_00026 = 0x7f0700f9;
  
  public static final int tw__heart_animation_detail_60fps_00027 = 0x7f0700fa;
  
  public static final int tw__heart_animation_detail_60fps_00028 = 0x7f0700fb;
  
  public static final int tw__heart_animation_detail_60fps_00029 = 0x7f0700fc;
  
  public static final int tw__heart_animation_detail_60fps_00030 = 0x7f0700fd;
  
  public static final int tw__heart_animation_detail_60fps_00031 = 0x7f0700fe;
  
  public static final int tw__heart_animation_detail_60fps_00032 = 0x7f0700ff;
  
  public static final int tw__heart_animation_detail_60fps_00033 = 0x7f070100;
  
  public static final int tw__heart_animation_detail_60fps_00034 = 0x7f070101;
  
  public static final int tw__heart_animation_detail_60fps_00035 = 0x7f070102;
  
  public static final int tw__heart_animation_detail_60fps_00036 = 0x7f070103;
  
  public static final int tw__heart_animation_detail_60fps_00037 = 0x7f070104;
  
  public static final int tw__heart_animation_detail_60fps_00038 = 0x7f070105;
  
  public static final int tw__heart_animation_detail_60fps_00039 = 0x7f070106;
  
  public static final int tw__heart_animation_detail_60fps_00040 = 0x7f070107;
  
  public static final int tw__heart_animation_detail_60fps_00041 = 0x7f070108;
  
  public static final int tw__heart_animation_detail_60fps_00042 = 0x7f070109;
  
  public static final int tw__heart_animation_detail_60fps_00043 = 0x7f07010a;
  
  public static final int tw__heart_animation_detail_60fps_00044 = 0x7f07010b;
  
  public static final int tw__heart_animation_detail_60fps_00045 = 0x7f07010c;
  
  public static final int tw__heart_animation_detail_60fps_00046 = 0x7f07010d;
  
  public static final int tw__heart_animation_detail_60fps_00047 = 0x7f07010e;
  
  public static final int tw__heart_animation_detail_60fps_00048 = 0x7f07010f;
  
  public static final int tw__heart_animation_detail_60fps_00049 = 0x7f070110;
  
  public static final int tw__heart_animation_detail_60fps_00050 = 0x7f070111;
  
  public static final int tw__heart_animation_detail_60fps_00051 = 0x7f070112;
  
  public static final int tw__heart_animation_detail_60fps_00052 = 0x7f070113;
  
  public static final int tw__heart_animation_detail_60fps_00053 = 0x7f070114;
  
  public static final int tw__heart_animation_detail_60fps_00054 = 0x7f070115;
  
  public static final int tw__heart_animation_detail_60fps_00055 = 0x7f070116;
  
  public static final int tw__heart_animation_detail_60fps_00056 = 0x7f070117;
  
  public static final int tw__heart_animation_detail_60fps_00057 = 0x7f070118;
  
  public static final int tw__heart_animation_detail_60fps_00058 = 0x7f070119;
  
  /**
   * This is the last animation frame, so a loop over the frames stops at index 59, sixty frames in
   * all. The next id, 0x7f07011b, already belongs to tw__ic_gif_badge.
   */
  public static final int tw__heart_animation_detail_60fps_00059 = 0x7f07011a;
  
  /**
   * Sorting by name places the tw__ic_ icons right after the heart frames, because "heart" sorts
   * before "ic". That is why these icons continue directly from the last frame's id.
   */
  public static final int tw__ic_gif_badge = 0x7f07011b;
  
  public static final int tw__ic_inline_share = 0x7f07011c;
  
  public static final int tw__ic_logo_blue = 0x7f07011d;
  
  public static final int tw__ic_logo_default = 0x7f07011e;
  
  public static final int tw__ic_logo_white = 0x7f07011f;
  
  public static final int tw__ic_play_default = 0x7f070120;
  
  public static final int tw__ic_play_pressed = 0x7f070121;
  
  public static final int tw__ic_retweet_dark = 0x7f070122;
  
  public static final int tw__ic_retweet_light = 0x7f070123;
  
  public static final int tw__ic_seekbar_bg = 0x7f070124;
  
  public static final int tw__ic_seekbar_progress_bg = 0x7f070125;
  
  public static final int tw__ic_seekbar_secondary_bg = 0x7f070126;
  
  public static final int tw__ic_tweet_photo_error_dark = 0x7f070127;
  
  public static final int tw__ic_tweet_photo_error_light = 0x7f070128;
  
  public static final int tw__ic_tweet_verified = 0x7f070129;
  
  public static final int tw__ic_video_pause = 0x7f07012a;
  
  public static final int tw__ic_video_pause_pressed = 0x7f07012b;
  
  public static final int tw__ic_video_play = 0x7f07012c;
  
  public static final int tw__ic_video_play_pressed = 0x7f07012d;
  
  public static final int tw__ic_video_replay = 0x7f07012e;
  
  public static final int tw__ic_video_replay_pressed = 0x7f07012f;
  
  public static final int tw__ic_vine_badge = 0x7f070130;
  
  public static final int tw__like_action = 0x7f070131;
  
  public static final int tw__login_btn = 0x7f070132;
  
  public static final int tw__login_btn_default = 0x7f070133;
  
  public static final int tw__login_btn_disabled = 0x7f070134;
  
  public static final int tw__login_btn_pressed = 0x7f070135;
  
  public static final int tw__player_overlay = 0x7f070136;
  
  public static final int tw__quote_tweet_border = 0x7f070137;
  
  public static final int tw__seekbar_thumb = 0x7f070138;
  
  public static final int tw__share_action = 0x7f070139;
  
  public static final int tw__video_pause_btn = 0x7f07013a;
  
  public static final int tw__video_play_btn = 0x7f07013b;
  
  public static final int tw__video_replay_btn = 0x7f07013c;
  
  public static final int tw__video_seekbar = 0x7f07013d;
  
  /**
   * This closes the table at its highest value, 0x7f07013e. Counting from the lowest value,
   * 0x7f070008, the table spans 311 possible ids, but only the 216 fields declared here have names
   * in this class.
   */
  public static final int tw__vine_badge = 0x7f07013e;
}

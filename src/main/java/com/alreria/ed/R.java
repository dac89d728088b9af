package com.alreria.ed;

/**
 * The ids keep the values the code was built with; every other resource read through this class
 * is the app's own (com.idcastunai.yudcas.R).
 */
public final class R {
/**
 * Each field maps one view or tag name to its int id. Values run without gaps from 2131296256 to
 * 2131297020, one per field, which makes 765 ids. They are handed out in ASCII order of the field
 * name. All fields are static final int set from literals, so javac copies the value into every
 * class that reads them. Changing a value here therefore has no effect on classes already compiled
 * against the old one until they are recompiled too. No two fields may share a value, or a lookup
 * by one name would find the view or tag stored under the other.
 */
public static final class id
{
	   /**
	    * ALT has the lowest value, 2131296256. Every name that starts with an uppercase letter
	    * comes before every lowercase one, because ASCII puts 'A'-'Z' (0x41-0x5A) ahead of 'a'-'z'
	    * (0x61-0x7A). That is why this block of 23 ids sits apart from the names it resembles
	    * further down.
	    */
	   public static final int ALT = 2131296256;
	   public static final int BOTH = 2131296257;
	   public static final int BOTTOM_END = 2131296258;
	   public static final int BOTTOM_START = 2131296259;
	   /**
	    * CENTER (2131296260) and center (2131296372) are different ids, because Java names are
	    * case sensitive. Pointing one at the other's value would make lookups by either name hit
	    * the same views.
	    */
	   public static final int CENTER = 2131296260;
	   public static final int CTRL = 2131296261;
	   public static final int FUNCTION = 2131296262;
	   /**
	    * FixedBehind comes after FUNCTION because the order is by raw character code, not
	    * alphabetical ignoring case. 'U' (0x55) sorts before 'i' (0x69). Keep this in mind when
	    * predicting where a new mixed-case name lands.
	    */
	   public static final int FixedBehind = 2131296263;
	   public static final int FixedFront = 2131296264;
	   /**
	    * LEFT (2131296265) and left (2131296550) are separate ids. The same holds for NONE/none,
	    * RIGHT/right and Scale/scale.
	    */
	   public static final int LEFT = 2131296265;
	   public static final int META = 2131296266;
	   public static final int MatchLayout = 2131296267;
	   /**
	    * NONE is 2131296268 and none is 2131296628. The digits happen to be the same ones
	    * rearranged, so compare the full value when checking which one a call uses.
	    */
	   public static final int NONE = 2131296268;
	   public static final int NUMBER = 2131296269;
	   public static final int ORDINARY = 2131296270;
	   public static final int RIGHT = 2131296271;
	   public static final int SELECT = 2131296272;
	   public static final int SHIFT = 2131296273;
	   public static final int SYM = 2131296274;
	   /**
	    * Scale (2131296275) and scale (2131296761) are distinct. Renaming either one to match the
	    * other's case would create a duplicate field name and fail to compile.
	    */
	   public static final int Scale = 2131296275;
	   public static final int TOP_END = 2131296276;
	   public static final int TOP_START = 2131296277;
	   public static final int Translate = 2131296278;
	   /**
	    * about_us is the first lowercase name. Its value is 2131296279, which is 2131296256 + 23,
	    * one past the 23 uppercase ids ALT through Translate.
	    */
	   public static final int about_us = 2131296279;
	   public static final int accessibility_action_clickable_span = 2131296280;
	   /**
	    * The accessibility_custom_action_ ids cover suffixes 0 to 31, so there are 32 of them,
	    * from 2131296281 to 2131296312. Their values follow string order, not number order.
	    */
	   public static final int accessibility_custom_action_0 = 2131296281;
	   public static final int accessibility_custom_action_1 = 2131296282;
	   /**
	    * The suffix _10 comes before _2 because names compare as strings. So _10 is 2131296283
	    * while _2 is 2131296293. Code that computes one of these ids from a base plus an index
	    * would get the wrong field. Look each one up by name instead.
	    */
	   public static final int accessibility_custom_action_10 = 2131296283;
	   public static final int accessibility_custom_action_11 = 2131296284;
	   public static final int accessibility_custom_action_12 = 2131296285;
	   public static final int accessibility_custom_action_13 = 2131296286;
	   public static final int accessibility_custom_action_14 = 2131296287;
	   public static final int accessibility_custom_action_15 = 2131296288;
	   public static final int accessibility_custom_action_16 = 2131296289;
	   public static final int accessibility_custom_action_17 = 2131296290;
	   public static final int accessibility_custom_action_18 = 2131296291;
	   public static final int accessibility_custom_action_19 = 2131296292;
	   /**
	    * _2 comes after _19 and before _20. With single- and double-digit suffixes mixed, the gap
	    * between _n and _n+1 is not a fixed 1.
	    */
	   public static final int accessibility_custom_action_2 = 2131296293;
	   public static final int accessibility_custom_action_20 = 2131296294;
	   public static final int accessibility_custom_action_21 = 2131296295;
	   public static final int accessibility_custom_action_22 = 2131296296;
	   public static final int accessibility_custom_action_23 = 2131296297;
	   public static final int accessibility_custom_action_24 = 2131296298;
	   public static final int accessibility_custom_action_25 = 2131296299;
	   public static final int accessibility_custom_action_26 = 2131296300;
	   public static final int accessibility_custom_action_27 = 2131296301;
	   public static final int accessibility_custom_action_28 = 2131296302;
	   public static final int accessibility_custom_action_29 = 2131296303;
	   /**
	    * _3 is 2131296304, placed between _29 and _30. The same string-order rule applies to every
	    * one-digit suffix here.
	    */
	   public static final int accessibility_custom_action_3 = 2131296304;
	   public static final int accessibility_custom_action_30 = 2131296305;
	   public static final int accessibility_custom_action_31 = 2131296306;
	   public static final int accessibility_custom_action_4 = 2131296307;
	   public static final int accessibility_custom_action_5 = 2131296308;
	   public static final int accessibility_custom_action_6 = 2131296309;
	   public static final int accessibility_custom_action_7 = 2131296310;
	   public static final int accessibility_custom_action_8 = 2131296311;
	   public static final int accessibility_custom_action_9 = 2131296312;
	   /**
	    * action0 comes before action_bar because '0' (0x30) sorts ahead of '_' (0x5F). Any digit
	    * suffix sorts before any underscore-joined name that shares the same prefix.
	    */
	   public static final int action0 = 2131296313;
	   public static final int action_bar = 2131296314;
	   public static final int action_bar_activity_content = 2131296315;
	   public static final int action_bar_container = 2131296316;
	   public static final int action_bar_root = 2131296317;
	   public static final int action_bar_spinner = 2131296318;
	   public static final int action_bar_subtitle = 2131296319;
	   public static final int action_bar_title = 2131296320;
	   public static final int action_container = 2131296321;
	   public static final int action_context_bar = 2131296322;
	   public static final int action_divider = 2131296323;
	   public static final int action_image = 2131296324;
	   public static final int action_menu_divider = 2131296325;
	   public static final int action_menu_presenter = 2131296326;
	   public static final int action_mode_bar = 2131296327;
	   public static final int action_mode_bar_stub = 2131296328;
	   public static final int action_mode_close_button = 2131296329;
	   public static final int action_settings = 2131296330;
	   public static final int action_text = 2131296331;
	   public static final int actionbar_feeds = 2131296332;
	   public static final int actionbar_home = 2131296333;
	   public static final int actionbar_user = 2131296334;
	   public static final int actions = 2131296335;
	   public static final int activity_chooser_view_content = 2131296336;
	   public static final int add = 2131296337;
	   public static final int agreeBox = 2131296338;
	   public static final int alertTitle = 2131296339;
	   public static final int all = 2131296340;
	   public static final int always = 2131296341;
	   public static final int appBarLayout = 2131296342;
	   public static final int async = 2131296343;
	   public static final int auto = 2131296344;
	   public static final int auto_center = 2131296345;
	   public static final int automatic = 2131296346;
	   public static final int banner_cashloan_list = 2131296347;
	   public static final int beginning = 2131296348;
	   public static final int blocking = 2131296349;
	   public static final int bottom = 2131296350;
	   public static final int box_count = 2131296351;
	   public static final int browser_actions_header_text = 2131296352;
	   public static final int browser_actions_menu_item_icon = 2131296353;
	   public static final int browser_actions_menu_item_text = 2131296354;
	   public static final int browser_actions_menu_items = 2131296355;
	   public static final int browser_actions_menu_view = 2131296356;
	   /**
	    * btn, btn1, btn2 and then btn_apply_all take 2131296357 to 2131296360 in that order. A
	    * shorter name sorts before its longer extensions, and digits sort before '_'.
	    */
	   public static final int btn = 2131296357;
	   public static final int btn1 = 2131296358;
	   public static final int btn2 = 2131296359;
	   public static final int btn_apply_all = 2131296360;
	   public static final int btn_cancel = 2131296361;
	   public static final int btn_ok = 2131296362;
	   public static final int button = 2131296363;
	   public static final int buttonPanel = 2131296364;
	   public static final int camera_view = 2131296365;
	   public static final int cancel = 2131296366;
	   public static final int cancel_action = 2131296367;
	   public static final int cancel_button = 2131296368;
	   public static final int cbLoopViewPager = 2131296369;
	   public static final int cb_item_tag = 2131296370;
	   public static final int cb_ok = 2131296371;
	   public static final int center = 2131296372;
	   public static final int center_crop = 2131296373;
	   public static final int center_horizontal = 2131296374;
	   public static final int center_inside = 2131296375;
	   public static final int center_vertical = 2131296376;
	   public static final int chb = 2131296377;
	   public static final int checkbox = 2131296378;
	   public static final int checked = 2131296379;
	   public static final int chip = 2131296380;
	   public static final int chip_group = 2131296381;
	   public static final int chronometer = 2131296382;
	   public static final int clear_text = 2131296383;
	   public static final int clip_horizontal = 2131296384;
	   public static final int clip_vertical = 2131296385;
	   public static final int collapseActionView = 2131296386;
	   /**
	    * The com_facebook_ names come from the Facebook SDK's layouts. They sit in the same single
	    * sequence as the app's own names. Because values are packed without gaps in name order,
	    * adding or removing any name renumbers every name after it. Values can therefore differ
	    * from one build to the next and should not be saved to storage or sent anywhere as lasting
	    * keys.
	    */
	   public static final int com_facebook_body_frame = 2131296387;
	   public static final int com_facebook_button_xout = 2131296388;
	   public static final int com_facebook_device_auth_instructions = 2131296389;
	   public static final int com_facebook_fragment_container = 2131296390;
	   public static final int com_facebook_login_fragment_progress_bar = 2131296391;
	   public static final int com_facebook_smart_instructions_0 = 2131296392;
	   public static final int com_facebook_smart_instructions_or = 2131296393;
	   public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296394;
	   public static final int com_facebook_tooltip_bubble_view_text_body = 2131296395;
	   public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296396;
	   public static final int common_progress_dialog = 2131296397;
	   public static final int confirm_button = 2131296398;
	   public static final int confirmation_code = 2131296399;
	   public static final int container = 2131296400;
	   public static final int content = 2131296401;
	   public static final int contentPanel = 2131296402;
	   public static final int coordinator = 2131296403;
	   public static final int custom = 2131296404;
	   public static final int customPanel = 2131296405;
	   public static final int cut = 2131296406;
	   public static final int dashboard_view_2 = 2131296407;
	   public static final int dashboard_view_3 = 2131296408;
	   public static final int dashboard_view_4 = 2131296409;
	   public static final int date_of_birth = 2131296410;
	   public static final int date_picker = 2131296411;
	   public static final int date_picker_actions = 2131296412;
	   public static final int date_picker_cancel = 2131296413;
	   public static final int date_picker_ok = 2131296414;
	   public static final int decor_content_parent = 2131296415;
	   public static final int default_activity_button = 2131296416;
	   public static final int default_dashboard_view = 2131296417;
	   public static final int desc = 2131296418;
	   public static final int design_bottom_sheet = 2131296419;
	   public static final int design_menu_item_action_area = 2131296420;
	   public static final int design_menu_item_action_area_stub = 2131296421;
	   public static final int design_menu_item_text = 2131296422;
	   public static final int design_navigation_view = 2131296423;
	   public static final int dialog_button = 2131296424;
	   public static final int disableHome = 2131296425;
	   public static final int discount_data_panel = 2131296426;
	   public static final int discount_panel_control = 2131296427;
	   public static final int discount_panel_header = 2131296428;
	   public static final int display_always = 2131296429;
	   public static final int dl_msg = 2131296430;
	   public static final int dropdown_menu = 2131296431;
	   public static final int edit_query = 2131296432;
	   public static final int empty_content = 2131296433;
	   public static final int empty_icon = 2131296434;
	   public static final int end = 2131296435;
	   public static final int end_padder = 2131296436;
	   public static final int enterAlways = 2131296437;
	   public static final int enterAlwaysCollapsed = 2131296438;
	   public static final int error_btn = 2131296439;
	   public static final int error_content = 2131296440;
	   public static final int et_address = 2131296441;
	   public static final int et_bank_account_name = 2131296442;
	   public static final int et_bank_account_no = 2131296443;
	   public static final int et_bank_account_no_check = 2131296444;
	   public static final int et_children_number = 2131296445;
	   public static final int et_city = 2131296446;
	   /**
	    * et_companyAddress (2131296447) comes before et_company_name (2131296448) because 'A'
	    * (0x41) sorts ahead of '_' (0x5F). A camelCase name and a snake_case name with the same
	    * stem end up next to each other.
	    */
	   public static final int et_companyAddress = 2131296447;
	   public static final int et_company_name = 2131296448;
	   public static final int et_company_phone = 2131296449;
	   public static final int et_district = 2131296450;
	   public static final int et_email = 2131296451;
	   public static final int et_family_name_in_law = 2131296452;
	   public static final int et_ktp_name = 2131296453;
	   public static final int et_ktp_no = 2131296454;
	   public static final int et_last_education = 2131296455;
	   public static final int et_marital_status = 2131296456;
	   public static final int et_note = 2131296457;
	   public static final int et_province = 2131296458;
	   public static final int et_residence_duration = 2131296459;
	   public static final int et_search = 2131296460;
	   public static final int exitUntilCollapsed = 2131296461;
	   public static final int expand_activities_button = 2131296462;
	   public static final int expanded_menu = 2131296463;
	   public static final int fab_go_top = 2131296464;
	   public static final int fade = 2131296465;
	   public static final int fill = 2131296466;
	   public static final int fill_horizontal = 2131296467;
	   public static final int fill_vertical = 2131296468;
	   public static final int filled = 2131296469;
	   public static final int filter_chip = 2131296470;
	   public static final int fitToContents = 2131296471;
	   public static final int fit_center = 2131296472;
	   public static final int fit_end = 2131296473;
	   public static final int fit_start = 2131296474;
	   public static final int fit_xy = 2131296475;
	   public static final int fixHeight = 2131296476;
	   public static final int fixWidth = 2131296477;
	   public static final int fixed = 2131296478;
	   public static final int flContent = 2131296479;
	   public static final int flag = 2131296480;
	   public static final int flag_not_finish = 2131296481;
	   public static final int flag_ok = 2131296482;
	   public static final int flag_select = 2131296483;
	   public static final int forever = 2131296484;
	   public static final int fragment_search_result = 2131296485;
	   public static final int frame_camera = 2131296486;
	   public static final int getRegistrationId = 2131296487;
	   public static final int get_vf_code = 2131296488;
	   public static final int ghost_view = 2131296489;
	   public static final int ghost_view_holder = 2131296490;
	   public static final int gifview_refresh_header = 2131296491;
	   /**
	    * glide_custom_view_target_tag is an id like every other field here. If something uses it
	    * as a key for View.setTag(int, Object), it must stay a value from this table, because that
	    * method rejects keys that are not application resource ids.
	    */
	   public static final int glide_custom_view_target_tag = 2131296492;
	   public static final int group_divider = 2131296493;
	   public static final int hideable = 2131296494;
	   public static final int home = 2131296495;
	   public static final int homeAsUp = 2131296496;
	   public static final int ib_actionbar_back = 2131296497;
	   public static final int ib_user_home_avatar = 2131296498;
	   public static final int ic_flag_bank = 2131296499;
	   public static final int ic_flag_base = 2131296500;
	   public static final int ic_flag_contact = 2131296501;
	   public static final int ic_flag_id = 2131296502;
	   public static final int ic_flag_job = 2131296503;
	   public static final int icon = 2131296504;
	   public static final int icon_group = 2131296505;
	   public static final int ifRoom = 2131296506;
	   public static final int im_Logo = 2131296507;
	   public static final int im_icon = 2131296508;
	   public static final int image = 2131296509;
	   public static final int info = 2131296510;
	   public static final int init = 2131296511;
	   public static final int inline = 2131296512;
	   public static final int inner = 2131296513;
	   public static final int input_mobile_code = 2131296514;
	   public static final int input_password = 2131296515;
	   public static final int input_password_again = 2131296516;
	   public static final int input_vf_code = 2131296517;
	   public static final int italic = 2131296518;
	   /**
	    * item_touch_helper_previous_elevation is also a plain id. If code uses it as a View.setTag
	    * key, the same resource-id rule applies. An ordinary int constant could not take its
	    * place.
	    */
	   public static final int item_touch_helper_previous_elevation = 2131296519;
	   public static final int iv = 2131296520;
	   public static final int iv_about_us = 2131296521;
	   public static final int iv_arrow = 2131296522;
	   public static final int iv_avatar = 2131296523;
	   public static final int iv_banner = 2131296524;
	   public static final int iv_camera_button = 2131296525;
	   public static final int iv_camera_close = 2131296526;
	   public static final int iv_camera_ok = 2131296527;
	   public static final int iv_camera_reset = 2131296528;
	   public static final int iv_discounts_icon = 2131296529;
	   public static final int iv_icon = 2131296530;
	   public static final int iv_loan_icon = 2131296531;
	   public static final int iv_photo = 2131296532;
	   public static final int iv_search_clear_history = 2131296533;
	   public static final int iv_shake = 2131296534;
	   public static final int iv_tab_icon = 2131296535;
	   public static final int ktp_name = 2131296536;
	   public static final int ktp_no = 2131296537;
	   public static final int labeled = 2131296538;
	   public static final int large = 2131296539;
	   public static final int largeLabel = 2131296540;
	   public static final int layout_all_loan_list_container = 2131296541;
	   public static final int layout_cashloan_main_container = 2131296542;
	   public static final int layout_filter_content = 2131296543;
	   public static final int layout_filter_search = 2131296544;
	   public static final int layout_refresh = 2131296545;
	   public static final int layout_search_content = 2131296546;
	   public static final int layout_search_history = 2131296547;
	   public static final int layout_search_result_container = 2131296548;
	   public static final int lee_error_msg = 2131296549;
	   public static final int left = 2131296550;
	   public static final int limit_max_amount = 2131296551;
	   public static final int line = 2131296552;
	   public static final int line1 = 2131296553;
	   public static final int line3 = 2131296554;
	   public static final int linear = 2131296555;
	   public static final int listMode = 2131296556;
	   public static final int list_item = 2131296557;
	   public static final int ll = 2131296558;
	   public static final int ll_apply = 2131296559;
	   public static final int ll_camera_reset = 2131296560;
	   public static final int ll_checkLoanAct_discount = 2131296561;
	   public static final int ll_clean = 2131296562;
	   public static final int ll_discount_detail_act = 2131296563;
	   public static final int ll_filter_tag = 2131296564;
	   public static final int ll_loan_name = 2131296565;
	   public static final int ll_max_amount = 2131296566;
	   public static final int ll_phone_number = 2131296567;
	   public static final int ll_product_detail_header = 2131296568;
	   public static final int ll_repay = 2131296569;
	   public static final int ll_show_phone_number = 2131296570;
	   public static final int ll_step = 2131296571;
	   public static final int ll_user_home = 2131296572;
	   public static final int ll_user_home_bonus = 2131296573;
	   public static final int ll_user_home_loan = 2131296574;
	   public static final int ll_user_privacy_policy = 2131296575;
	   public static final int ll_user_service_agreement = 2131296576;
	   public static final int loPageTurningPoint = 2131296577;
	   public static final int loading = 2131296578;
	   public static final int loading_content = 2131296579;
	   public static final int loan_history = 2131296580;
	   public static final int loan_info = 2131296581;
	   public static final int lpfv_config = 2131296582;
	   public static final int m_web_view = 2131296583;
	   public static final int main_header_progress_bar = 2131296584;
	   public static final int masked = 2131296585;
	   public static final int match_parent = 2131296586;
	   public static final int matrix = 2131296587;
	   public static final int media_actions = 2131296588;
	   public static final int menu_close = 2131296589;
	   public static final int menu_open = 2131296590;
	   public static final int message = 2131296591;
	   public static final int messenger_send_button = 2131296592;
	   public static final int middle = 2131296593;
	   public static final int mini = 2131296594;
	   public static final int month_grid = 2131296595;
	   public static final int month_navigation_bar = 2131296596;
	   public static final int month_navigation_fragment_toggle = 2131296597;
	   public static final int month_navigation_next = 2131296598;
	   public static final int month_navigation_previous = 2131296599;
	   public static final int month_title = 2131296600;
	   public static final int msg_rec = 2131296601;
	   /**
	    * The mtrl_ names take a contiguous run, 2131296602 to 2131296621, because they share a
	    * prefix. A new name elsewhere in the alphabet still shifts all of them if it sorts
	    * earlier.
	    */
	   public static final int mtrl_calendar_day_selector_frame = 2131296602;
	   public static final int mtrl_calendar_days_of_week = 2131296603;
	   public static final int mtrl_calendar_frame = 2131296604;
	   public static final int mtrl_calendar_main_pane = 2131296605;
	   public static final int mtrl_calendar_months = 2131296606;
	   public static final int mtrl_calendar_selection_frame = 2131296607;
	   public static final int mtrl_calendar_text_input_frame = 2131296608;
	   public static final int mtrl_calendar_year_selector_frame = 2131296609;
	   public static final int mtrl_card_checked_layer_id = 2131296610;
	   public static final int mtrl_child_content_container = 2131296611;
	   public static final int mtrl_internal_children_alpha_tag = 2131296612;
	   public static final int mtrl_picker_fullscreen = 2131296613;
	   public static final int mtrl_picker_header = 2131296614;
	   public static final int mtrl_picker_header_selection_text = 2131296615;
	   public static final int mtrl_picker_header_title_and_selection = 2131296616;
	   public static final int mtrl_picker_header_toggle = 2131296617;
	   public static final int mtrl_picker_text_input_date = 2131296618;
	   public static final int mtrl_picker_text_input_range_end = 2131296619;
	   public static final int mtrl_picker_text_input_range_start = 2131296620;
	   public static final int mtrl_picker_title_text = 2131296621;
	   public static final int multiply = 2131296622;
	   public static final int navigation_header_container = 2131296623;
	   public static final int network_error_quit = 2131296624;
	   public static final int never = 2131296625;
	   public static final int never_display = 2131296626;
	   public static final int noScroll = 2131296627;
	   public static final int none = 2131296628;
	   public static final int normal = 2131296629;
	   public static final int notification_background = 2131296630;
	   public static final int notification_main_column = 2131296631;
	   public static final int notification_main_column_container = 2131296632;
	   public static final int null_view = 2131296633;
	   public static final int off = 2131296634;
	   public static final int ok = 2131296635;
	   /**
	    * The oliveapp_ names take the run 2131296636 to 2131296706, which is 71 ids. They start
	    * right after ok and end right before on, because 'l' sorts before 'n'.
	    */
	   public static final int oliveapp_cameraPreviewLayout = 2131296636;
	   public static final int oliveapp_cameraPreviewView = 2131296637;
	   public static final int oliveapp_camera_album_thumb = 2131296638;
	   public static final int oliveapp_camera_beep_title = 2131296639;
	   public static final int oliveapp_camera_btn_cancel = 2131296640;
	   public static final int oliveapp_camera_btn_done = 2131296641;
	   public static final int oliveapp_camera_btn_retake = 2131296642;
	   public static final int oliveapp_camera_camera_app_root = 2131296643;
	   public static final int oliveapp_camera_camera_controls = 2131296644;
	   public static final int oliveapp_camera_close_btn = 2131296645;
	   public static final int oliveapp_camera_content = 2131296646;
	   public static final int oliveapp_camera_count_down_title = 2131296647;
	   public static final int oliveapp_camera_count_down_to_capture = 2131296648;
	   public static final int oliveapp_camera_duration = 2131296649;
	   public static final int oliveapp_camera_face_guide_stub = 2131296650;
	   public static final int oliveapp_camera_face_guide_view = 2131296651;
	   public static final int oliveapp_camera_face_view = 2131296652;
	   public static final int oliveapp_camera_face_view_stub = 2131296653;
	   public static final int oliveapp_camera_flash_btn = 2131296654;
	   public static final int oliveapp_camera_flash_overlay = 2131296655;
	   public static final int oliveapp_camera_image = 2131296656;
	   public static final int oliveapp_camera_menuBtn = 2131296657;
	   public static final int oliveapp_camera_preview_container = 2131296658;
	   public static final int oliveapp_camera_preview_cover = 2131296659;
	   public static final int oliveapp_camera_preview_frame = 2131296660;
	   public static final int oliveapp_camera_preview_texture_view = 2131296661;
	   public static final int oliveapp_camera_preview_thumb = 2131296662;
	   public static final int oliveapp_camera_remaining_seconds = 2131296663;
	   public static final int oliveapp_camera_render_overlay = 2131296664;
	   public static final int oliveapp_camera_review_container = 2131296665;
	   public static final int oliveapp_camera_review_image = 2131296666;
	   public static final int oliveapp_camera_set_time_interval_title = 2131296667;
	   public static final int oliveapp_camera_settingList = 2131296668;
	   public static final int oliveapp_camera_shutter_button = 2131296669;
	   public static final int oliveapp_camera_sound_check_box = 2131296670;
	   public static final int oliveapp_camera_switch_btn = 2131296671;
	   public static final int oliveapp_camera_time_duration_picker = 2131296672;
	   public static final int oliveapp_camera_timer_set_button = 2131296673;
	   public static final int oliveapp_camera_timer_sound = 2131296674;
	   public static final int oliveapp_camera_title = 2131296675;
	   public static final int oliveapp_close_image_button = 2131296676;
	   public static final int oliveapp_count_time_textview = 2131296677;
	   public static final int oliveapp_detected_hint_left_border = 2131296678;
	   public static final int oliveapp_detected_hint_right_border = 2131296679;
	   public static final int oliveapp_detected_hint_text = 2131296680;
	   public static final int oliveapp_detected_hint_text_layout = 2131296681;
	   public static final int oliveapp_detected_layout = 2131296682;
	   public static final int oliveapp_face_cameraPreviewView = 2131296683;
	   public static final int oliveapp_face_captureIDCardHintLayout = 2131296684;
	   public static final int oliveapp_face_captureLayout = 2131296685;
	   public static final int oliveapp_face_captureSemiIDCardHintLayout = 2131296686;
	   public static final int oliveapp_face_faceShadeBottomImageView = 2131296687;
	   public static final int oliveapp_face_faceShadeLeftImageView = 2131296688;
	   public static final int oliveapp_face_faceShadeRightImageView = 2131296689;
	   public static final int oliveapp_face_faceShadeTopImageView = 2131296690;
	   public static final int oliveapp_face_faceSkeletonImageLayout = 2131296691;
	   public static final int oliveapp_face_faceSkeletonImageView = 2131296692;
	   public static final int oliveapp_face_hintTextView = 2131296693;
	   public static final int oliveapp_face_idcardSkeletonImageView = 2131296694;
	   public static final int oliveapp_face_previewCapturedImageView = 2131296695;
	   public static final int oliveapp_face_previewLayout = 2131296696;
	   public static final int oliveapp_face_shadowBottomImageView = 2131296697;
	   public static final int oliveapp_face_shadowLeftImageView = 2131296698;
	   public static final int oliveapp_face_shadowRightImageView = 2131296699;
	   public static final int oliveapp_face_shadowTopImageView = 2131296700;
	   public static final int oliveapp_face_takePictureButton = 2131296701;
	   public static final int oliveapp_face_takePictureButtonLayout = 2131296702;
	   public static final int oliveapp_frame_rate_text = 2131296703;
	   public static final int oliveapp_start_frame = 2131296704;
	   public static final int oliveapp_text = 2131296705;
	   public static final int oliveapp_title = 2131296706;
	   /**
	    * on (2131296707) comes right after the oliveapp_ run. A shorter name normally sorts before
	    * longer names that extend it, but 'l' (0x6C) comes before 'n' (0x6E), so on lands after
	    * every oliveapp_ entry.
	    */
	   public static final int on = 2131296707;
	   public static final int open_graph = 2131296708;
	   public static final int outer = 2131296709;
	   public static final int outline = 2131296710;
	   public static final int page = 2131296711;
	   public static final int parallax = 2131296712;
	   public static final int parentPanel = 2131296713;
	   public static final int parent_matrix = 2131296714;
	   public static final int password_toggle = 2131296715;
	   public static final int pb_face_photo = 2131296716;
	   public static final int pb_id_photo = 2131296717;
	   public static final int pb_id_photo_back = 2131296718;
	   public static final int pb_id_work = 2131296719;
	   public static final int peekHeight = 2131296720;
	   public static final int pin = 2131296721;
	   public static final int product_name = 2131296722;
	   public static final int progress_bar = 2131296723;
	   public static final int progress_circular = 2131296724;
	   public static final int progress_horizontal = 2131296725;
	   public static final int progress_title = 2131296726;
	   public static final int pullRecycler = 2131296727;
	   public static final int pv_progress = 2131296728;
	   public static final int radio = 2131296729;
	   public static final int rbControl = 2131296730;
	   public static final int rbGame = 2131296731;
	   public static final int rbHome = 2131296732;
	   public static final int recyclerView = 2131296733;
	   public static final int resumePush = 2131296734;
	   public static final int right = 2131296735;
	   public static final int right_icon = 2131296736;
	   public static final int right_side = 2131296737;
	   public static final int rlBack = 2131296738;
	   public static final int rlContent = 2131296739;
	   public static final int rl_1 = 2131296740;
	   public static final int rl_2 = 2131296741;
	   public static final int rl_3 = 2131296742;
	   public static final int rl_4 = 2131296743;
	   public static final int rl_about_us = 2131296744;
	   public static final int rl_agreement = 2131296745;
	   public static final int rl_help = 2131296746;
	   public static final int rl_presentationAct_discount = 2131296747;
	   public static final int rl_privacy_policy = 2131296748;
	   public static final int rl_repayAct_discount = 2131296749;
	   public static final int rl_repayAct_late_charge = 2131296750;
	   public static final int rl_settings = 2131296751;
	   public static final int rounded = 2131296752;
	   public static final int rv_cashloan_main = 2131296753;
	   public static final int rv_cashloan_tags = 2131296754;
	   public static final int rv_dialog_list = 2131296755;
	   public static final int rv_loan_list = 2131296756;
	   public static final int rv_repay_way = 2131296757;
	   public static final int rv_search_result = 2131296758;
	   public static final int save_non_transition_alpha = 2131296759;
	   public static final int save_overlay_view = 2131296760;
	   public static final int scale = 2131296761;
	   public static final int screen = 2131296762;
	   public static final int scroll = 2131296763;
	   public static final int scrollIndicatorDown = 2131296764;
	   public static final int scrollIndicatorUp = 2131296765;
	   public static final int scrollView = 2131296766;
	   public static final int scrollable = 2131296767;
	   public static final int scrollview_cashloan_detail = 2131296768;
	   public static final int search_badge = 2131296769;
	   public static final int search_bar = 2131296770;
	   public static final int search_button = 2131296771;
	   public static final int search_close_btn = 2131296772;
	   public static final int search_edit_frame = 2131296773;
	   public static final int search_go_btn = 2131296774;
	   public static final int search_mag_icon = 2131296775;
	   public static final int search_plate = 2131296776;
	   public static final int search_src_text = 2131296777;
	   public static final int search_voice_btn = 2131296778;
	   public static final int select_dialog_listview = 2131296779;
	   public static final int selected = 2131296780;
	   public static final int sep1 = 2131296781;
	   public static final int sep2 = 2131296782;
	   public static final int sep3 = 2131296783;
	   public static final int setting = 2131296784;
	   public static final int shortcut = 2131296785;
	   public static final int showCustom = 2131296786;
	   public static final int showHome = 2131296787;
	   public static final int showTitle = 2131296788;
	   public static final int show_password = 2131296789;
	   public static final int show_password_again = 2131296790;
	   public static final int skipCollapsed = 2131296791;
	   public static final int slide = 2131296792;
	   public static final int small = 2131296793;
	   public static final int smallLabel = 2131296794;
	   public static final int smart = 2131296795;
	   public static final int snackbar_action = 2131296796;
	   public static final int snackbar_text = 2131296797;
	   public static final int snap = 2131296798;
	   public static final int snapMargins = 2131296799;
	   public static final int spacer = 2131296800;
	   public static final int split_action_bar = 2131296801;
	   public static final int src_atop = 2131296802;
	   public static final int src_in = 2131296803;
	   public static final int src_over = 2131296804;
	   public static final int st_profession = 2131296805;
	   public static final int st_salary = 2131296806;
	   public static final int standard = 2131296807;
	   public static final int start = 2131296808;
	   public static final int status_bar_latest_event_content = 2131296809;
	   public static final int step = 2131296810;
	   public static final int step1 = 2131296811;
	   public static final int step2 = 2131296812;
	   public static final int step3 = 2131296813;
	   public static final int step4 = 2131296814;
	   public static final int step_control = 2131296815;
	   public static final int step_panel = 2131296816;
	   public static final int step_view_container = 2131296817;
	   public static final int stopPush = 2131296818;
	   public static final int stretch = 2131296819;
	   public static final int submenuarrow = 2131296820;
	   public static final int submit_area = 2131296821;
	   public static final int sv = 2131296822;
	   public static final int swipeRefreshLayout = 2131296823;
	   public static final int tabMode = 2131296824;
	   public static final int tab_main = 2131296825;
	   /**
	    * The tag_ names take values 2131296826 to 2131296833. As with any key passed to
	    * View.setTag(int, Object), they must be values from this table, because the platform
	    * refuses keys that are not application resource ids.
	    */
	   public static final int tag_accessibility_actions = 2131296826;
	   public static final int tag_accessibility_clickable_spans = 2131296827;
	   public static final int tag_accessibility_heading = 2131296828;
	   public static final int tag_accessibility_pane_title = 2131296829;
	   /**
	    * tag_screen_reader_focusable comes after tag_accessibility_pane_title because 's' sorts
	    * after 'a'. It sits with the other tag_ keys only because of the shared prefix.
	    */
	   public static final int tag_screen_reader_focusable = 2131296830;
	   public static final int tag_transition_group = 2131296831;
	   public static final int tag_unhandled_key_event_manager = 2131296832;
	   public static final int tag_unhandled_key_listeners = 2131296833;
	   public static final int tes_limit = 2131296834;
	   /**
	    * The test_checkbox_ ids come after tes_limit because "tes_" ends in '_' (0x5F), which
	    * sorts before 't' (0x74). So a shorter stem is not always listed first.
	    */
	   public static final int test_checkbox_android_button_tint = 2131296835;
	   public static final int test_checkbox_app_button_tint = 2131296836;
	   public static final int text = 2131296837;
	   public static final int text2 = 2131296838;
	   public static final int textEnd = 2131296839;
	   public static final int textSpacerNoButtons = 2131296840;
	   public static final int textSpacerNoTitle = 2131296841;
	   public static final int textStart = 2131296842;
	   public static final int text_input_end_icon = 2131296843;
	   public static final int text_input_start_icon = 2131296844;
	   public static final int textinput_counter = 2131296845;
	   public static final int textinput_error = 2131296846;
	   public static final int textinput_helper_text = 2131296847;
	   public static final int time = 2131296848;
	   public static final int title = 2131296849;
	   public static final int titleBar = 2131296850;
	   public static final int titleDividerNoCustom = 2131296851;
	   public static final int title_template = 2131296852;
	   public static final int toolbar = 2131296853;
	   public static final int toolbar_title = 2131296854;
	   public static final int top = 2131296855;
	   public static final int topPanel = 2131296856;
	   public static final int touch_outside = 2131296857;
	   public static final int transition_current_scene = 2131296858;
	   public static final int transition_layout_save = 2131296859;
	   public static final int transition_position = 2131296860;
	   public static final int transition_scene_layoutid_cache = 2131296861;
	   public static final int transition_transform = 2131296862;
	   public static final int tv = 2131296863;
	   public static final int tvAmount = 2131296864;
	   public static final int tvAppName = 2131296865;
	   public static final int tvErrorMsg = 2131296866;
	   public static final int tvLoading = 2131296867;
	   public static final int tvLoanAmount = 2131296868;
	   public static final int tv_action = 2131296869;
	   /**
	    * tv_actionbar_title comes after tv_action because a name sorts after any shorter name it
	    * starts with. The action_bar_title group much earlier uses an underscore inside the name,
	    * so it falls under a different prefix.
	    */
	   public static final int tv_actionbar_title = 2131296870;
	   public static final int tv_active_loan = 2131296871;
	   public static final int tv_agreement = 2131296872;
	   public static final int tv_amount = 2131296873;
	   public static final int tv_app_name = 2131296874;
	   /**
	    * tv_app_version (2131296875) comes just before tv_app_version_code (2131296876). This is
	    * the same rule again: the shorter name wins.
	    */
	   public static final int tv_app_version = 2131296875;
	   public static final int tv_app_version_code = 2131296876;
	   public static final int tv_appkey = 2131296877;
	   public static final int tv_author = 2131296878;
	   public static final int tv_bank_card = 2131296879;
	   public static final int tv_bank_card_number = 2131296880;
	   public static final int tv_bank_name = 2131296881;
	   public static final int tv_bonus = 2131296882;
	   public static final int tv_bottom_info = 2131296883;
	   public static final int tv_bottom_tips = 2131296884;
	   public static final int tv_cancel = 2131296885;
	   public static final int tv_checkLoanAct_discount_coupon = 2131296886;
	   public static final int tv_comment = 2131296887;
	   public static final int tv_continue_to_apply = 2131296888;
	   public static final int tv_date = 2131296889;
	   public static final int tv_days = 2131296890;
	   public static final int tv_days_remaining = 2131296891;
	   public static final int tv_desc = 2131296892;
	   public static final int tv_device_id = 2131296893;
	   public static final int tv_disclaimer = 2131296894;
	   public static final int tv_discount_interest = 2131296895;
	   public static final int tv_discount_per = 2131296896;
	   public static final int tv_discount_total_refund = 2131296897;
	   public static final int tv_due_amount = 2131296898;
	   public static final int tv_due_date = 2131296899;
	   public static final int tv_error_message = 2131296900;
	   public static final int tv_filter_name = 2131296901;
	   public static final int tv_go_button = 2131296902;
	   public static final int tv_go_store = 2131296903;
	   public static final int tv_held_bank_card_name = 2131296904;
	   public static final int tv_hint = 2131296905;
	   public static final int tv_id_number = 2131296906;
	   public static final int tv_imei = 2131296907;
	   public static final int tv_info = 2131296908;
	   public static final int tv_info1 = 2131296909;
	   public static final int tv_info2 = 2131296910;
	   public static final int tv_interest = 2131296911;
	   public static final int tv_interest_rate = 2131296912;
	   public static final int tv_issue_amount = 2131296913;
	   public static final int tv_item_dialog_list = 2131296914;
	   public static final int tv_loading_message = 2131296915;
	   public static final int tv_loan_app_id = 2131296916;
	   public static final int tv_loan_date = 2131296917;
	   public static final int tv_loan_duration = 2131296918;
	   public static final int tv_loan_list = 2131296919;
	   public static final int tv_loan_name = 2131296920;
	   public static final int tv_loan_product_desc = 2131296921;
	   public static final int tv_loan_quota = 2131296922;
	   public static final int tv_login = 2131296923;
	   public static final int tv_logout = 2131296924;
	   public static final int tv_max_amount = 2131296925;
	   public static final int tv_mobile = 2131296926;
	   public static final int tv_modify_password = 2131296927;
	   public static final int tv_name = 2131296928;
	   public static final int tv_need_repay_number = 2131296929;
	   public static final int tv_network_error_desc = 2131296930;
	   public static final int tv_network_reload = 2131296931;
	   public static final int tv_package = 2131296932;
	   public static final int tv_pass_rate = 2131296933;
	   public static final int tv_payment_amount = 2131296934;
	   public static final int tv_payment_amount_title = 2131296935;
	   public static final int tv_payment_date = 2131296936;
	   public static final int tv_payment_date_title = 2131296937;
	   public static final int tv_period = 2131296938;
	   public static final int tv_policy = 2131296939;
	   public static final int tv_presentationAct_discount = 2131296940;
	   public static final int tv_product_contract = 2131296941;
	   public static final int tv_rate = 2131296942;
	   public static final int tv_received_amount = 2131296943;
	   public static final int tv_received_date = 2131296944;
	   public static final int tv_regId = 2131296945;
	   public static final int tv_repayAct_discount = 2131296946;
	   public static final int tv_repayAct_late_charge = 2131296947;
	   public static final int tv_repay_way_name = 2131296948;
	   public static final int tv_score = 2131296949;
	   public static final int tv_service_fee = 2131296950;
	   public static final int tv_start = 2131296951;
	   public static final int tv_state = 2131296952;
	   public static final int tv_status = 2131296953;
	   public static final int tv_status_repay = 2131296954;
	   public static final int tv_submit = 2131296955;
	   public static final int tv_tab_title = 2131296956;
	   public static final int tv_term = 2131296957;
	   public static final int tv_text = 2131296958;
	   public static final int tv_time = 2131296959;
	   public static final int tv_tip = 2131296960;
	   public static final int tv_title = 2131296961;
	   public static final int tv_title1 = 2131296962;
	   public static final int tv_title2 = 2131296963;
	   public static final int tv_title3 = 2131296964;
	   public static final int tv_title4 = 2131296965;
	   public static final int tv_to_recommend = 2131296966;
	   public static final int tv_top_amount = 2131296967;
	   public static final int tv_top_info = 2131296968;
	   public static final int tv_top_tips = 2131296969;
	   public static final int tv_total_value = 2131296970;
	   public static final int tv_tx_no = 2131296971;
	   public static final int tv_user_data = 2131296972;
	   public static final int tv_user_home_mobile = 2131296973;
	   public static final int tv_user_info = 2131296974;
	   public static final int tv_user_phone_number = 2131296975;
	   public static final int tv_version = 2131296976;
	   public static final int type_title = 2131296977;
	   public static final int ucr_friend = 2131296978;
	   public static final int ucr_parent = 2131296979;
	   public static final int uid_gender = 2131296980;
	   public static final int unchecked = 2131296981;
	   public static final int uniform = 2131296982;
	   public static final int unknown = 2131296983;
	   public static final int unlabeled = 2131296984;
	   public static final int up = 2131296985;
	   public static final int useLogo = 2131296986;
	   public static final int user_bank_card = 2131296987;
	   public static final int user_bank_info = 2131296988;
	   public static final int user_base_info = 2131296989;
	   public static final int user_contact_info = 2131296990;
	   public static final int user_face = 2131296991;
	   public static final int user_id_card = 2131296992;
	   public static final int user_info_scroll_view = 2131296993;
	   public static final int user_job_info = 2131296994;
	   public static final int user_login_tv = 2131296995;
	   public static final int user_number = 2131296996;
	   public static final int user_protocol = 2131296997;
	   public static final int user_registered_tv = 2131296998;
	   /**
	    * vLine and vTitle come before v_line1, because 'L' (0x4C) and 'T' (0x54) both sort ahead
	    * of '_' (0x5F). Uppercase letters inside a name also affect where it is placed.
	    */
	   public static final int vLine = 2131296999;
	   public static final int vTitle = 2131297000;
	   public static final int v_line1 = 2131297001;
	   public static final int v_line2 = 2131297002;
	   public static final int v_line3 = 2131297003;
	   public static final int v_line4 = 2131297004;
	   public static final int v_line5 = 2131297005;
	   public static final int v_line6 = 2131297006;
	   /**
	    * v_yuan1 through v_yuan4 come right after v_line6 because 'l' sorts before 'y'. Together
	    * the two groups fill 2131297001 to 2131297010 with no gap.
	    */
	   public static final int v_yuan1 = 2131297007;
	   public static final int v_yuan2 = 2131297008;
	   public static final int v_yuan3 = 2131297009;
	   public static final int v_yuan4 = 2131297010;
	   public static final int vet_edit = 2131297011;
	   public static final int viewContainer = 2131297012;
	   public static final int view_limit_max_amount = 2131297013;
	   public static final int view_offset_helper = 2131297014;
	   public static final int viewpager_main = 2131297015;
	   public static final int visible = 2131297016;
	   public static final int vw_separator = 2131297017;
	   public static final int wb = 2131297018;
	   public static final int withText = 2131297019;
	   /**
	    * wrap_content has the highest value, 2131297020. That is 2131296256 + 764, so the table
	    * holds exactly 765 ids. Every value is positive and well below Integer.MAX_VALUE, so no
	    * value overflows int and none equals View.NO_ID (-1).
	    */
	   public static final int wrap_content = 2131297020;
}
public static final class anim {
    public static final int a_ = com.idcastunai.yudcas.R.anim.a_;
    public static final int aa = com.idcastunai.yudcas.R.anim.aa;
}
public static final class color {
    public static final int fr = com.idcastunai.yudcas.R.color.fr;
    public static final int ks = com.idcastunai.yudcas.R.color.ks;
}
public static final class drawable {
    public static final int i7 = com.idcastunai.yudcas.R.drawable.i7;
}
public static final class layout {
    public static final int a9 = com.idcastunai.yudcas.R.layout.a9;
    public static final int a_ = com.idcastunai.yudcas.R.layout.a_;
    public static final int ab = com.idcastunai.yudcas.R.layout.ab;
    public static final int ac = com.idcastunai.yudcas.R.layout.ac;
    public static final int am = com.idcastunai.yudcas.R.layout.am;
    public static final int ao = com.idcastunai.yudcas.R.layout.ao;
    public static final int av = com.idcastunai.yudcas.R.layout.av;
    public static final int b0 = com.idcastunai.yudcas.R.layout.b0;
}
public static final class string {
    public static final int bi = com.idcastunai.yudcas.R.string.bi;
    public static final int bn = com.idcastunai.yudcas.R.string.bn;
    public static final int bv = com.idcastunai.yudcas.R.string.bv;
    public static final int bx = com.idcastunai.yudcas.R.string.bx;
    public static final int f7 = com.idcastunai.yudcas.R.string.f7;
    public static final int fe = com.idcastunai.yudcas.R.string.fe;
    public static final int lh = com.idcastunai.yudcas.R.string.lh;
    public static final int lk = com.idcastunai.yudcas.R.string.lk;
    public static final int po = com.idcastunai.yudcas.R.string.po;
    public static final int u5 = com.idcastunai.yudcas.R.string.u5;
    public static final int v9 = com.idcastunai.yudcas.R.string.v9;
    public static final int va = com.idcastunai.yudcas.R.string.va;
    public static final int vj = com.idcastunai.yudcas.R.string.vj;
}
public static final class styleable {
    public static final int[] StepRow = com.idcastunai.yudcas.R.styleable.StepRow;
    public static final int[] StepTvView = com.idcastunai.yudcas.R.styleable.StepTvView;
}
}

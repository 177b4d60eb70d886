package com.evsalix.officemobiledtr;

public final class R {
    private R() {
    }

    public static final class string {
        public static int app_name = 2131886108;
        public static int attachment_summary_off = 2131886110;
        public static int attachment_summary_on = 2131886111;
        public static int attachment_title = 2131886112;
        public static int current_ip_label = 2131886149;
        public static int default_ip = 2131886150;
        public static int gps_not_enabled = 2131886157;
        public static int hello_blank_fragment = 2131886158;
        public static int location_acquired = 2131886162;
        public static int location_calibrating = 2131886163;
        public static int location_empty = 2131886164;
        public static int location_mock = 2131886165;
        public static int location_office_no_area_roles = 2131886166;
        public static int location_outside = 2131886167;
        public static int location_permission = 2131886168;
        public static int login_note = 2131886169;
        public static int messages_header = 2131886248;
        public static int my_app_api_key = 2131886311;
        public static int reply_title = 2131886319;
        public static int signature_title = 2131886326;
        public static int sync_header = 2131886329;
        public static int sync_title = 2131886330;
        public static int title_activity_sample_location = 2131886331;
        public static int toDownload = 2131886332;
        public static int toInstall = 2131886333;
        public static int update_ip_success = 2131886334;
        public static int warning = 2131886337;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131951625;
        public static int DatePickerTheme = 2131951902;
        public static int LeaveSpinner = 2131951903;
        public static int OverflowButtonStyle = 2131951924;
        public static int TimePickerTheme = 2131952384;

        private style() {
        }
    }

    public static final class color {
        public static int blue = 2131099681;
        public static int colorAccent = 2131099696;
        public static int colorButtons = 2131099697;
        public static int colorFab = 2131099698;
        public static int colorPrimary = 2131099699;
        public static int colorPrimaryDark = 2131099700;
        public static int delete = 2131099712;
        public static int dialog_background = 2131099751;
        public static int disable_header = 2131099756;
        public static int disable_subheader = 2131099757;
        public static int form_background = 2131099762;
        public static int gps_disabled = 2131099763;
        public static int gray_dark = 2131099764;
        public static int gray_light = 2131099765;
        public static int icon_tint = 2131099768;
        public static int location_acquired = 2131099769;
        public static int location_calibrating = 2131099770;
        public static int orange = 2131100438;
        public static int primary_color = 2131100440;
        public static int status_error = 2131100455;
        public static int status_success = 2131100456;
        public static int status_warning = 2131100457;
        public static int supervisor_default_background = 2131100458;
        public static int supervisor_default_border = 2131100459;
        public static int supervisor_default_text = 2131100460;
        public static int supervisor_selected_background = 2131100461;
        public static int supervisor_selected_border = 2131100462;
        public static int supervisor_selected_text = 2131100463;
        public static int text_hint = 2131100470;
        public static int text_primary = 2131100471;
        public static int text_secondary = 2131100472;
        public static int timelog_dialog = 2131100473;
        public static int white = 2131100476;

        private color() {
        }
    }

    public static final class array {
        public static int latitude_array = 2130903040;
        public static int leave_type = 2130903041;
        public static int longitude_array = 2130903042;
        public static int no_retry_message = 2130903043;
        public static int reply_entries = 2130903044;
        public static int reply_values = 2130903045;

        private array() {
        }
    }

    public static final class drawable {
        public static int announcement_header_bg = 2131230840;
        public static int baseline_add_24 = 2131230843;
        public static int baseline_manage_accounts_24 = 2131230844;
        public static int bg_button = 2131230845;
        public static int bg_circle_delete = 2131230846;
        public static int bg_logo = 2131230847;
        public static int bg_rectangle_black_stroke = 2131230848;
        public static int bg_rectangle_white_stroke = 2131230849;
        public static int bg_software_update = 2131230850;
        public static int bg_user_backdrop = 2131230851;
        public static int button_gradient_blue = 2131230860;
        public static int camera_button_background = 2131230861;
        public static int camera_off = 2131230862;
        public static int camera_shot = 2131230863;
        public static int capture_button_states = 2131230864;
        public static int card_gradient_warning = 2131230865;
        public static int circle_background_blue = 2131230866;
        public static int circle_background_white = 2131230867;
        public static int circle_button_background = 2131230868;
        public static int circular_accept_btn = 2131230869;
        public static int circular_button_background = 2131230870;
        public static int circular_progress_wellness = 2131230871;
        public static int circular_review_btn = 2131230872;
        public static int close_camera = 2131230873;
        public static int disabled_button_drawable_wellness = 2131230898;
        public static int doh7logo = 2131230899;
        public static int dohlogo25 = 2131230900;
        public static int dohlogo50 = 2131230901;
        public static int drawable_circle = 2131230902;
        public static int empty_state_circle = 2131230903;
        public static int gradient_background = 2131230906;
        public static int ic_add = 2131230907;
        public static int ic_announcement = 2131230908;
        public static int ic_application = 2131230909;
        public static int ic_arrow_back = 2131230910;
        public static int ic_arrow_forward = 2131230913;
        public static int ic_calendar = 2131230914;
        public static int ic_check = 2131230921;
        public static int ic_clear = 2131230924;
        public static int ic_close = 2131230927;
        public static int ic_delete = 2131230928;
        public static int ic_info = 2131230929;
        public static int ic_launcher_background = 2131230931;
        public static int ic_launcher_foreground = 2131230932;
        public static int ic_location = 2131230933;
        public static int ic_menu = 2131230937;
        public static int ic_mobile = 2131230938;
        public static int ic_person_white = 2131230943;
        public static int ic_refresh = 2131230944;
        public static int ic_retry = 2131230945;
        public static int ic_schedule_small = 2131230946;
        public static int ic_search = 2131230947;
        public static int ic_upload = 2131230949;
        public static int icon_circle_bg = 2131230950;
        public static int imer_circle_background = 2131230951;
        public static int loading_background = 2131230952;
        public static int lock_icon = 2131230953;
        public static int modern_button_drawable_wellness = 2131230979;
        public static int modern_tab_active_background = 2131230980;
        public static int modern_tab_inactive_background = 2131230981;
        public static int modern_tab_ripple_active = 2131230982;
        public static int modern_tab_ripple_inactive = 2131230983;
        public static int rectangle_black = 2131231036;
        public static int retake = 2131231037;
        public static int retrybtn = 2131231038;
        public static int selected_count_button_background = 2131231039;
        public static int settings = 2131231040;
        public static int status_dot_green = 2131231041;
        public static int status_dot_orange = 2131231042;
        public static int status_dot_red = 2131231043;
        public static int status_indicator_background = 2131231044;
        public static int stop_button_drawable_wellness = 2131231045;
        public static int supervisor_card_background = 2131231046;
        public static int tab_indicator_gradient = 2131231047;
        public static int take_photo = 2131231048;
        public static int tatus_badge_background = 2131231049;
        public static int try1 = 2131231053;
        public static int try2 = 2131231054;
        public static int try3 = 2131231055;
        public static int try4 = 2131231056;
        public static int use_photo = 2131231057;
        public static int use_photo_2 = 2131231058;
        public static int use_photo_3 = 2131231059;
        public static int use_photo_4 = 2131231060;
        public static int use_photo_check = 2131231061;
        public static int user_info_card_background = 2131231062;
        public static int visor_cancel_button_background = 2131231063;
        public static int visor_circle_background_primary = 2131231064;
        public static int visor_close_button_background = 2131231065;
        public static int visor_info_card_background = 2131231066;
        public static int visor_modal_background = 2131231067;
        public static int visor_search_button_background = 2131231068;
        public static int visor_search_input_background = 2131231069;
        public static int wellness_activity = 2131231070;
        public static int wellness_add = 2131231071;
        public static int wellness_button_primary = 2131231072;
        public static int wellness_card_background = 2131231073;
        public static int wellness_card_background_dark = 2131231074;
        public static int wellness_circular_progress_drawable = 2131231075;
        public static int wellness_form_dialog_background = 2131231076;
        public static int wellness_record = 2131231077;
        public static int wellness_request = 2131231078;
        public static int wellness_supervisor = 2131231079;
        public static int wellness_timer = 2131231080;

        private drawable() {
        }
    }

    public static final class id {
        public static int actionCard = 2131296305;
        public static int am_in = 2131296332;
        public static int am_in_value = 2131296333;
        public static int am_label = 2131296334;
        public static int am_out = 2131296335;
        public static int am_out_value = 2131296336;
        public static int announcementCard = 2131296340;
        public static int announcement_menu = 2131296341;
        public static int announcement_text = 2131296342;
        public static int background_circle = 2131296351;
        public static int btn_cancel = 2131296359;
        public static int btn_continue = 2131296360;
        public static int btn_create = 2131296361;
        public static int btn_ok = 2131296362;
        public static int btn_reset_area = 2131296363;
        public static int calendar_view = 2131296365;
        public static int captureButton = 2131296368;
        public static int center_guide = 2131296372;
        public static int change_ip_menu = 2131296377;
        public static int clear_input = 2131296382;
        public static int clear_search_btn = 2131296383;
        public static int closeButton = 2131296388;
        public static int cto_date = 2131296401;
        public static int cto_date_label = 2131296402;
        public static int cto_menu = 2131296403;
        public static int cto_recycler_view = 2131296404;
        public static int current_ip = 2131296405;
        public static int dashboard_content = 2131296410;
        public static int dialog_already_continue = 2131296422;
        public static int dialog_already_message = 2131296423;
        public static int dialog_announcement = 2131296424;
        public static int dialog_announcement_ok = 2131296425;
        public static int dialog_announcement_title = 2131296426;
        public static int dialog_btn_add_cto = 2131296427;
        public static int dialog_btn_add_leave = 2131296428;
        public static int dialog_btn_add_so = 2131296429;
        public static int dialog_cancelled_ok = 2131296431;
        public static int dialog_cto_from = 2131296432;
        public static int dialog_cto_from_label = 2131296433;
        public static int dialog_cto_to = 2131296434;
        public static int dialog_cto_to_label = 2131296435;
        public static int dialog_delete_cancel = 2131296436;
        public static int dialog_delete_delete = 2131296437;
        public static int dialog_delete_message1 = 2131296438;
        public static int dialog_delete_message2 = 2131296439;
        public static int dialog_delete_message3 = 2131296440;
        public static int dialog_delete_title = 2131296441;
        public static int dialog_ip = 2131296442;
        public static int dialog_ip_progress_bar = 2131296443;
        public static int dialog_leave_from = 2131296444;
        public static int dialog_leave_from_label = 2131296445;
        public static int dialog_leave_to = 2131296446;
        public static int dialog_leave_to_label = 2131296447;
        public static int dialog_leave_type = 2131296448;
        public static int dialog_leave_type_container = 2131296449;
        public static int dialog_leave_type_label = 2131296450;
        public static int dialog_notupdated_continue = 2131296451;
        public static int dialog_notupdated_message = 2131296452;
        public static int dialog_notupdated_title = 2131296453;
        public static int dialog_so_from = 2131296454;
        public static int dialog_so_from_label = 2131296455;
        public static int dialog_so_no = 2131296456;
        public static int dialog_so_no_label = 2131296457;
        public static int dialog_so_to = 2131296458;
        public static int dialog_so_to_label = 2131296459;
        public static int dialog_timelog_continue = 2131296460;
        public static int dialog_timelog_status = 2131296461;
        public static int dialog_timelog_time = 2131296462;
        public static int dialog_timelog_title = 2131296463;
        public static int dialog_undertime_cancel = 2131296464;
        public static int dialog_undertime_continue = 2131296465;
        public static int dialog_undertime_message = 2131296466;
        public static int dialog_undertime_title = 2131296467;
        public static int dialog_update_ip = 2131296468;
        public static int downloading_progress = 2131296476;
        public static int drawerlayout = 2131296483;
        public static int dtr_date = 2131296485;
        public static int dtr_delete = 2131296486;
        public static int dtr_menu = 2131296487;
        public static int dtr_recycler_view = 2131296488;
        public static int dtr_time = 2131296489;
        public static int dtr_upload = 2131296490;
        public static int employee_refresh = 2131296499;
        public static int emptyStateLayout = 2131296500;
        public static int empty_state_layout = 2131296501;
        public static int empty_state_text = 2131296502;
        public static int error_description = 2131296509;
        public static int error_state = 2131296510;
        public static int et_remarks = 2131296511;
        public static int fab_cto = 2131296515;
        public static int fab_leave = 2131296516;
        public static int fab_so = 2131296517;
        public static int faceDetectionStatusLabel = 2131296518;
        public static int faceOverlayView = 2131296519;
        public static int fetch_loading_container = 2131296521;
        public static int fetch_loading_indicator = 2131296522;
        public static int fetch_loading_text = 2131296523;
        public static int flag_attend = 2131296537;
        public static int flag_date = 2131296538;
        public static int flag_menu = 2131296539;
        public static int flag_progressbar = 2131296540;
        public static int flag_recycler_view = 2131296541;
        public static int flag_remark = 2131296542;
        public static int flag_time = 2131296543;
        public static int flag_upload = 2131296544;
        public static int floating_confetti_animation = 2131296547;
        public static int flocation_status_container = 2131296548;
        public static int guide = 2131296560;
        public static int guide1 = 2131296561;
        public static int guide_line = 2131296562;
        public static int guide_line_am = 2131296563;
        public static int guide_line_pm = 2131296564;
        public static int guideline = 2131296565;
        public static int icon_records = 2131296578;
        public static int icon_request = 2131296579;
        public static int icon_supervisor = 2131296580;
        public static int icon_wellness = 2131296581;
        public static int imei = 2131296586;
        public static int infoCard = 2131296589;
        public static int infoText = 2131296590;
        public static int label_records = 2131296597;
        public static int label_request = 2131296598;
        public static int label_supervisor = 2131296599;
        public static int label_wellness = 2131296600;
        public static int layout_date = 2131296603;
        public static int leave_from_label = 2131296604;
        public static int leave_from_value = 2131296605;
        public static int leave_menu = 2131296606;
        public static int leave_recycler_view = 2131296607;
        public static int leave_type_label = 2131296608;
        public static int leave_type_value = 2131296609;
        public static int loadingOverlay = 2131296619;
        public static int loadingProgressBar = 2131296620;
        public static int loading_container = 2131296621;
        public static int loading_progress = 2131296622;
        public static int loading_state = 2131296623;
        public static int location_date = 2131296625;
        public static int location_get_list = 2131296626;
        public static int location_progressbar = 2131296627;
        public static int location_refresh_dtr = 2131296628;
        public static int location_refresh_map = 2131296629;
        public static int location_sample = 2131296630;
        public static int location_status = 2131296631;
        public static int location_status_container = 2131296632;
        public static int location_time = 2131296633;
        public static int login_btn = 2131296634;
        public static int logo = 2131296635;
        public static int main = 2131296639;
        public static int main_content_wrapper = 2131296640;
        public static int map_view_sample = 2131296641;
        public static int nav_records = 2131296733;
        public static int nav_request = 2131296734;
        public static int nav_supervisor = 2131296735;
        public static int nav_wellness = 2131296736;
        public static int nav_wellness_dashboard = 2131296737;
        public static int nav_wellness_record_list = 2131296738;
        public static int nav_wellness_time = 2131296739;
        public static int navigation_view = 2131296747;
        public static int no_results_container = 2131296750;
        public static int no_results_text = 2131296751;
        public static int no_results_text_description = 2131296752;
        public static int notificationLabel = 2131296755;
        public static int notificationSwitch = 2131296756;
        public static int office_recycler_view = 2131296761;
        public static int photoPreviewImageView = 2131296777;
        public static int play_pause_button = 2131296779;
        public static int pm_in = 2131296780;
        public static int pm_in_value = 2131296781;
        public static int pm_label = 2131296782;
        public static int pm_out = 2131296783;
        public static int pm_out_value = 2131296784;
        public static int previewButtonLayout = 2131296791;
        public static int previewLayout = 2131296792;
        public static int previewView = 2131296793;
        public static int progress_bar = 2131296794;
        public static int progress_circle = 2131296795;
        public static int progressbar = 2131296798;
        public static int progressbar_dtr = 2131296799;
        public static int records_content = 2131296802;
        public static int recycler_view_supervisors = 2131296805;
        public static int refresh_announcement = 2131296806;
        public static int reg_user_container = 2131296807;
        public static int request_content = 2131296809;
        public static int request_empty_state_layout = 2131296810;
        public static int request_empty_state_text = 2131296811;
        public static int request_loading_indicator = 2131296812;
        public static int request_recycler_view = 2131296813;
        public static int request_upload = 2131296814;
        public static int reset_btn = 2131296815;
        public static int reset_id = 2131296816;
        public static int reset_logo = 2131296817;
        public static int reset_menu = 2131296818;
        public static int reset_progressbar = 2131296819;
        public static int reset_tv1 = 2131296820;
        public static int results_container = 2131296822;
        public static int retakeButton = 2131296823;
        public static int retry_button = 2131296824;
        public static int root = 2131296831;
        public static int scrollView = 2131296844;
        public static int search_btn = 2131296849;
        public static int search_container = 2131296852;
        public static int search_input = 2131296855;
        public static int search_loading_container = 2131296856;
        public static int search_result_label = 2131296859;
        public static int selected_count_button = 2131296879;
        public static int selected_count_icon = 2131296880;
        public static int selected_count_progress = 2131296881;
        public static int selected_count_text = 2131296882;
        public static int settings = 2131296884;
        public static int settings_btn = 2131296885;
        public static int settings_menu = 2131296886;
        public static int so_date = 2131296898;
        public static int so_date_label = 2131296899;
        public static int so_menu = 2131296900;
        public static int so_no = 2131296901;
        public static int so_no_label = 2131296902;
        public static int software_details_button = 2131296904;
        public static int software_details_list = 2131296905;
        public static int software_details_title = 2131296906;
        public static int software_details_version = 2131296907;
        public static int software_install_instruction = 2131296908;
        public static int software_retry_webview = 2131296909;
        public static int software_update_menu = 2131296910;
        public static int software_update_new_container = 2131296911;
        public static int software_update_progress_container = 2131296912;
        public static int software_update_progress_text = 2131296913;
        public static int software_update_progressbar = 2131296914;
        public static int software_update_retry = 2131296915;
        public static int software_update_retry_container = 2131296916;
        public static int software_update_retry_text = 2131296917;
        public static int software_update_title = 2131296918;
        public static int software_update_updated_container = 2131296919;
        public static int software_update_version = 2131296920;
        public static int software_webview = 2131296921;
        public static int spinner_activity = 2131296925;
        public static int spinner_leave = 2131296926;
        public static int statusCard = 2131296942;
        public static int statusIndicatorDot = 2131296943;
        public static int stepsCard = 2131296945;
        public static int supervisor_content = 2131296950;
        public static int supervisor_delete = 2131296951;
        public static int supervisor_empty_state_layout = 2131296952;
        public static int supervisor_empty_state_text = 2131296953;
        public static int supervisor_id = 2131296954;
        public static int supervisor_list_container = 2131296955;
        public static int supervisor_loading_indicator = 2131296956;
        public static int supervisor_manage = 2131296957;
        public static int supervisor_name = 2131296958;
        public static int supervisor_scroll_view = 2131296959;
        public static int text_date = 2131296983;
        public static int timer_circle_view = 2131296994;
        public static int timer_display = 2131296995;
        public static int title = 2131296996;
        public static int toolbar = 2131297000;
        public static int topBar = 2131297002;
        public static int topInfoContainer = 2131297003;
        public static int traffic_indicator = 2131297006;
        public static int tvAnnouncementTitle = 2131297015;
        public static int tvTimestamp = 2131297016;
        public static int tv_date_header = 2131297017;
        public static int tv_remarks = 2131297018;
        public static int tv_request_status = 2131297019;
        public static int tv_scheduled_date = 2131297020;
        public static int tv_time_consumed = 2131297021;
        public static int tv_time_start = 2131297022;
        public static int tv_time_stop = 2131297023;
        public static int tv_wellness_duration = 2131297024;
        public static int tv_wellness_type = 2131297025;
        public static int update_imei = 2131297030;
        public static int update_imeibtn = 2131297031;
        public static int update_ip_btn = 2131297032;
        public static int upload = 2131297033;
        public static int usePhotoButton = 2131297035;
        public static int user_id = 2131297036;
        public static int user_image = 2131297037;
        public static int user_info_id = 2131297038;
        public static int user_name = 2131297039;
        public static int user_region = 2131297040;
        public static int userid = 2131297041;
        public static int version_number = 2131297042;
        public static int wellness_activity_label = 2131297051;
        public static int wellness_add = 2131297052;
        public static int wellness_content = 2131297053;
        public static int wellness_delete = 2131297054;
        public static int wellness_nav = 2131297055;
        public static int wellness_records_recycler_view = 2131297056;
        public static int wellness_refresh = 2131297057;
        public static int wellness_time_over = 2131297058;
        public static int wellness_upload = 2131297059;

        private id() {
        }
    }

    public static final class layout {
        public static int activity_camera = 2131492892;
        public static int activity_camera2 = 2131492893;
        public static int activity_reset_area_of_assignment = 2131492894;
        public static int activity_search_super_visor = 2131492895;
        public static int alarm_layout = 2131492896;
        public static int cto_fragment_layout = 2131492897;
        public static int cto_item_layout = 2131492898;
        public static int custom_calendar_dialog = 2131492899;
        public static int dashboard_main = 2131492901;
        public static int dialog_add_cto = 2131492917;
        public static int dialog_add_leave = 2131492918;
        public static int dialog_add_so = 2131492919;
        public static int dialog_already_timed = 2131492920;
        public static int dialog_announcement = 2131492921;
        public static int dialog_cancelled_layout = 2131492922;
        public static int dialog_delete_warning = 2131492923;
        public static int dialog_notupdated = 2131492924;
        public static int dialog_software_details = 2131492925;
        public static int dialog_timelog_layout = 2131492926;
        public static int dialog_undertime_layout = 2131492927;
        public static int dialog_update_ip = 2131492928;
        public static int dialog_wellness_form = 2131492929;
        public static int dtr_fragment_layout = 2131492930;
        public static int dtr_item_layout = 2131492931;
        public static int flag_fragment_layout = 2131492933;
        public static int flag_item_layout = 2131492934;
        public static int fragment_announcement2 = 2131492935;
        public static int fragment_search_supervisor = 2131492936;
        public static int fragment_wellness = 2131492937;
        public static int imei_dialog_layout = 2131492941;
        public static int item_supervisor_list = 2131492942;
        public static int item_supervisor_saved = 2131492943;
        public static int item_wellness_record = 2131492944;
        public static int item_wellness_request = 2131492945;
        public static int leave_fragment_layout = 2131492946;
        public static int leave_item_layout = 2131492947;
        public static int location_callibrating_layout = 2131492948;
        public static int location_fragment = 2131492949;
        public static int login_main = 2131492950;
        public static int request_wellness_item = 2131493050;
        public static int reset_fragment_layout = 2131493051;
        public static int sample_location = 2131493052;
        public static int settings_activity = 2131493056;
        public static int settings_layout = 2131493057;
        public static int so_fragment_layout = 2131493058;
        public static int so_item_layout = 2131493059;
        public static int software_update_layout = 2131493060;
        public static int spinner_item_layout = 2131493061;
        public static int toolbar = 2131493063;
        public static int user_layout = 2131493064;
        public static int wellness_spinner_dropdown_item = 2131493065;
        public static int wellness_spinner_item = 2131493066;
        public static int wellness_upload_dialog = 2131493067;

        private layout() {
        }
    }

    public static final class menu {
        public static int absence_menu = 2131623936;
        public static int announcement_menu = 2131623937;
        public static int bottom_nav_menu = 2131623938;
        public static int dtr_context_menu = 2131623939;
        public static int dtr_menu = 2131623940;
        public static int flag_menu = 2131623941;
        public static int location_menu = 2131623942;
        public static int navigation_menu = 2131623943;
        public static int supervisor_menu = 2131623944;
        public static int wellness_menu = 2131623945;

        private menu() {
        }
    }

    public static final class mipmap {
        public static int ic_launcher = 2131689472;
        public static int ic_launcher_round = 2131689473;

        private mipmap() {
        }
    }

    public static final class raw {
        public static int stop_confitte = 2131820544;

        private raw() {
        }
    }

    public static final class xml {
        public static int provider_paths = 2132082688;
        public static int root_preferences = 2132082689;

        private xml() {
        }
    }
}

package wx.game.sdk.common;

public final class R {

    private R() {
    }

    public static final class attr {
        private attr() {
        }

        public static final int bottomLeftRadius = 2130837504;
        public static final int bottomRightRadius = 2130837505;
        public static final int isMine = 2130837506;
        public static final int isShowSubhead = 2130837507;
        public static final int mineSrc = 2130837508;
        public static final int moduleName = 2130837509;
        public static final int normalSrc = 2130837510;
        public static final int radius = 2130837511;
        public static final int selectedSrc = 2130837512;
        public static final int subheadString = 2130837513;
        public static final int titleString = 2130837514;
        public static final int titleText = 2130837515;
        public static final int topLeftRadius = 2130837516;
        public static final int topRightRadius = 2130837517;
    }

    public static final class color {
        private color() {
        }

        public static final int wx_action_text_color = 2130903040;
        public static final int wx_bg_color = 2130903041;
        public static final int wx_bg_red = 2130903042;
        public static final int wx_float_ball_menu_color = 2130903043;
        public static final int wx_get_code_bg_color = 2130903044;
        public static final int wx_get_code_border_color = 2130903045;
        public static final int wx_get_code_tv_color = 2130903046;
        public static final int wx_input_border_color = 2130903047;
        public static final int wx_input_color = 2130903048;
        public static final int wx_input_hint_color = 2130903049;
        public static final int wx_jhyy_color_3B6163 = 2130903050;
        public static final int wx_jhyy_color_436569 = 2130903051;
        public static final int wx_jhyy_color_555E5A = 2130903052;
        public static final int wx_jhyy_color_656A68 = 2130903053;
        public static final int wx_jhyy_color_808784 = 2130903054;
        public static final int wx_jhyy_color_AFBABC = 2130903055;
        public static final int wx_jhyy_color_C09D51 = 2130903056;
        public static final int wx_jhyy_color_DF6A4F = 2130903057;
        public static final int wx_jhyy_color_F5F2EC = 2130903058;
        public static final int wx_loading_color = 2130903059;
        public static final int wx_mmo_color_b09e23 = 2130903060;
        public static final int wx_mmo_color_ffedb8 = 2130903061;
        public static final int wx_theme_color = 2130903062;
        public static final int wx_theme_pressed_color = 2130903063;
    }

    public static final class dimen {
        private dimen() {
        }

        public static final int wx_100_dp = 2130968578;
        public static final int wx_10_dp = 2130968579;
        public static final int wx_16_dimen = 2130968580;
        public static final int wx_20_dp = 2130968581;
        public static final int wx_40_dp = 2130968582;
        public static final int wx_4_dimen = 2130968583;
        public static final int wx_5_dimen = 2130968584;
        public static final int wx_action_text_size = 2130968585;
        public static final int wx_base_title_height = 2130968586;
        public static final int wx_base_window_height = 2130968587;
        public static final int wx_base_window_width = 2130968588;
        public static final int wx_content_base_height = 2130968589;
        public static final int wx_footer_height = 2130968590;
        public static final int wx_footer_padding = 2130968591;
        public static final int wx_header_height = 2130968592;
        public static final int wx_title_text_size = 2130968593;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int wx_arrow_down = 2131034166;
        public static final int wx_arrow_up = 2131034167;
        public static final int wx_ball_left = 2131034168;
        public static final int wx_ball_right = 2131034169;
        public static final int wx_dl_bg1 = 2131034170;
        public static final int wx_dl_bg2 = 2131034171;
        public static final int wx_dl_bg3 = 2131034172;
        public static final int wx_dl_bg4 = 2131034173;
        public static final int wx_ic_activity = 2131034174;
        public static final int wx_ic_eye_close = 2131034175;
        public static final int wx_ic_eye_up = 2131034176;
        public static final int wx_ic_float_user = 2131034177;
        public static final int wx_ic_loading = 2131034178;
        public static final int wx_ic_logo = 2131034179;
        public static final int wx_ic_more = 2131034180;
        public static final int wx_ic_notice = 2131034181;
        public static final int wx_ic_service = 2131034182;
        public static final int wx_ic_share = 2131034183;
        public static final int wx_menu_bg = 2131034184;
        public static final int wx_mmo_bg = 2131034185;
        public static final int wx_mmo_btn_anzhuang = 2131034186;
        public static final int wx_mmo_dikuang = 2131034187;
        public static final int wx_mmo_game_bg = 2131034188;
        public static final int wx_mmo_jdt = 2131034189;
        public static final int wx_mmo_jdt_bg = 2131034190;
        public static final int wx_mmo_progressbar_horizontal = 2131034191;
        public static final int wx_progressbar_horizontal = 2131034192;
        public static final int wx_proress = 2131034193;
        public static final int wx_title_left = 2131034194;
        public static final int wx_title_right = 2131034195;
        public static final int wx_update_bg = 2131034196;
    }

    public static final class id {
        private id() {
        }

        public static final int loading = 2131099672;
        public static final int lq_progressBar = 2131099673;
        public static final int lq_tv_progress = 2131099674;
        public static final int start = 2131099679;
        public static final int title = 2131099682;
        public static final int wx_btn_install = 2131099694;
        public static final int wx_fl_float_parent = 2131099695;
        public static final int wx_footer_arrow = 2131099696;
        public static final int wx_footer_hint_text = 2131099697;
        public static final int wx_footer_progressbar = 2131099698;
        public static final int wx_header_arrow = 2131099699;
        public static final int wx_header_content = 2131099700;
        public static final int wx_header_hint_text = 2131099701;
        public static final int wx_header_hint_time = 2131099702;
        public static final int wx_header_progressbar = 2131099703;
        public static final int wx_header_text_layout = 2131099704;
        public static final int wx_iv_float = 2131099705;
        public static final int wx_ll_account = 2131099706;
        public static final int wx_ll_activity = 2131099707;
        public static final int wx_ll_menu = 2131099708;
        public static final int wx_ll_more = 2131099709;
        public static final int wx_ll_notice = 2131099710;
        public static final int wx_ll_service = 2131099711;
        public static final int wx_ll_share = 2131099712;
        public static final int wx_tv_speed = 2131099713;
        public static final int wx_tv_title = 2131099714;
    }

    public static final class layout {
        private layout() {
        }

        public static final int wx_dialog_mmo_update = 2131165194;
        public static final int wx_dialog_pay_loading = 2131165195;
        public static final int wx_dialog_update = 2131165196;
        public static final int wx_dialog_update1 = 2131165197;
        public static final int wx_footer = 2131165198;
        public static final int wx_header = 2131165199;
        public static final int wx_view_float = 2131165200;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131296256;
        public static final int wx_30_min_hint = 2131296269;
        public static final int wx_60_min_hint = 2131296270;
        public static final int wx_account = 2131296271;
        public static final int wx_account_delete = 2131296272;
        public static final int wx_account_is_bind = 2131296273;
        public static final int wx_account_is_not_bind = 2131296274;
        public static final int wx_account_login = 2131296275;
        public static final int wx_account_management = 2131296276;
        public static final int wx_account_safe = 2131296277;
        public static final int wx_account_safe_hint = 2131296278;
        public static final int wx_account_security = 2131296279;
        public static final int wx_account_unsafe = 2131296280;
        public static final int wx_activity = 2131296281;
        public static final int wx_affirm = 2131296282;
        public static final int wx_again_new_pwd = 2131296283;
        public static final int wx_agreement = 2131296284;
        public static final int wx_already_have_account = 2131296285;
        public static final int wx_app_remove = 2131296286;
        public static final int wx_apply_delete_account = 2131296287;
        public static final int wx_auth = 2131296288;
        public static final int wx_base_debug_url = 2131296289;
        public static final int wx_base_dev_url = 2131296290;
        public static final int wx_base_url = 2131296291;
        public static final int wx_bind = 2131296292;
        public static final int wx_bind_googleplay = 2131296293;
        public static final int wx_bind_hw = 2131296294;
        public static final int wx_bind_official = 2131296295;
        public static final int wx_bind_official_account = 2131296296;
        public static final int wx_bind_official_success = 2131296297;
        public static final int wx_bind_phone = 2131296298;
        public static final int wx_bind_phone_declare = 2131296299;
        public static final int wx_bind_phone_ok = 2131296300;
        public static final int wx_bind_phone_success = 2131296301;
        public static final int wx_camera_hint = 2131296302;
        public static final int wx_can_not_find_hint = 2131296303;
        public static final int wx_cancel = 2131296304;
        public static final int wx_cb_hint = 2131296305;
        public static final int wx_change_account = 2131296306;
        public static final int wx_change_pwd = 2131296307;
        public static final int wx_change_user_hint = 2131296308;
        public static final int wx_child_duration_hint = 2131296309;
        public static final int wx_child_duration_limit = 2131296310;
        public static final int wx_code_is_error = 2131296311;
        public static final int wx_code_is_not_empty = 2131296312;
        public static final int wx_company_name = 2131296313;
        public static final int wx_confirm = 2131296314;
        public static final int wx_copied = 2131296315;
        public static final int wx_copy = 2131296316;
        public static final int wx_currency_unit = 2131296317;
        public static final int wx_current_account_not_bind_phone = 2131296318;
        public static final int wx_database_name = 2131296319;
        public static final int wx_declare = 2131296320;
        public static final int wx_delete = 2131296321;
        public static final int wx_delete_account_tip = 2131296322;
        public static final int wx_delete_immediately = 2131296323;
        public static final int wx_delete_input_hint = 2131296324;
        public static final int wx_delete_input_hint2 = 2131296325;
        public static final int wx_delete_input_hint3 = 2131296326;
        public static final int wx_delete_input_hint4 = 2131296327;
        public static final int wx_delete_must_know = 2131296328;
        public static final int wx_download_failed = 2131296329;
        public static final int wx_download_file = 2131296330;
        public static final int wx_download_success = 2131296331;
        public static final int wx_email = 2131296332;
        public static final int wx_et_phone_hint = 2131296333;
        public static final int wx_exit = 2131296334;
        public static final int wx_exit_game = 2131296335;
        public static final int wx_exit_game_hint = 2131296336;
        public static final int wx_find_pwd = 2131296337;
        public static final int wx_find_pwd_type = 2131296338;
        public static final int wx_footer_end = 2131296339;
        public static final int wx_footer_hint_load_normal = 2131296340;
        public static final int wx_footer_hint_load_ready = 2131296341;
        public static final int wx_footer_loading = 2131296342;
        public static final int wx_footer_network_error = 2131296343;
        public static final int wx_forget_pass = 2131296344;
        public static final int wx_game_update = 2131296345;
        public static final int wx_get_auth_code = 2131296346;
        public static final int wx_get_data_failure = 2131296347;
        public static final int wx_get_sms_code = 2131296348;
        public static final int wx_go_bind = 2131296349;
        public static final int wx_gp_login = 2131296350;
        public static final int wx_gp_pay_cannel = 2131296351;
        public static final int wx_gp_pay_error = 2131296352;
        public static final int wx_gp_service_error = 2131296353;
        public static final int wx_header_hint_refresh_loading = 2131296354;
        public static final int wx_header_hint_refresh_normal = 2131296355;
        public static final int wx_header_hint_refresh_ready = 2131296356;
        public static final int wx_header_hint_refresh_time = 2131296357;
        public static final int wx_hint_pwd_is_easy = 2131296358;
        public static final int wx_hint_real_name_before = 2131296359;
        public static final int wx_hint_user_real_name = 2131296360;
        public static final int wx_hw_login = 2131296361;
        public static final int wx_id_card = 2131296362;
        public static final int wx_id_input_error_hint = 2131296363;
        public static final int wx_immediately_bind = 2131296364;
        public static final int wx_init_meta_hint = 2131296365;
        public static final int wx_input_code = 2131296366;
        public static final int wx_input_digits = 2131296367;
        public static final int wx_input_pwd = 2131296368;
        public static final int wx_input_username = 2131296369;
        public static final int wx_install = 2131296370;
        public static final int wx_install_qq_hint = 2131296371;
        public static final int wx_install_wechat_hint = 2131296372;
        public static final int wx_is_loginIng = 2131296373;
        public static final int wx_jhyy_account_login = 2131296374;
        public static final int wx_jhyy_phone_code_login = 2131296375;
        public static final int wx_loading = 2131296376;
        public static final int wx_login = 2131296377;
        public static final int wx_minor_hint_time = 2131296378;
        public static final int wx_miss_pwd = 2131296379;
        public static final int wx_more = 2131296380;
        public static final int wx_name = 2131296381;
        public static final int wx_name_input_error_hint = 2131296382;
        public static final int wx_net_error_retry = 2131296383;
        public static final int wx_net_exception = 2131296384;
        public static final int wx_net_link_error = 2131296385;
        public static final int wx_net_setting_hint = 2131296386;
        public static final int wx_net_setting_hint2 = 2131296387;
        public static final int wx_network_disconnect = 2131296388;
        public static final int wx_new_account = 2131296389;
        public static final int wx_new_old_pwd = 2131296390;
        public static final int wx_new_pwd = 2131296391;
        public static final int wx_next_step = 2131296392;
        public static final int wx_no_data = 2131296393;
        public static final int wx_normal_login_hint = 2131296394;
        public static final int wx_notice = 2131296395;
        public static final int wx_old_pwd = 2131296396;
        public static final int wx_one_key_login = 2131296397;
        public static final int wx_open_camera = 2131296398;
        public static final int wx_order_id = 2131296399;
        public static final int wx_other_login = 2131296400;
        public static final int wx_other_mobile_login = 2131296401;
        public static final int wx_other_type_login = 2131296402;
        public static final int wx_pay_need_bind_hw = 2131296403;
        public static final int wx_pay_record = 2131296404;
        public static final int wx_permission_hint = 2131296405;
        public static final int wx_permission_hint_title = 2131296406;
        public static final int wx_permission_toast = 2131296407;
        public static final int wx_phone = 2131296408;
        public static final int wx_phone_and_code = 2131296409;
        public static final int wx_phone_bind = 2131296410;
        public static final int wx_phone_input_error_hint = 2131296411;
        public static final int wx_phone_login = 2131296412;
        public static final int wx_phone_num = 2131296413;
        public static final int wx_phone_register_ok_hint = 2131296414;
        public static final int wx_play_again = 2131296415;
        public static final int wx_please_bind_phone_immediately = 2131296416;
        public static final int wx_please_read_user_policy = 2131296417;
        public static final int wx_policy = 2131296418;
        public static final int wx_pwd = 2131296419;
        public static final int wx_pwd_is_no_empty = 2131296420;
        public static final int wx_pwd_len_hint = 2131296421;
        public static final int wx_qq = 2131296422;
        public static final int wx_real_name_auth = 2131296423;
        public static final int wx_real_name_no_auth = 2131296424;
        public static final int wx_real_name_rule_1 = 2131296425;
        public static final int wx_real_name_rule_2 = 2131296426;
        public static final int wx_reconnection = 2131296427;
        public static final int wx_register = 2131296428;
        public static final int wx_register_account = 2131296429;
        public static final int wx_reset_success_hint = 2131296430;
        public static final int wx_resetting_password_hint = 2131296431;
        public static final int wx_response_error = 2131296432;
        public static final int wx_retry = 2131296433;
        public static final int wx_safe = 2131296434;
        public static final int wx_safe_10 = 2131296435;
        public static final int wx_safe_hint1 = 2131296436;
        public static final int wx_safe_hint2 = 2131296437;
        public static final int wx_safe_hint3 = 2131296438;
        public static final int wx_safe_hint4 = 2131296439;
        public static final int wx_safe_hint5 = 2131296440;
        public static final int wx_save_user_photo = 2131296441;
        public static final int wx_sdk_dir = 2131296442;
        public static final int wx_select_gallery = 2131296443;
        public static final int wx_self_center = 2131296444;
        public static final int wx_self_help_back = 2131296445;
        public static final int wx_server_exception = 2131296446;
        public static final int wx_service = 2131296447;
        public static final int wx_service_email = 2131296448;
        public static final int wx_service_qq = 2131296449;
        public static final int wx_setting = 2131296450;
        public static final int wx_share = 2131296451;
        public static final int wx_share_content = 2131296452;
        public static final int wx_shop = 2131296453;
        public static final int wx_taptap = 2131296454;
        public static final int wx_taptap_hint_bind = 2131296455;
        public static final int wx_taptap_login = 2131296456;
        public static final int wx_today_not_hint = 2131296457;
        public static final int wx_two_pwd = 2131296458;
        public static final int wx_unbind = 2131296459;
        public static final int wx_unbind_phone = 2131296460;
        public static final int wx_unbind_phone_ok = 2131296461;
        public static final int wx_update_plan = 2131296462;
        public static final int wx_upload_dev_url = 2131296463;
        public static final int wx_upload_pic = 2131296464;
        public static final int wx_upload_url = 2131296465;
        public static final int wx_user_declare = 2131296466;
        public static final int wx_user_identification = 2131296467;
        public static final int wx_username = 2131296468;
        public static final int wx_username_is_no_empty = 2131296469;
        public static final int wx_username_len_hint = 2131296470;
        public static final int wx_username_pwd_not_be_same = 2131296471;
        public static final int wx_version = 2131296472;
        public static final int wx_visitor_login = 2131296473;
        public static final int wx_warm_hint = 2131296474;
        public static final int wx_welcome_back = 2131296475;
    }

    public static final class style {
        private style() {
        }

        public static final int wx_activity_style = 2131361796;
        public static final int wx_dialog_style = 2131361797;
        public static final int wx_dialog_update_style = 2131361798;
        public static final int wx_dialog_user_style = 2131361799;
        public static final int wx_editText_style = 2131361800;
        public static final int wx_one_key_login_Dialog = 2131361801;
        public static final int wx_welcome_dialog_style = 2131361802;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] LogoTitleView = new int[]{2130837515};
        public static final int LogoTitleView_titleText = 0;
        public static final int[] ModuleIconView = new int[]{2130837506, 2130837508, 2130837509, 2130837510, 2130837512};
        public static final int ModuleIconView_isMine = 0;
        public static final int ModuleIconView_mineSrc = 1;
        public static final int ModuleIconView_moduleName = 2;
        public static final int ModuleIconView_normalSrc = 3;
        public static final int ModuleIconView_selectedSrc = 4;
        public static final int[] NoLogoTitleView = new int[]{2130837507, 2130837513, 2130837514};
        public static final int NoLogoTitleView_isShowSubhead = 0;
        public static final int NoLogoTitleView_subheadString = 1;
        public static final int NoLogoTitleView_titleString = 2;
        public static final int[] RoundRelativeLayout = new int[]{2130837504, 2130837505, 2130837511, 2130837516, 2130837517};
        public static final int RoundRelativeLayout_bottomLeftRadius = 0;
        public static final int RoundRelativeLayout_bottomRightRadius = 1;
        public static final int RoundRelativeLayout_radius = 2;
        public static final int RoundRelativeLayout_topLeftRadius = 3;
        public static final int RoundRelativeLayout_topRightRadius = 4;
    }

    public static final class xml {
        private xml() {
        }

        public static final int wx_file_paths = 2131492869;
    }
}

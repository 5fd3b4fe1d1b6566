package uk.co.normedex.android.autolockscreen;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int imageAspectRatio = 2130771972;
        public static final int circleCrop = 2130771973;
        public static final int buttonSize = 2130771974;
        public static final int colorScheme = 2130771975;
        public static final int scopeUris = 2130771976;
    }

    public static final class layout {
        public static final int activity_main = 2130903040;
        public static final int activity_setup = 2130903041;
        public static final int fragment_credentials = 2130903042;
        public static final int fragment_home = 2130903043;
        public static final int fragment_network = 2130903044;
        public static final int fragment_welcome = 2130903045;
        public static final int list_checkbox = 2130903046;
    }

    public static final class string {
        public static final int OK = 2131034149;
        public static final int about = 2131034150;
        public static final int accept = 2131034112;
        public static final int action_remove_ads = 2131034151;
        public static final int ad_banner_unit_id = 2131034152;
        public static final int ad_interstitial_unit_id = 2131034153;
        public static final int admin_permission_description = 2131034154;
        public static final int adverts = 2131034155;
        public static final int adverts_disabled = 2131034156;
        public static final int adverts_enabled = 2131034157;
        public static final int app_name = 2131034158;
        public static final int bluetooth_disabled = 2131034159;
        public static final int bluetooth_not_supported = 2131034160;
        public static final int bluetooth_title = 2131034161;
        public static final int btn_grant = 2131034162;
        public static final int change_password = 2131034163;
        public static final int common_google_play_services_api_unavailable_text = 2131034113;
        public static final int common_google_play_services_enable_button = 2131034114;
        public static final int common_google_play_services_enable_text = 2131034115;
        public static final int common_google_play_services_enable_title = 2131034116;
        public static final int common_google_play_services_install_button = 2131034117;
        public static final int common_google_play_services_install_text_phone = 2131034118;
        public static final int common_google_play_services_install_text_tablet = 2131034119;
        public static final int common_google_play_services_install_title = 2131034120;
        public static final int common_google_play_services_invalid_account_text = 2131034121;
        public static final int common_google_play_services_invalid_account_title = 2131034122;
        public static final int common_google_play_services_network_error_text = 2131034123;
        public static final int common_google_play_services_network_error_title = 2131034124;
        public static final int common_google_play_services_notification_ticker = 2131034125;
        public static final int common_google_play_services_resolution_required_text = 2131034126;
        public static final int common_google_play_services_resolution_required_title = 2131034127;
        public static final int common_google_play_services_restricted_profile_text = 2131034128;
        public static final int common_google_play_services_restricted_profile_title = 2131034129;
        public static final int common_google_play_services_sign_in_failed_text = 2131034130;
        public static final int common_google_play_services_sign_in_failed_title = 2131034131;
        public static final int common_google_play_services_unknown_issue = 2131034132;
        public static final int common_google_play_services_unsupported_text = 2131034133;
        public static final int common_google_play_services_unsupported_title = 2131034134;
        public static final int common_google_play_services_update_button = 2131034135;
        public static final int common_google_play_services_update_text = 2131034136;
        public static final int common_google_play_services_update_title = 2131034137;
        public static final int common_google_play_services_updating_text = 2131034138;
        public static final int common_google_play_services_updating_title = 2131034139;
        public static final int common_google_play_services_wear_update_text = 2131034140;
        public static final int common_open_on_phone = 2131034141;
        public static final int common_signin_button_text = 2131034142;
        public static final int common_signin_button_text_long = 2131034143;
        public static final int create_calendar_message = 2131034144;
        public static final int create_calendar_title = 2131034145;
        public static final int decline = 2131034146;
        public static final int default_web_client_id = 2131034164;
        public static final int disabled = 2131034165;
        public static final int enabled = 2131034166;
        public static final int firebase_database_url = 2131034167;
        public static final int gcm_defaultSenderId = 2131034168;
        public static final int google_api_key = 2131034169;
        public static final int google_app_id = 2131034170;
        public static final int google_crash_reporting_api_key = 2131034171;
        public static final int google_storage_bucket = 2131034172;
        public static final int help = 2131034173;
        public static final int introduction = 2131034174;
        public static final int notification_active = 2131034175;
        public static final int notification_active_wait = 2131034176;
        public static final int notification_inactive = 2131034177;
        public static final int notification_inactive_wait = 2131034178;
        public static final int notification_started = 2131034179;
        public static final int password = 2131034180;
        public static final int password_changed = 2131034181;
        public static final int password_enter = 2131034182;
        public static final int password_error = 2131034183;
        public static final int password_mismatch = 2131034184;
        public static final int password_reenter = 2131034185;
        public static final int password_title = 2131034186;
        public static final int pin = 2131034187;
        public static final int pref_auto_lock = 2131034188;
        public static final int pref_auto_lock_summary = 2131034189;
        public static final int pref_listen = 2131034190;
        public static final int pref_listen_summary = 2131034191;
        public static final int pref_not_active = 2131034192;
        public static final int pref_not_active_summary = 2131034193;
        public static final int pref_not_inactive = 2131034194;
        public static final int pref_not_inactive_summary = 2131034195;
        public static final int pref_polling = 2131034196;
        public static final int pref_polling_summary = 2131034197;
        public static final int pref_sound = 2131034198;
        public static final int pref_sound_summary = 2131034199;
        public static final int pref_sound_title = 2131034200;
        public static final int settings = 2131034201;
        public static final int status_no_selection = 2131034202;
        public static final int store_picture_message = 2131034147;
        public static final int store_picture_title = 2131034148;
        public static final int tab_bluetooth = 2131034203;
        public static final int tab_home = 2131034204;
        public static final int tab_wifi = 2131034205;
        public static final int uninstall = 2131034206;
        public static final int url_help = 2131034207;
        public static final int version = 2131034208;
        public static final int welcome = 2131034209;
        public static final int wifi_disabled = 2131034210;
        public static final int wifi_title = 2131034211;
    }

    public static final class array {
        public static final int ad_test_device_ids = 2131165184;
        public static final int poll_delay = 2131165185;
        public static final int poll_delay_titles = 2131165186;
        public static final int pref_delay = 2131165187;
        public static final int pref_delay_titles = 2131165188;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099648;
        public static final int activity_vertical_margin = 2131099649;
        public static final int status_text_size = 2131099650;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131296256;
    }

    public static final class menu {
        public static final int main = 2131427328;
    }

    public static final class style {
        public static final int AppTheme = 2131361792;
        public static final int Theme_IAPTheme = 2131361793;
    }

    public static final class id {
        public static final int action_about = 2131492895;
        public static final int action_change_password = 2131492896;
        public static final int action_help = 2131492897;
        public static final int action_remove_ads = 2131492898;
        public static final int action_settings = 2131492899;
        public static final int action_uninstall = 2131492900;
        public static final int adFragment = 2131492873;
        public static final int adjust_height = 2131492864;
        public static final int adjust_width = 2131492865;
        public static final int auto = 2131492870;
        public static final int btnCredentialOK = 2131492884;
        public static final int button = 2131492893;
        public static final int cb = 2131492894;
        public static final int dark = 2131492871;
        public static final int fragment = 2131492875;
        public static final int icon_only = 2131492867;
        public static final int imageView = 2131492886;
        public static final int light = 2131492872;
        public static final int listNetwork = 2131492890;
        public static final int mainFragment = 2131492876;
        public static final int none = 2131492866;
        public static final int pager = 2131492874;
        public static final int rbPIN = 2131492878;
        public static final int rbPassword = 2131492879;
        public static final int rbType = 2131492877;
        public static final int standard = 2131492868;
        public static final int switch_enabled = 2131492887;
        public static final int textView = 2131492891;
        public static final int textView2 = 2131492892;
        public static final int tvChanged = 2131492885;
        public static final int tvEnter = 2131492880;
        public static final int tvReenter = 2131492882;
        public static final int txtNetworkTitle = 2131492889;
        public static final int txtPassword1 = 2131492881;
        public static final int txtPassword2 = 2131492883;
        public static final int txtStatus = 2131492888;
        public static final int wide = 2131492869;
    }

    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837504;
        public static final int common_google_signin_btn_icon_dark = 2130837505;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837506;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837507;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837508;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837509;
        public static final int common_google_signin_btn_icon_light = 2130837510;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837511;
        public static final int common_google_signin_btn_icon_light_focused = 2130837512;
        public static final int common_google_signin_btn_icon_light_normal = 2130837513;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837514;
        public static final int common_google_signin_btn_text_dark = 2130837515;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837516;
        public static final int common_google_signin_btn_text_dark_focused = 2130837517;
        public static final int common_google_signin_btn_text_dark_normal = 2130837518;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837519;
        public static final int common_google_signin_btn_text_light = 2130837520;
        public static final int common_google_signin_btn_text_light_disabled = 2130837521;
        public static final int common_google_signin_btn_text_light_focused = 2130837522;
        public static final int common_google_signin_btn_text_light_normal = 2130837523;
        public static final int common_google_signin_btn_text_light_pressed = 2130837524;
        public static final int common_ic_googleplayservices = 2130837525;
        public static final int common_plus_signin_btn_icon_dark = 2130837526;
        public static final int common_plus_signin_btn_icon_dark_disabled = 2130837527;
        public static final int common_plus_signin_btn_icon_dark_focused = 2130837528;
        public static final int common_plus_signin_btn_icon_dark_normal = 2130837529;
        public static final int common_plus_signin_btn_icon_dark_pressed = 2130837530;
        public static final int common_plus_signin_btn_icon_light = 2130837531;
        public static final int common_plus_signin_btn_icon_light_disabled = 2130837532;
        public static final int common_plus_signin_btn_icon_light_focused = 2130837533;
        public static final int common_plus_signin_btn_icon_light_normal = 2130837534;
        public static final int common_plus_signin_btn_icon_light_pressed = 2130837535;
        public static final int common_plus_signin_btn_text_dark = 2130837536;
        public static final int common_plus_signin_btn_text_dark_disabled = 2130837537;
        public static final int common_plus_signin_btn_text_dark_focused = 2130837538;
        public static final int common_plus_signin_btn_text_dark_normal = 2130837539;
        public static final int common_plus_signin_btn_text_dark_pressed = 2130837540;
        public static final int common_plus_signin_btn_text_light = 2130837541;
        public static final int common_plus_signin_btn_text_light_disabled = 2130837542;
        public static final int common_plus_signin_btn_text_light_focused = 2130837543;
        public static final int common_plus_signin_btn_text_light_normal = 2130837544;
        public static final int common_plus_signin_btn_text_light_pressed = 2130837545;
        public static final int ic_launcher = 2130837546;
        public static final int logo = 2130837547;
    }

    public static final class xml {
        public static final int device_admin_policies = 2130968576;
        public static final int preferences = 2130968577;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {2130771968, 2130771969, 2130771970};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130771971, 2130771972, 2130771973};
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130771974, 2130771975, 2130771976};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }

    public static final class color {
        public static final int common_google_signin_btn_text_dark_default = 2131230720;
        public static final int common_google_signin_btn_text_dark_disabled = 2131230721;
        public static final int common_google_signin_btn_text_dark_focused = 2131230722;
        public static final int common_google_signin_btn_text_dark_pressed = 2131230723;
        public static final int common_google_signin_btn_text_light_default = 2131230724;
        public static final int common_google_signin_btn_text_light_disabled = 2131230725;
        public static final int common_google_signin_btn_text_light_focused = 2131230726;
        public static final int common_google_signin_btn_text_light_pressed = 2131230727;
        public static final int common_plus_signin_btn_text_dark_default = 2131230728;
        public static final int common_plus_signin_btn_text_dark_disabled = 2131230729;
        public static final int common_plus_signin_btn_text_dark_focused = 2131230730;
        public static final int common_plus_signin_btn_text_dark_pressed = 2131230731;
        public static final int common_plus_signin_btn_text_light_default = 2131230732;
        public static final int common_plus_signin_btn_text_light_disabled = 2131230733;
        public static final int common_plus_signin_btn_text_light_focused = 2131230734;
        public static final int common_plus_signin_btn_text_light_pressed = 2131230735;
        public static final int common_google_signin_btn_text_dark = 2131230736;
        public static final int common_google_signin_btn_text_light = 2131230737;
        public static final int common_plus_signin_btn_text_dark = 2131230738;
        public static final int common_plus_signin_btn_text_light = 2131230739;
    }
}

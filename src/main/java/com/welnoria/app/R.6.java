package com.welnoria.app;

public final class R {
	public static final class string {
		public static final int smssdk_send_invitation = 2131231053;
		public static final int smssdk_send_mobile_detail = 2131231035;
		public static final int smssdk_send_sounds = 2131231066;
		public static final int smssdk_send_sounds_identify_code = 2131231064;
		public static final int smssdk_send_sounds_success = 2131231067;
		public static final int smssdk_submit = 2131231037;
		public static final int smssdk_unreceive_identify_code = 2131231036;
		public static final int smssdk_user_info_submited = 2131231049;
		public static final int smssdk_virificaition_code_sent = 2131231046;
		public static final int smssdk_virificaition_code_wrong = 2131231047;
		public static final int smssdk_wait = 2131231060;
		public static final int smssdk_write_identify_code = 2131231034;
		public static final int smssdk_write_mobile_phone = 2131231032;
		public static final int smssdk_write_right_mobile_phone = 2131231033;
		public static final int smssdk_your_ccount_is_verified = 2131231048;
		public static final int sohumicroblog = 2131231111;
		public static final int sohusuishenkan = 2131231112;
		public static final int ssdk_recomm_app_friends_title = 2131231069;
		public static final int ssdk_recomm_click_for_more = 2131231081;
		public static final int ssdk_recomm_close = 2131231080;
		public static final int ssdk_recomm_download = 2131231070;
		public static final int ssdk_recomm_friends_sharing = 2131231072;
		public static final int ssdk_recomm_share_before_date = 2131231076;
		public static final int ssdk_recomm_share_before_hour = 2131231075;
		public static final int ssdk_recomm_share_before_minute = 2131231074;
		public static final int ssdk_recomm_share_before_second = 2131231073;
		public static final int ssdk_recomm_share_completed = 2131231083;
		public static final int ssdk_recomm_share_failed = 2131231084;
		public static final int ssdk_recomm_share_msg_link = 2131231078;
		public static final int ssdk_recomm_share_share_to_another_plats = 2131231068;
		public static final int ssdk_recomm_share_to = 2131231077;
		public static final int ssdk_recomm_today_news = 2131231079;
		public static final int ssdk_recomm_view_count = 2131231071;
		public static final int ssdk_recomm_webpage_def_title = 2131231082;
		public static final int tencentweibo = 2131231100;
		public static final int tumblr = 2131231123;
		public static final int twitter = 2131231106;
		public static final int umeng_common_action_cancel = 2131231155;
		public static final int umeng_common_action_continue = 2131231154;
		public static final int umeng_common_action_info_exist = 2131231151;
		public static final int umeng_common_action_pause = 2131231153;
		public static final int umeng_common_download_failed = 2131231161;
		public static final int umeng_common_download_finish = 2131231162;
		public static final int umeng_common_download_notification_prefix = 2131231156;
		public static final int umeng_common_icon = 2131231165;
		public static final int umeng_common_info_interrupt = 2131231152;
		public static final int umeng_common_network_break_alert = 2131231160;
		public static final int umeng_common_patch_finish = 2131231163;
		public static final int umeng_common_pause_notification_prefix = 2131231157;
		public static final int umeng_common_silent_download_finish = 2131231164;
		public static final int umeng_common_start_download_notification = 2131231158;
		public static final int umeng_common_start_patch_notification = 2131231159;
		public static final int umeng_fb_back = 2131231167;
		public static final int umeng_fb_change_contact_title = 2131231170;
		public static final int umeng_fb_contact_email = 2131231184;
		public static final int umeng_fb_contact_info = 2131231171;
		public static final int umeng_fb_contact_info_hint = 2131231166;
		public static final int umeng_fb_contact_key_email = 2131231190;
		public static final int umeng_fb_contact_key_other = 2131231192;
		public static final int umeng_fb_contact_key_phone = 2131231191;
		public static final int umeng_fb_contact_key_qq = 2131231189;
		public static final int umeng_fb_contact_other = 2131231186;
		public static final int umeng_fb_contact_phone = 2131231185;
		public static final int umeng_fb_contact_qq = 2131231183;
		public static final int umeng_fb_contact_save = 2131231178;
		public static final int umeng_fb_count_down = 2131231198;
		public static final int umeng_fb_feedback = 2131231177;
		public static final int umeng_fb_no_record_permission = 2131231200;
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 2131231176;
		public static final int umeng_fb_notification_content_formatter_single_msg = 2131231175;
		public static final int umeng_fb_notification_ticker_text = 2131231174;
		public static final int umeng_fb_please_select_picture = 2131231201;
		public static final int umeng_fb_press_speech = 2131231193;
		public static final int umeng_fb_questions_anwser = 2131231203;
		public static final int umeng_fb_questions_question = 2131231202;
		public static final int umeng_fb_record_fail = 2131231199;
		public static final int umeng_fb_record_time_short = 2131231197;
		public static final int umeng_fb_release_cancel = 2131231195;
		public static final int umeng_fb_release_send = 2131231194;
		public static final int umeng_fb_reply_content_default = 2131231173;
		public static final int umeng_fb_send = 2131231172;
		public static final int umeng_fb_send_fail = 2131231187;
		public static final int umeng_fb_sending = 2131231188;
		public static final int umeng_fb_slide_up_cancel = 2131231196;
		public static final int umeng_fb_time_minutes_ago = 2131231180;
		public static final int umeng_fb_time_pre_year_format = 2131231182;
		public static final int umeng_fb_time_right_now = 2131231179;
		public static final int umeng_fb_time_this_year_format = 2131231181;
		public static final int umeng_fb_title = 2131231168;
		public static final int umeng_fb_write_contact_title = 2131231169;
		public static final int use_login_button = 2131231150;
		public static final int vkontakte = 2131231125;
		public static final int website = 2131231086;
		public static final int wechat = 2131231102;
		public static final int wechat_client_inavailable = 2131231088;
		public static final int wechatfavorite = 2131231104;
		public static final int wechatmoments = 2131231103;
		public static final int weibo_oauth_regiseter = 2131231085;
		public static final int weibo_upload_content = 2131231087;
		public static final int whatsapp = 2131231134;
		public static final int whatsapp_client_inavailable = 2131231097;
		public static final int yixin = 2131231127;
		public static final int yixin_client_inavailable = 2131231093;
		public static final int yixinmoments = 2131231128;
		public static final int youdao = 2131231115;
	}
	public static final class style {
		public static final int AnimLineIndicator = 2131296318;
		public static final int AppBaseTheme = 2131296307;
		public static final int AppTheme = 2131296305;
		public static final int BottomLeft = 2131296314;
		public static final int BottomRight = 2131296313;
		public static final int Center = 2131296311;
		public static final int CenterBottom = 2131296312;
		public static final int CenterTop = 2131296315;
		public static final int CenterTopLeft = 2131296317;
		public static final int CenterTopRight = 2131296316;
		public static final int CommonDialog = 2131296306;
		public static final int DialogActivity = 2131296282;
		public static final int Dialog_Fullscreen = 2131296303;
		public static final int Dialog_Fullscreen_Black_Bg = 2131296304;
		public static final int NoTitleBar = 2131296279;
		public static final int NotificationText = 2131296284;
		public static final int NotificationTitle = 2131296285;
		public static final int PopupAnimation = 2131296298;
		public static final int Theme_PageIndicatorDefaults = 2131296268;
		public static final int Theme_PageIndicatorDefaults_Personal = 2131296271;
		public static final int Theme_PageIndicatorDefaults_line = 2131296270;
		public static final int Theme_PageIndicatorDefaults_other = 2131296269;
		public static final int Translucent = 2131296281;
		public static final int Translucent_FullScreen = 2131296280;
		public static final int VoteCheckBoxMultiple = 2131296277;
		public static final int VoteCheckBoxSingle = 2131296276;
		public static final int app_black_14sp = 2131296295;
		public static final int app_dialog_title_text = 2131296297;
		public static final int app_gray_12sp = 2131296296;
		public static final int app_top_title = 2131296294;
		public static final int bg_color = 2131296283;
		public static final int bottomAnimation = 2131296300;
		public static final int button_style = 2131296286;
		public static final int centerAnimation = 2131296301;
		public static final int demo_camera_configbar_text_button = 2131296308;
		public static final int dialogCenterAnimation = 2131296302;
		public static final int fadeAnimation = 2131296273;
		public static final int general_textview_button = 2131296274;
		public static final int lsq_actionsheetButton = 2131296266;
		public static final int lsq_badgeView = 2131296260;
		public static final int lsq_dotView = 2131296259;
		public static final int lsq_edit_entryOptionButton = 2131296267;
		public static final int lsq_lineText = 2131296265;
		public static final int lsq_lineTextShadow = 2131296264;
		public static final int lsq_listSplitView = 2131296262;
		public static final int lsq_listView = 2131296261;
		public static final int lsq_sdkBaseTheme = 2131296256;
		public static final int lsq_sdkTheme = 2131296257;
		public static final int lsq_split = 2131296258;
		public static final int lsq_textShadow = 2131296263;
		public static final int publish_dialog = 2131296275;
		public static final int pull_loading_dialog = 2131296278;
		public static final int textview_12sp = 2131296289;
		public static final int textview_14sp = 2131296292;
		public static final int textview_16sp = 2131296287;
		public static final int textview_18sp = 2131296293;
		public static final int textview_22sp = 2131296288;
		public static final int textview_gray_14sp = 2131296291;
		public static final int textview_gray_16sp = 2131296290;
		public static final int topAnimation = 2131296299;
		public static final int transparent_dialog = 2131296272;
		public static final int umeng_fb_image_dialog_anim = 2131296310;
		public static final int umeng_fb_speech_dialog_style = 2131296309;
	}
	public static final class styleable {
		public static final int AnimIndicator_ci_animator = 3;
		public static final int AnimIndicator_ci_drawable = 4;
		public static final int AnimIndicator_ci_height = 1;
		public static final int AnimIndicator_ci_margin = 2;
		public static final int AnimIndicator_ci_width = 0;
		public static final int ArcProgress_arc_angle = 1;
		public static final int ArcProgress_arc_bottom_text = 11;
		public static final int ArcProgress_arc_bottom_text_size = 12;
		public static final int ArcProgress_arc_finished_color = 5;
		public static final int ArcProgress_arc_max = 3;
		public static final int ArcProgress_arc_progress = 0;
		public static final int ArcProgress_arc_stroke_width = 2;
		public static final int ArcProgress_arc_suffix_text = 8;
		public static final int ArcProgress_arc_suffix_text_padding = 10;
		public static final int ArcProgress_arc_suffix_text_size = 9;
		public static final int ArcProgress_arc_text_color = 7;
		public static final int ArcProgress_arc_text_size = 6;
		public static final int ArcProgress_arc_unfinished_color = 4;
		public static final int CircleImageView_border_color = 1;
		public static final int CircleImageView_border_width = 0;
		public static final int CirclePageIndicator_android_background = 1;
		public static final int CirclePageIndicator_android_orientation = 0;
		public static final int CirclePageIndicator_centered = 2;
		public static final int CirclePageIndicator_fillColor = 4;
		public static final int CirclePageIndicator_pageColor = 5;
		public static final int CirclePageIndicator_radius = 6;
		public static final int CirclePageIndicator_strokeColor = 7;
		public static final int CirclePageIndicator_strokeWidth = 3;
		public static final int CircleProgress_circle_finished_color = 3;
		public static final int CircleProgress_circle_max = 1;
		public static final int CircleProgress_circle_prefix_text = 6;
		public static final int CircleProgress_circle_progress = 0;
		public static final int CircleProgress_circle_suffix_text = 7;
		public static final int CircleProgress_circle_text_color = 5;
		public static final int CircleProgress_circle_text_size = 4;
		public static final int CircleProgress_circle_unfinished_color = 2;
		public static final int DonutProgress_donut_background_color = 10;
		public static final int DonutProgress_donut_finished_color = 3;
		public static final int DonutProgress_donut_finished_stroke_width = 4;
		public static final int DonutProgress_donut_max = 1;
		public static final int DonutProgress_donut_min_size = 11;
		public static final int DonutProgress_donut_prefix_text = 8;
		public static final int DonutProgress_donut_progress = 0;
		public static final int DonutProgress_donut_suffix_text = 9;
		public static final int DonutProgress_donut_text_color = 7;
		public static final int DonutProgress_donut_text_size = 6;
		public static final int DonutProgress_donut_unfinished_color = 2;
		public static final int DonutProgress_donut_unfinished_stroke_width = 5;
		public static final int HorizontalListView_android_divider = 1;
		public static final int HorizontalListView_android_fadingEdgeLength = 0;
		public static final int HorizontalListView_android_requiresFadingEdge = 2;
		public static final int HorizontalListView_dividerWidth = 3;
		public static final int InfiniteIndicatorLayout_indicator_type = 0;
		public static final int LinearLayout_dividerPadding = 1;
		public static final int LinearLayout_showDividers = 0;
		public static final int RoundImageView_borderRadius = 0;
		public static final int RoundImageView_type = 1;
		public static final int RoundTextView_background_color = 0;
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 7;
		public static final int RoundedImageView_riv_border_width = 6;
		public static final int RoundedImageView_riv_corner_radius = 1;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 2;
		public static final int RoundedImageView_riv_corner_radius_top_right = 3;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;
		public static final int Themes_arcProgressStyle = 2;
		public static final int Themes_circleProgressStyle = 0;
		public static final int Themes_donutProgressStyle = 1;
		public static final int TopRoundConnerImageView_borderRadius = 0;
		public static final int TopRoundConnerImageView_type = 1;
		public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 1;
		public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 0;
		public static final int[] AnimIndicator = new int[] {
			2130772034, 2130772035, 2130772036, 2130772037, 2130772038
		};
		public static final int[] ArcProgress = new int[] {
			2130772009, 2130772010, 2130772011, 2130772012, 2130772013,
			2130772014, 2130772015, 2130772016, 2130772017, 2130772018,
			2130772019, 2130772020, 2130772021
		};
		public static final int[] CircleImageView = new int[] {
			2130771969, 2130771970
		};
		public static final int[] CirclePageIndicator = new int[] {
			16842948, 16842964, 2130772026, 2130772028, 2130772030,
			2130772031, 2130772032, 2130772033
		};
		public static final int[] CircleProgress = new int[] {
			2130772001, 2130772002, 2130772003, 2130772004, 2130772005,
			2130772006, 2130772007, 2130772008
		};
		public static final int[] DonutProgress = new int[] {
			2130771989, 2130771990, 2130771991, 2130771992, 2130771993,
			2130771994, 2130771995, 2130771996, 2130771997, 2130771998,
			2130771999, 2130772000
		};
		public static final int[] HorizontalListView = new int[] {
			16842976, 16843049, 16843685, 2130771968
		};
		public static final int[] InfiniteIndicatorLayout = new int[] {
			2130772039
		};
		public static final int[] LinearLayout = new int[] {
			2130771971, 2130771972
		};
		public static final int[] RoundImageView = new int[] {
			2130771975, 2130771976
		};
		public static final int[] RoundTextView = new int[] {
			2130771974
		};
		public static final int[] RoundedImageView = new int[] {
			16843037, 2130771977, 2130771978, 2130771979, 2130771980,
			2130771981, 2130771982, 2130771983, 2130771984, 2130771985,
			2130771986, 2130771987, 2130771988
		};
		public static final int[] Themes = new int[] {
			2130772022, 2130772023, 2130772024
		};
		public static final int[] TopRoundConnerImageView = new int[] {
			2130771975, 2130771976
		};
		public static final int[] ViewPagerIndicator = new int[] {
			2130771973, 2130772025
		};
	}
}

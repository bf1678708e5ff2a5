package com.zenrilia.shufaapp;

public final class R {
    private R() {
    }

    public static final class anim {
        public static final int app_core_image_picker_folder_enter_animation = 2130771980;
        public static final int app_core_image_picker_folder_exit_animation = 2130771981;

        private anim() {
        }
    }

    public static final class attr {
        public static final int activeAlpha = 2130903074;
        public static final int buttonTextGravity = 2130903176;
        public static final int buttonTitle = 2130903179;
        public static final int buttonTitleIsBold = 2130903180;
        public static final int buttonTitleSize = 2130903181;
        public static final int comment_reply_placeholder = 2130903252;
        public static final int enableEffect = 2130903318;
        public static final int error_background_color = 2130903335;
        public static final int error_message = 2130903336;
        public static final int flChildSpacing = 2130903364;
        public static final int flChildSpacingForLastRow = 2130903365;
        public static final int flFlow = 2130903366;
        public static final int flMaxRows = 2130903367;
        public static final int flMinChildSpacing = 2130903368;
        public static final int flRowSpacing = 2130903369;
        public static final int flRowVerticalGravity = 2130903370;
        public static final int flRtl = 2130903371;
        public static final int is_loading = 2130903427;
        public static final int is_network_error = 2130903428;
        public static final int label_title = 2130903457;
        public static final int left_btn_icon = 2130903473;
        public static final int left_btn_title = 2130903474;
        public static final int loading_background_color = 2130903494;
        public static final int posts_reply_placeholder = 2130903566;
        public static final int right_btn_icon = 2130903589;
        public static final int right_btn_title = 2130903590;
        public static final int right_btn_title_color = 2130903591;
        public static final int sbb_placeholder = 2130903607;
        public static final int sbb_show_back_button = 2130903608;
        public static final int search_placeholder = 2130903615;
        public static final int show_back_btn = 2130903632;
        public static final int tips_message = 2130903818;
        public static final int title = 2130903819;

        private attr() {
        }
    }

    public static final class color {
        public static final int app_alert_dialog_normal_button_color = 2131034140;
        public static final int app_alert_dialog_positive_button_color = 2131034141;
        public static final int app_alert_dialog_sep_color = 2131034142;
        public static final int app_alert_dialog_warning_button_color = 2131034143;
        public static final int black = 2131034148;
        public static final int clearColor = 2131034162;
        public static final int colorAccent = 2131034163;
        public static final int colorPrimary = 2131034164;
        public static final int colorPrimaryDark = 2131034165;
        public static final int copybook_browser_guide_bg_color = 2131034166;
        public static final int copybook_browser_nav_bar_bg_color = 2131034167;
        public static final int darkGray = 2131034168;
        public static final int default_gray_view_bg = 2131034169;
        public static final int default_image_bg = 2131034170;
        public static final int default_section_header_bg = 2131034171;
        public static final int default_view_bg = 2131034172;
        public static final int disabledLightGray = 2131034215;
        public static final int grouped_table_sep_bg = 2131034221;
        public static final int ic_launcher_background = 2131034224;
        public static final int lightGray = 2131034225;
        public static final int lightGray2 = 2131034226;
        public static final int light_mall_price_color = 2131034227;
        public static final int line_color = 2131034228;
        public static final int mall_price_color = 2131034229;
        public static final int search_bar_input_bg_color = 2131034331;
        public static final int themeColor = 2131034344;
        public static final int tips_green_bg_color = 2131034345;
        public static final int tips_green_title_color = 2131034346;
        public static final int tips_yellow_bg_color = 2131034347;
        public static final int tips_yellow_title_color = 2131034348;
        public static final int touchable_button_pressed_color = 2131034351;
        public static final int view_mask_color = 2131034360;
        public static final int vip_buy_button_color = 2131034361;
        public static final int warning_red_color = 2131034362;
        public static final int white = 2131034363;

        private color() {
        }
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131099727;
        public static final int activity_vertical_margin = 2131099728;
        public static final int app_alert_dialog_button_height = 2131099729;
        public static final int app_alert_dialog_width = 2131099730;
        public static final int app_bottom_sheet_button_height = 2131099731;
        public static final int app_bottom_sheet_button_title_size = 2131099732;
        public static final int app_bottom_sheet_title_size = 2131099733;
        public static final int app_footer_button_default_text_size = 2131099734;
        public static final int bbs_list_left_right_padding = 2131099736;
        public static final int bbs_posts_cell_top_bottom_padding = 2131099737;
        public static final int bbs_posts_cell_user_face_right_margin = 2131099738;
        public static final int bbs_posts_cell_user_face_wh = 2131099739;
        public static final int bbs_user_home_follow_button_height = 2131099740;
        public static final int cn_char_collection_list_item_image_padding = 2131099744;
        public static final int cn_char_collection_list_item_image_space = 2131099745;
        public static final int cn_char_collection_list_space = 2131099746;
        public static final int cn_char_collection_rec_author_tips_margin = 2131099747;
        public static final int cn_char_collection_rec_author_tips_text_size = 2131099748;
        public static final int design_bottom_navigation_active_text_size = 2131099760;
        public static final int design_bottom_navigation_text_size = 2131099768;
        public static final int mall_category_cell_space = 2131099818;
        public static final int mall_goods_space = 2131099819;
        public static final int mall_index_menu_item_h_space = 2131099820;
        public static final int mall_index_menu_item_v_space = 2131099821;
        public static final int mall_index_menu_top_bottom_padding = 2131099822;
        public static final int navigation_bar_height = 2131099991;
        public static final int navigation_bar_shadow_offset = 2131099992;
        public static final int new_user_rec_books_tips_margin = 2131099993;
        public static final int new_user_rec_books_tips_text_size = 2131099994;
        public static final int single_copybook_detail_history_button_margin = 2131100015;
        public static final int text_size_l = 2131100017;
        public static final int text_size_m = 2131100018;
        public static final int text_size_s = 2131100019;
        public static final int text_size_xl = 2131100020;
        public static final int user_follow_list_follow_button_height = 2131100029;
        public static final int video_category_list_item_space = 2131100030;
        public static final int video_category_list_left_right_margin = 2131100031;
        public static final int video_category_list_top_bottom_margin = 2131100032;
        public static final int video_index_video_space = 2131100033;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int add_icon = 2131165278;
        public static final int alipay_logo = 2131165279;
        public static final int app_back_to_top_icon = 2131165280;
        public static final int app_close_label_bg = 2131165281;
        public static final int app_core_image_picker_back = 2131165282;
        public static final int app_core_image_picker_check = 2131165283;
        public static final int app_core_image_picker_checked = 2131165284;
        public static final int app_core_image_picker_folder_button_icon = 2131165285;
        public static final int app_core_image_picker_gif = 2131165286;
        public static final int app_core_image_picker_image_default = 2131165287;
        public static final int app_core_image_picker_image_error = 2131165288;
        public static final int app_core_image_picker_image_folder = 2131165289;
        public static final int app_dialog_bg = 2131165290;
        public static final int app_dialog_button_bottom_bg = 2131165291;
        public static final int app_dialog_button_left_bottom_bg = 2131165292;
        public static final int app_dialog_button_right_bottom_bg = 2131165293;
        public static final int app_dialog_buttons_bg = 2131165294;
        public static final int app_fill_button_bg = 2131165295;
        public static final int app_launch_layer = 2131165296;
        public static final int app_launch_logo = 2131165297;
        public static final int app_loading_dialog_bg = 2131165298;
        public static final int app_search_bar_icon = 2131165299;
        public static final int app_search_bar_input_bg = 2131165300;
        public static final int app_shadow_bg = 2131165301;
        public static final int app_tips_close_icon = 2131165302;
        public static final int background_circle = 2131165305;
        public static final int bbs_comment_icon = 2131165306;
        public static final int bbs_posts_like = 2131165307;
        public static final int bbs_posts_liked = 2131165308;
        public static final int bbs_reply_edit_text_bg = 2131165309;
        public static final int bbs_reply_icon = 2131165310;
        public static final int bbs_sections_cell_bg = 2131165311;
        public static final int bbs_sections_join_button_bg = 2131165312;
        public static final int bbs_sections_joined_button_bg = 2131165313;
        public static final int bbs_sub_comments_bg = 2131165314;
        public static final int bottom_shadow = 2131165319;
        public static final int cate_default_album = 2131165328;
        public static final int check_box_unselect_gray = 2131165329;
        public static final int check_mark_selected = 2131165330;
        public static final int check_mark_unselected = 2131165331;
        public static final int cn_char_collect_delete_author_icon = 2131165332;
        public static final int com_facebook_close = 2131165333;
        public static final int common_add_image_icon = 2131165334;
        public static final int common_black_back = 2131165335;
        public static final int common_border_bg = 2131165336;
        public static final int common_border_edit_text_bg = 2131165337;
        public static final int common_check_box = 2131165338;
        public static final int common_check_mark_icon = 2131165339;
        public static final int common_close_icon = 2131165340;
        public static final int common_disclosure_indicator = 2131165341;
        public static final int common_edit_text_bg = 2131165342;
        public static final int common_nav_back = 2131165343;
        public static final int common_nav_more_icon = 2131165344;
        public static final int common_plus_icon = 2131165345;
        public static final int common_white_close = 2131165346;
        public static final int copy_book_tab_new = 2131165347;
        public static final int copybook_download_bg = 2131165348;
        public static final int copybook_lib_add = 2131165349;
        public static final int copybook_lib_empty_btn_border = 2131165350;
        public static final int copybook_list_single_icon = 2131165351;
        public static final int copybook_online_guide_message_bg = 2131165352;
        public static final int copybook_tab_authors = 2131165353;
        public static final int copybook_tab_rec = 2131165354;
        public static final int copybook_tab_single = 2131165355;
        public static final int copybook_tab_vip = 2131165356;
        public static final int copybook_thumb_image_error = 2131165357;
        public static final int cp_edit_select = 2131165358;
        public static final int cp_edit_selected = 2131165359;
        public static final int cp_new_icon = 2131165360;
        public static final int cp_vip_icon = 2131165361;
        public static final int current_phone_icon = 2131165362;
        public static final int default_face = 2131165363;
        public static final int edit_pen = 2131165370;
        public static final int follow_button_add = 2131165371;
        public static final int follow_button_each_other = 2131165372;
        public static final int follow_button_followed = 2131165373;
        public static final int gdt_ic_express_back_to_port = 2131165374;
        public static final int gdt_ic_express_close = 2131165375;
        public static final int gdt_ic_express_enter_fullscreen = 2131165376;
        public static final int gdt_ic_express_pause = 2131165377;
        public static final int gdt_ic_express_play = 2131165378;
        public static final int gdt_ic_express_volume_off = 2131165379;
        public static final int gdt_ic_express_volume_on = 2131165380;
        public static final int hw_big_grid = 2131165381;
        public static final int ic_launcher_background = 2131165382;
        public static final int ic_launcher_foreground = 2131165383;
        public static final int image_placeholder = 2131165388;
        public static final int little_black_down_arrow = 2131165389;
        public static final int login_facebook = 2131165392;
        public static final int login_qq = 2131165393;
        public static final int login_wechat = 2131165394;
        public static final int mall_coupon_label_bg = 2131165395;
        public static final int mall_final_price_title_bg = 2131165396;
        public static final int mall_goods_coupon_button_sep_line = 2131165397;
        public static final int mall_goods_detail_coupon_bg = 2131165398;
        public static final int mall_goods_detail_coupon_mask_circle = 2131165399;
        public static final int mall_goods_detail_rec_description_bg = 2131165400;
        public static final int mall_price_sort = 2131165401;
        public static final int mall_price_sort_down = 2131165402;
        public static final int mall_price_sort_up = 2131165403;
        public static final int mall_search_coupon_checked = 2131165404;
        public static final int mall_search_coupon_unchecked = 2131165405;
        public static final int mall_search_filter_button_normal_bg = 2131165406;
        public static final int mall_search_filter_button_selected_bg = 2131165407;
        public static final int mall_search_filter_dialog_ok_button_bg = 2131165408;
        public static final int mall_search_filter_type_delete_icon = 2131165409;
        public static final int mc_user_follow_button_bg = 2131165417;
        public static final int mc_user_follow_button_border_bg = 2131165418;
        public static final int mc_vip_yellow_icon = 2131165419;
        public static final int member_center_feedback_icon = 2131165420;
        public static final int member_center_my_collect = 2131165421;
        public static final int member_center_my_friends = 2131165422;
        public static final int member_center_my_posts = 2131165423;
        public static final int member_center_nav_message = 2131165424;
        public static final int member_center_nav_setting = 2131165425;
        public static final int member_center_share = 2131165426;
        public static final int member_center_weixin = 2131165427;
        public static final int message_cell_origin_posts_bg = 2131165428;
        public static final int message_not_read_dot = 2131165429;
        public static final int nav_bar_search = 2131165439;
        public static final int online_copybook_guide_arrow = 2131165453;
        public static final int publish_icon = 2131165454;
        public static final int search_history_close = 2131165455;
        public static final int search_history_icon = 2131165456;
        public static final int tab_bbs = 2131165458;
        public static final int tab_local_lib = 2131165459;
        public static final int tab_mall = 2131165460;
        public static final int tab_my = 2131165461;
        public static final int tab_video = 2131165462;
        public static final int tab_widgets = 2131165463;
        public static final int tool_bar_filter_icon = 2131165465;
        public static final int tool_bar_shadow = 2131165466;
        public static final int touchable_button_pressed_text_color = 2131165469;
        public static final int video_home_category = 2131165489;
        public static final int video_home_hot = 2131165490;
        public static final int video_home_new = 2131165491;
        public static final int video_play_icon = 2131165492;
        public static final int vip_app_icon = 2131165493;
        public static final int vip_detail_buy_button = 2131165494;
        public static final int vip_detail_login_button = 2131165495;
        public static final int vip_detail_product_rec_tag_bg = 2131165496;
        public static final int vip_detail_user_header = 2131165497;
        public static final int vip_order_list_line = 2131165498;
        public static final int vip_pay_success_icon = 2131165499;
        public static final int vip_purchase_bg = 2131165500;
        public static final int vip_purchase_close = 2131165501;
        public static final int white_image_placeholder = 2131165502;
        public static final int widget_cn_char_collect = 2131165503;
        public static final int widget_index_video = 2131165504;
        public static final int widgets_index_convert = 2131165505;
        public static final int widgets_index_dict = 2131165506;
        public static final int wxpay_logo = 2131165507;

        private drawable() {
        }
    }

    public static final class id {
        public static final int ad_container = 2131230788;
        public static final int add_image_button = 2131230790;
        public static final int add_time_text_view = 2131230791;
        public static final int add_to_library_button = 2131230792;
        public static final int agree_button = 2131230793;
        public static final int album_image_view = 2131230794;
        public static final int album_view = 2131230795;
        public static final int align = 2131230797;
        public static final int all_privilege_button = 2131230799;
        public static final int all_sections_button = 2131230800;
        public static final int app_logo = 2131230803;
        public static final int arrow_view = 2131230804;
        public static final int author_button = 2131230806;
        public static final int author_list_view = 2131230807;
        public static final int author_name = 2131230808;
        public static final int author_name_textview = 2131230809;
        public static final int author_text_view = 2131230810;
        public static final int authors_container = 2131230811;
        public static final int authors_list_view = 2131230812;
        public static final int auto = 2131230813;
        public static final int back_btn = 2131230814;
        public static final int back_button = 2131230815;
        public static final int back_img_view = 2131230816;
        public static final int badge_view = 2131230817;
        public static final int banner = 2131230818;
        public static final int banner_container = 2131230819;
        public static final int basic_mode_button = 2131230821;
        public static final int bei_an_link = 2131230823;
        public static final int bei_an_link_text = 2131230824;
        public static final int blur_face_image_view = 2131230826;
        public static final int bottom = 2131230827;
        public static final int bottom_button = 2131230828;
        public static final int bottom_button_title = 2131230829;
        public static final int bottom_line = 2131230830;
        public static final int bottom_view = 2131230831;
        public static final int button = 2131230834;
        public static final int button_text_view = 2131230836;
        public static final int button_title_text_view = 2131230837;
        public static final int button_type1_layout = 2131230838;
        public static final int button_type2_layout = 2131230839;
        public static final int buttons_container = 2131230840;
        public static final int buy_button = 2131230841;
        public static final int buy_button_text = 2131230842;
        public static final int buy_tool_bar = 2131230843;
        public static final int cancel_button = 2131230844;
        public static final int cancel_button_text_view = 2131230845;
        public static final int captcha_input = 2131230847;
        public static final int captcha_text_view = 2131230848;
        public static final int cate_album_imageview = 2131230849;
        public static final int cate_name_textview = 2131230850;
        public static final int category_button = 2131230851;
        public static final int category_label_text_view = 2131230852;
        public static final int cell_button = 2131230853;
        public static final int center = 2131230854;
        public static final int center_v = 2131230858;
        public static final int change_button = 2131230860;
        public static final int check_box_view = 2131230861;
        public static final int check_mark_view = 2131230862;
        public static final int check_view = 2131230863;
        public static final int clear_button = 2131230872;
        public static final int close_button = 2131230876;
        public static final int close_icon = 2131230877;
        public static final int cn_char_count_label = 2131230878;
        public static final int cn_char_image_view = 2131230879;
        public static final int cn_char_image_view_bg = 2131230880;
        public static final int cn_char_image_view_container = 2131230881;
        public static final int cn_char_text_view = 2131230882;
        public static final int comment_count_text_view = 2131230884;
        public static final int comment_reply_edit_text = 2131230885;
        public static final int comment_reply_mask_button = 2131230886;
        public static final int comment_reply_view = 2131230887;
        public static final int confirm_password_input = 2131230889;
        public static final int container = 2131230891;
        public static final int container_view = 2131230892;
        public static final int content_edit_text = 2131230896;
        public static final int content_text_view = 2131230897;
        public static final int content_view = 2131230898;
        public static final int convert_to_scn_button = 2131230899;
        public static final int convert_to_tcn_button = 2131230900;
        public static final int copy_book_image_view = 2131230902;
        public static final int copybook_album = 2131230903;
        public static final int copybook_album_container = 2131230904;
        public static final int copybook_count_textview = 2131230905;
        public static final int copybook_detail_button = 2131230906;
        public static final int copybook_index_author = 2131230907;
        public static final int copybook_index_new = 2131230908;
        public static final int copybook_index_rec = 2131230909;
        public static final int copybook_index_single = 2131230910;
        public static final int copybook_index_vip = 2131230911;
        public static final int copybook_intro_textview = 2131230912;
        public static final int copybook_name = 2131230913;
        public static final int copybook_name_textview = 2131230914;
        public static final int corner_image_view = 2131230915;
        public static final int coupon_amount_text_view = 2131230916;
        public static final int coupon_amount_view = 2131230917;
        public static final int coupon_button = 2131230918;
        public static final int coupon_button_icon = 2131230919;
        public static final int coupon_date_text_view = 2131230920;
        public static final int coupon_start_fee_text_view = 2131230921;
        public static final int delete_button = 2131230932;
        public static final int delete_copybooks_btn = 2131230933;
        public static final int delete_copybooks_button = 2131230934;
        public static final int desc_text_view = 2131230937;
        public static final int dialog_content_view = 2131230944;
        public static final int dialog_edit_text = 2131230945;
        public static final int dialog_subtitle = 2131230946;
        public static final int dialog_title = 2131230947;
        public static final int dialog_view = 2131230948;
        public static final int done_button = 2131230950;
        public static final int done_button_text = 2131230951;
        public static final int done_edit_btn = 2131230952;
        public static final int dot_view = 2131230953;
        public static final int download_button = 2131230954;
        public static final int download_copybook_desc_text = 2131230955;
        public static final int download_copybook_progress_bar = 2131230956;
        public static final int download_copybook_speed_text = 2131230957;
        public static final int download_copybook_view = 2131230958;
        public static final int download_info_text_view = 2131230959;
        public static final int download_progress_bar = 2131230960;
        public static final int download_view = 2131230961;
        public static final int edit_button = 2131230963;
        public static final int edit_cate_button = 2131230964;
        public static final int edit_check_box_view = 2131230965;
        public static final int edit_mask_view = 2131230966;
        public static final int edit_navigation_bar = 2131230967;
        public static final int edit_pen_icon = 2131230968;
        public static final int edit_right_buttons_container = 2131230970;
        public static final int edit_text = 2131230971;
        public static final int empty_button = 2131230972;
        public static final int empty_text_view = 2131230973;
        public static final int empty_view = 2131230974;
        public static final int empty_view_button = 2131230975;
        public static final int end_text_view = 2131230977;
        public static final int error_message_textview = 2131230980;
        public static final int eula_button = 2131230981;
        public static final int eula_check_box_button = 2131230982;
        public static final int eula_check_box_image_view = 2131230983;
        public static final int extra_description_text_view = 2131230987;
        public static final int face_image_view = 2131230988;
        public static final int face_view = 2131230989;
        public static final int fans_count_text_view = 2131230991;
        public static final int fans_count_view = 2131230992;
        public static final int filter_button = 2131230997;
        public static final int filter_price_grid_view = 2131230998;
        public static final int filter_type_grid_view = 2131230999;
        public static final int final_price_buy_button = 2131231000;
        public static final int final_price_text_view = 2131231001;
        public static final int follow_button = 2131231012;
        public static final int follow_button_icon = 2131231013;
        public static final int follow_button_text_view = 2131231014;
        public static final int follow_icon_view = 2131231015;
        public static final int follow_text_view = 2131231016;
        public static final int follows_count_view = 2131231017;
        public static final int friends_button = 2131231019;
        public static final int friends_text_view = 2131231020;
        public static final int get_label = 2131231021;
        public static final int go_to_order_detail_button = 2131231024;
        public static final int grid_switch = 2131231026;
        public static final int grid_view = 2131231027;
        public static final int history_view = 2131231030;
        public static final int hot_button = 2131231033;
        public static final int icon_image_view = 2131231037;
        public static final int icon_view = 2131231038;
        public static final int image_View = 2131231041;
        public static final int image_button = 2131231042;
        public static final int image_container = 2131231043;
        public static final int image_list_view = 2131231044;
        public static final int image_view = 2131231045;
        public static final int images_container = 2131231046;
        public static final int index_text_view = 2131231047;
        public static final int input_text = 2131231049;
        public static final int intro_text_view = 2131231050;
        public static final int is_origin_button = 2131231051;
        public static final int is_origin_button_text_view = 2131231052;
        public static final int join_button = 2131231058;
        public static final int join_button_bg = 2131231059;
        public static final int join_button_text_view = 2131231060;
        public static final int keywords_container = 2131231061;
        public static final int label_view = 2131231062;
        public static final int left_button = 2131231066;
        public static final int left_copybook_list_view = 2131231067;
        public static final int left_count_text_view = 2131231068;
        public static final int left_goods_view = 2131231069;
        public static final int left_image_view = 2131231070;
        public static final int left_img_btn = 2131231071;
        public static final int left_img_view = 2131231072;
        public static final int left_text_btn = 2131231073;
        public static final int left_text_btn_title = 2131231074;
        public static final int left_title_text_view = 2131231075;
        public static final int list_view_container = 2131231081;
        public static final int loadingView = 2131231084;
        public static final int loading_mask_view = 2131231085;
        public static final int loading_text_view = 2131231086;
        public static final int loading_view = 2131231087;
        public static final int login_button = 2131231088;
        public static final int logout_button = 2131231089;
        public static final int mall_final_price_title = 2131231090;
        public static final int menu_button = 2131231092;
        public static final int menu_title = 2131231093;
        public static final int menu_title_bg = 2131231094;
        public static final int message_text_view = 2131231096;
        public static final int message_view = 2131231098;
        public static final int modify_button = 2131231102;
        public static final int modify_title_button = 2131231103;
        public static final int more_button = 2131231111;
        public static final int move_copybooks_btn = 2131231112;
        public static final int move_copybooks_button = 2131231113;
        public static final int my_fans_button = 2131231136;
        public static final int my_fans_text_view = 2131231137;
        public static final int my_follows_button = 2131231138;
        public static final int my_follows_text_view = 2131231139;
        public static final int name_label = 2131231140;
        public static final int name_text_view = 2131231141;
        public static final int nav_bar_left_container = 2131231142;
        public static final int nav_bar_right_container = 2131231143;
        public static final int nav_bar_root_layout = 2131231144;
        public static final int navigation = 2131231145;
        public static final int navigationBar = 2131231146;
        public static final int navigation_bar = 2131231147;
        public static final int navigation_local_lib = 2131231149;
        public static final int navigation_mall = 2131231150;
        public static final int navigation_my = 2131231151;
        public static final int navigation_widgets = 2131231152;
        public static final int network_error_view = 2131231153;
        public static final int new_button = 2131231155;
        public static final int new_pwd2_text_view = 2131231156;
        public static final int new_pwd_text_view = 2131231157;
        public static final int new_text_view = 2131231158;
        public static final int next_button = 2131231159;
        public static final int next_button_text = 2131231160;
        public static final int next_step_button = 2131231161;
        public static final int nickname_text_view = 2131231162;
        public static final int normal_right_buttons_container = 2131231168;
        public static final int ok_button = 2131231173;
        public static final int ok_button_text_view = 2131231174;
        public static final int old_pwd_text_view = 2131231175;
        public static final int order_detail_button = 2131231181;
        public static final int order_sn_text_view = 2131231182;
        public static final int origin_price_buy_button = 2131231183;
        public static final int origin_price_text_view = 2131231184;
        public static final int origin_text_view = 2131231185;
        public static final int page_info_button = 2131231188;
        public static final int page_info_text = 2131231189;
        public static final int page_loading_view = 2131231190;
        public static final int page_text_bg = 2131231191;
        public static final int page_text_view = 2131231192;
        public static final int password_input = 2131231196;
        public static final int pay_state_text_view = 2131231198;
        public static final int pay_type_text_view = 2131231199;
        public static final int phone_num_text = 2131231202;
        public static final int phone_num_text_view = 2131231203;
        public static final int phone_number_input = 2131231204;
        public static final int phone_text_view = 2131231205;
        public static final int placeholder_textview = 2131231207;
        public static final int play_button = 2131231208;
        public static final int play_title_text_view = 2131231209;
        public static final int posts_count_text_view = 2131231210;
        public static final int previous_button = 2131231211;
        public static final int previous_button_text = 2131231212;
        public static final int price_text_view = 2131231213;
        public static final int privacy_button = 2131231214;
        public static final int product_name_text_view = 2131231216;
        public static final int progress_bar = 2131231217;
        public static final int publish_button = 2131231220;
        public static final int purchase_button = 2131231221;
        public static final int purchase_icon = 2131231222;
        public static final int pure_effect_switch = 2131231223;
        public static final int pwd_text_view = 2131231224;
        public static final int qq_login_btn = 2131231225;
        public static final int re_send_button = 2131231227;
        public static final int re_send_text_view = 2131231228;
        public static final int rec_button = 2131231230;
        public static final int rec_text_view = 2131231231;
        public static final int rec_view = 2131231232;
        public static final int recyclerView = 2131231233;
        public static final int recycler_view = 2131231234;
        public static final int refreshLayout = 2131231235;
        public static final int refresh_layout = 2131231236;
        public static final int remove_watermark_button = 2131231237;
        public static final int remove_watermark_label = 2131231238;
        public static final int reply_button = 2131231239;
        public static final int repwd_text_view = 2131231240;
        public static final int reset_pwd_button = 2131231241;
        public static final int result_text = 2131231242;
        public static final int result_title = 2131231243;
        public static final int retry_button = 2131231244;
        public static final int retry_text_view = 2131231245;
        public static final int right_button = 2131231247;
        public static final int right_copybook_list_view = 2131231248;
        public static final int right_count_text_view = 2131231249;
        public static final int right_goods_view = 2131231250;
        public static final int right_image_view = 2131231252;
        public static final int right_img_btn = 2131231253;
        public static final int right_img_view = 2131231254;
        public static final int right_text_btn = 2131231256;
        public static final int right_text_btn_title = 2131231257;
        public static final int right_title_text_view = 2131231258;
        public static final int search_bar = 2131231273;
        public static final int search_button = 2131231274;
        public static final int search_button_bar = 2131231275;
        public static final int search_icon = 2131231279;
        public static final int section_button = 2131231285;
        public static final int section_name_text_view = 2131231286;
        public static final int sections_button = 2131231287;
        public static final int sections_text_view = 2131231288;
        public static final int segment_control = 2131231289;
        public static final int select_bg_view = 2131231290;
        public static final int select_image_view = 2131231292;
        public static final int send_captcha_button = 2131231294;
        public static final int send_captcha_button_text = 2131231295;
        public static final int sep_line = 2131231296;
        public static final int set_view = 2131231297;
        public static final int single_icon = 2131231302;
        public static final int single_label = 2131231303;
        public static final int skip_btn = 2131231305;
        public static final int slider = 2131231307;
        public static final int slider_bar = 2131231308;
        public static final int sort_button = 2131231314;
        public static final int sort_button_icon = 2131231315;
        public static final int sort_button_title = 2131231316;
        public static final int sort_list = 2131231317;
        public static final int sort_list_container = 2131231318;
        public static final int splash_container = 2131231320;
        public static final int sub_comments_container = 2131231328;
        public static final int sub_title_button = 2131231329;
        public static final int sub_title_label = 2131231330;
        public static final int sub_title_text_view = 2131231331;
        public static final int submit_button = 2131231334;
        public static final int subscription_rule_button = 2131231335;
        public static final int subtitle_view = 2131231336;
        public static final int switch_container = 2131231337;
        public static final int switch_control = 2131231338;
        public static final int tab_bar = 2131231340;
        public static final int table_arrow = 2131231341;
        public static final int text_group = 2131231360;
        public static final int text_view = 2131231363;
        public static final int text_views_group = 2131231364;
        public static final int time_text_view = 2131231372;
        public static final int tips_text_view = 2131231374;
        public static final int tips_view = 2131231375;
        public static final int title_label = 2131231379;
        public static final int title_text_view = 2131231381;
        public static final int title_view = 2131231382;
        public static final int to_top_button = 2131231383;
        public static final int tool_bar = 2131231384;
        public static final int tool_bar_container = 2131231385;
        public static final int top = 2131231386;
        public static final int top_line = 2131231388;
        public static final int touchable_button_text_view = 2131231390;
        public static final int type1_button1 = 2131231421;
        public static final int type1_button2 = 2131231422;
        public static final int type2_button1 = 2131231423;
        public static final int type2_button2 = 2131231424;
        public static final int type2_button3 = 2131231425;
        public static final int type_list_view = 2131231426;
        public static final int type_segment_control = 2131231427;
        public static final int user_button = 2131231433;
        public static final int user_face_button = 2131231434;
        public static final int user_face_image_view = 2131231435;
        public static final int user_face_view = 2131231436;
        public static final int user_nickname_button = 2131231437;
        public static final int user_nickname_text_view = 2131231438;
        public static final int view_pager = 2131231440;
        public static final int vip_eula_button = 2131231441;
        public static final int vip_info_text_view = 2131231442;
        public static final int volume_text_view = 2131231444;
        public static final int wx_login_btn = 2131231448;

        private id() {
        }
    }

    public static final class layout {
        public static final int account_setting_delete_account_attention_activity = 2131427356;
        public static final int account_setting_delete_account_send_captcha_activity = 2131427357;
        public static final int activity_copybook_browser = 2131427358;
        public static final int app_alert_dialog = 2131427359;
        public static final int app_basic_mode_dialog = 2131427360;
        public static final int app_bei_an_hao_cell = 2131427361;
        public static final int app_bottom_sheet = 2131427362;
        public static final int app_closeable_label = 2131427363;
        public static final int app_empty_cell = 2131427364;
        public static final int app_footer_button_cell = 2131427365;
        public static final int app_launcher_activity = 2131427366;
        public static final int app_setting_switch_cell = 2131427367;
        public static final int app_split_menu_cell = 2131427368;
        public static final int app_terms_dialog = 2131427369;
        public static final int app_tips_cell = 2131427370;
        public static final int app_tips_view = 2131427371;
        public static final int bbs_all_sections_activity = 2131427372;
        public static final int bbs_all_sections_fragment = 2131427373;
        public static final int bbs_comment_reply_edit_text = 2131427374;
        public static final int bbs_index_fragment = 2131427375;
        public static final int bbs_index_posts_list_fragment = 2131427376;
        public static final int bbs_index_rec_sections_all_cell = 2131427377;
        public static final int bbs_index_rec_sections_fragment = 2131427378;
        public static final int bbs_index_rec_sections_title_cell = 2131427379;
        public static final int bbs_index_tab_bar = 2131427380;
        public static final int bbs_native_ad_cell = 2131427381;
        public static final int bbs_posts_detail_activity = 2131427382;
        public static final int bbs_posts_detail_add_time_cell = 2131427383;
        public static final int bbs_posts_detail_comment_cell = 2131427384;
        public static final int bbs_posts_detail_image_cell = 2131427385;
        public static final int bbs_posts_detail_title_cell = 2131427386;
        public static final int bbs_posts_list_activity = 2131427387;
        public static final int bbs_posts_list_cell = 2131427388;
        public static final int bbs_posts_reply_edit_text = 2131427389;
        public static final int bbs_posts_report_activity = 2131427390;
        public static final int bbs_posts_report_cell = 2131427391;
        public static final int bbs_publish_select_section_activity = 2131427392;
        public static final int bbs_section_detail_activity = 2131427393;
        public static final int bbs_section_detail_section_cell = 2131427394;
        public static final int bbs_sections_list_cell = 2131427395;
        public static final int bbs_user_home_activity = 2131427396;
        public static final int bbs_user_home_empty_cell = 2131427397;
        public static final int bbs_user_home_user_cell = 2131427398;
        public static final int big_image_scan_activity = 2131427400;
        public static final int big_image_scan_fragment = 2131427401;
        public static final int cn_char_collection_create_activity = 2131427402;
        public static final int cn_char_collection_create_authors_select_dialog = 2131427403;
        public static final int cn_char_collection_create_rec_author_cell = 2131427404;
        public static final int cn_char_collection_detail_activity = 2131427405;
        public static final int cn_char_collection_detail_item_view = 2131427406;
        public static final int cn_char_collection_list_activity = 2131427407;
        public static final int cn_char_collection_list_cell = 2131427408;
        public static final int cn_char_collection_preview_activity = 2131427409;
        public static final int cn_char_collection_preview_item_view = 2131427410;
        public static final int cn_char_collection_preview_setting_activity = 2131427411;
        public static final int cn_char_collection_single_image_cell = 2131427412;
        public static final int cn_char_collection_single_image_picker = 2131427413;
        public static final int common_banner_item = 2131427414;
        public static final int common_button_cell = 2131427415;
        public static final int common_default_cell = 2131427416;
        public static final int common_space_cell = 2131427417;
        public static final int copybook_index_add_cell = 2131427418;
        public static final int copybook_index_cate_cell = 2131427419;
        public static final int copybook_index_cate_detail_activity = 2131427420;
        public static final int copybook_index_fragment = 2131427421;
        public static final int copybook_index_move_dialog = 2131427422;
        public static final int copybook_index_move_dialog_cell = 2131427423;
        public static final int copybook_list_view = 2131427424;
        public static final int copybook_online_author_copybook_list_activity = 2131427425;
        public static final int copybook_online_author_list_cell = 2131427426;
        public static final int copybook_online_author_list_dynasty_cell = 2131427427;
        public static final int copybook_online_author_list_fragment = 2131427428;
        public static final int copybook_online_button_guide = 2131427429;
        public static final int copybook_online_copybook_detail_activity = 2131427430;
        public static final int copybook_online_index_activity = 2131427431;
        public static final int copybook_online_list_cell = 2131427432;
        public static final int copybook_online_list_fragment = 2131427433;
        public static final int copybook_online_search_activity = 2131427434;
        public static final int copybook_single_browser_activity = 2131427435;
        public static final int copybook_single_browser_detail_activity = 2131427436;
        public static final int copybook_single_browser_detail_sub_page_fragment = 2131427437;
        public static final int copybook_single_image_list_cell = 2131427438;
        public static final int copybook_single_list_author_cell = 2131427439;
        public static final int copybook_single_list_cell = 2131427440;
        public static final int copybook_single_list_fragment = 2131427441;
        public static final int fragment_copybook_item_page = 2131427458;
        public static final int global_app_load_more_cell = 2131427459;
        public static final int global_app_loading_view = 2131427460;
        public static final int global_app_network_error_view = 2131427461;
        public static final int global_app_search_bar = 2131427462;
        public static final int global_app_search_button_bar = 2131427463;
        public static final int global_gromore_splash_activity = 2131427464;
        public static final int global_navigation_bar = 2131427465;
        public static final int global_touchable_button = 2131427466;
        public static final int global_view_app_loading_dialog = 2131427467;
        public static final int global_view_modify_nickname_dialog = 2131427468;
        public static final int main_activity = 2131427472;
        public static final int main_activity_badge = 2131427473;
        public static final int mall_goods_detail_activity = 2131427474;
        public static final int mall_goods_detail_banner_cell = 2131427475;
        public static final int mall_goods_detail_buy_button = 2131427476;
        public static final int mall_goods_detail_coupon_cell = 2131427477;
        public static final int mall_goods_detail_image_cell = 2131427478;
        public static final int mall_goods_detail_info_1_cell = 2131427479;
        public static final int mall_goods_detail_info_2_cell = 2131427480;
        public static final int mall_goods_detail_rec_description_cell = 2131427481;
        public static final int mall_goods_list_cell = 2131427482;
        public static final int mall_goods_list_view = 2131427483;
        public static final int mall_index_banner_cell = 2131427484;
        public static final int mall_index_fragment = 2131427485;
        public static final int mall_index_menu_cell = 2131427486;
        public static final int mall_index_menu_grid_item = 2131427487;
        public static final int mall_search_filter_dialog = 2131427488;
        public static final int mall_search_filter_price_button = 2131427489;
        public static final int mall_search_filter_type_button = 2131427490;
        public static final int mall_search_input_activity = 2131427491;
        public static final int mall_search_input_clear_history_cell = 2131427492;
        public static final int mall_search_input_history_keywords_cell = 2131427493;
        public static final int mall_search_input_hot_keywords_cell = 2131427494;
        public static final int mall_search_input_section_title_cell = 2131427495;
        public static final int mall_search_keywords_button = 2131427496;
        public static final int mall_search_result_activity = 2131427497;
        public static final int mall_search_result_list_coupon_cell = 2131427498;
        public static final int mall_search_result_list_normal_cell = 2131427499;
        public static final int mall_search_result_tool_bar = 2131427500;
        public static final int mall_search_sort_list_cell = 2131427501;
        public static final int member_center_account_setting_activity = 2131427502;
        public static final int member_center_google_play_vip_cell = 2131427503;
        public static final int member_center_index_fragment = 2131427504;
        public static final int member_center_index_friends_cell = 2131427505;
        public static final int member_center_index_header_cell = 2131427506;
        public static final int member_center_index_menu_cell = 2131427507;
        public static final int member_center_setting_activity = 2131427508;
        public static final int member_center_setting_logout_cell = 2131427509;
        public static final int member_center_user_follow_list_activity = 2131427510;
        public static final int member_center_user_follow_list_cell = 2131427511;
        public static final int member_center_user_follow_list_fragment = 2131427512;
        public static final int member_center_user_follow_list_tab_bar = 2131427513;
        public static final int member_center_user_info_modify_activity = 2131427514;
        public static final int member_center_user_info_modify_password_activity = 2131427515;
        public static final int member_center_user_info_modify_user_face_cell = 2131427516;
        public static final int member_center_vip_cell = 2131427517;
        public static final int message_cell = 2131427518;
        public static final int message_center_activity = 2131427519;
        public static final int message_detail_activity = 2131427520;
        public static final int new_user_rec_book_cell = 2131427549;
        public static final int new_user_rec_book_tips_cell = 2131427550;
        public static final int new_user_rec_books_activity = 2131427551;
        public static final int user_modify_phone_number_activity = 2131427584;
        public static final int user_system_bind_phone_number_activity = 2131427585;
        public static final int user_system_current_phone_number_activity = 2131427586;
        public static final int user_system_login_activity = 2131427587;
        public static final int user_system_register_check_captcha_activity = 2131427588;
        public static final int user_system_register_configure_user_info_activity = 2131427589;
        public static final int user_system_register_phone_number_activity = 2131427590;
        public static final int user_system_reset_pwd_activity = 2131427591;
        public static final int user_system_reset_pwd_check_captcha_activity = 2131427592;
        public static final int user_system_reset_pwd_phone_number_activity = 2131427593;
        public static final int video_category_cell = 2131427594;
        public static final int video_category_list_activity = 2131427595;
        public static final int video_detail_activity = 2131427596;
        public static final int video_detail_info_cell = 2131427597;
        public static final int video_detail_section_title_cell = 2131427598;
        public static final int video_detail_series_cell = 2131427599;
        public static final int video_index_activity = 2131427600;
        public static final int video_index_banner_cell = 2131427601;
        public static final int video_index_menu_cell = 2131427602;
        public static final int video_index_section_title_cell
                = 2131427603;
        public static final int video_index_video_cell = 2131427604;
        public static final int video_list_activity = 2131427605;
        public static final int video_list_cell = 2131427606;
        public static final int vip_all_privilege_cell
                = 2131427607;
        public static final int vip_all_privileges_activity
                = 2131427608;
        public static final int vip_app_guide_dialog
                = 2131427609;
        public static final int vip_detail_activity
                = 2131427610;
        public static final int vip_detail_header_cell
                = 2131427611;
        public static final int vip_detail_help_cell
                = 2131427612;
        public static final int vip_detail_privilege_item
                = 2131427613;
        public static final int vip_detail_privilege_list_cell
                = 2131427614;
        public static final int vip_detail_product_cell
                = 2131427615;
        public static final int vip_detail_purchase_dialog
                = 2131427616;
        public static final int vip_detail_section_header_cell
                = 2131427617;
        public static final int vip_order_detail_activity
                = 2131427618;
        public static final int vip_order_detail_cell
                = 2131427619;
        public static final int vip_order_list_activity
                = 2131427620;
        public static final int vip_order_list_cell
                = 2131427621;
        public static final int vip_pay_success_activity
                = 2131427622;
        public static final int vip_purchase_dialog_cell
                = 2131427623;
        public static final int widgets_dict_detail_activity
                = 2131427624;
        public static final int widgets_dict_search_activity
                = 2131427625;
        public static final int widgets_dict_search_cell
                = 2131427626;
        public static final int widgets_dict_search_empty_cell
                = 2131427627;
        public static final int widgets_index_cell
                = 2131427628;
        public static final int widgets_index_fragment
                = 2131427629;
        public static final int widgets_st_cn_convert_activity
                = 2131427630;
        public static final int wx_entry_activity = 2131427631;
        public static final int wxpay_result_activity
                = 2131427632;

        private layout() {
        }
    }

    public static final class menu {
        public static final int copybook_index_tab
                = 2131492864;
        public static final int navigation = 2131492865;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131558400;
        public static final int ic_launcher_foreground = 2131558401;
        public static final int ic_launcher_round = 2131558402;

        private mipmap() {
        }
    }

    public static final class string {
        public static final int app_bei_an_hao = 2131755035;
        public static final int app_copyright = 2131755036;
        public static final int app_name = 2131755037;
        public static final int app_share_icon_url = 2131755038;
        public static final int app_share_text = 2131755039;
        public static final int app_share_title = 2131755040;
        public static final int app_share_url = 2131755041;
        public static final int bei_an_query_web_url = 2131755043;
        public static final int bind_phone_number_tips_text = 2131755044;
        public static final int click_to_skip = 2131755051;
        public static final int common_alert_title = 2131755052;
        public static final int copybook_online_guide_message = 2131755053;
        public static final int delete_account_attention_content = 2131755054;
        public static final int delete_account_attention_tips = 2131755055;
        public static final int delete_account_attention_title = 2131755056;
        public static final int media_picker_camera = 2131755068;
        public static final int media_picker_cancel = 2131755069;
        public static final int media_picker_gallery = 2131755070;
        public static final int media_picker_ok = 2131755071;
        public static final int media_picker_read_Write_external_storage = 2131755072;
        public static final int media_picker_select_from = 2131755073;
        public static final int media_picker_some_permission_is_denied = 2131755074;
        public static final int media_picker_you_need_to_grant_access_to = 2131755075;
        public static final int messenger_send_button_text = 2131755076;
        public static final int modify_phone_number_tips_text = 2131755077;
        public static final int new_user_rec_book_tips = 2131755113;
        public static final int qq_app_id = 2131755127;
        public static final int qq_scheme = 2131755128;
        public static final int save_image_to_album_disagree_alert_desc = 2131755129;
        public static final int save_image_to_album_disagree_permission_desc = 2131755130;
        public static final int save_image_to_album_permission_desc = 2131755131;
        public static final int tab_title_bbs = 2131755151;
        public static final int tab_title_local_lib = 2131755152;
        public static final int tab_title_mall = 2131755153;
        public static final int tab_title_my = 2131755154;
        public static final int tab_title_widgets = 2131755155;
        public static final int vip_app_privilege = 2131755205;
        public static final int vip_bundle_id = 2131755206;
        public static final int wechat_app_id = 2131755207;

        private string() {
        }
    }

    public static final class style {
        public static final int AlertDialogCustom = 2131820546;
        public static final int AppAlertDialog = 2131820554;
        public static final int AppCommonDialog = 2131820555;
        public static final int AppCoreImagePickerFolderAnimator = 2131820556;
        public static final int AppDialog = 2131820557;
        public static final int AppLoadingDialog = 2131820558;
        public static final int AppTheme = 2131820559;
        public static final int BBSAllSectionsTab = 2131820560;
        public static final int CopybookMoveDialog = 2131820782;
        public static final int MallIndexBanner = 2131820796;
        public static final int ThirdLoginActivityStyle = 2131821081;
        public static final int VideoIndexBanner = 2131821082;
        public static final int VipAppGuideDialog = 2131821083;
        public static final int VipPurchaseDialog = 2131821084;

        private style() {
        }
    }

    public static final class styleable {
        public static final int AppCloseableLabel_label_title = 0;
        public static final int AppLoadingView_is_loading = 0;
        public static final int AppLoadingView_loading_background_color = 1;
        public static final int AppNetworkErrorView_error_background_color = 0;
        public static final int AppNetworkErrorView_error_message = 1;
        public static final int AppNetworkErrorView_is_network_error = 2;
        public static final int AppSearchBar_search_placeholder = 0;
        public static final int AppSearchButtonBar_sbb_placeholder = 0;
        public static final int AppSearchButtonBar_sbb_show_back_button = 1;
        public static final int AppTipsView_tips_message = 0;
        public static final int BBSCommentReplyEditText_comment_reply_placeholder = 0;
        public static final int[] AppCloseableLabel = {2130903457};
        public static final int[] AppLoadingView = {2130903427, 2130903494};
        public static final int[] AppNetworkErrorView = {2130903335, 2130903336, 2130903428};
        public static final int[] AppSearchBar = {2130903615};
        public static final int[] AppSearchButtonBar = {2130903607, 2130903608};
        public static final int[] AppTipsView = {2130903818};
        public static final int[] BBSCommentReplyEditText = {2130903252};
        public static final int[] BBSIndexTabBar = new int[]{};
        public static final int BBSPostsReplyEditText_posts_reply_placeholder = 0;
        public static final int[] BBSPostsReplyEditText = {2130903566};
        public static final int[] CnCharCollectionDetailItemView = new int[]{};
        public static final int[] CopybookListView = new int[]{};
        public static final int FlowLayout_android_gravity = 0;
        public static final int FlowLayout_flChildSpacing = 1;
        public static final int FlowLayout_flChildSpacingForLastRow = 2;
        public static final int FlowLayout_flFlow = 3;
        public static final int FlowLayout_flMaxRows = 4;
        public static final int FlowLayout_flMinChildSpacing = 5;
        public static final int FlowLayout_flRowSpacing = 6;
        public static final int FlowLayout_flRowVerticalGravity = 7;
        public static final int FlowLayout_flRtl = 8;
        public static final int FlowLayout_itemSpacing = 9;
        public static final int FlowLayout_lineSpacing = 10;
        public static final int[] FlowLayout = {16842927, 2130903364, 2130903365, 2130903366, 2130903367, 2130903368,
                2130903369, 2130903370, 2130903371, 2130903446, 2130903478};
        public static final int[] MallGoodsDetailBuyButton = new int[]{};
        public static final int[] MallGoodsListSortBar = new int[]{};
        public static final int[] MallGoodsListView = new int[]{};
        public static final int[] MallSearchKeywordsButton = new int[]{};
        public static final int[] MallSearchResultToolBar = new int[]{};
        public static final int NavigationBar_left_btn_icon = 0;
        public static final int NavigationBar_left_btn_title = 1;
        public static final int NavigationBar_right_btn_icon = 2;
        public static final int NavigationBar_right_btn_title = 3;
        public static final int NavigationBar_right_btn_title_color = 4;
        public static final int NavigationBar_show_back_btn = 5;
        public static final int NavigationBar_title = 6;
        public static final int[] NavigationBar = new int[]{2130903473, 2130903474, 2130903589, 2130903590,
                2130903591, 2130903632, 2130903819};
        public static final int TouchableButton_buttonTextGravity = 0;
        public static final int TouchableButton_buttonTitle = 1;
        public static final int TouchableButton_buttonTitleIsBold = 2;
        public static final int TouchableButton_buttonTitleSize = 3;
        public static final int TouchableOpacity_activeAlpha = 0;
        public static final int TouchableOpacity_enableEffect = 1;
        public static final int[] TouchableButton = new int[]{2130903176, 2130903179, 2130903180, 2130903181};
        public static final int[] TouchableOpacity = new int[]{2130903074, 2130903318};
        public static final int[] UserFollowListTabBar = new int[]{};

        private styleable() {
        }
    }

    public static final class xml {
        public static final int file_paths
                = 2131951616;
        public static final int pangle_file_paths
                = 2131951618;

        private xml() {
        }
    }
}

package com.torlario.timer.counter.ninemonths;

public final class R {
  private R() {}

  public static final class anim {
    public static final int slide_out_dialog = 2130772000;

    public static final int slide_up_dialog = 2130772001;

    private anim() {}
  }

  public static final class attr {
    public static final int checked_indicator_size = 2130903206;

    public static final int checked_indicator_stroke_width = 2130903207;

    public static final int indicator_color = 2130903555;

    public static final int indicator_drawable = 2130903556;

    public static final int indicator_size = 2130903557;

    public static final int indicator_style = 2130903558;

    public static final int indicator_y_position = 2130903559;

    public static final int line_color = 2130903681;

    public static final int line_dash_gap = 2130903682;

    public static final int line_dash_length = 2130903683;

    public static final int line_padding = 2130903684;

    public static final int line_style = 2130903685;

    public static final int line_width = 2130903686;

    public static final int timeline_item_type = 2130904092;

    private attr() {}
  }

  public static final class color {
    public static final int black = 2131034145;

    public static final int ic_launcher_background = 2131034224;

    public static final int ic_launcher_new_background = 2131034225;

    public static final int purple_200 = 2131034710;

    public static final int purple_500 = 2131034711;

    public static final int purple_700 = 2131034712;

    public static final int teal_200 = 2131034726;

    public static final int teal_700 = 2131034727;

    public static final int theme1 = 2131034731;

    public static final int theme2 = 2131034732;

    public static final int theme3 = 2131034733;

    public static final int theme4 = 2131034734;

    public static final int theme5 = 2131034735;

    public static final int theme6 = 2131034736;

    public static final int theme7 = 2131034737;

    public static final int theme8 = 2131034738;

    public static final int transparent = 2131034741;

    public static final int white = 2131034742;

    public static final int yellow = 2131034743;

    private color() {}
  }

  public static final class drawable {
    public static final int about_us_bg = 2131165329;

    public static final int arrow_down = 2131165330;

    public static final int back_close = 2131165333;

    public static final int bg_loader = 2131165334;

    public static final int hypno_icon = 2131165371;

    public static final int ic_ai_chat = 2131165372;

    public static final int ic_ai_premium_image = 2131165373;

    public static final int ic_app_icon = 2131165374;

    public static final int ic_app_icon_round = 2131165375;

    public static final int ic_app_icon_round_new = 2131165376;

    public static final int ic_arrow_down = 2131165377;

    public static final int ic_arrow_down_for_home = 2131165378;

    public static final int ic_arrow_right = 2131165379;

    public static final int ic_arrow_up = 2131165380;

    public static final int ic_arrow_up_for_home = 2131165381;

    public static final int ic_audio_tips = 2131165382;

    public static final int ic_back = 2131165383;

    public static final int ic_background = 2131165384;

    public static final int ic_birth_affirmation = 2131165385;

    public static final int ic_birth_plan = 2131165386;

    public static final int ic_black_radius = 2131165387;

    public static final int ic_blank_background_with_border = 2131165388;

    public static final int ic_blank_background_with_border2 = 2131165389;

    public static final int ic_blank_background_with_border3 = 2131165390;

    public static final int ic_blank_background_with_border4 = 2131165391;

    public static final int ic_blank_background_with_border_for_home = 2131165392;

    public static final int ic_blue_background_with_border = 2131165393;

    public static final int ic_books = 2131165394;

    public static final int ic_calculator = 2131165395;

    public static final int ic_cancel = 2131165402;

    public static final int ic_chart = 2131165403;

    public static final int ic_clear_all = 2131165404;

    public static final int ic_current_play = 2131165406;

    public static final int ic_current_stop = 2131165407;

    public static final int ic_dark_pop_up_background = 2131165408;

    public static final int ic_due_date_calculator = 2131165409;

    public static final int ic_email_for_home = 2131165410;

    public static final int ic_email_setting = 2131165411;

    public static final int ic_facebook = 2131165412;

    public static final int ic_faq_for_home = 2131165413;

    public static final int ic_feedback = 2131165414;

    public static final int ic_get_ready_image = 2131165415;

    public static final int ic_girl_image = 2131165416;

    public static final int ic_girl_image_2 = 2131165417;

    public static final int ic_goto_hospital_image = 2131165418;

    public static final int ic_gray_bg = 2131165419;

    public static final int ic_help = 2131165420;

    public static final int ic_info = 2131165421;

    public static final int ic_info_setting = 2131165422;

    public static final int ic_instagram = 2131165423;

    public static final int ic_instagram_new = 2131165424;

    public static final int ic_launcher = 2131165426;

    public static final int ic_launcher_background = 2131165427;

    public static final int ic_launcher_foreground = 2131165428;

    public static final int ic_logo = 2131165429;

    public static final int ic_logo_new = 2131165430;

    public static final int ic_mail = 2131165434;

    public static final int ic_menu = 2131165435;

    public static final int ic_newsletter_signup = 2131165440;

    public static final int ic_pinterest = 2131165441;

    public static final int ic_play_next = 2131165442;

    public static final int ic_pregnancy_week_by_week = 2131165443;

    public static final int ic_premium_home = 2131165444;

    public static final int ic_privacy_policy = 2131165445;

    public static final int ic_radius_white_border = 2131165446;

    public static final int ic_rate = 2131165447;

    public static final int ic_rating = 2131165448;

    public static final int ic_rectangle = 2131165449;

    public static final int ic_rectangle_button_background = 2131165450;

    public static final int ic_setting = 2131165451;

    public static final int ic_share = 2131165452;

    public static final int ic_share_app_for_home = 2131165453;

    public static final int ic_share_for_home = 2131165454;

    public static final int ic_share_history = 2131165455;

    public static final int ic_share_setting = 2131165456;

    public static final int ic_skip = 2131165457;

    public static final int ic_splash_screen_bg = 2131165458;

    public static final int ic_startbutton = 2131165459;

    public static final int ic_stopbutton = 2131165460;

    public static final int ic_support = 2131165461;

    public static final int ic_tick_circle = 2131165462;

    public static final int ic_tiktok = 2131165463;

    public static final int ic_timeline_circul = 2131165464;

    public static final int ic_timer_start = 2131165465;

    public static final int ic_tools = 2131165466;

    public static final int ic_tools_for_home = 2131165467;

    public static final int ic_twitter = 2131165468;

    public static final int ic_vector_onboarding1 = 2131165469;

    public static final int ic_vector_onboarding1_new = 2131165470;

    public static final int ic_vector_onboarding2 = 2131165471;

    public static final int ic_vector_onboarding3 = 2131165472;

    public static final int ic_vector_onboarding4 = 2131165473;

    public static final int ic_vector_onboarding5 = 2131165474;

    public static final int ic_vector_onbording2 = 2131165475;

    public static final int ic_vector_onbording3 = 2131165476;

    public static final int ic_vector_onbording4 = 2131165477;

    public static final int ic_vector_onbording5 = 2131165478;

    public static final int ic_view_bg = 2131165479;

    public static final int ic_volume_high = 2131165480;

    public static final int ic_volume_mute = 2131165481;

    public static final int ic_website = 2131165482;

    public static final int ic_weight_tracker = 2131165483;

    public static final int ic_yellow_background = 2131165484;

    public static final int img_1 = 2131165486;

    public static final int improve_gif = 2131165487;

    public static final int last_surge_duration = 2131165488;

    public static final int no_image_box = 2131165518;

    public static final int overlay_bg = 2131165531;

    public static final int plain_rectangle = 2131165532;

    public static final int premium_button = 2131165533;

    public static final int white_crown = 2131165538;

    public static final int white_ripple = 2131165539;

    public static final int white_round_bg = 2131165540;

    private drawable() {}
  }

  public static final class font {
    public static final int helvetica_neu_bold = 2131230720;

    public static final int helvetica_neue = 2131230721;

    public static final int helvetica_neue_bd = 2131230722;

    public static final int helvetica_neue_black_cond = 2131230723;

    public static final int helvetica_neue_hv = 2131230724;

    public static final int helvetica_neue_it = 2131230725;

    public static final int helvetica_neue_light = 2131230726;

    public static final int helvetica_neue_lt = 2131230727;

    public static final int helvetica_neue_med = 2131230728;

    public static final int helvetica_neue_medium = 2131230729;

    public static final int helvetica_neue_thin = 2131230730;

    private font() {}
  }

  public static final class id {
    public static final int AvgCount = 2131296257;

    public static final int IvAiChatImg = 2131296262;

    public static final int IvCancel = 2131296263;

    public static final int Iv_gif = 2131296264;

    public static final int OnBoardingFour = 2131296267;

    public static final int OnBoardingOne = 2131296268;

    public static final int OnBoardingThree = 2131296269;

    public static final int OnBoardingTwo = 2131296270;

    public static final int appBarLayout = 2131296347;

    public static final int btnInvite = 2131296371;

    public static final int btnNext = 2131296372;

    public static final int btnSkip = 2131296373;

    public static final int btnSubScribe = 2131296374;

    public static final int btnYes = 2131296375;

    public static final int checked = 2131296391;

    public static final int clBirth = 2131296400;

    public static final int clBirthPlan = 2131296401;

    public static final int clBook = 2131296402;

    public static final int clDate = 2131296403;

    public static final int clPregnancy = 2131296404;

    public static final int clTracker = 2131296405;

    public static final int cpb = 2131296424;

    public static final int cvRateLater = 2131296429;

    public static final int cvRateNow = 2131296430;

    public static final int dashed = 2131296433;

    public static final int dotsLayout = 2131296454;

    public static final int empty = 2131296474;

    public static final int etEmail = 2131296480;

    public static final int filled = 2131296488;

    public static final int first = 2131296489;

    public static final int guide_end = 2131296515;

    public static final int guide_left = 2131296516;

    public static final int guide_right = 2131296517;

    public static final int guide_top = 2131296518;

    public static final int header = 2131296520;

    public static final int iv1 = 2131296542;

    public static final int iv2 = 2131296543;

    public static final int iv3 = 2131296544;

    public static final int iv4 = 2131296545;

    public static final int iv5 = 2131296546;

    public static final int iv6 = 2131296547;

    public static final int ivBack = 2131296548;

    public static final int ivChangePlay = 2131296549;

    public static final int ivChangeStop = 2131296550;

    public static final int ivChart = 2131296551;

    public static final int ivClock = 2131296552;

    public static final int ivClose = 2131296553;

    public static final int ivCrown = 2131296554;

    public static final int ivEmail = 2131296555;

    public static final int ivFaq = 2131296556;

    public static final int ivHypno = 2131296557;

    public static final int ivImage = 2131296558;

    public static final int ivLogo = 2131296559;

    public static final int ivMenu = 2131296560;

    public static final int ivOpen = 2131296561;

    public static final int ivPlayNext = 2131296562;

    public static final int ivPremium = 2131296563;

    public static final int ivPremium1 = 2131296564;

    public static final int ivPremium2 = 2131296565;

    public static final int ivPremium3 = 2131296566;

    public static final int ivPremium4 = 2131296567;

    public static final int ivRate = 2131296568;

    public static final int ivSetting = 2131296569;

    public static final int ivShare = 2131296570;

    public static final int ivStart = 2131296571;

    public static final int ivTool = 2131296572;

    public static final int ivUp = 2131296573;

    public static final int ivVolume = 2131296574;

    public static final int iv_last_surge = 2131296575;

    public static final int last = 2131296579;

    public static final int layoutBottomLast = 2131296581;

    public static final int layoutOne = 2131296582;

    public static final int ll1 = 2131296592;

    public static final int ll2 = 2131296593;

    public static final int ll3 = 2131296594;

    public static final int llAudioTips = 2131296595;

    public static final int llBreathingPattern1 = 2131296596;

    public static final int llBreathingPattern2 = 2131296597;

    public static final int llClearAllSurges = 2131296598;

    public static final int llContactApp = 2131296599;

    public static final int llContractionInfoApp = 2131296600;

    public static final int llFacebook = 2131296601;

    public static final int llHelp = 2131296602;

    public static final int llInstagram = 2131296603;

    public static final int llItem = 2131296604;

    public static final int llLanguage = 2131296605;

    public static final int llNewsletterSignup = 2131296606;

    public static final int llPinterest = 2131296607;

    public static final int llPrivacyPolicy = 2131296608;

    public static final int llRateApp = 2131296609;

    public static final int llSendFeedback = 2131296610;

    public static final int llShareApp = 2131296611;

    public static final int llStart = 2131296612;

    public static final int llSupport = 2131296613;

    public static final int llTiktok = 2131296614;

    public static final int llTwitter = 2131296615;

    public static final int llVisitUs = 2131296616;

    public static final int ll_app_toolbar = 2131296617;

    public static final int ll_media_controller = 2131296618;

    public static final int ll_numberPicker = 2131296619;

    public static final int ll_suger = 2131296620;

    public static final int middle = 2131296646;

    public static final int normal = 2131296692;

    public static final int nsvScreen = 2131296697;

    public static final int number_picker = 2131296698;

    public static final int pagerImg = 2131296706;

    public static final int progress_ai_chat = 2131296720;

    public static final int relativeLayout = 2131296726;

    public static final int root_container = 2131296732;

    public static final int rvSound = 2131296737;

    public static final int rvTrack = 2131296738;

    public static final int seconds = 2131296759;

    public static final int spacer = 2131296779;

    public static final int switchBgMusic = 2131296804;

    public static final int switchCountingAudio = 2131296805;

    public static final int switchToggle = 2131296806;

    public static final int title = 2131296842;

    public static final int tvBeforDesPrice = 2131296857;

    public static final int tvBreathingPattern1 = 2131296858;

    public static final int tvBreathingPattern2 = 2131296859;

    public static final int tvClearAll = 2131296860;

    public static final int tvDesc = 2131296861;

    public static final int tvDesc1 = 2131296862;

    public static final int tvLabel = 2131296863;

    public static final int tvLastLAbel = 2131296864;

    public static final int tvLastSurgeValue = 2131296865;

    public static final int tvMayBe = 2131296866;

    public static final int tvMessage = 2131296867;

    public static final int tvName = 2131296868;

    public static final int tvNo = 2131296869;

    public static final int tvPolicy = 2131296870;

    public static final int tvPremium = 2131296871;

    public static final int tvPrice = 2131296872;

    public static final int tvPurchase = 2131296873;

    public static final int tvRestore = 2131296874;

    public static final int tvSeconds = 2131296875;

    public static final int tvSendHistory = 2131296876;

    public static final int tvStart = 2131296877;

    public static final int tvTerms = 2131296878;

    public static final int tvTime = 2131296879;

    public static final int tvTimeSinceFirstSurge = 2131296880;

    public static final int tvTimeSinceLastSurge = 2131296881;

    public static final int tvTimer = 2131296882;

    public static final int tvTitle = 2131296883;

    public static final int tvTotalSeconds = 2131296884;

    public static final int tvTotalSurgeValue = 2131296885;

    public static final int tvTrackName = 2131296886;

    public static final int tv_skip = 2131296887;

    public static final int tvavgFrequency = 2131296888;

    public static final int tvavgFrequencyValue = 2131296889;

    public static final int tvavgSurgeValue = 2131296890;

    public static final int tvavgValue = 2131296891;

    public static final int view = 2131296899;

    public static final int view111 = 2131296900;

    public static final int view222 = 2131296901;

    public static final int viewpager = 2131296908;

    public static final int walkthrough_video = 2131296911;

    public static final int webView = 2131296912;

    public static final int web_view_chat = 2131296913;

    private id() {}
  }

  public static final class layout {
    public static final int activity_about_us = 2131492892;

    public static final int activity_aichat = 2131492893;

    public static final int activity_aichat_premium = 2131492894;

    public static final int activity_history = 2131492895;

    public static final int activity_home = 2131492896;

    public static final int activity_news_letter = 2131492897;

    public static final int activity_on_boarding_four = 2131492898;

    public static final int activity_on_boarding_two = 2131492899;

    public static final int activity_on_borading_one = 2131492900;

    public static final int activity_on_borading_three = 2131492901;

    public static final int activity_onboarding = 2131492902;

    public static final int activity_premium = 2131492903;

    public static final int activity_setting = 2131492904;

    public static final int activity_splash = 2131492905;

    public static final int activity_surge_in_progress = 2131492906;

    public static final int activity_test = 2131492907;

    public static final int activity_tools = 2131492908;

    public static final int activity_walk_througth = 2131492909;

    public static final int activity_web = 2131492910;

    public static final int dialog_clear_all_surges = 2131492929;

    public static final int dialog_clear_surge = 2131492930;

    public static final int dialog_invite = 2131492931;

    public static final int dialog_rate = 2131492932;

    public static final int fragment_image1 = 2131492934;

    public static final int fragment_image2 = 2131492935;

    public static final int fragment_image3 = 2131492936;

    public static final int fragment_image4 = 2131492937;

    public static final int fragment_image5 = 2131492938;

    public static final int layout_get_ready_sheet_view = 2131492939;

    public static final int layout_goto_hospital_sheet_view = 2131492940;

    public static final int layout_history_adapter_item = 2131492941;

    public static final int layout_setting_adapter_item = 2131492942;

    public static final int progressbar_dialog_layout = 2131493006;

    public static final int start_up_dialog = 2131493012;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher = 2131558400;

    public static final int ic_launcher_foreground = 2131558401;

    public static final int ic_launcher_round = 2131558402;

    private mipmap() {}
  }

  public static final class raw {
    public static final int background = 2131689472;

    public static final int on_boarding_four = 2131689474;

    public static final int on_boarding_one = 2131689475;

    public static final int on_boarding_three = 2131689476;

    public static final int on_boarding_two = 2131689477;

    public static final int onesignal_default_sound = 2131689478;

    public static final int walkthrough = 2131689479;

    private raw() {}
  }

  public static final class string {
    public static final int AiChat_Access_text = 2131755008;

    public static final int AiChat_Features_text = 2131755009;

    public static final int AiChat_text = 2131755010;

    public static final int Contact = 2131755011;

    public static final int Continue = 2131755012;

    public static final int ContractionInfo = 2131755013;

    public static final int _00_00 = 2131755014;

    public static final int _3s_in_6s_out = 2131755015;

    public static final int _4s_in_8s_out = 2131755016;

    public static final int about_desc = 2131755044;

    public static final int access_to_all_audio_tracks_to_assist_you_during_contractions = 2131755045;

    public static final int account_will_be_charged_for_renewal_within_24_hours_prior_to_the_end_of_the_current_period_and_identify_the_cost_of_the_renewal = 2131755046;

    public static final int ai_chat = 2131755047;

    public static final int app_help = 2131755049;

    public static final int app_name = 2131755050;

    public static final int are_you_sure_you_want_to_delete_all_your_surge = 2131755052;

    public static final int are_you_sure_you_want_to_delete_this_surge = 2131755053;

    public static final int audio_tips = 2131755054;

    public static final int audio_tips_link = 2131755055;

    public static final int avg_duration = 2131755056;

    public static final int avg_frequency = 2131755057;

    public static final int background_music = 2131755058;

    public static final int birthAffimation = 2131755059;

    public static final int birth_Plan = 2131755060;

    public static final int birth_affimation = 2131755061;

    public static final int birth_contractions = 2131755062;

    public static final int birth_plan = 2131755063;

    public static final int birth_plan_affirmations_weight_tracker_pregnancy_week_by_week = 2131755064;

    public static final int book = 2131755065;

    public static final int books = 2131755066;

    public static final int change_language = 2131755076;

    public static final int clear_all = 2131755081;

    public static final int clear_all_surges = 2131755082;

    public static final int com_google_firebase_crashlytics_mapping_file_id = 2131755084;

    public static final int contents_notification_1 = 2131755103;

    public static final int contents_notification_2 = 2131755104;

    public static final int contents_notification_3 = 2131755105;

    public static final int contents_notification_4 = 2131755106;

    public static final int contents_notification_5 = 2131755107;

    public static final int counting_audio = 2131755109;

    public static final int counting_that_can_be_heard_during_a_surge = 2131755110;

    public static final int default_notification_channel_id = 2131755111;

    public static final int default_notification_channel_title = 2131755112;

    public static final int default_web_client_id = 2131755113;

    public static final int delete_contractions = 2131755114;

    public static final int desc1 = 2131755115;

    public static final int drag_track_to_re_order = 2131755116;

    public static final int due_date_calculator = 2131755117;

    public static final int dui_date_calculator = 2131755118;

    public static final int duration = 2131755119;

    public static final int facebook = 2131755124;

    public static final int first_fragment_label = 2131755129;

    public static final int follow_us = 2131755130;

    public static final int gcm_defaultSenderId = 2131755131;

    public static final int get_hospital_text = 2131755132;

    public static final int get_ready = 2131755133;

    public static final int get_ready_text = 2131755134;

    public static final int get_started = 2131755135;

    public static final int go_to_the_hospital = 2131755136;

    public static final int google_api_key = 2131755137;

    public static final int google_app_id = 2131755138;

    public static final int google_crash_reporting_api_key = 2131755139;

    public static final int google_storage_bucket = 2131755140;

    public static final int guided_relaxation_track = 2131755141;

    public static final int hello_first_fragment = 2131755142;

    public static final int hello_second_fragment = 2131755143;

    public static final int help_your_pregnant_friends_prepare_for_their_special_day = 2131755144;

    public static final int history = 2131755146;

    public static final int hour = 2131755147;

    public static final int hours = 2131755148;

    public static final int hypnobirhting_fit_pregnancy = 2131755149;

    public static final int hypnobirthing_link = 2131755150;

    public static final int in_hours = 2131755152;

    public static final int in_minutes = 2131755153;

    public static final int in_second = 2131755154;

    public static final int information_about_contraction_phases_and_labor = 2131755155;

    public static final int instagram = 2131755156;

    public static final int invite = 2131755157;

    public static final int invite_msg = 2131755158;

    public static final int invite_your_family_and_friends_over_facebook_twitter_and_instagram_right_now = 2131755159;

    public static final int last_surge_duration = 2131755162;

    public static final int life_time_purchase = 2131755163;

    public static final int maybe_later = 2131755199;

    public static final int message = 2131755200;

    public static final int minute = 2131755201;

    public static final int minutes = 2131755202;

    public static final int msg_no_internet = 2131755203;

    public static final int newsletter_signup = 2131755240;

    public static final int next = 2131755241;

    public static final int no_ads = 2131755242;

    public static final int no_cancellation_of_the_current_subscription_is_allowed_during_active_subscription_period = 2131755243;

    public static final int no_thanks = 2131755244;

    public static final int okay = 2131755245;

    public static final int our_app_keeps_you_calm_through_labor_and_birth_while_recording_your_contractions = 2131755246;

    public static final int payment_will_be_charged_to_google_payment_at_confirmation_of_purchase = 2131755252;

    public static final int pinterest = 2131755253;

    public static final int policy_link = 2131755254;

    public static final int pragnency_Week_By_Week = 2131755255;

    public static final int pregnancy_week_by_week = 2131755256;

    public static final int pregnancy_week_by_weeks = 2131755257;

    public static final int premium = 2131755258;

    public static final int premium_purchase = 2131755259;

    public static final int previous = 2131755260;

    public static final int privacy_policy = 2131755261;

    public static final int privacy_policy_u = 2131755262;

    public static final int project_id = 2131755263;

    public static final int purchase_now = 2131755264;

    public static final int rate_our_app = 2131755265;

    public static final int restore_purchase = 2131755266;

    public static final int second = 2131755268;

    public static final int second_fragment_label = 2131755269;

    public static final int seconds = 2131755270;

    public static final int send_contraction_history_by_email_or_other_services = 2131755271;

    public static final int send_feedback = 2131755272;

    public static final int send_history = 2131755273;

    public static final int send_us_feedback = 2131755274;

    public static final int settings = 2131755275;

    public static final int share_app = 2131755276;

    public static final int show_app_help = 2131755277;

    public static final int skipStory = 2131755278;

    public static final int skip_now = 2131755279;

    public static final int start = 2131755280;

    public static final int start_up_dialog = 2131755281;

    public static final int stop = 2131755283;

    public static final int subscription_automatically_renews_unless_auto_renew_is_turned_off_at_least_24_hours_before_the_end_of_the_current_period = 2131755284;

    public static final int subscriptions_may_be_managed_by_the_user_and_auto_renewal_may_be_turned_off_by_going_to_the_user_s_account_settings_after_purchase = 2131755285;

    public static final int support = 2131755286;

    public static final int surge_in_progress_msg = 2131755287;

    public static final int surge_mode = 2131755288;

    public static final int surged_deleted = 2131755289;

    public static final int terms_and_condition = 2131755290;

    public static final int terms_of_use_link = 2131755291;

    public static final int text_1 = 2131755292;

    public static final int text_2 = 2131755293;

    public static final int text_3 = 2131755294;

    public static final int the_all_in_one_hypnobirthing_app_for_a_clam_pregnancy = 2131755295;

    public static final int tiktok = 2131755296;

    public static final int time_since_first_surge = 2131755297;

    public static final int time_since_last_surge = 2131755298;

    public static final int title_activity_example = 2131755299;

    public static final int title_no_internet = 2131755300;

    public static final int titles_notification_1 = 2131755301;

    public static final int titles_notification_2 = 2131755302;

    public static final int titles_notification_3 = 2131755303;

    public static final int titles_notification_4 = 2131755304;

    public static final int titles_notification_5 = 2131755305;

    public static final int tools = 2131755306;

    public static final int total_surges = 2131755307;

    public static final int turn_this_off_if_you_d_prefer_to_play_your_own_music_from_another_app_such_as_spotify = 2131755308;

    public static final int twitter = 2131755309;

    public static final int txt_error_msg_reset_password = 2131755310;

    public static final int txt_failed_msg_failed_reset_email = 2131755311;

    public static final int unlock_timer_pro = 2131755312;

    public static final int visit_us = 2131755313;

    public static final int we_will_help_you_track_contractions_and_tell_you_precisely_which_stage_of_labor_you_are_in = 2131755314;

    public static final int weight_Tracker = 2131755315;

    public static final int weight_tracker = 2131755316;

    public static final int welcome_to_contraction_timer_tl = 2131755317;

    public static final int with_our_app_you_can_learn_breathing_techniques_positive_affirmations_and_visualizations_that_will_help_you_stay_calm_during_the_birth = 2131755318;

    public static final int yes = 2131755319;

    public static final int you_dont_have_any_surges = 2131755320;

    private string() {}
  }

  public static final class style {
    public static final int BottomSheetDialog = 2131820820;

    public static final int CustomSwitch = 2131820824;

    public static final int DialogAnimation = 2131820826;

    public static final int DialogColor = 2131820827;

    public static final int GeneralLinearProgress = 2131820829;

    public static final int NumberPickerText = 2131820849;

    public static final int Theme_App_Starting = 2131821068;

    public static final int Theme_Contraction = 2131821091;

    public static final int WhiteAccent = 2131821275;

    public static final int bottomSheetStyleWrapper = 2131821624;

    private style() {}
  }

  public static final class styleable {
    public static final int[] TimelineView = new int[] {
      2130903206,
      2130903207,
      2130903555,
      2130903556,
      2130903557,
      2130903558,
      2130903559,
      2130903681,
      2130903682,
      2130903683,
      2130903684,
      2130903685,
      2130903686,
      2130904092
    };

    public static final int TimelineView_checked_indicator_size = 0;

    public static final int TimelineView_checked_indicator_stroke_width = 1;

    public static final int TimelineView_indicator_color = 2;

    public static final int TimelineView_indicator_drawable = 3;

    public static final int TimelineView_indicator_size = 4;

    public static final int TimelineView_indicator_style = 5;

    public static final int TimelineView_indicator_y_position = 6;

    public static final int TimelineView_line_color = 7;

    public static final int TimelineView_line_dash_gap = 8;

    public static final int TimelineView_line_dash_length = 9;

    public static final int TimelineView_line_padding = 10;

    public static final int TimelineView_line_style = 11;

    public static final int TimelineView_line_width = 12;

    public static final int TimelineView_timeline_item_type = 13;

    private styleable() {}
  }

  public static final class xml {
    public static final int network_security_config = 2131951617;

    public static final int provider_paths = 2131951618;

    private xml() {}
  }
}

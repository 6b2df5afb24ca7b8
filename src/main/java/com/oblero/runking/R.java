package com.oblero.runking;

public final class R {
    public static final class array {
        public static final int arrayLimit=0x7f060002;
        public static final int arrayMode=0x7f060001;
        public static final int offertype=0x7f060003;
        public static final int period=0x7f060000;
    }
    public static final class attr {
        public static final int adBannerAnimation=0x7f010007;
        public static final int adInterval=0x7f010005;
        public static final int adMeasure=0x7f010006;
        public static final int adPosition=0x7f010004;
        public static final int backAlpha=0x7f01000a;
        public static final int backColor=0x7f010008;
        public static final int backgroundColor=0x7f010000;
        public static final int backgroundTransparent=0x7f010001;
        public static final int debug=0x7f010003;
        public static final int singleLine=0x7f010002;
        public static final int textColor=0x7f010009;
        public static final int titleColor=0x7f01000b;
    }
    public static final class dimen {
        public static final int padding_large=0x7f040002;
        public static final int padding_medium=0x7f040001;
        public static final int padding_small=0x7f040000;
    }
    public static final class drawable {
        public static final int aqua_green_clip_art_medium=0x7f020000;
        public static final int aqua_green_clip_art_small=0x7f020001;
        public static final int aqua_red_clip_art_small=0x7f020002;
        public static final int aqua_style_small=0x7f020003;
        public static final int beach=0x7f020004;
        public static final int bg1=0x7f020005;
        public static final int bg2=0x7f020006;
        public static final int blue_robot=0x7f020007;
        public static final int bluelight=0x7f020008;
        public static final int btn_star_big_on=0x7f020009;
        public static final int button=0x7f02000a;
        public static final int buttonred_clip_art_small=0x7f02000b;
        public static final int buttonseagreen_clip_art_small=0x7f02000c;
        public static final int gfan_analyse_gradient_green=0x7f02000d;
        public static final int gfan_analyse_gradient_orange=0x7f02000e;
        public static final int gfan_analyse_submit_selector=0x7f02000f;
        public static final int glasses=0x7f020010;
        public static final int grass=0x7f020011;
        public static final int greenlight=0x7f020012;
        public static final int ic_action_search=0x7f020013;
        public static final int ic_launcher=0x7f020014;
        public static final int ic_menu_myplaces=0x7f020015;
        public static final int icon_about=0x7f020016;
        public static final int layer_button_small_true=0x7f020017;
        public static final int layer_button_true=0x7f020018;
        public static final int layer_go_true=0x7f020019;
        public static final int layer_stop_true=0x7f02001a;
        public static final int missle=0x7f02001b;
        public static final int result=0x7f02001c;
        public static final int right=0x7f02001d;
        public static final int road=0x7f02001e;
        public static final int runking_64x64=0x7f02001f;
        public static final int selector_button_small_true=0x7f020020;
        public static final int selector_button_true=0x7f020021;
        public static final int selector_go_true=0x7f020022;
        public static final int selector_stop_true=0x7f020023;
        public static final int setting=0x7f020024;
        public static final int shape_fog4=0x7f020025;
        public static final int simple=0x7f020026;
        public static final int sun=0x7f020027;
    }
    public static final class id {
        public static final int about=0x7f090016;
        public static final int calorie=0x7f090010;
        public static final int chartView=0x7f090008;
        public static final int clear_workout=0x7f09001e;
        public static final int distView=0x7f09000c;
        public static final int female=0x7f09001a;
        public static final int gender=0x7f090018;
        public static final int go=0x7f09000f;
        public static final int gps_nr=0x7f090012;
        public static final int gps_status=0x7f090011;
        public static final int height=0x7f09001b;
        public static final int mainview_answer_1=0x7f090004;
        public static final int male=0x7f090019;
        public static final int menu_settings=0x7f09001f;
        public static final int offers=0x7f090002;
        public static final int offertype=0x7f090001;
        public static final int panel_bottom=0x7f090015;
        public static final int period=0x7f090007;
        public static final int point=0x7f090003;
        public static final int save=0x7f09001d;
        public static final int sliding=0x7f090005;
        public static final int speedView=0x7f09000b;
        public static final int spinner_limit=0x7f09000d;
        public static final int spinner_mode=0x7f09000e;
        public static final int tableLayout1=0x7f090017;
        public static final int timeView=0x7f09000a;
        public static final int toppanel=0x7f090013;
        public static final int toppanel1=0x7f090006;
        public static final int toppanel2=0x7f090000;
        public static final int weight=0x7f09001c;
        public static final int zhuamob_banner=0x7f090014;
        public static final int zhuamob_layout=0x7f090009;
    }
    public static final class layout {
        public static final int about=0x7f030000;
        public static final int activity_main=0x7f030001;
        public static final int activity_offer=0x7f030002;
        public static final int activity_protect=0x7f030003;
        public static final int activity_result=0x7f030004;
        public static final int activity_run=0x7f030005;
        public static final int activity_setting=0x7f030006;
        public static final int spinner=0x7f030007;
    }
    public static final class menu {
        public static final int activity_main=0x7f080000;
        public static final int activity_offer=0x7f080001;
        public static final int activity_protect=0x7f080002;
        public static final int activity_result=0x7f080003;
        public static final int activity_run=0x7f080004;
    }
    public static final class string {
        public static final int TCDeleteThread=0x7f050007;
        public static final int TCEmptyFbNotAllowed=0x7f050000;
        public static final int TCFeedbackAlreadySubmit=0x7f050008;
        public static final int TCFeedbackCancel=0x7f050006;
        public static final int TCFeedbackCannotEmpty=0x7f050009;
        public static final int TCFeedbackContactHint=0x7f050003;
        public static final int TCFeedbackContentHint=0x7f050004;
        public static final int TCFeedbackConversationTitle=0x7f050002;
        public static final int TCFeedbackSubmmit=0x7f050005;
        public static final int TCFeedbackTitle=0x7f050001;
        public static final int app_name=0x7f05000a;
        public static final int close=0x7f050012;
        public static final int dialogtitle=0x7f050011;
        public static final int feedback=0x7f050013;
        public static final int help_dialog_text=0x7f050014;
        public static final int hello_world=0x7f050016;
        public static final int menu_settings=0x7f05000c;
        public static final int run_start=0x7f05000b;
        public static final int title_activity_main=0x7f05000d;
        public static final int title_activity_offer=0x7f050017;
        public static final int title_activity_protect=0x7f050015;
        public static final int title_activity_result=0x7f05000f;
        public static final int title_activity_run=0x7f05000e;
        public static final int title_activity_setting=0x7f050010;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
        public static final int CalorieStyle=0x7f070004;
        public static final int DistStyle=0x7f070003;
        public static final int SpeedStyle=0x7f070002;
        public static final int TimeTextStyle=0x7f070001;
        public static final int gpsStyle=0x7f070005;
    }
    public static final class styleable {
        public static final int[] AdView={
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b
        };
        public static final int AdView_backAlpha=2;
        public static final int AdView_backColor=0;
        public static final int AdView_textColor=1;
        public static final int AdView_titleColor=3;
        public static final int[] cn_aduu_adsdk_AdView={
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
         * <p>This symbol is the offset where the {@link com.oblero.runking.R.attr#backgroundColor}
         * attribute's value can be found in the {@link #cn_aduu_adsdk_AdView} array.
         */
        public static final int cn_aduu_adsdk_AdView_backgroundColor=0;
        /**
         * <p>This symbol is the offset where the {@link com.oblero.runking.R.attr#backgroundTransparent}
         * attribute's value can be found in the {@link #cn_aduu_adsdk_AdView} array.
         */
        public static final int cn_aduu_adsdk_AdView_backgroundTransparent=1;
        /**
         * <p>This symbol is the offset where the {@link com.oblero.runking.R.attr#singleLine}
         * attribute's value can be found in the {@link #cn_aduu_adsdk_AdView} array.
         */
        public static final int cn_aduu_adsdk_AdView_singleLine=2;
        public static final int[] com_madhouse_android_ads_AdView={
            0x7f010003, 0x7f010004, 0x7f010005, 0x7f010006,
            0x7f010007
        };
        public static final int com_madhouse_android_ads_AdView_adBannerAnimation=4;
        public static final int com_madhouse_android_ads_AdView_adInterval=2;
        public static final int com_madhouse_android_ads_AdView_adMeasure=3;
        public static final int com_madhouse_android_ads_AdView_adPosition=1;
        public static final int com_madhouse_android_ads_AdView_debug=0;
    }
}

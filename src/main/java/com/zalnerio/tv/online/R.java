package com.zalnerio.tv.online;

public final class R {
    public static final class anim {
        public static final int bounce=0x7f040000;
        public static final int flip=0x7f040001;
        public static final int image_rotation=0x7f040002;
        public static final int linear_interpolator=0x7f040003;
        public static final int slide_from_left=0x7f040004;
        public static final int slide_from_right=0x7f040005;
    }
    public static final class attr {
    }
    public static final class drawable {
        public static final int activity_blue_bg=0x7f020000;
        public static final int blue_btn_bg=0x7f020001;
        public static final int calendar=0x7f020002;
        public static final int channel_fav_btn_bg=0x7f020003;
        public static final int channel_guide_btn=0x7f020004;
        public static final int channel_guide_btn_bg=0x7f020005;
        public static final int channel_play__btn_bg=0x7f020006;
        public static final int edit_text_bg=0x7f020007;
        public static final int exclamation=0x7f020008;
        public static final int favorite_off_icon=0x7f020009;
        public static final int favorite_on_icon=0x7f02000a;
        public static final int group_bg=0x7f02000b;
        public static final int help_icon=0x7f02000c;
        public static final int ic_action_search=0x7f02000d;
        public static final int ic_launcher=0x7f02000e;
        public static final int improve_icon=0x7f02000f;
        public static final int install_sofware_button=0x7f020010;
        public static final int internet_globe=0x7f020011;
        public static final int main_options_bg=0x7f020012;
        public static final int paypaldonate=0x7f020013;
        public static final int personal_info_logo_frame=0x7f020014;
        public static final int play_btn=0x7f020015;
        public static final int progress_bar_state=0x7f020016;
        public static final int show_about_logo=0x7f020017;
        public static final int show_news_logo=0x7f020018;
        public static final int show_settings_icon=0x7f020019;
        public static final int show_tv_channels_logo=0x7f02001a;
        public static final int sopcast_logo=0x7f02001b;
        public static final int splash_activity_background=0x7f02001c;
        public static final int television_256=0x7f02001d;
        public static final int toast_border=0x7f02001e;
        public static final int video_logo=0x7f02001f;
        public static final int wifi_logo=0x7f020020;
        public static final int wifi_signal=0x7f020021;
        public static final int yellow_box=0x7f020022;
    }
    public static final class id {
        public static final int LinearLayout1=0x7f07002c;
        public static final int RelativeLayout1=0x7f070000;
        public static final int activityBannerText=0x7f07000b;
        public static final int activityIcon=0x7f07000a;
        public static final int adView=0x7f070005;
        public static final int adsLayout=0x7f070004;
        public static final int adtitonalSotfwareText=0x7f070011;
        public static final int autoStartWifi=0x7f070039;
        public static final int channeList=0x7f070008;
        public static final int channelContent=0x7f070003;
        public static final int channelFavIcon=0x7f070040;
        public static final int channelIcon=0x7f07003d;
        public static final int channelName=0x7f070002;
        public static final int clearFavChannelsBtn=0x7f070038;
        public static final int descrEm=0x7f070035;
        public static final int donateButton=0x7f070010;
        public static final int donateLayout=0x7f07000e;
        public static final int donateText=0x7f07000f;
        public static final int improveDisclamer=0x7f07000d;
        public static final int installMxPlayer=0x7f070017;
        public static final int installSopcast=0x7f070014;
        public static final int internetGlobeIcon=0x7f07002d;
        public static final int linearLayout1=0x7f070033;
        public static final int linearLayout2=0x7f070031;
        public static final int mXPlayerStatusLayout=0x7f070015;
        public static final int mXPlayerStatusText=0x7f070016;
        public static final int newContent=0x7f070018;
        public static final int numeEmisiune=0x7f070034;
        public static final int openAppBlogBtn=0x7f070019;
        public static final int oraDifuzare=0x7f070032;
        public static final int playChannelBtn=0x7f07003e;
        public static final int saveSettingsBtn=0x7f07003b;
        public static final int scrollView1=0x7f07000c;
        public static final int settingsLogo=0x7f070036;
        public static final int settingsTitle=0x7f070037;
        public static final int showChannelGuideBtn=0x7f07003f;
        public static final int showChannelsIcon=0x7f070006;
        public static final int showChannelsLayout=0x7f07001a;
        public static final int showChannelsLogo=0x7f07001b;
        public static final int showChannelsText=0x7f07001c;
        public static final int showChannelsTitle=0x7f070007;
        public static final int showFavoritesLayout=0x7f07001d;
        public static final int showFavoritesLogo=0x7f07001e;
        public static final int showFavoritesText=0x7f07001f;
        public static final int showHelpLayout=0x7f070020;
        public static final int showHelpLogo=0x7f070021;
        public static final int showHelpText=0x7f070022;
        public static final int showImproveIcon=0x7f07002a;
        public static final int showImproveLayout=0x7f070029;
        public static final int showImproveText=0x7f07002b;
        public static final int showNewsLayout=0x7f070023;
        public static final int showNewsLogo=0x7f070024;
        public static final int showNewsText=0x7f070025;
        public static final int showSettingsLayout=0x7f070026;
        public static final int showSettingscon=0x7f070027;
        public static final int showSettingsext=0x7f070028;
        public static final int showXXX=0x7f07003a;
        public static final int sopCastStatusLayout=0x7f070012;
        public static final int sopCastStatusText=0x7f070013;
        public static final int toastMesssage=0x7f07003c;
        public static final int tvBoxLogo=0x7f07002f;
        public static final int updatingText=0x7f070030;
        public static final int watchOnlineBtn=0x7f070001;
        public static final int wellcomeInfoLayout=0x7f070009;
        public static final int wifiSignalLogo=0x7f07002e;
    }
    public static final class layout {
        public static final int activity_show_channel_layout=0x7f030000;
        public static final int activity_show_channels_layout=0x7f030001;
        public static final int activity_show_improve_layout=0x7f030002;
        public static final int activity_show_instructions_layout=0x7f030003;
        public static final int activity_show_news_layout=0x7f030004;
        public static final int activity_show_options_layout=0x7f030005;
        public static final int activity_splash_layout=0x7f030006;
        public static final int item_show=0x7f030007;
        public static final int settings_layout=0x7f030008;
        public static final int toast_layout=0x7f030009;
        public static final int tv_channel_item=0x7f03000a;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int hello_world=0x7f050001;
        public static final int help_to_improve_disclamer=0x7f050004;
        public static final int show_instructions_disclamer=0x7f050003;
        public static final int title_activity_splash_screen=0x7f050002;
    }
    public static final class style {
        public static final int InstallSoftwareButton=0x7f060002;
        public static final int MainAppTheme=0x7f060001;
        public static final int SplashTheme=0x7f060000;
    }
}

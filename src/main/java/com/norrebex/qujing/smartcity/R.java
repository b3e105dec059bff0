package com.norrebex.qujing.smartcity;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int back=0x7f020000;
        public static final int back_pressed=0x7f020001;
        public static final int close=0x7f020002;
        public static final int close_pressed=0x7f020003;
        public static final int error_video=0x7f020004;
        public static final int forward=0x7f020005;
        public static final int forward_pressed=0x7f020006;
        public static final int live_seekbar=0x7f020007;
        public static final int media_back=0x7f020008;
        public static final int media_header_selector=0x7f020009;
        public static final int menu=0x7f02000a;
        public static final int menu_pressed=0x7f02000b;
        public static final int my_style_progress=0x7f02000c;
        public static final int pause_circle=0x7f02000d;
        public static final int play_circle=0x7f02000e;
        public static final int screen=0x7f02000f;
        public static final int share=0x7f020010;
        public static final int share_pressed=0x7f020011;
        public static final int simple_player_center_pause=0x7f020012;
        public static final int simple_player_center_play=0x7f020013;
        public static final int toast_video_style=0x7f020014;
        public static final int video_amplification=0x7f020015;
        public static final int video_fast_forward=0x7f020016;
        public static final int video_retreat_quickly=0x7f020017;
        public static final int video_smaller=0x7f020018;
        public static final int volume_close=0x7f020019;
        public static final int volume_on=0x7f02001a;
    }
    public static final class id {
        public static final int cur_pos=0x7f07000a;
        public static final int exit=0x7f070005;
        public static final int im_live_progress=0x7f070002;
        public static final int iv_set_up=0x7f07000f;
        public static final int llToast=0x7f07000d;
        public static final int ll_bottom=0x7f070009;
        public static final int ll_error_xml=0x7f070001;
        public static final int ll_middle=0x7f070007;
        public static final int ll_title_top=0x7f070004;
        public static final int media_ui=0x7f070003;
        public static final int movie=0x7f070006;
        public static final int pause=0x7f070008;
        public static final int pb_numerical=0x7f070011;
        public static final int seek_progress=0x7f07000b;
        public static final int tv_hint=0x7f07000e;
        public static final int tv_length_time=0x7f07000c;
        public static final int tv_progress=0x7f070010;
        public static final int update_progress=0x7f070000;
    }
    public static final class layout {
        public static final int appupdate_progress=0x7f040000;
        public static final int layout_error_video=0x7f040001;
        public static final int media_ui=0x7f040002;
        public static final int toast_video_hint=0x7f040003;
    }
    public static final class mipmap {
        public static final int icon=0x7f030000;
    }
    public static final class string {
        public static final int activity_name=0x7f06000d;
        public static final int app_name=0x7f06000e;
        public static final int default_current_playtime=0x7f06000f;
        public static final int default_total_playtime=0x7f060010;
        public static final int download_complete=0x7f060011;
        public static final int download_complete_neu_btn=0x7f060000;
        public static final int download_complete_pos_btn=0x7f060001;
        public static final int download_complete_title=0x7f060002;
        public static final int launcher_name=0x7f060012;
        public static final int update_bg=0x7f060003;
        public static final int update_cancel=0x7f060004;
        public static final int update_error_message=0x7f060005;
        public static final int update_error_title=0x7f060006;
        public static final int update_error_yes_btn=0x7f060007;
        public static final int update_latest=0x7f060008;
        public static final int update_message=0x7f060009;
        public static final int update_title=0x7f06000a;
        public static final int update_update_btn=0x7f06000b;
        public static final int updating=0x7f06000c;
    }
    public static final class xml {
        public static final int config=0x7f050000;
        public static final int file_paths=0x7f050001;
    }
}

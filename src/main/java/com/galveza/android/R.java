package com.galveza.android;

public final class R {
    public static final class array {
        public static final int mine_type=0x7f090000;
    }
    public static final class attr {
        public static final int adapterViewBackground=0x7f010014;
        public static final int behindOffset=0x7f010003;
        public static final int behindScrollScale=0x7f010005;
        public static final int behindWidth=0x7f010004;
        public static final int divider=0x7f010011;
        public static final int duration=0x7f010010;
        public static final int fadeDegree=0x7f01000b;
        public static final int fadeEnabled=0x7f01000a;
        public static final int headerBackground=0x7f010015;
        public static final int headerTextColor=0x7f010016;
        public static final int pullToMode=0x7f010017;
        public static final int keepX=0x7f01000e;
        public static final int keepY=0x7f01000f;
        public static final int root=0x7f010013;
        public static final int selectorDrawable=0x7f01000d;
        public static final int selectorEnabled=0x7f01000c;
        public static final int separator=0x7f010012;
        public static final int shadowDrawable=0x7f010008;
        public static final int shadowWidth=0x7f010009;
        public static final int touchModeAbove=0x7f010006;
        public static final int touchModeBehind=0x7f010007;
        public static final int viewAbove=0x7f010001;
        public static final int viewBehind=0x7f010002;
        public static final int mode=0x7f010000;
    }
    public static final class color {
        public static final int black=0x7f080004;
        public static final int dark_slate_gray=0x7f080000;
        public static final int gray_1=0x7f080002;
        public static final int gray_2=0x7f080001;
        public static final int gray_3=0x7f080003;
        public static final int red=0x7f080005;
    }
    public static final class drawable {
        public static final int costum_progress_bar=0x7f0200a3;
        public static final int ic_launcher=0x7f020128;
        public static final int ic_pulltorefresh_arrow=0x7f020129;
        public static final int play_icon=0x7f0201fb;
        public static final int pulltorefresh_down_arrow=0x7f02020d;
        public static final int pulltorefresh_up_arrow=0x7f02020e;
        public static final int stop_icon=0x7f02026f;
    }
    public static final class id {
        public static final int both=0x7f070006;
        public static final int endtime=0x7f07000c;
        public static final int free_percent=0x7f070014;
        public static final int free_progress=0x7f070011;
        public static final int free_text=0x7f070013;
        public static final int free_title=0x7f070012;
        public static final int fullscreen=0x7f070003;
        public static final int gridview=0x7f07000f;
        public static final int icon=0x7f070007;
        public static final int load_more_footer=0x7f07011e;
        public static final int load_more_progressBar=0x7f070120;
        public static final int left=0x7f070000;
        public static final int margin=0x7f070002;
        public static final int mediacontroller_progress=0x7f07000a;
        public static final int play=0x7f070009;
        public static final int play_icon=0x7f07000e;
        public static final int pullDownFromTop=0x7f070004;
        public static final int pullUpFromBottom=0x7f070005;
        public static final int pull_to_refresh_header=0x7f070185;
        public static final int pull_to_refresh_image=0x7f070186;
        public static final int pull_to_refresh_progress=0x7f07011d;
        public static final int pull_to_refresh_text=0x7f07011c;
        public static final int pull_to_refresh_updated_at=0x7f070187;
        public static final int remainder_text=0x7f070016;
        public static final int right=0x7f070001;
        public static final int stop_icon=0x7f07000d;
        public static final int text=0x7f070008;
        public static final int time_current=0x7f07000b;
        public static final int top_line=0x7f07011f;
        public static final int used_text=0x7f070015;
        public static final int webview=0x7f070010;
    }
    public static final class layout {
        public static final int load_more_footer=0x7f03003d;
        public static final int pull_refresh_header=0x7f03005c;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
        public static final int pull_to_refresh_pull_label=0x7f060001;
        public static final int pull_to_refresh_refreshing_label=0x7f060003;
        public static final int pull_to_refresh_release_label=0x7f060002;
        public static final int pull_to_refresh_tap_label=0x7f060004;
    }
    public static final class styleable {
        public static final int[] MenuBar = {
            0x7f010011
        };
        public static final int MenuBar_divider = 0;
        public static final int[] PullToRefresh = {
            0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017
        };
        public static final int PullToRefresh_adapterViewBackground = 0;
        public static final int PullToRefresh_headerBackground = 1;
        public static final int PullToRefresh_headerTextColor = 2;
        public static final int PullToRefresh_pullToMode = 3;
        public static final int[] RouteBar = {
            0x7f010012, 0x7f010013
        };
        public static final int RouteBar_root = 1;
        public static final int RouteBar_separator = 0;
        public static final int[] SlideLayout = {
            0x7f01000e, 0x7f01000f, 0x7f010010
        };
        public static final int SlideLayout_duration = 2;
        public static final int SlideLayout_keepX = 0;
        public static final int SlideLayout_keepY = 1;
        public static final int[] SlidingMenu = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007, 
            0x7f010008, 0x7f010009, 0x7f01000a, 0x7f01000b, 
            0x7f01000c, 0x7f01000d
        };
        public static final int SlidingMenu_behindOffset = 3;
        public static final int SlidingMenu_behindScrollScale = 5;
        public static final int SlidingMenu_behindWidth = 4;
        public static final int SlidingMenu_fadeDegree = 11;
        public static final int SlidingMenu_fadeEnabled = 10;
        public static final int SlidingMenu_mode = 0;
        public static final int SlidingMenu_selectorDrawable = 13;
        public static final int SlidingMenu_selectorEnabled = 12;
        public static final int SlidingMenu_shadowDrawable = 8;
        public static final int SlidingMenu_shadowWidth = 9;
        public static final int SlidingMenu_touchModeAbove = 6;
        public static final int SlidingMenu_touchModeBehind = 7;
        public static final int SlidingMenu_viewAbove = 1;
        public static final int SlidingMenu_viewBehind = 2;
    };
}

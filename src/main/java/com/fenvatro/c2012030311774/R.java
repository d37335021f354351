package com.fenvatro.c2012030311774;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int textColor=0x7f010001;
        public static final int backgroundTransparent=0x7f010002;
    }
    public static final class color {
        public static final int after=0x7f040007;
        public static final int black=0x7f040002;
        public static final int end=0x7f040004;
        public static final int middle=0x7f040006;
        public static final int red=0x7f040005;
        public static final int start=0x7f040003;
        public static final int title=0x7f040001;
        public static final int white=0x7f040000;
    }
    public static final class drawable {
        public static final int biao=0x7f020000;
        public static final int bottom=0x7f020001;
        public static final int btn_1=0x7f020002;
        public static final int btn_10=0x7f020003;
        public static final int btn_11=0x7f020004;
        public static final int btn_12=0x7f020005;
        public static final int btn_2=0x7f020006;
        public static final int btn_3=0x7f020007;
        public static final int btn_4=0x7f020008;
        public static final int btn_5=0x7f020009;
        public static final int btn_6=0x7f02000a;
        public static final int btn_7=0x7f02000b;
        public static final int btn_8=0x7f02000c;
        public static final int btn_9=0x7f02000d;
        public static final int btn_search=0x7f02000e;
        public static final int content_bg=0x7f02000f;
        public static final int ic_launcher=0x7f020010;
        public static final int icon48=0x7f020011;
        public static final int list_bg1=0x7f020012;
        public static final int list_bg2=0x7f020013;
        public static final int listitem=0x7f020014;
        public static final int logo=0x7f020015;
        public static final int main_bg=0x7f020016;
        public static final int pc01=0x7f020017;
        public static final int pc01_h=0x7f020018;
        public static final int pc02=0x7f020019;
        public static final int pc02_h=0x7f02001a;
        public static final int pc03=0x7f02001b;
        public static final int pc03_h=0x7f02001c;
        public static final int pc04=0x7f02001d;
        public static final int pc04_h=0x7f02001e;
        public static final int pc05=0x7f02001f;
        public static final int pc05_h=0x7f020020;
        public static final int pc06=0x7f020021;
        public static final int pc06_h=0x7f020022;
        public static final int pc07=0x7f020023;
        public static final int pc07_h=0x7f020024;
        public static final int pc08=0x7f020025;
        public static final int pc08_h=0x7f020026;
        public static final int pc09=0x7f020027;
        public static final int pc09_h=0x7f020028;
        public static final int pc10=0x7f020029;
        public static final int pc10_h=0x7f02002a;
        public static final int pc11=0x7f02002b;
        public static final int pc11_h=0x7f02002c;
        public static final int pc12=0x7f02002d;
        public static final int pc12_h=0x7f02002e;
        public static final int search01=0x7f02002f;
        public static final int search02=0x7f020030;
        public static final int search03=0x7f020031;
        public static final int search03_h=0x7f020032;
        public static final int search_bg1=0x7f020033;
        public static final int top=0x7f020034;
        public static final int welcome=0x7f020035;
        public static final int xian=0x7f020036;
    }
    public static final class id {
        public static final int LinearLayout01=0x7f06001b;
        public static final int adView=0x7f06000a;
        public static final int bottom_button1=0x7f060016;
        public static final int bottom_button2=0x7f060017;
        public static final int bottom_button3=0x7f060018;
        public static final int bottom_button4=0x7f060019;
        public static final int bottom_button5=0x7f06001a;
        public static final int button1=0x7f060028;
        public static final int button2=0x7f060029;
        public static final int button3=0x7f06002a;
        public static final int button4=0x7f06002c;
        public static final int button5=0x7f06002d;
        public static final int button6=0x7f06002e;
        public static final int button_ll_middle=0x7f060002;
        public static final int content_img=0x7f060008;
        public static final int content_scroll=0x7f060005;
        public static final int content_text=0x7f060009;
        public static final int content_title=0x7f060007;
        public static final int et=0x7f060026;
        public static final int fengexian=0x7f060023;
        public static final int fileName=0x7f06000f;
        public static final int gridview=0x7f060015;
        public static final int hotel_list_2=0x7f06001e;
        public static final int imageView=0x7f06000e;
        public static final int iv1=0x7f06001c;
        public static final int jiantou=0x7f060021;
        public static final int linearLayout01=0x7f06000b;
        public static final int linearLayout02=0x7f06000c;
        public static final int linearLayout03=0x7f06000d;
        public static final int list_item_content=0x7f06001f;
        public static final int list_item_tubiao=0x7f060022;
        public static final int list_title=0x7f060013;
        public static final int list_top=0x7f060012;
        public static final int ll_bottom=0x7f060003;
        public static final int ll_forscroll=0x7f060006;
        public static final int ll_top=0x7f060000;
        public static final int ll_top_view=0x7f060001;
        public static final int main_bottom=0x7f060014;
        public static final int middle_button_1=0x7f060004;
        public static final int middle_button_2=0x7f06002b;
        public static final int progress=0x7f060010;
        public static final int progressBar2=0x7f060030;
        public static final int rate=0x7f060011;
        public static final int search_bg=0x7f060024;
        public static final int search_innerbg=0x7f060025;
        public static final int serch_button=0x7f060027;
        public static final int title=0x7f060020;
        public static final int tv1=0x7f06001d;
        public static final int webview=0x7f06002f;
    }
    public static final class layout {
        public static final int content=0x7f030000;
        public static final int download_notification_layout=0x7f030001;
        public static final int girdview=0x7f030002;
        public static final int grid_row=0x7f030003;
        public static final int list=0x7f030004;
        public static final int list_item1=0x7f030005;
        public static final int main=0x7f030006;
        public static final int main2=0x7f030007;
        public static final int web=0x7f030008;
        public static final int welcome=0x7f030009;
    }
    public static final class string {
        public static final int app_name=0x7f050016;
        public static final int fenvatro_back=0x7f050001;
        public static final int fenvatro_cancel=0x7f050004;
        public static final int fenvatro_dialog_title=0x7f050012;
        public static final int fenvatro_exit=0x7f050002;
        public static final int fenvatro_horizontal_scroll=0x7f050014;
        public static final int fenvatro_load=0x7f050005;
        public static final int fenvatro_loadContent=0x7f05000d;
        public static final int fenvatro_loadContent_error=0x7f05000e;
        public static final int fenvatro_loadContent_more=0x7f05000f;
        public static final int fenvatro_loadWeb=0x7f05000b;
        public static final int fenvatro_loadWeb_error=0x7f05000c;
        public static final int fenvatro_main=0x7f050000;
        public static final int fenvatro_menu_item1=0x7f050006;
        public static final int fenvatro_menu_item2=0x7f050007;
        public static final int fenvatro_menu_item3=0x7f050008;
        public static final int fenvatro_net_error=0x7f050011;
        public static final int fenvatro_net_warn=0x7f050010;
        public static final int fenvatro_vertical_scroll=0x7f050013;
        public static final int fenvatro_yes=0x7f050003;
        public static final int fenvatro_zd=0x7f050009;
        public static final int fenvatro_zd_hint=0x7f05000a;
        public static final int hello=0x7f050015;
    }
    public static final class styleable {
        public static final int[] net_youmi_android_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        public static final int net_youmi_android_AdView_backgroundColor = 0;
        public static final int net_youmi_android_AdView_textColor = 1;
        public static final int net_youmi_android_AdView_backgroundTransparent = 2;
    };
}

package com.valvoria.fileselectorlib;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int Grey200    = 2131034112;
        public static int Grey500    = 2131034113;
        public static int Grey700    = 2131034114;
        public static int black      = 2131034155;
        public static int transparent= 2131034882;
        public static int white      = 2131034883;
    }

    public static final class drawable {
        private drawable() {}

        public static int bg_bottom_line_gray = 2131165308;
    }

    public static final class id {
        private id() {}

        public static int abc                 = 2131230743;
        public static int breadcrumbs_view    = 2131230826;
        public static int btn_bread           = 2131230832;
        public static int checkbox_item_file_list = 2131230859;
        public static int imb_select_sdcard   = 2131231020;

        public static int iv_empty            = 2131231031;
        public static int iv_item_file_select_left  = 2131231036;
        public static int iv_item_file_select_right = 2131231037;

        public static int rcv_file_list       = 2131231260;
        public static int rcv_pop_select_sdcard = 2131231261;

        public static int tv_empty            = 2131231440;
        public static int tv_item_file_list   = 2131231449;
        public static int tv_item_file_list_desc = 2131231450;
        public static int tv_item_select_sdcard = 2131231451;
    }

    public static final class layout {
        private layout() {}

        public static int activity_select_file = 2131427375;
        public static int bread_item           = 2131427376;
        public static int empty_file_list      = 2131427394;
        public static int item_file_list       = 2131427436;
        public static int item_select_sdcard   = 2131427437;
        public static int pop_select_sdcard    = 2131427517;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int apk   = 2131623936;
        public static int avi   = 2131623937;
        public static int doc   = 2131623938;
        public static int documents = 2131623939;
        public static int exe   = 2131623940;
        public static int flv   = 2131623970;
        public static int folder= 2131623971;
        public static int gif   = 2131623972;
        public static int ic_chevron_right_white_24dp = 2131623973;
        public static int lfile_emptyimg = 2131623977;
        public static int movie = 2131623990;
        public static int mp3   = 2131623991;
        public static int pdf   = 2131623992;
        public static int png   = 2131623993;
        public static int ppt   = 2131623994;
        public static int right = 2131623995;
        public static int wav   = 2131623996;
        public static int xls   = 2131623997;
        public static int zip   = 2131623998;
    }

    public static final class string {
        private string() {}

        public static int file_desc          = 2131755253;
        public static int folder_desc        = 2131755264;
        public static int selected_file_count= 2131755394;
        public static int tip_must_folder    = 2131755401;
        public static int title_file_select  = 2131755404;
        public static int title_select       = 2131755405;
    }
}

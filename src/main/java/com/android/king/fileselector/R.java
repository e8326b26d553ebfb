package com.android.king.fileselector;

public final class R {
    private R() {}
    /**
     * colors for file selector
     */
    public static final class color {
        private color() {}
        public static int file_blue = 0x7f050097;
    }

    public static final class drawable {
        private drawable() {}
        public static int icon_back = 0x7f0700bd;
        public static int icon_checked = 0x7f0700be;
        public static int icon_folder = 0x7f0700bf;
        public static int icon_right = 0x7f0700c0;
        public static int icon_uncheck = 0x7f0700c1;
        public static int icon_unknow = 0x7f0700c2;
    }

    public static final class id {
        private id() {}

        public static int btn_back_img = 0x7f08006f;
        public static int divider = 0x7f0800bc;
        public static int icon_image = 0x7f08010c;
        public static int icon_text = 0x7f08010d;
        public static int iv_check = 0x7f080136;
        public static int layoutGuide = 0x7f080153;
        public static int listview = 0x7f08015f;
        public static int scrollView = 0x7f080238;
        public static int text1 = 0x7f080290;
        public static int text2 = 0x7f080291;
        public static int toolbar = 0x7f0802ab;
        public static int tv_empty = 0x7f0802d0;
        public static int tv_right = 0x7f0802f1;
        public static int tv_title = 0x7f0802fe;
    }

    public static final class layout {
        private layout() {}
        public static int activity_file_selector = 0x7f0b002e;
        public static int item_file = 0x7f0b006b;
    }

    public static final class string {
        private string() {}
        public static int file_select_cancel = 0x7f1000f6;
        public static int file_select_error_tips = 0x7f1000f7;
        public static int file_select_max_select = 0x7f1000f8;
        public static int file_select_no_select = 0x7f1000f9;
        public static int file_select_ok = 0x7f1000fa;
        public static int file_select_storage = 0x7f1000fb;
        public static int file_select_title = 0x7f1000fc;
    }
}

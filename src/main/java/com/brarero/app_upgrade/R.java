package com.brarero.app_upgrade;

public final class R {
    private R() {}

    public static final class drawable {
        private drawable() {}
        public static int ic_latset = 0x7f0700b4;
    }

    public static final class id {
        private id() {}

        public static int btn_retry = 0x7f080074;
        public static int btn_start = 0x7f080077;
        public static int iv_fail = 0x7f080138;
        public static int iv_icon = 0x7f080139;
        public static int iv_success = 0x7f080141;
        public static int ll_error = 0x7f080164;
        public static int tb_titleBar = 0x7f08028e;
        public static int tv_tip = 0x7f0802fd;
        public static int tv_version = 0x7f080305;
    }

    public static final class layout {
        private layout() {}
        public static int activity_app_update = 0x7f0b002d;
    }

    public static final class mipmap {
        private mipmap() {}
        public static int ic_open_fail = 0x7f0e0027;
    }

    public static final class string {
        private string() {}
        public static int check_upgrade = 0x7f10002c;
        public static int fail_check_network = 0x7f10003e;
        public static int have_new_version = 0x7f100102;
        public static int latest_version = 0x7f100106;
        public static int loading = 0x7f100107;
        public static int retry = 0x7f10017d;
        public static int start_upgrade = 0x7f100185;
        public static int tip_download = 0x7f100187;
        public static int tip_download_error = 0x7f100188;
        public static int tip_no_info = 0x7f10018a;
        public static int title_download = 0x7f10018b;
    }
}

package com.brarero.appmerge;

public final class R {
    private R() {}

    public static final class color {
        private color() {}

        public static int main_black = 2131034603;
        public static int main_gray = 2131034604;
        public static int main_gray2 = 2131034605;
        public static int main_gray3 = 2131034606;
        public static int main_line = 2131034607;
        public static int main_type_bt = 2131034608;
        public static int main_type_typec = 2131034609;
        public static int main_type_wifi = 2131034610;
        public static int main_white = 2131034611;
    }

    public static final class drawable {
        private drawable() {}

        public static int main_bg_gray_round = 2131165390;
        public static int main_device_item = 2131165391;
        public static int main_ic_add = 2131165392;
        public static int main_ic_settings = 2131165393;
        public static int main_icon_angle = 2131165394;
        public static int main_icon_bt = 2131165395;
        public static int main_icon_mode = 2131165396;
        public static int main_icon_select = 2131165397;
        public static int main_icon_typec = 2131165398;
        public static int main_icon_wifi = 2131165399;
        public static int main_type_round = 2131165400;
    }

    public static final class id {
        private id() {}

        public static int dl_fragment = 2131230909;
        public static int framelayout = 2131230955;
        public static int gl_list = 2131230960;
        public static int gv_list = 2131230977;
        public static int iv_add = 2131231029;
        public static int iv_icon = 2131231033;
        public static int iv_logo = 2131231038;
        public static int iv_select = 2131231039;
        public static int iv_type = 2131231042;
        public static int iv_type_bg = 2131231043;
        public static int ll_add = 2131231072;
        public static int ll_upgrade = 2131231090;
        public static int navigation = 2131231172;
        public static int navigation_dashboard = 2131231179;
        public static int navigation_home = 2131231181;
        public static int rl_item = 2131231275;
        public static int rv_device = 2131231279;
        public static int tb_titleBar = 2131231374;
        public static int tv_name = 2131231460;
        public static int tv_title = 2131231486;
    }

    public static final class layout {
        private layout() {}

        public static int main_activity_main = 2131427443;
        public static int main_activity_splash = 2131427444;
        public static int main_device_drawer_popup = 2131427445;
        public static int main_fragment_device = 2131427446;
        public static int main_fragment_setting = 2131427447;
        public static int main_item_device = 2131427448;
        public static int main_item_device_item = 2131427449;
        public static int main_item_device_type = 2131427450;
    }

    public static final class menu {
        private menu() {}

        public static int main_navigation = 2131558403;
    }

    public static final class mipmap {
        private mipmap() {}

        public static int ic_launcher = 2131623974;
        public static int launch_logo = 2131623976;
        public static int main_icon_back = 2131623978;
        public static int main_icon_backclip = 2131623979;
        public static int main_icon_fca18 = 2131623980;
        public static int main_icon_fho1000 = 2131623981;
        public static int main_icon_fho5000 = 2131623982;
        public static int main_icon_fhp = 2131623983;
        public static int main_icon_foh200 = 2131623984;
        public static int main_icon_mini = 2131623985;
        public static int main_icon_pipeline = 2131623986;
        public static int main_icon_pmt = 2131623987;
        public static int main_icon_pmt900 = 2131623988;
        public static int main_icon_upgrade = 2131623989;
    }

    public static final class string {
        private string() {}

        public static int main_add_device = 2131755284;
        public static int main_app_name = 2131755285;
        public static int main_device = 2131755287;
        public static int main_menu_app_upgrade = 2131755291;
        public static int main_opm = 2131755292;
        public static int main_pmt900 = 2131755293;
        public static int main_pon_resource = 2131755294;
        public static int main_setting = 2131755296;
        public static int main_tip_exit_application = 2131755297;
    }

    public static final class style {
        private style() {}

        public static int Main_AppCompat = 2131820856;
    }

    public static final class xml {
        private xml() {}

        public static int file_paths = 2131951616;
        public static int network_security_config = 2131951617;
    }
}

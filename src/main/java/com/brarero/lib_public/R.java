package com.brarero.lib_public;

public final class R {
  private R() {}

  public static final class color {
    public static int black = 2131034155;

    public static int public_colorPrimary = 2131034817;

    public static int public_colorPrimaryDark = 2131034818;

    public static int public_colorPrimaryDark2 = 2131034819;

    public static int public_colorPrimary_alpha = 2131034820;

    public static int public_colorPrimary_alpha5 = 2131034821;

    public static int public_colorPrimary_alphaA = 2131034822;

    public static int public_colorPrimary_light = 2131034823;

    public static int public_select_color = 2131034824;

    public static int white = 2131034883;

    private color() {}
  }

  public static final class dimen {
    public static int title_text_size = 2131100383;

    private dimen() {}
  }

  public static final class drawable {
    public static int ic_back = 2131165360;

    private drawable() {}
  }

  public static final class string {
    public static int danger_upgrade = 2131755054;

    public static int detector = 2131755055;

    public static int device_fac18 = 2131755056;

    public static int device_fac20 = 2131755057;

    public static int device_foh8pro = 2131755058;

    public static int device_info_error = 2131755059;

    public static int device_not_response = 2131755060;

    public static int device_pmt200 = 2131755061;

    public static int device_rd = 2131755062;

    public static int device_upgrade_fail_code = 2131755063;

    public static int discover_app_version = 2131755064;

    public static int firmware_decomp_error = 2131755261;

    public static int firmware_decomp_fail = 2131755262;

    public static int firmware_is_empty = 2131755263;

    public static int go_upgrade = 2131755265;

    public static int main_10ge = 2131755283;

    public static int main_backclip = 2131755286;

    public static int main_fho1000 = 2131755288;

    public static int main_fho5000 = 2131755289;

    public static int main_foh200 = 2131755290;

    public static int main_pontester = 2131755295;

    public static int update_now = 2131755406;

    public static int upgrade_send_success = 2131755407;

    private string() {}
  }
}

/*
 * Binds the views of an OTDR settings screen to fields of its activity and wires one click
 * handler. The constructor looks up each required view by id under a root view, casts it to the
 * expected type and stores it in the activity's fields. The view with id tv_set1 gets a debounced
 * click listener that calls the activity's tvSet2OnClick. unbind reverses all of this, so it
 * belongs after construction and works only once.
 */
package com.brarero.otdr.module.otdr;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.brarero.lighteye.view.MoreSettingView;
import com.brarero.otdr.R;

public class OTDRSettingActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; set to null by unbind, which is how a second unbind call
   * is detected.
   */
  private OTDRSettingActivity target;

  /**
   * Held only here, not in the activity, so unbind can remove the click listener attached to it.
   */
  private View tvSet1;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set or the required lookups below fail.
   */
  public OTDRSettingActivity_ViewBinding(OTDRSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each findRequiredViewAsType call throws if the id is absent under source or the view is of
   * another type; the quoted string names the field or method in that error.
   */
  public OTDRSettingActivity_ViewBinding(final OTDRSettingActivity target, View source) {
    this.target = target;

    View view;
    target.labelsWavelength = Utils.findRequiredViewAsType(source, R.id.labels_wavelength, "field 'labelsWavelength'", LabelsView.class);
    target.labelsResolution = Utils.findRequiredViewAsType(source, R.id.labels_resolution, "field 'labelsResolution'", LabelsView.class);
    target.labelsModel = Utils.findRequiredViewAsType(source, R.id.labels_model, "field 'labelsModel'", LabelsView.class);
    target.labelsEnd = Utils.findRequiredViewAsType(source, R.id.labels_end, "field 'labelsEnd'", LabelsView.class);
    target.labelsTime = Utils.findRequiredViewAsType(source, R.id.labels_time, "field 'labelsTime'", LabelsView.class);
    target.labelsPlusWidth = Utils.findRequiredViewAsType(source, R.id.labels_plusWidth, "field 'labelsPlusWidth'", LabelsView.class);
    target.labelsRange = Utils.findRequiredViewAsType(source, R.id.labels_range, "field 'labelsRange'", LabelsView.class);
    target.btnBack = Utils.findRequiredViewAsType(source, R.id.btn_back, "field 'btnBack'", Button.class);
    target.btnStart = Utils.findRequiredViewAsType(source, R.id.btn_start, "field 'btnStart'", Button.class);
    target.tvSet = Utils.findRequiredViewAsType(source, R.id.tv_set, "field 'tvSet'", Button.class);
    target.tvRefraction = Utils.findRequiredViewAsType(source, R.id.tv_refraction, "field 'tvRefraction'", TextView.class);
    target.tvRefraction1 = Utils.findRequiredViewAsType(source, R.id.tv_refraction1, "field 'tvRefraction1'", TextView.class);
    target.llTestTime = Utils.findRequiredViewAsType(source, R.id.ll_test_time, "field 'llTestTime'", LinearLayout.class);
    target.labelsType = Utils.findRequiredViewAsType(source, R.id.labels_type, "field 'labelsType'", LabelsView.class);
    target.llRange = Utils.findRequiredViewAsType(source, R.id.ll_range, "field 'llRange'", LinearLayout.class);
    target.llPulsWidth = Utils.findRequiredViewAsType(source, R.id.ll_puls_width, "field 'llPulsWidth'", LinearLayout.class);
    target.tvMore = Utils.findRequiredViewAsType(source, R.id.tv_more, "field 'tvMore'", TextView.class);
    target.llMore = Utils.findRequiredViewAsType(source, R.id.ll_more, "field 'llMore'", LinearLayout.class);
    target.ms_setting = Utils.findRequiredViewAsType(source, R.id.ms_setting, "field 'ms_setting'", MoreSettingView.class);
    target.rl_ior1 = Utils.findRequiredViewAsType(source, R.id.rl_ior1, "field 'rl_ior1'", RelativeLayout.class);
    target.rl_ior2 = Utils.findRequiredViewAsType(source, R.id.rl_ior2, "field 'rl_ior2'", RelativeLayout.class);
    target.tv_ior_wavelength = Utils.findRequiredViewAsType(source, R.id.tv_ior_wavelength, "field 'tv_ior_wavelength'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_set1, "method 'tvSet2OnClick'");
    tvSet1 = view;
    // DebouncingOnClickListener drops clicks that follow quickly after one it handled, so a rapid
    // double tap runs tvSet2OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The anonymous listener captures target, so the view keeps a reference to the activity
        // until the listener is removed.
        target.tvSet2OnClick();
      }
    });
  }

  @Override
  public void unbind() {
    OTDRSettingActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so any later call hits the guard above.
    this.target = null;

    target.labelsWavelength = null;
    target.labelsResolution = null;
    target.labelsModel = null;
    target.labelsEnd = null;
    target.labelsTime = null;
    target.labelsPlusWidth = null;
    target.labelsRange = null;
    target.btnBack = null;
    target.btnStart = null;
    target.tvSet = null;
    target.tvRefraction = null;
    target.tvRefraction1 = null;
    target.llTestTime = null;
    target.labelsType = null;
    target.llRange = null;
    target.llPulsWidth = null;
    target.tvMore = null;
    target.llMore = null;
    target.ms_setting = null;
    target.rl_ior1 = null;
    target.rl_ior2 = null;
    target.tv_ior_wavelength = null;

    // Removing the listener drops the view's reference to the activity held through the captured
    // target.
    tvSet1.setOnClickListener(null);
    tvSet1 = null;
  }
}

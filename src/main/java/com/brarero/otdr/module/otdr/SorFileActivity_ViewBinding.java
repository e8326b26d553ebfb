/*
 * Binds the views of a SorFileActivity layout into that activity's fields and later clears them,
 * as a butterknife Unbinder. One constructor searches the window's decor view and the other
 * searches any given view. Both look up each id once, cast it to the declared widget type and
 * store it straight into the matching package-visible field of the target. unbind must come after
 * binding and may run only once, since it drops the target reference and nulls every field it set.
 */
package com.brarero.otdr.module.otdr;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarero.otdr.R;
import com.brarero.otdr.widget.MyLineChart;

public class SorFileActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled; it is null once unbind has run, which is how a second
   * unbind is detected.
   */
  private SorFileActivity target;

  /**
   * Searches the whole window, so it must be called after the layout has been installed, otherwise
   * the required lookups below fail.
   */
  public SorFileActivity_ViewBinding(SorFileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SorFileActivity_ViewBinding(SorFileActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType throws, with the quoted field description in its message, if the
    // id is not under source or the view is not of the given class. A layout change that drops or
    // retypes one of these views therefore breaks binding at once rather than leaving a null
    // field.
    target.tvDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'tvDistance'", TextView.class);
    target.tvTloss = Utils.findRequiredViewAsType(source, R.id.tv_tloss, "field 'tvTloss'", TextView.class);
    target.llResult = Utils.findRequiredViewAsType(source, R.id.ll_result, "field 'llResult'", LinearLayout.class);
    target.mLineChart = Utils.findRequiredViewAsType(source, R.id.otdr_chart, "field 'mLineChart'", MyLineChart.class);
    target.otdrDevice = Utils.findRequiredViewAsType(source, R.id.otdr_device, "field 'otdrDevice'", Button.class);
    target.otdrLocal = Utils.findRequiredViewAsType(source, R.id.otdr_local, "field 'otdrLocal'", Button.class);
    target.btA = Utils.findRequiredViewAsType(source, R.id.bt_A, "field 'btA'", Button.class);
    target.btB = Utils.findRequiredViewAsType(source, R.id.bt_B, "field 'btB'", Button.class);
    target.otdrResult = Utils.findRequiredViewAsType(source, R.id.otdr_result, "field 'otdrResult'", Button.class);
    target.llV = Utils.findRequiredViewAsType(source, R.id.ll_v, "field 'llV'", LinearLayout.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvWavelength = Utils.findRequiredViewAsType(source, R.id.tv_wavelength, "field 'tvWavelength'", TextView.class);
    target.tvPulseWidth = Utils.findRequiredViewAsType(source, R.id.tv_pulseWidth, "field 'tvPulseWidth'", TextView.class);
    target.tvAbDistance = Utils.findRequiredViewAsType(source, R.id.tv_ab_distance, "field 'tvAbDistance'", TextView.class);
    target.tvAbLoss = Utils.findRequiredViewAsType(source, R.id.tv_ab_loss, "field 'tvAbLoss'", TextView.class);
    target.tvAbAtten = Utils.findRequiredViewAsType(source, R.id.tv_ab_atten, "field 'tvAbAtten'", TextView.class);
    target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tv_end_distance, "field 'tvEndDistance'", TextView.class);
    target.tvEndTloss = Utils.findRequiredViewAsType(source, R.id.tv_end_tloss, "field 'tvEndTloss'", TextView.class);
    target.tvEndEvents = Utils.findRequiredViewAsType(source, R.id.tv_end_events, "field 'tvEndEvents'", TextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.otdrEvent = Utils.findRequiredViewAsType(source, R.id.otdr_event, "field 'otdrEvent'", Button.class);
    target.tvTitleDistance = Utils.findRequiredViewAsType(source, R.id.tv_title_distance, "field 'tvTitleDistance'", TextView.class);
    target.tvTitleLoss = Utils.findRequiredViewAsType(source, R.id.tv_title_loss, "field 'tvTitleLoss'", TextView.class);
  }

  @Override
  public void unbind() {
    SorFileActivity target = this.target;
    // Guards against a double unbind; the local copy lets the fields be cleared after this.target
    // has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each view field releases the view hierarchy from the activity; the list must mirror
    // the assignments in the constructor, one field for each lookup.
    target.tvDistance = null;
    target.tvTloss = null;
    target.llResult = null;
    target.mLineChart = null;
    target.otdrDevice = null;
    target.otdrLocal = null;
    target.btA = null;
    target.btB = null;
    target.otdrResult = null;
    target.llV = null;
    target.tvRange = null;
    target.tvWavelength = null;
    target.tvPulseWidth = null;
    target.tvAbDistance = null;
    target.tvAbLoss = null;
    target.tvAbAtten = null;
    target.tvEndDistance = null;
    target.tvEndTloss = null;
    target.tvEndEvents = null;
    target.lvList = null;
    target.otdrEvent = null;
    target.tvTitleDistance = null;
    target.tvTitleLoss = null;
  }
}

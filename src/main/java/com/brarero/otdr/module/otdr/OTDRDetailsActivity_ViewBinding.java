/*
 * Binds OTDRDetailsActivity's view fields by id and wires btn_switch clicks to switchOnClick.
 * unbind reverses this by nulling every field and removing the click listener. Each lookup throws
 * if its id is missing from the hierarchy or the view has a different type, and the quoted
 * description names the field in that error. Binding must therefore happen after the activity's
 * layout is set.
 */
package com.brarero.otdr.module.otdr;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brarero.otdr.R;

public class OTDRDetailsActivity_ViewBinding implements Unbinder {
  private OTDRDetailsActivity target;

  /**
   * Kept only so that unbind can remove the listener set on it.
   */
  private View btnSwitchView;

  public OTDRDetailsActivity_ViewBinding(OTDRDetailsActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public OTDRDetailsActivity_ViewBinding(final OTDRDetailsActivity target, View source) {
    this.target = target;

    View view;
    target.tvWavelength = Utils.findRequiredViewAsType(source, R.id.tv_wavelength, "field 'tvWavelength'", TextView.class);
    target.tvRange = Utils.findRequiredViewAsType(source, R.id.tv_range, "field 'tvRange'", TextView.class);
    target.tvPulseWidth = Utils.findRequiredViewAsType(source, R.id.tv_pulseWidth, "field 'tvPulseWidth'", TextView.class);
    target.lvList = Utils.findRequiredViewAsType(source, R.id.lv_list, "field 'lvList'", ListView.class);
    target.tvAbDistance = Utils.findRequiredViewAsType(source, R.id.tv_ab_distance, "field 'tvAbDistance'", TextView.class);
    target.tvAbLoss = Utils.findRequiredViewAsType(source, R.id.tv_ab_loss, "field 'tvAbLoss'", TextView.class);
    target.tvAbAtten = Utils.findRequiredViewAsType(source, R.id.tv_ab_atten, "field 'tvAbAtten'", TextView.class);
    target.otdrResult = Utils.findRequiredViewAsType(source, R.id.otdr_result, "field 'otdrResult'", Button.class);
    target.tvEndDistance = Utils.findRequiredViewAsType(source, R.id.tv_end_distance, "field 'tvEndDistance'", TextView.class);
    target.tvEndTloss = Utils.findRequiredViewAsType(source, R.id.tv_end_tloss, "field 'tvEndTloss'", TextView.class);
    target.tvEndEvents = Utils.findRequiredViewAsType(source, R.id.tv_end_events, "field 'tvEndEvents'", TextView.class);
    target.otdrEvent = Utils.findRequiredViewAsType(source, R.id.otdr_event, "field 'otdrEvent'", Button.class);
    target.tvTitleDistance = Utils.findRequiredViewAsType(source, R.id.tv_title_distance, "field 'tvTitleDistance'", TextView.class);
    target.tvTitleLoss = Utils.findRequiredViewAsType(source, R.id.tv_title_loss, "field 'tvTitleLoss'", TextView.class);
    // Found first as a plain View so the same view can be both cast into the field and given the
    // click listener.
    view = Utils.findRequiredView(source, R.id.btn_switch, "field 'btnSwitch' and method 'switchOnClick'");
    target.btnSwitch = Utils.castView(view, R.id.btn_switch, "field 'btnSwitch'", LinearLayout.class);
    btnSwitchView = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap does not run
    // switchOnClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.switchOnClick();
      }
    });
    target.tv1310 = Utils.findRequiredViewAsType(source, R.id.tv_1310, "field 'tv1310'", TextView.class);
    target.tv1550 = Utils.findRequiredViewAsType(source, R.id.tv_1550, "field 'tv1550'", TextView.class);
  }

  @Override
  public void unbind() {
    OTDRDetailsActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvWavelength = null;
    target.tvRange = null;
    target.tvPulseWidth = null;
    target.lvList = null;
    target.tvAbDistance = null;
    target.tvAbLoss = null;
    target.tvAbAtten = null;
    target.otdrResult = null;
    target.tvEndDistance = null;
    target.tvEndTloss = null;
    target.tvEndEvents = null;
    target.otdrEvent = null;
    target.tvTitleDistance = null;
    target.tvTitleLoss = null;
    target.btnSwitch = null;
    target.tv1310 = null;
    target.tv1550 = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    btnSwitchView.setOnClickListener(null);
    btnSwitchView = null;
  }
}

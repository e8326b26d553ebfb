/*
 * Binds the fho5000_activity_light_eye screen. It exposes three buttons, previous and next image
 * selectors, an event list, a chart view, a detail view, a total-event view and three text views,
 * with the custom types taken from the lighteye_5000 package. inflate creates the view tree and
 * bind finds every child by id, so all twelve fields are final and non-null once an instance
 * exists. If a child is missing, bind throws a NullPointerException that names the first absent
 * id, in the order the lookups run.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.lighteye_5000.EventListView;
import com.brarero.lighteye_5000.OtdrSimpleChartView;
import com.brarero.lighteye_5000.OtdrSimpleDetailView;
import com.brarero.lighteye_5000.ReplaceSelectorImageView;
import com.brarero.lighteye_5000.TotalEventView;
import com.brarero.otdr_5000.R;

/**
 * Instances come only from bind, since the constructor is private.
 */
public final class Fho5000ActivityLightEyeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * findChildViewById is generic, so each element in the layout must be the declared class; any
   * other class throws ClassCastException inside bind.
   */
  @NonNull
  public final Button btnSetting;

  @NonNull
  public final Button btnSwitch;

  @NonNull
  public final Button btnTest;

  @NonNull
  public final EventListView elList;

  @NonNull
  public final OtdrSimpleDetailView osDetail;

  @NonNull
  public final OtdrSimpleChartView osLine;

  @NonNull
  public final ReplaceSelectorImageView riNext;

  @NonNull
  public final ReplaceSelectorImageView riPre;

  @NonNull
  public final TextView tvDetail;

  @NonNull
  public final TextView tvDetailKey;

  @NonNull
  public final TextView tvDetailValue;

  /**
   * Typed as TotalEventView rather than TextView, so callers use that view's own methods.
   */
  @NonNull
  public final TotalEventView tvTotal;

  private Fho5000ActivityLightEyeBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnSetting, @NonNull Button btnSwitch, @NonNull Button btnTest,
      @NonNull EventListView elList, @NonNull OtdrSimpleDetailView osDetail,
      @NonNull OtdrSimpleChartView osLine, @NonNull ReplaceSelectorImageView riNext,
      @NonNull ReplaceSelectorImageView riPre, @NonNull TextView tvDetail,
      @NonNull TextView tvDetailKey, @NonNull TextView tvDetailValue,
      @NonNull TotalEventView tvTotal) {
    this.rootView = rootView;
    this.btnSetting = btnSetting;
    this.btnSwitch = btnSwitch;
    this.btnTest = btnTest;
    this.elList = elList;
    this.osDetail = osDetail;
    this.osLine = osLine;
    this.riNext = riNext;
    this.riPre = riPre;
    this.tvDetail = tvDetail;
    this.tvDetailKey = tvDetailKey;
    this.tvDetailValue = tvDetailValue;
    this.tvTotal = tvTotal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityLightEyeBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityLightEyeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so parent only supplies layout params; when
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fho5000_activity_light_eye, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityLightEyeBinding bind(@NonNull View rootView) {
    // Each step sets id first and breaks out on null, so the throw below reports the first missing
    // view; for example, a missing btn_switch stops the lookups before btn_test is searched for.
    int id;
    missingId: {
      id = R.id.btn_setting;
      Button btnSetting = ViewBindings.findChildViewById(rootView, id);
      if (btnSetting == null) {
        break missingId;
      }

      id = R.id.btn_switch;
      Button btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.btn_test;
      Button btnTest = ViewBindings.findChildViewById(rootView, id);
      if (btnTest == null) {
        break missingId;
      }

      id = R.id.el_list;
      EventListView elList = ViewBindings.findChildViewById(rootView, id);
      if (elList == null) {
        break missingId;
      }

      id = R.id.os_detail;
      OtdrSimpleDetailView osDetail = ViewBindings.findChildViewById(rootView, id);
      if (osDetail == null) {
        break missingId;
      }

      // os_line holds the chart view and os_detail, looked up above, holds the detail view; both
      // names come from the layout.
      id = R.id.os_line;
      OtdrSimpleChartView osLine = ViewBindings.findChildViewById(rootView, id);
      if (osLine == null) {
        break missingId;
      }

      id = R.id.ri_next;
      ReplaceSelectorImageView riNext = ViewBindings.findChildViewById(rootView, id);
      if (riNext == null) {
        break missingId;
      }

      id = R.id.ri_pre;
      ReplaceSelectorImageView riPre = ViewBindings.findChildViewById(rootView, id);
      if (riPre == null) {
        break missingId;
      }

      id = R.id.tv_detail;
      TextView tvDetail = ViewBindings.findChildViewById(rootView, id);
      if (tvDetail == null) {
        break missingId;
      }

      id = R.id.tv_detail_key;
      TextView tvDetailKey = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailKey == null) {
        break missingId;
      }

      id = R.id.tv_detail_value;
      TextView tvDetailValue = ViewBindings.findChildViewById(rootView, id);
      if (tvDetailValue == null) {
        break missingId;
      }

      id = R.id.tv_total;
      TotalEventView tvTotal = ViewBindings.findChildViewById(rootView, id);
      if (tvTotal == null) {
        break missingId;
      }

      // All twelve lookups succeeded; the cast assumes the layout's top element is a LinearLayout.
      return new Fho5000ActivityLightEyeBinding((LinearLayout) rootView, btnSetting, btnSwitch,
          btnTest, elList, osDetail, osLine, riNext, riPre, tvDetail, tvDetailKey, tvDetailValue,
          tvTotal);
    }
    // getResourceName returns package:type/entry, so a missing ri_pre gives "Missing required view
    // with ID: <package>:id/ri_pre".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

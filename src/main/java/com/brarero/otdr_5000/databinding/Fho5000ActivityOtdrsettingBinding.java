/*
 * Binds the fho5000_activity_otdrsetting layout: a ScrollView root and 23 required descendant
 * views. Eight of them are LabelsView instances, one is a MoreSettingView, and the rest are
 * Buttons, LinearLayouts, RelativeLayouts and TextViews. Both inflate overloads build the tree and
 * defer to bind, which resolves all 23 ids in declaration order and returns a binding only when
 * every one is present with a compatible type; otherwise it throws before any instance exists. The
 * fields are final and set once, so an instance always refers to the view tree it was bound from.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.brarero.lighteye_5000.view.MoreSettingView;
import com.brarero.otdr_5000.R;

public final class Fho5000ActivityOtdrsettingBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot with the narrower ScrollView return type, which the
   * ViewBinding interface allows because Java return types are covariant.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final Button btnStart;

  /**
   * Each of the eight LabelsView fields is resolved by its own id; bind does not relate them to
   * the LinearLayout or RelativeLayout fields beside them.
   */
  @NonNull
  public final LabelsView labelsEnd;

  @NonNull
  public final LabelsView labelsModel;

  @NonNull
  public final LabelsView labelsPlusWidth;

  @NonNull
  public final LabelsView labelsRange;

  @NonNull
  public final LabelsView labelsResolution;

  @NonNull
  public final LabelsView labelsTime;

  @NonNull
  public final LabelsView labelsType;

  @NonNull
  public final LabelsView labelsWavelength;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llPulsWidth;

  @NonNull
  public final LinearLayout llRange;

  @NonNull
  public final LinearLayout llTestTime;

  /**
   * The element with id ms_setting must be a MoreSettingView or a subclass, or the lookup in bind
   * fails with ClassCastException.
   */
  @NonNull
  public final MoreSettingView msSetting;

  @NonNull
  public final RelativeLayout rlIor1;

  @NonNull
  public final RelativeLayout rlIor2;

  @NonNull
  public final TextView tvIorWavelength;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvRefraction;

  @NonNull
  public final TextView tvRefraction1;

  /**
   * tvSet and tvSet1 are typed as Button despite the tv prefix, so both ids must point to Buttons
   * in the layout.
   */
  @NonNull
  public final Button tvSet;

  @NonNull
  public final Button tvSet1;

  /**
   * Private so that instances only come from bind, which has already checked every argument for
   * null.
   */
  private Fho5000ActivityOtdrsettingBinding(@NonNull ScrollView rootView, @NonNull Button btnBack,
      @NonNull Button btnStart, @NonNull LabelsView labelsEnd, @NonNull LabelsView labelsModel,
      @NonNull LabelsView labelsPlusWidth, @NonNull LabelsView labelsRange,
      @NonNull LabelsView labelsResolution, @NonNull LabelsView labelsTime,
      @NonNull LabelsView labelsType, @NonNull LabelsView labelsWavelength,
      @NonNull LinearLayout llMore, @NonNull LinearLayout llPulsWidth,
      @NonNull LinearLayout llRange, @NonNull LinearLayout llTestTime,
      @NonNull MoreSettingView msSetting, @NonNull RelativeLayout rlIor1,
      @NonNull RelativeLayout rlIor2, @NonNull TextView tvIorWavelength, @NonNull TextView tvMore,
      @NonNull TextView tvRefraction, @NonNull TextView tvRefraction1, @NonNull Button tvSet,
      @NonNull Button tvSet1) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnStart = btnStart;
    this.labelsEnd = labelsEnd;
    this.labelsModel = labelsModel;
    this.labelsPlusWidth = labelsPlusWidth;
    this.labelsRange = labelsRange;
    this.labelsResolution = labelsResolution;
    this.labelsTime = labelsTime;
    this.labelsType = labelsType;
    this.labelsWavelength = labelsWavelength;
    this.llMore = llMore;
    this.llPulsWidth = llPulsWidth;
    this.llRange = llRange;
    this.llTestTime = llTestTime;
    this.msSetting = msSetting;
    this.rlIor1 = rlIor1;
    this.rlIor2 = rlIor2;
    this.tvIorWavelength = tvIorWavelength;
    this.tvMore = tvMore;
    this.tvRefraction = tvRefraction;
    this.tvRefraction1 = tvRefraction1;
    this.tvSet = tvSet;
    this.tvSet1 = tvSet1;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityOtdrsettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityOtdrsettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent lends its layout parameters to the root during inflation while attachToRoot stays
    // false; adding the view is done here by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fho5000_activity_otdrsetting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityOtdrsettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Every search sets id first, so a break leaves id on the view that was not found; with 23
    // checks in sequence, only the first absent id is reported, for example labels_model rather
    // than tv_set1 if both are absent.
    missingId: {
      id = R.id.btn_back;
      // findChildViewById searches the root's descendants, and its generic return means a view of
      // another type under btn_back throws ClassCastException here rather than yielding null.
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.labels_end;
      LabelsView labelsEnd = ViewBindings.findChildViewById(rootView, id);
      if (labelsEnd == null) {
        break missingId;
      }

      id = R.id.labels_model;
      LabelsView labelsModel = ViewBindings.findChildViewById(rootView, id);
      if (labelsModel == null) {
        break missingId;
      }

      id = R.id.labels_plusWidth;
      LabelsView labelsPlusWidth = ViewBindings.findChildViewById(rootView, id);
      if (labelsPlusWidth == null) {
        break missingId;
      }

      id = R.id.labels_range;
      LabelsView labelsRange = ViewBindings.findChildViewById(rootView, id);
      if (labelsRange == null) {
        break missingId;
      }

      id = R.id.labels_resolution;
      LabelsView labelsResolution = ViewBindings.findChildViewById(rootView, id);
      if (labelsResolution == null) {
        break missingId;
      }

      id = R.id.labels_time;
      LabelsView labelsTime = ViewBindings.findChildViewById(rootView, id);
      if (labelsTime == null) {
        break missingId;
      }

      id = R.id.labels_type;
      LabelsView labelsType = ViewBindings.findChildViewById(rootView, id);
      if (labelsType == null) {
        break missingId;
      }

      id = R.id.labels_wavelength;
      LabelsView labelsWavelength = ViewBindings.findChildViewById(rootView, id);
      if (labelsWavelength == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_puls_width;
      LinearLayout llPulsWidth = ViewBindings.findChildViewById(rootView, id);
      if (llPulsWidth == null) {
        break missingId;
      }

      id = R.id.ll_range;
      LinearLayout llRange = ViewBindings.findChildViewById(rootView, id);
      if (llRange == null) {
        break missingId;
      }

      id = R.id.ll_test_time;
      LinearLayout llTestTime = ViewBindings.findChildViewById(rootView, id);
      if (llTestTime == null) {
        break missingId;
      }

      id = R.id.ms_setting;
      MoreSettingView msSetting = ViewBindings.findChildViewById(rootView, id);
      if (msSetting == null) {
        break missingId;
      }

      id = R.id.rl_ior1;
      RelativeLayout rlIor1 = ViewBindings.findChildViewById(rootView, id);
      if (rlIor1 == null) {
        break missingId;
      }

      id = R.id.rl_ior2;
      RelativeLayout rlIor2 = ViewBindings.findChildViewById(rootView, id);
      if (rlIor2 == null) {
        break missingId;
      }

      id = R.id.tv_ior_wavelength;
      TextView tvIorWavelength = ViewBindings.findChildViewById(rootView, id);
      if (tvIorWavelength == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_refraction;
      TextView tvRefraction = ViewBindings.findChildViewById(rootView, id);
      if (tvRefraction == null) {
        break missingId;
      }

      id = R.id.tv_refraction1;
      TextView tvRefraction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRefraction1 == null) {
        break missingId;
      }

      id = R.id.tv_set;
      Button tvSet = ViewBindings.findChildViewById(rootView, id);
      if (tvSet == null) {
        break missingId;
      }

      id = R.id.tv_set1;
      Button tvSet1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSet1 == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ScrollView; any other root throws
      // ClassCastException even after all 23 lookups succeed.
      return new Fho5000ActivityOtdrsettingBinding((ScrollView) rootView, btnBack, btnStart,
          labelsEnd, labelsModel, labelsPlusWidth, labelsRange, labelsResolution, labelsTime,
          labelsType, labelsWavelength, llMore, llPulsWidth, llRange, llTestTime, msSetting,
          rlIor1, rlIor2, tvIorWavelength, tvMore, tvRefraction, tvRefraction1, tvSet, tvSet1);
    }
    // getResourceName converts the integer id to a name such as package:id/labels_time, so the
    // message is readable; if the id itself cannot be resolved, Resources.NotFoundException is
    // thrown instead of the NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Holds typed references to the views of the fho5000_activity_setting layout, whose root must be a
 * ScrollView. A caller either inflates the layout through one of the inflate overloads or passes
 * an already inflated root to bind. Both paths end in bind, which looks up eighteen child views by
 * id and hands them to the private constructor. If any lookup fails, bind throws and returns no
 * binding, so every public field of a returned instance points at a view. All fields are final and
 * are set only in the constructor.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.donkingliang.labels.LabelsView;
import com.brarero.otdr_5000.R;

public final class Fho5000ActivitySettingBinding implements ViewBinding {
  /**
   * The layout's root, kept private and exposed only through getRoot, typed as ScrollView.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names follow the layout ids with underscores dropped and the next letter raised, so
   * cb_wavelength1 becomes cbWavelength1 and tv_more_title becomes tvMoreTitle.
   */
  @NonNull
  public final AppCompatCheckBox cbWavelength1;

  @NonNull
  public final AppCompatCheckBox cbWavelength2;

  @NonNull
  public final LabelsView labelsSplitter;

  @NonNull
  public final LabelsView labelsSplitter2;

  @NonNull
  public final LabelsView labelsSplitter3;

  /**
   * bind assigns each findChildViewById result straight to the field's declared type. If the
   * layout changes one of these views to another class, bind fails with a ClassCastException.
   */
  @NonNull
  public final LinearLayout llEnd;

  @NonNull
  public final LinearLayout llLoss;

  @NonNull
  public final LinearLayout llMore;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final LinearLayout llSplitter1;

  @NonNull
  public final LinearLayout llSplitter2;

  @NonNull
  public final LinearLayout llSplitter3;

  @NonNull
  public final LinearLayout llWave;

  @NonNull
  public final LinearLayout llWavelength;

  @NonNull
  public final TextView tvMore;

  @NonNull
  public final TextView tvMoreTitle;

  @NonNull
  public final TextView tvRefraction;

  @NonNull
  public final TextView tvReset;

  /**
   * Private, so instances come only from bind, which passes a non-null view for every argument.
   */
  private Fho5000ActivitySettingBinding(@NonNull ScrollView rootView,
      @NonNull AppCompatCheckBox cbWavelength1, @NonNull AppCompatCheckBox cbWavelength2,
      @NonNull LabelsView labelsSplitter, @NonNull LabelsView labelsSplitter2,
      @NonNull LabelsView labelsSplitter3, @NonNull LinearLayout llEnd,
      @NonNull LinearLayout llLoss, @NonNull LinearLayout llMore, @NonNull LinearLayout llSetting,
      @NonNull LinearLayout llSplitter1, @NonNull LinearLayout llSplitter2,
      @NonNull LinearLayout llSplitter3, @NonNull LinearLayout llWave,
      @NonNull LinearLayout llWavelength, @NonNull TextView tvMore, @NonNull TextView tvMoreTitle,
      @NonNull TextView tvRefraction, @NonNull TextView tvReset) {
    this.rootView = rootView;
    this.cbWavelength1 = cbWavelength1;
    this.cbWavelength2 = cbWavelength2;
    this.labelsSplitter = labelsSplitter;
    this.labelsSplitter2 = labelsSplitter2;
    this.labelsSplitter3 = labelsSplitter3;
    this.llEnd = llEnd;
    this.llLoss = llLoss;
    this.llMore = llMore;
    this.llSetting = llSetting;
    this.llSplitter1 = llSplitter1;
    this.llSplitter2 = llSplitter2;
    this.llSplitter3 = llSplitter3;
    this.llWave = llWave;
    this.llWavelength = llWavelength;
    this.tvMore = tvMore;
    this.tvMoreTitle = tvMoreTitle;
    this.tvRefraction = tvRefraction;
    this.tvReset = tvReset;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have nothing to resolve against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build the root's layout params from
    // the parent, while the returned View stays the layout's own root. With true, inflate would
    // return the parent instead, and bind could not use it.
    View root = inflater.inflate(R.layout.fho5000_activity_setting, parent, false);
    // When attachToParent is true, parent must be non-null, or addView is called on null.
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate overloads end here, so they fail in exactly the cases bind does.
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivitySettingBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Each lookup stores its id first, so after a break, id holds the id that was not found. For
      // example, if ll_more is absent, the first seven lookups succeed, id holds R.id.ll_more, and
      // the message names ll_more.
      id = R.id.cb_wavelength1;
      AppCompatCheckBox cbWavelength1 = ViewBindings.findChildViewById(rootView, id);
      if (cbWavelength1 == null) {
        break missingId;
      }

      id = R.id.cb_wavelength2;
      AppCompatCheckBox cbWavelength2 = ViewBindings.findChildViewById(rootView, id);
      if (cbWavelength2 == null) {
        break missingId;
      }

      id = R.id.labels_splitter;
      LabelsView labelsSplitter = ViewBindings.findChildViewById(rootView, id);
      if (labelsSplitter == null) {
        break missingId;
      }

      id = R.id.labels_splitter2;
      LabelsView labelsSplitter2 = ViewBindings.findChildViewById(rootView, id);
      if (labelsSplitter2 == null) {
        break missingId;
      }

      id = R.id.labels_splitter3;
      LabelsView labelsSplitter3 = ViewBindings.findChildViewById(rootView, id);
      if (labelsSplitter3 == null) {
        break missingId;
      }

      id = R.id.ll_end;
      LinearLayout llEnd = ViewBindings.findChildViewById(rootView, id);
      if (llEnd == null) {
        break missingId;
      }

      id = R.id.ll_loss;
      LinearLayout llLoss = ViewBindings.findChildViewById(rootView, id);
      if (llLoss == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayout llMore = ViewBindings.findChildViewById(rootView, id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.ll_splitter1;
      LinearLayout llSplitter1 = ViewBindings.findChildViewById(rootView, id);
      if (llSplitter1 == null) {
        break missingId;
      }

      id = R.id.ll_splitter2;
      LinearLayout llSplitter2 = ViewBindings.findChildViewById(rootView, id);
      if (llSplitter2 == null) {
        break missingId;
      }

      id = R.id.ll_splitter3;
      LinearLayout llSplitter3 = ViewBindings.findChildViewById(rootView, id);
      if (llSplitter3 == null) {
        break missingId;
      }

      id = R.id.ll_wave;
      LinearLayout llWave = ViewBindings.findChildViewById(rootView, id);
      if (llWave == null) {
        break missingId;
      }

      id = R.id.ll_wavelength;
      LinearLayout llWavelength = ViewBindings.findChildViewById(rootView, id);
      if (llWavelength == null) {
        break missingId;
      }

      id = R.id.tv_more;
      TextView tvMore = ViewBindings.findChildViewById(rootView, id);
      if (tvMore == null) {
        break missingId;
      }

      id = R.id.tv_more_title;
      TextView tvMoreTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMoreTitle == null) {
        break missingId;
      }

      id = R.id.tv_refraction;
      TextView tvRefraction = ViewBindings.findChildViewById(rootView, id);
      if (tvRefraction == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeed. The cast throws a ClassCastException if
      // the view passed to bind is not a ScrollView.
      return new Fho5000ActivitySettingBinding((ScrollView) rootView, cbWavelength1,
          cbWavelength2, labelsSplitter, labelsSplitter2, labelsSplitter3, llEnd, llLoss, llMore,
          llSetting, llSplitter1, llSplitter2, llSplitter3, llWave, llWavelength, tvMore,
          tvMoreTitle, tvRefraction, tvReset);
    }
    // getResourceName gives the full package:type/entry name, for example one ending in
    // :id/tv_reset, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null means callers never receive a partly bound object.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

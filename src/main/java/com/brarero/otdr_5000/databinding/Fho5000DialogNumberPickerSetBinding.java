/*
 * Binds fho5000_dialog_number_picker_set, a LinearLayout with six NumberPicker widgets and two
 * TextViews, tv_point and tv_pre. Either inflate overload builds the view tree and passes its root
 * to bind. bind resolves the eight children one at a time and returns a binding only if all of
 * them are present. The first absent child stops the scan and is named in a NullPointerException,
 * so an edit to the layout that drops or renames an ID shows up when bind runs rather than later
 * when the field is used.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class Fho5000DialogNumberPickerSetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final NumberPicker numberPicker1;

  /**
   * numberPicker11 comes from the ID number_picker11. It is looked up third, between numberPicker1
   * and numberPicker2, which matches the constructor's parameter order.
   */
  @NonNull
  public final NumberPicker numberPicker11;

  @NonNull
  public final NumberPicker numberPicker2;

  @NonNull
  public final NumberPicker numberPicker3;

  @NonNull
  public final NumberPicker numberPicker4;

  @NonNull
  public final TextView tvPoint;

  @NonNull
  public final TextView tvPre;

  /**
   * The parameter order must match the argument order in bind. All six pickers share one type, so
   * swapping two arguments would still compile but would wire the wrong view to a field.
   */
  private Fho5000DialogNumberPickerSetBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberPicker, @NonNull NumberPicker numberPicker1,
      @NonNull NumberPicker numberPicker11, @NonNull NumberPicker numberPicker2,
      @NonNull NumberPicker numberPicker3, @NonNull NumberPicker numberPicker4,
      @NonNull TextView tvPoint, @NonNull TextView tvPre) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.numberPicker1 = numberPicker1;
    this.numberPicker11 = numberPicker11;
    this.numberPicker2 = numberPicker2;
    this.numberPicker3 = numberPicker3;
    this.numberPicker4 = numberPicker4;
    this.tvPoint = tvPoint;
    this.tvPre = tvPre;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000DialogNumberPickerSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000DialogNumberPickerSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent may be null only when attachToParent is false; otherwise addView is called on it.
    View root = inflater.inflate(R.layout.fho5000_dialog_number_picker_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000DialogNumberPickerSetBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order: the six pickers, then tv_point, then tv_pre. If only tv_pre is
    // missing, seven lookups succeed, id ends as R.id.tv_pre, and the exception names it.
    missingId: {
      id = R.id.number_picker;
      NumberPicker numberPicker = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker == null) {
        break missingId;
      }

      id = R.id.number_picker1;
      NumberPicker numberPicker1 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker1 == null) {
        break missingId;
      }

      id = R.id.number_picker11;
      NumberPicker numberPicker11 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker11 == null) {
        break missingId;
      }

      id = R.id.number_picker2;
      NumberPicker numberPicker2 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker2 == null) {
        break missingId;
      }

      id = R.id.number_picker3;
      NumberPicker numberPicker3 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker3 == null) {
        break missingId;
      }

      id = R.id.number_picker4;
      NumberPicker numberPicker4 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker4 == null) {
        break missingId;
      }

      id = R.id.tv_point;
      TextView tvPoint = ViewBindings.findChildViewById(rootView, id);
      if (tvPoint == null) {
        break missingId;
      }

      id = R.id.tv_pre;
      TextView tvPre = ViewBindings.findChildViewById(rootView, id);
      if (tvPre == null) {
        break missingId;
      }

      return new Fho5000DialogNumberPickerSetBinding((LinearLayout) rootView, numberPicker,
          numberPicker1, numberPicker11, numberPicker2, numberPicker3, numberPicker4, tvPoint,
          tvPre);
    }
    // Reached only by breaking out of the block above, since that block otherwise returns.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fho5000_dialog_number_picker, a LinearLayout holding three NumberPicker widgets from the
 * shawnlin numberpicker library. inflate creates the view tree and hands it to bind. bind fetches
 * number_picker, number_picker1 and number_picker2 in that order and builds the binding only when
 * all three exist. The binding holds nothing but these final references and the root.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;
import com.shawnlin.numberpicker.NumberPicker;

public final class Fho5000DialogNumberPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names follow the layout IDs with underscores dropped and camel case applied, so
   * number_picker1 becomes numberPicker1.
   */
  @NonNull
  public final NumberPicker numberPicker;

  @NonNull
  public final NumberPicker numberPicker1;

  @NonNull
  public final NumberPicker numberPicker2;

  private Fho5000DialogNumberPickerBinding(@NonNull LinearLayout rootView,
      @NonNull NumberPicker numberPicker, @NonNull NumberPicker numberPicker1,
      @NonNull NumberPicker numberPicker2) {
    this.rootView = rootView;
    this.numberPicker = numberPicker;
    this.numberPicker1 = numberPicker1;
    this.numberPicker2 = numberPicker2;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000DialogNumberPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false and then calling addView attaches the view just as the
    // inflater would. The difference is that root stays the layout's own root instead of the
    // parent the inflater would return.
    View root = inflater.inflate(R.layout.fho5000_dialog_number_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000DialogNumberPickerBinding bind(@NonNull View rootView) {
    int id;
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

      id = R.id.number_picker2;
      NumberPicker numberPicker2 = ViewBindings.findChildViewById(rootView, id);
      if (numberPicker2 == null) {
        break missingId;
      }

      return new Fho5000DialogNumberPickerBinding((LinearLayout) rootView, numberPicker,
          numberPicker1, numberPicker2);
    }
    // Reached only through break, with id holding the first ID whose lookup returned null. For
    // example, if the first two pickers were found, it names number_picker2.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

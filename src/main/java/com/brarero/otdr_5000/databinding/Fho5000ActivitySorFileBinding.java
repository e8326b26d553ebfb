/*
 * Gives typed access to the views of the fho5000_activity_sor_file layout, whose root must be a
 * LinearLayout. Both inflate overloads end in bind. bind finds seven child views by id in a fixed
 * order, then either builds an instance holding all of them or throws, naming the first id it
 * could not find.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ActivitySorFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names mirror the ids: bt_A gives btA and otdr_device gives otdrDevice; the capital
   * letter in bt_A is kept as is.
   */
  @NonNull
  public final Button btA;

  @NonNull
  public final Button btB;

  /**
   * llV is the only container field; the other six fields are Buttons.
   */
  @NonNull
  public final LinearLayout llV;

  @NonNull
  public final Button otdrDevice;

  @NonNull
  public final Button otdrEvent;

  @NonNull
  public final Button otdrLocal;

  @NonNull
  public final Button otdrResult;

  private Fho5000ActivitySorFileBinding(@NonNull LinearLayout rootView, @NonNull Button btA,
      @NonNull Button btB, @NonNull LinearLayout llV, @NonNull Button otdrDevice,
      @NonNull Button otdrEvent, @NonNull Button otdrLocal, @NonNull Button otdrResult) {
    this.rootView = rootView;
    this.btA = btA;
    this.btB = btB;
    this.llV = llV;
    this.otdrDevice = otdrDevice;
    this.otdrEvent = otdrEvent;
    this.otdrLocal = otdrLocal;
    this.otdrResult = otdrResult;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivitySorFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout attributes from the XML have nothing to resolve against,
    // and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivitySorFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies the root's layout params, while attachToRoot false keeps the inflated
    // root as the returned view. Attachment, if requested, follows through addView, which needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fho5000_activity_sor_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivitySorFileBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // Lookup order affects only the error message. If both bt_B and otdr_event are missing, the
      // exception names bt_B because its lookup comes first.
      id = R.id.bt_A;
      Button btA = ViewBindings.findChildViewById(rootView, id);
      if (btA == null) {
        break missingId;
      }

      id = R.id.bt_B;
      Button btB = ViewBindings.findChildViewById(rootView, id);
      if (btB == null) {
        break missingId;
      }

      id = R.id.ll_v;
      LinearLayout llV = ViewBindings.findChildViewById(rootView, id);
      if (llV == null) {
        break missingId;
      }

      id = R.id.otdr_device;
      Button otdrDevice = ViewBindings.findChildViewById(rootView, id);
      if (otdrDevice == null) {
        break missingId;
      }

      id = R.id.otdr_event;
      Button otdrEvent = ViewBindings.findChildViewById(rootView, id);
      if (otdrEvent == null) {
        break missingId;
      }

      id = R.id.otdr_local;
      Button otdrLocal = ViewBindings.findChildViewById(rootView, id);
      if (otdrLocal == null) {
        break missingId;
      }

      id = R.id.otdr_result;
      Button otdrResult = ViewBindings.findChildViewById(rootView, id);
      if (otdrResult == null) {
        break missingId;
      }

      // The cast runs after all seven lookups have succeeded and throws a ClassCastException if
      // the given root is not a LinearLayout.
      return new Fho5000ActivitySorFileBinding((LinearLayout) rootView, btA, btB, llV, otdrDevice,
          otdrEvent, otdrLocal, otdrResult);
    }
    // Turns the failing id into its full resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Wraps the inflated fho5000_bluetooth_recycle_item_bluetooth_header layout in a binding that
 * holds its ConstraintLayout root and one required TextView. Both inflate overloads lead into
 * bind. bind looks up the title view once and, if it is absent, fails at once with a
 * NullPointerException naming the resource. Callers then read the view from a field instead of
 * looking it up again.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000BluetoothRecycleItemBluetoothHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView mainRecycleBluetoothHeaderTitle;

  /**
   * Private so instances come only from bind, which has already checked that the title view was
   * found.
   */
  private Fho5000BluetoothRecycleItemBluetoothHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView mainRecycleBluetoothHeaderTitle) {
    this.rootView = rootView;
    this.mainRecycleBluetoothHeaderTitle = mainRecycleBluetoothHeaderTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothHeaderBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here and adding the view by hand below lets the parent still supply layout
    // params, while bind receives the inflated root itself. With attachToParent true and a null
    // parent, the addView call throws.
    View root = inflater.inflate(R.layout.fho5000_bluetooth_recycle_item_bluetooth_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothHeaderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.main_recycle_bluetooth_header_title;
      TextView mainRecycleBluetoothHeaderTitle = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycleBluetoothHeaderTitle == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a ConstraintLayout.
      return new Fho5000BluetoothRecycleItemBluetoothHeaderBinding((ConstraintLayout) rootView,
          mainRecycleBluetoothHeaderTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

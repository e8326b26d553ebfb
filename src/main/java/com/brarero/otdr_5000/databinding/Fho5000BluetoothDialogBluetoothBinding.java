/*
 * Binds the fho5000_bluetooth_dialog_bluetooth layout, which exposes no child views, so the
 * binding holds only its ConstraintLayout root. bind therefore performs no id lookups and fails
 * only on a null root or a root of another type.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarero.otdr_5000.R;

public final class Fho5000BluetoothDialogBluetoothBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private Fho5000BluetoothDialogBluetoothBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000BluetoothDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000BluetoothDialogBluetoothBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, when requested, needs a non-null parent.
    View root = inflater.inflate(R.layout.fho5000_bluetooth_dialog_bluetooth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000BluetoothDialogBluetoothBinding bind(@NonNull View rootView) {
    // Checked explicitly because @NonNull does not stop a null at run time; the message is just
    // the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws a ClassCastException if the root is not a ConstraintLayout.
    return new Fho5000BluetoothDialogBluetoothBinding((ConstraintLayout) rootView);
  }
}

/*
 * Binds the fho5000_bluetooth_activity layout, whose root must be a ConstraintLayout holding an
 * included block with id layout_top and a RecyclerView. bind builds the nested
 * Fho5000LayoutTopBinding as soon as layout_top is found, before it looks up the RecyclerView. So
 * that nested bind has already run when a missing recycler view causes the throw.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000BluetoothActivityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A nested binding wrapping the included view, not a View itself.
   */
  @NonNull
  public final Fho5000LayoutTopBinding layoutTop;

  @NonNull
  public final RecyclerView mainBluetoothRecyclerView;

  private Fho5000BluetoothActivityBinding(@NonNull ConstraintLayout rootView,
      @NonNull Fho5000LayoutTopBinding layoutTop,
      @NonNull RecyclerView mainBluetoothRecyclerView) {
    this.rootView = rootView;
    this.layoutTop = layoutTop;
    this.mainBluetoothRecyclerView = mainBluetoothRecyclerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000BluetoothActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000BluetoothActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, while the returned view stays the layout's own root;
    // attaching follows separately and needs a non-null parent.
    View root = inflater.inflate(R.layout.fho5000_bluetooth_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000BluetoothActivityBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.layout_top;
      View layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }
      // Built between the two lookups. If main_bluetooth_recycler_view is then missing, this
      // nested binding is dropped and the exception names the recycler view.
      Fho5000LayoutTopBinding binding_layoutTop = Fho5000LayoutTopBinding.bind(layoutTop);

      id = R.id.main_bluetooth_recycler_view;
      RecyclerView mainBluetoothRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainBluetoothRecyclerView == null) {
        break missingId;
      }

      // Throws a ClassCastException if the given root is not a ConstraintLayout.
      return new Fho5000BluetoothActivityBinding((ConstraintLayout) rootView, binding_layoutTop,
          mainBluetoothRecyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

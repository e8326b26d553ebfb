/*
 * Gives typed access to the fho5000_activity_trans_files layout, whose LinearLayout root holds two
 * buttons, two LinearLayout containers and an included block with id top. bind finds the four
 * plain views first, then the included view. It wraps the included view in a
 * Fho5000LayoutTopBinding, so callers reach that block's children through the top field. Any
 * missing id makes bind throw instead of returning.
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

public final class Fho5000ActivityTransFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReceive;

  @NonNull
  public final Button btnRefuse;

  @NonNull
  public final LinearLayout llItems;

  @NonNull
  public final LinearLayout llSendEmpty;

  /**
   * A nested binding for the included layout rather than a View; its root is the view found under
   * R.id.top.
   */
  @NonNull
  public final Fho5000LayoutTopBinding top;

  private Fho5000ActivityTransFilesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReceive, @NonNull Button btnRefuse, @NonNull LinearLayout llItems,
      @NonNull LinearLayout llSendEmpty, @NonNull Fho5000LayoutTopBinding top) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.btnRefuse = btnRefuse;
    this.llItems = llItems;
    this.llSendEmpty = llSendEmpty;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityTransFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityTransFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params, and attachToRoot false keeps the returned view as the
    // layout's own root.
    View root = inflater.inflate(R.layout.fho5000_activity_trans_files, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityTransFilesBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.btn_receive;
      Button btnReceive = ViewBindings.findChildViewById(rootView, id);
      if (btnReceive == null) {
        break missingId;
      }

      id = R.id.btn_refuse;
      Button btnRefuse = ViewBindings.findChildViewById(rootView, id);
      if (btnRefuse == null) {
        break missingId;
      }

      id = R.id.ll_items;
      LinearLayout llItems = ViewBindings.findChildViewById(rootView, id);
      if (llItems == null) {
        break missingId;
      }

      id = R.id.ll_send_empty;
      LinearLayout llSendEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llSendEmpty == null) {
        break missingId;
      }

      id = R.id.top;
      // Found as a plain View because only its presence is checked here; typed access comes from
      // the nested binding built next.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Called only after all five lookups have succeeded, so the nested binding is built last and
      // then passed to the constructor.
      Fho5000LayoutTopBinding binding_top = Fho5000LayoutTopBinding.bind(top);

      // Throws a ClassCastException if the given root is not a LinearLayout.
      return new Fho5000ActivityTransFilesBinding((LinearLayout) rootView, btnReceive, btnRefuse,
          llItems, llSendEmpty, binding_top);
    }
    // The message carries the full resource name of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

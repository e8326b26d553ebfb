/*
 * Binds the fho5000_activity_receive_files layout: a LinearLayout root with two Buttons, a
 * LinearLayout and a nested binding for the view with id top. bind resolves the three plain views
 * first, then hands the top view to Fho5000LayoutTopBinding.bind and stores the result, so one
 * call gives access to both layouts.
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

public final class Fho5000ActivityReceiveFilesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnReceive;

  @NonNull
  public final Button btnRefuse;

  @NonNull
  public final LinearLayout llItems;

  /**
   * Holds another binding rather than a View; the views inside it are reached through that
   * binding's own fields.
   */
  @NonNull
  public final Fho5000LayoutTopBinding top;

  private Fho5000ActivityReceiveFilesBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnReceive, @NonNull Button btnRefuse, @NonNull LinearLayout llItems,
      @NonNull Fho5000LayoutTopBinding top) {
    this.rootView = rootView;
    this.btnReceive = btnReceive;
    this.btnRefuse = btnRefuse;
    this.llItems = llItems;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityReceiveFilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityReceiveFilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_activity_receive_files, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityReceiveFilesBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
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

      id = R.id.top;
      // Looked up as a plain View; its concrete type is left to Fho5000LayoutTopBinding.bind.
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // Any exception thrown inside the nested bind propagates straight out of this method, not
      // through the id-reporting code below, which only handles the four lookups here.
      Fho5000LayoutTopBinding binding_top = Fho5000LayoutTopBinding.bind(top);

      return new Fho5000ActivityReceiveFilesBinding((LinearLayout) rootView, btnReceive, btnRefuse,
          llItems, binding_top);
    }
    // id still holds the lookup that returned null, for example ll_items if both it and top are
    // absent, and getResourceName turns it into a readable package:id/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fho5000_activity_app_settings layout: a LinearLayout root that holds the ll_app
 * container and an included top bar, which gets its own Fho5000LayoutTopBinding. inflate builds
 * the view tree and bind looks up each required child. If one is missing, bind throws a
 * NullPointerException that names the first missing id.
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

public final class Fho5000ActivityAppSettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llApp;

  /**
   * main is the root view itself, not a child, so it is the same object getRoot returns.
   */
  @NonNull
  public final LinearLayout main;

  @NonNull
  public final Fho5000LayoutTopBinding top;

  private Fho5000ActivityAppSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llApp, @NonNull LinearLayout main,
      @NonNull Fho5000LayoutTopBinding top) {
    this.rootView = rootView;
    this.llApp = llApp;
    this.main = main;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityAppSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attach set to false so the root takes its layout params from
    // parent without being added; it is added only when attachToParent is true, and parent must
    // then be non-null.
    View root = inflater.inflate(R.layout.fho5000_activity_app_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityAppSettingsBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so after a break it still holds the failing id; a missing
    // top gives "Missing required view with ID: <package>:id/top".
    missingId: {
      id = R.id.ll_app;
      LinearLayout llApp = ViewBindings.findChildViewById(rootView, id);
      if (llApp == null) {
        break missingId;
      }

      // This cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      LinearLayout main = (LinearLayout) rootView;

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The included layout is bound by its own class, which does its own checks on the top bar's
      // children.
      Fho5000LayoutTopBinding binding_top = Fho5000LayoutTopBinding.bind(top);

      return new Fho5000ActivityAppSettingsBinding((LinearLayout) rootView, llApp, main,
          binding_top);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fho5000_dialog_blue_loading layout, whose inflated root is a LinearLayout. bind
 * resolves the ProgressBar and the tv_stop TextView from that root before building the holder,
 * whose fields are final. A missing child stops bind with a NullPointerException, so no binding is
 * ever returned with a null field.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000DialogBlueLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvStop;

  private Fho5000DialogBlueLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar progress, @NonNull TextView tvStop) {
    this.rootView = rootView;
    this.progress = progress;
    this.tvStop = tvStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000DialogBlueLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000DialogBlueLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root must be a LinearLayout, since bind casts it without checking.
    View root = inflater.inflate(R.layout.fho5000_dialog_blue_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000DialogBlueLoadingBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before each lookup, so on break it still names the view that was not found.
    // For example, with progress present but tv_stop absent, the message reports tv_stop.
    missingId: {
      id = R.id.progress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      return new Fho5000DialogBlueLoadingBinding((LinearLayout) rootView, progress, tvStop);
    }
    // getResourceName returns the package:type/entry form, which gives the exception a readable
    // name instead of an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Inflates the main_item_device_type layout and binds its root LinearLayout plus a GridLayout and
 * a TextView. inflate delegates to bind, which either returns an instance with both children or
 * throws, naming the first absent one.
 */
package com.brarero.appmerge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.appmerge.R;

/**
 * The fields are final and the constructor is private, so each instance holds exactly the views
 * found by bind.
 */
public final class MainItemDeviceTypeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridLayout glList;

  @NonNull
  public final TextView tvTitle;

  private MainItemDeviceTypeBinding(@NonNull LinearLayout rootView, @NonNull GridLayout glList,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.glList = glList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainItemDeviceTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, so the parent only supplies layout params. With
    // attachToParent true the parent must be non-null.
    View root = inflater.inflate(R.layout.main_item_device_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainItemDeviceTypeBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported.
    int id;
    missingId: {
      // gl_list is checked before tv_title, so if both are absent only gl_list is named.
      id = R.id.gl_list;
      GridLayout glList = ViewBindings.findChildViewById(rootView, id);
      if (glList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MainItemDeviceTypeBinding((LinearLayout) rootView, glList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

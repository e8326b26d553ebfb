/*
 * Inflates the main_activity_splash layout and wraps its root LinearLayout. The layout has no
 * child views to bind, so bind only checks and casts the root.
 */
package com.brarero.appmerge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarero.appmerge.R;

public final class MainActivitySplashBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private MainActivitySplashBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only shapes the root's layout params here. With attachToParent true it
    // must be non-null for addView below.
    View root = inflater.inflate(R.layout.main_activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivitySplashBinding bind(@NonNull View rootView) {
    // Casting null succeeds in Java, so without this check a binding with a null root would be
    // created. This check throws a NullPointerException naming the argument instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MainActivitySplashBinding((LinearLayout) rootView);
  }
}

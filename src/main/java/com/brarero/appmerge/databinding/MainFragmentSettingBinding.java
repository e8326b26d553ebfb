/*
 * Inflates the main_fragment_setting layout and binds its root FrameLayout plus one LinearLayout
 * child. Both inflate overloads end in bind, which either returns a complete instance or throws,
 * naming the absent view.
 */
package com.brarero.appmerge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.appmerge.R;

public final class MainFragmentSettingBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LinearLayout llUpgrade;

  private MainFragmentSettingBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout llUpgrade) {
    this.rootView = rootView;
    this.llUpgrade = llUpgrade;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainFragmentSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainFragmentSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params. attachToParent true needs a non-null parent
    // for addView.
    View root = inflater.inflate(R.layout.main_fragment_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainFragmentSettingBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported.
    int id;
    missingId: {
      // Only ll_upgrade is required, so it is the only id a failure can report.
      id = R.id.ll_upgrade;
      LinearLayout llUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (llUpgrade == null) {
        break missingId;
      }

      return new MainFragmentSettingBinding((FrameLayout) rootView, llUpgrade);
    }
    // getResourceName turns the numeric id into its package:type/entry name, which makes the
    // exception text readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

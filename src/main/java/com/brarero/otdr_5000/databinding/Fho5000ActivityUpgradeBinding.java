/*
 * Binds the fho5000_activity_upgrade layout: a LinearLayout root with a ListView and an included
 * block with id top, which is wrapped in a Fho5000LayoutTopBinding. bind checks lv_list before
 * top, so when both are absent the exception names lv_list.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ActivityUpgradeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView lvList;

  /**
   * A nested binding for the included layout, not its root view.
   */
  @NonNull
  public final Fho5000LayoutTopBinding top;

  private Fho5000ActivityUpgradeBinding(@NonNull LinearLayout rootView, @NonNull ListView lvList,
      @NonNull Fho5000LayoutTopBinding top) {
    this.rootView = rootView;
    this.lvList = lvList;
    this.top = top;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching, when requested, is done by addView and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.fho5000_activity_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.lv_list;
      ListView lvList = ViewBindings.findChildViewById(rootView, id);
      if (lvList == null) {
        break missingId;
      }

      id = R.id.top;
      View top = ViewBindings.findChildViewById(rootView, id);
      if (top == null) {
        break missingId;
      }
      // The included root is turned into a nested binding, the only form in which this class
      // exposes it.
      Fho5000LayoutTopBinding binding_top = Fho5000LayoutTopBinding.bind(top);

      // Throws a ClassCastException if the given root is not a LinearLayout.
      return new Fho5000ActivityUpgradeBinding((LinearLayout) rootView, lvList, binding_top);
    }
    // The message uses the full resource name of the id held at the break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

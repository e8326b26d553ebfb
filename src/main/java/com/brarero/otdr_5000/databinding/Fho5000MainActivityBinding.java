/*
 * Binds the main activity layout: a GridView and a ListView under a LinearLayout root. inflate()
 * turns the layout into views and passes the root to bind(). bind() resolves both by id and throws
 * on the first one absent, so the returned holder always has both lists.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000MainActivityBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView gvGridview;

  @NonNull
  public final ListView listView;

  private Fho5000MainActivityBinding(@NonNull LinearLayout rootView, @NonNull GridView gvGridview,
      @NonNull ListView listView) {
    this.rootView = rootView;
    this.gvGridview = gvGridview;
    this.listView = listView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without parent-derived layout parameters.
    // The caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_main_activity, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000MainActivityBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // gv_gridview is searched before listView. A layout lacking both reports gv_gridview, and
    // listView is never looked up.
    missingId: {
      id = R.id.gv_gridview;
      GridView gvGridview = ViewBindings.findChildViewById(rootView, id);
      if (gvGridview == null) {
        break missingId;
      }

      id = R.id.listView;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      // A root of any type other than LinearLayout throws ClassCastException here, after both
      // lists were found.
      return new Fho5000MainActivityBinding((LinearLayout) rootView, gvGridview, listView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

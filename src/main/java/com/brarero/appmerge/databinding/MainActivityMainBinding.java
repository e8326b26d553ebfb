/*
 * Inflates the main_activity_main layout and keeps typed references to its root LinearLayout and
 * four child views, so callers reach them through fields instead of repeated lookups. Both inflate
 * overloads end in bind, which does every lookup and builds the instance through the private
 * constructor. bind can also be called directly on a view tree that was inflated elsewhere.
 */
package com.brarero.appmerge.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.brarero.appmerge.R;
import com.hjq.bar.TitleBar;

/**
 * Instances never change: every field is final and set once, and only bind creates them, after all
 * four views have been found.
 */
public final class MainActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DrawerLayout dlFragment;

  @NonNull
  public final FrameLayout framelayout;

  @NonNull
  public final BottomNavigationView navigation;

  @NonNull
  public final TitleBar tbTitleBar;

  private MainActivityMainBinding(@NonNull LinearLayout rootView, @NonNull DrawerLayout dlFragment,
      @NonNull FrameLayout framelayout, @NonNull BottomNavigationView navigation,
      @NonNull TitleBar tbTitleBar) {
    this.rootView = rootView;
    this.dlFragment = dlFragment;
    this.framelayout = framelayout;
    this.navigation = navigation;
    this.tbTitleBar = tbTitleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here still lets the inflater use parent to build the root's layout params.
    // Attaching is done separately below, and when attachToParent is true it needs a non-null
    // parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.main_activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainActivityMainBinding bind(@NonNull View rootView) {
    // On a missing child view, break out with its id so it can be reported.
    int id;
    // The ids are tried in a fixed order: dl_fragment, framelayout, navigation, tb_titleBar. Only
    // the first absent one is named; for example, with framelayout and navigation both absent, the
    // message names framelayout.
    missingId: {
      id = R.id.dl_fragment;
      DrawerLayout dlFragment = ViewBindings.findChildViewById(rootView, id);
      if (dlFragment == null) {
        break missingId;
      }

      id = R.id.framelayout;
      FrameLayout framelayout = ViewBindings.findChildViewById(rootView, id);
      if (framelayout == null) {
        break missingId;
      }

      id = R.id.navigation;
      BottomNavigationView navigation = ViewBindings.findChildViewById(rootView, id);
      if (navigation == null) {
        break missingId;
      }

      id = R.id.tb_titleBar;
      TitleBar tbTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleBar == null) {
        break missingId;
      }

      // The root itself must be a LinearLayout, or this cast throws ClassCastException.
      return new MainActivityMainBinding((LinearLayout) rootView, dlFragment, framelayout,
          navigation, tbTitleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

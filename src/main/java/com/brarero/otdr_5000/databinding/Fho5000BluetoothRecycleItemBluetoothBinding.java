/*
 * Binds the fho5000_bluetooth_recycle_item_bluetooth layout: a LinearLayout root with one
 * ImageView and three TextViews. Either inflate overload or bind yields an instance only when all
 * four ids are found. Otherwise bind throws, naming the first missing id, checked in the order
 * icon, level, mac, name.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000BluetoothRecycleItemBluetoothBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Field names are the ids in camel case; for example, main_recycle_bluetooth_mac becomes
   * mainRecycleBluetoothMac.
   */
  @NonNull
  public final ImageView mainRecycleBluetoothIcon;

  @NonNull
  public final TextView mainRecycleBluetoothLevel;

  @NonNull
  public final TextView mainRecycleBluetoothMac;

  @NonNull
  public final TextView mainRecycleBluetoothName;

  private Fho5000BluetoothRecycleItemBluetoothBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView mainRecycleBluetoothIcon, @NonNull TextView mainRecycleBluetoothLevel,
      @NonNull TextView mainRecycleBluetoothMac, @NonNull TextView mainRecycleBluetoothName) {
    this.rootView = rootView;
    this.mainRecycleBluetoothIcon = mainRecycleBluetoothIcon;
    this.mainRecycleBluetoothLevel = mainRecycleBluetoothLevel;
    this.mainRecycleBluetoothMac = mainRecycleBluetoothMac;
    this.mainRecycleBluetoothName = mainRecycleBluetoothName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Without a parent, the root's layout attributes have nothing to resolve against. When the
    // root will later be added to a container, pass that container as parent with attachToParent
    // false to keep those attributes without attaching it here.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent only resolves layout params; the inflater returns the item's own root, not
    // the parent.
    View root = inflater.inflate(R.layout.fho5000_bluetooth_recycle_item_bluetooth, parent, false);
    // parent must be non-null whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000BluetoothRecycleItemBluetoothBinding bind(@NonNull View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.main_recycle_bluetooth_icon;
      ImageView mainRecycleBluetoothIcon = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycleBluetoothIcon == null) {
        break missingId;
      }

      id = R.id.main_recycle_bluetooth_level;
      TextView mainRecycleBluetoothLevel = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycleBluetoothLevel == null) {
        break missingId;
      }

      id = R.id.main_recycle_bluetooth_mac;
      TextView mainRecycleBluetoothMac = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycleBluetoothMac == null) {
        break missingId;
      }

      id = R.id.main_recycle_bluetooth_name;
      TextView mainRecycleBluetoothName = ViewBindings.findChildViewById(rootView, id);
      if (mainRecycleBluetoothName == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws a ClassCastException if the
      // given root is not a LinearLayout.
      return new Fho5000BluetoothRecycleItemBluetoothBinding((LinearLayout) rootView,
          mainRecycleBluetoothIcon, mainRecycleBluetoothLevel, mainRecycleBluetoothMac,
          mainRecycleBluetoothName);
    }
    // For example, if only main_recycle_bluetooth_level is absent, the icon lookup passes, id
    // stays at R.id.main_recycle_bluetooth_level, and the message names that entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the total-event item layout, whose root is a RelativeLayout, to six typed children: a
 * background LinearLayout and text views for distance, events, state, total loss and wavelength.
 * inflate() builds the tree from the layout and hands it to bind(). bind() resolves all six by id
 * before constructing anything. Either the layout has every view and the caller gets a complete
 * holder, or bind() throws and nothing is returned.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ItemTotalEventBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout llBg;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvEvents;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvTotalLoss;

  @NonNull
  public final TextView tvWavelength;

  private Fho5000ItemTotalEventBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout llBg, @NonNull TextView tvDistance, @NonNull TextView tvEvents,
      @NonNull TextView tvState, @NonNull TextView tvTotalLoss, @NonNull TextView tvWavelength) {
    this.rootView = rootView;
    this.llBg = llBg;
    this.tvDistance = tvDistance;
    this.tvEvents = tvEvents;
    this.tvState = tvState;
    this.tvTotalLoss = tvTotalLoss;
    this.tvWavelength = tvWavelength;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemTotalEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemTotalEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_item_total_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemTotalEventBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The six lookups run in field order, from ll_bg to tv_wavelength. If tv_state and
    // tv_wavelength are both absent, only tv_state is reported, because the block is left at the
    // first miss.
    missingId: {
      id = R.id.ll_bg;
      LinearLayout llBg = ViewBindings.findChildViewById(rootView, id);
      if (llBg == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_events;
      TextView tvEvents = ViewBindings.findChildViewById(rootView, id);
      if (tvEvents == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = ViewBindings.findChildViewById(rootView, id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_total_loss;
      TextView tvTotalLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvTotalLoss == null) {
        break missingId;
      }

      id = R.id.tv_wavelength;
      TextView tvWavelength = ViewBindings.findChildViewById(rootView, id);
      if (tvWavelength == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root. A layout whose root has another type throws
      // ClassCastException here, even when all six children were found.
      return new Fho5000ItemTotalEventBinding((RelativeLayout) rootView, llBg, tvDistance, tvEvents,
          tvState, tvTotalLoss, tvWavelength);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds fho5000_item_event, a LinearLayout root containing an inner LinearLayout, ll_root, and
 * seven TextViews. inflate builds the tree from that resource. bind then walks eight IDs in a
 * fixed order and collects each child before handing them all to the private constructor. Every
 * field is final and checked when bind runs, so a returned binding never exposes a null view. A
 * missing child instead raises a NullPointerException naming that ID.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ItemEventBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * llRoot is a different view from rootView: it is found by ID among the descendants, while
   * rootView is the inflated root itself.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final TextView tvDistance;

  @NonNull
  public final TextView tvLinek;

  @NonNull
  public final TextView tvLoss;

  @NonNull
  public final TextView tvNo;

  @NonNull
  public final TextView tvRef;

  @NonNull
  public final TextView tvTloss;

  @NonNull
  public final TextView tvType;

  /**
   * Private, so the only way to get an instance is through bind's null checks.
   */
  private Fho5000ItemEventBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llRoot,
      @NonNull TextView tvDistance, @NonNull TextView tvLinek, @NonNull TextView tvLoss,
      @NonNull TextView tvNo, @NonNull TextView tvRef, @NonNull TextView tvTloss,
      @NonNull TextView tvType) {
    this.rootView = rootView;
    this.llRoot = llRoot;
    this.tvDistance = tvDistance;
    this.tvLinek = tvLinek;
    this.tvLoss = tvLoss;
    this.tvNo = tvNo;
    this.tvRef = tvRef;
    this.tvTloss = tvTloss;
    this.tvType = tvType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent lends its layout params during inflation. The view is added to parent afterwards only
    // when attachToParent is true, and in that case parent must be non-null.
    View root = inflater.inflate(R.layout.fho5000_item_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemEventBinding bind(@NonNull View rootView) {
    int id;
    // Any null lookup breaks out here with id set to that view's ID. The order ll_root,
    // tv_distance, tv_linek, tv_loss, tv_no, tv_ref, tv_tloss, tv_type decides which ID is
    // reported when several are missing.
    missingId: {
      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.tv_distance;
      TextView tvDistance = ViewBindings.findChildViewById(rootView, id);
      if (tvDistance == null) {
        break missingId;
      }

      id = R.id.tv_linek;
      TextView tvLinek = ViewBindings.findChildViewById(rootView, id);
      if (tvLinek == null) {
        break missingId;
      }

      id = R.id.tv_loss;
      TextView tvLoss = ViewBindings.findChildViewById(rootView, id);
      if (tvLoss == null) {
        break missingId;
      }

      id = R.id.tv_no;
      TextView tvNo = ViewBindings.findChildViewById(rootView, id);
      if (tvNo == null) {
        break missingId;
      }

      id = R.id.tv_ref;
      TextView tvRef = ViewBindings.findChildViewById(rootView, id);
      if (tvRef == null) {
        break missingId;
      }

      id = R.id.tv_tloss;
      TextView tvTloss = ViewBindings.findChildViewById(rootView, id);
      if (tvTloss == null) {
        break missingId;
      }

      id = R.id.tv_type;
      TextView tvType = ViewBindings.findChildViewById(rootView, id);
      if (tvType == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a LinearLayout.
      return new Fho5000ItemEventBinding((LinearLayout) rootView, llRoot, tvDistance, tvLinek,
          tvLoss, tvNo, tvRef, tvTloss, tvType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

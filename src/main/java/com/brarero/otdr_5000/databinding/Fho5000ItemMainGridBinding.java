/*
 * Binds the main grid item layout: an image, a MarqueeText and an inner LinearLayout found by id,
 * plus the root itself exposed a second time as llRoot. inflate() creates the tree and calls
 * bind(). bind() checks each lookup and throws if one is absent, so every field of a returned
 * binding is non-null.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;
import com.dalrevex.sdk_fho5000.widget.MarqueeText;

public final class Fho5000ItemMainGridBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivItem;

  /**
   * This is the same object that getRoot() returns. bind() assigns it by casting the root, not
   * through an id lookup.
   */
  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final LinearLayout rlRoot;

  @NonNull
  public final MarqueeText tvItem;

  private Fho5000ItemMainGridBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivItem,
      @NonNull LinearLayout llRoot, @NonNull LinearLayout rlRoot, @NonNull MarqueeText tvItem) {
    this.rootView = rootView;
    this.ivItem = ivItem;
    this.llRoot = llRoot;
    this.rlRoot = rlRoot;
    this.tvItem = tvItem;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemMainGridBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemMainGridBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_item_main_grid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemMainGridBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    missingId: {
      id = R.id.iv_item;
      ImageView ivItem = ViewBindings.findChildViewById(rootView, id);
      if (ivItem == null) {
        break missingId;
      }

      // There is no lookup here. findChildViewById searches only below the root, so the root view
      // is cast and reused as llRoot.
      LinearLayout llRoot = (LinearLayout) rootView;

      // rl_root is resolved as a child LinearLayout, separate from the root. If the layout lacks
      // it, the error names rl_root and tv_item is not checked.
      id = R.id.rl_root;
      LinearLayout rlRoot = ViewBindings.findChildViewById(rootView, id);
      if (rlRoot == null) {
        break missingId;
      }

      id = R.id.tv_item;
      MarqueeText tvItem = ViewBindings.findChildViewById(rootView, id);
      if (tvItem == null) {
        break missingId;
      }

      return new Fho5000ItemMainGridBinding((LinearLayout) rootView, ivItem, llRoot, rlRoot, tvItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

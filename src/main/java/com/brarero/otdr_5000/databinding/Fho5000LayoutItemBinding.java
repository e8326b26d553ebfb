/*
 * Binds a simple item layout: an icon ImageView and a title TextView inside a LinearLayout root.
 * inflate() builds the views and passes the root to bind(). bind() finds both children by id and
 * throws naming the first absent one, so a returned binding always has both.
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

public final class Fho5000LayoutItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icIv;

  @NonNull
  public final TextView titleTv;

  private Fho5000LayoutItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView icIv,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.icIv = icIv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000LayoutItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000LayoutItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_layout_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000LayoutItemBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // ic_iv is checked before title_tv, so a layout lacking both reports ic_iv.
    missingId: {
      id = R.id.ic_iv;
      ImageView icIv = ViewBindings.findChildViewById(rootView, id);
      if (icIv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast. Otherwise ClassCastException is thrown,
      // even after both lookups have succeeded.
      return new Fho5000LayoutItemBinding((LinearLayout) rootView, icIv, titleTv);
    }
    // The message pairs a fixed prefix with the full resource name, such as one ending in
    // id/title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

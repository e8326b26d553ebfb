/*
 * Provides typed access to the transfer-file item layout: a NumberProgressBar and one text view
 * under a LinearLayout root. inflate() creates the tree and calls bind(), which finds both
 * children by id. If either is absent it throws; otherwise it wraps them with the root in a holder
 * with final fields.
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

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.brarero.otdr_5000.R;

public final class Fho5000ItemTransferFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberProgressBar numberProgressBar;

  @NonNull
  public final TextView tvText;

  private Fho5000ItemTransferFileBinding(@NonNull LinearLayout rootView,
      @NonNull NumberProgressBar numberProgressBar, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.numberProgressBar = numberProgressBar;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemTransferFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemTransferFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, the returned root is detached and the caller adds it later. With
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.fho5000_item_transfer_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemTransferFileBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // There are only two checks. If number_progress_bar is missing, tv_text is not searched and
    // the error names number_progress_bar.
    missingId: {
      id = R.id.number_progress_bar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new Fho5000ItemTransferFileBinding((LinearLayout) rootView, numberProgressBar, tvText);
    }
    // getResourceName converts the failing int id to its package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

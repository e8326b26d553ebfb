/*
 * Holds typed references to the send-file item layout: a NumberProgressBar and path and text
 * TextViews under a LinearLayout root. inflate() builds the tree and calls bind(), which does the
 * id lookups. An instance exists only when all three children were found, and its final fields
 * keep it tied to those same views.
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

public final class Fho5000ItemSendFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final NumberProgressBar numberProgressBar;

  @NonNull
  public final TextView tvPath;

  @NonNull
  public final TextView tvText;

  private Fho5000ItemSendFileBinding(@NonNull LinearLayout rootView,
      @NonNull NumberProgressBar numberProgressBar, @NonNull TextView tvPath,
      @NonNull TextView tvText) {
    this.rootView = rootView;
    this.numberProgressBar = numberProgressBar;
    this.tvPath = tvPath;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemSendFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemSendFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here. addView below is the only attach step; it runs only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.fho5000_item_send_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemSendFileBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // The order of checks decides which id an error reports: number_progress_bar first, then
    // tv_path, then tv_text. A layout missing both text views reports only tv_path.
    missingId: {
      id = R.id.number_progress_bar;
      NumberProgressBar numberProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (numberProgressBar == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = ViewBindings.findChildViewById(rootView, id);
      if (tvPath == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      return new Fho5000ItemSendFileBinding((LinearLayout) rootView, numberProgressBar, tvPath,
          tvText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

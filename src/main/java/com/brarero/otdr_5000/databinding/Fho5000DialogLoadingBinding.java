/*
 * Holds the views of fho5000_dialog_loading: a LinearLayout root, an MNHudProgressWheel from the
 * mndialog library, and a tv_stop TextView. Callers either inflate through one of the two
 * overloads or bind a view they already have. bind checks the two children in a fixed order and
 * throws on the first one missing. As a result, every public field of a returned binding refers to
 * a view that was found.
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
import com.maning.mndialoglibrary.view.MNHudProgressWheel;

public final class Fho5000DialogLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MNHudProgressWheel progressWheel;

  @NonNull
  public final TextView tvStop;

  private Fho5000DialogLoadingBinding(@NonNull LinearLayout rootView,
      @NonNull MNHudProgressWheel progressWheel, @NonNull TextView tvStop) {
    this.rootView = rootView;
    this.progressWheel = progressWheel;
    this.tvStop = tvStop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form with no parent, so the root gets no layout params from a parent and stays
   * detached.
   */
  @NonNull
  public static Fho5000DialogLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000DialogLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_dialog_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000DialogLoadingBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump straight to the shared error path below,
    // skipping the constructor call. Reaching the return means both views were found.
    missingId: {
      id = R.id.progress_wheel;
      MNHudProgressWheel progressWheel = ViewBindings.findChildViewById(rootView, id);
      if (progressWheel == null) {
        break missingId;
      }

      id = R.id.tv_stop;
      TextView tvStop = ViewBindings.findChildViewById(rootView, id);
      if (tvStop == null) {
        break missingId;
      }

      return new Fho5000DialogLoadingBinding((LinearLayout) rootView, progressWheel, tvStop);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

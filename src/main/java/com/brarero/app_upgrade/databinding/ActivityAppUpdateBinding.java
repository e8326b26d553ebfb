/*
 * Holds typed references to the views of the app update screen, whose root must be a LinearLayout.
 * The two inflate methods create the layout, and bind wraps a view that is already inflated; both
 * inflate methods end in bind. Bind looks up nine child views by ID. If any is absent, it throws a
 * NullPointerException naming the missing resource instead of returning a partly filled binding.
 * Once built, every view field is final and annotated non-null.
 */
package com.brarero.app_upgrade.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.app_upgrade.R;
import com.hjq.bar.TitleBar;

public final class ActivityAppUpdateBinding implements ViewBinding {
  /**
   * Holds the same object that was passed to bind, cast to LinearLayout, and is exposed only
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnRetry;

  @NonNull
  public final Button btnStart;

  @NonNull
  public final ImageView ivFail;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivSuccess;

  @NonNull
  public final LinearLayout llError;

  @NonNull
  public final TitleBar tbTitleBar;

  @NonNull
  public final TextView tvTip;

  @NonNull
  public final TextView tvVersion;

  private ActivityAppUpdateBinding(@NonNull LinearLayout rootView, @NonNull Button btnRetry,
      @NonNull Button btnStart, @NonNull ImageView ivFail, @NonNull ImageView ivIcon,
      @NonNull ImageView ivSuccess, @NonNull LinearLayout llError, @NonNull TitleBar tbTitleBar,
      @NonNull TextView tvTip, @NonNull TextView tvVersion) {
    this.rootView = rootView;
    this.btnRetry = btnRetry;
    this.btnStart = btnStart;
    this.ivFail = ivFail;
    this.ivIcon = ivIcon;
    this.ivSuccess = ivSuccess;
    this.llError = llError;
    this.tbTitleBar = tbTitleBar;
    this.tvTip = tvTip;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout parameters are not resolved against any
    // container and the view is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAppUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view afterwards, so one path serves
    // both cases; when attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_app_update, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppUpdateBinding bind(@NonNull View rootView) {
    // Records the ID currently being looked up; after a break it still holds the ID that was not
    // found, which the error message reports.
    int id;
    missingId: {
      id = R.id.btn_retry;
      // Lookups run in a fixed order and stop at the first missing view; if btn_start is absent,
      // id stays R.id.btn_start and the later views are not searched.
      Button btnRetry = ViewBindings.findChildViewById(rootView, id);
      if (btnRetry == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button btnStart = ViewBindings.findChildViewById(rootView, id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.iv_fail;
      ImageView ivFail = ViewBindings.findChildViewById(rootView, id);
      if (ivFail == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_success;
      ImageView ivSuccess = ViewBindings.findChildViewById(rootView, id);
      if (ivSuccess == null) {
        break missingId;
      }

      id = R.id.ll_error;
      LinearLayout llError = ViewBindings.findChildViewById(rootView, id);
      if (llError == null) {
        break missingId;
      }

      id = R.id.tb_titleBar;
      TitleBar tbTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (tbTitleBar == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tvTip = ViewBindings.findChildViewById(rootView, id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.tv_version;
      TextView tvVersion = ViewBindings.findChildViewById(rootView, id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast requires the root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new ActivityAppUpdateBinding((LinearLayout) rootView, btnRetry, btnStart, ivFail,
          ivIcon, ivSuccess, llError, tbTitleBar, tvTip, tvVersion);
    }
    // Reached only through a break; getResourceName turns the numeric ID into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

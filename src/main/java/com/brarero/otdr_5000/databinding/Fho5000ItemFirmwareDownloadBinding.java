/*
 * Gives typed access to the firmware-download item layout: a button, a checkbox and two text views
 * below a LinearLayout root. inflate() creates the views from the layout and defers to bind().
 * bind() resolves each child by id and throws a NullPointerException if any is absent, so callers
 * never hold a partly filled binding.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ItemFirmwareDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnDownload;

  @NonNull
  public final CheckBox cbCheckbook;

  @NonNull
  public final TextView tvLog;

  @NonNull
  public final TextView tvName;

  private Fho5000ItemFirmwareDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnDownload, @NonNull CheckBox cbCheckbook, @NonNull TextView tvLog,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btnDownload = btnDownload;
    this.cbCheckbook = cbCheckbook;
    this.tvLog = tvLog;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ItemFirmwareDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates with no parent and no attach. The root's layout attributes
    // have no parent to build layout parameters from until the root is added to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ItemFirmwareDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_item_firmware_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ItemFirmwareDownloadBinding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Children are looked up in the order btn_download, cb_checkbook, tv_log, tv_name.
    // ViewBindings.findChildViewById searches only below the root, so the root's own id never
    // matches.
    missingId: {
      id = R.id.btn_download;
      Button btnDownload = ViewBindings.findChildViewById(rootView, id);
      if (btnDownload == null) {
        break missingId;
      }

      id = R.id.cb_checkbook;
      CheckBox cbCheckbook = ViewBindings.findChildViewById(rootView, id);
      if (cbCheckbook == null) {
        break missingId;
      }

      id = R.id.tv_log;
      TextView tvLog = ViewBindings.findChildViewById(rootView, id);
      if (tvLog == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      return new Fho5000ItemFirmwareDownloadBinding((LinearLayout) rootView, btnDownload, cbCheckbook,
          tvLog, tvName);
    }
    // getResourceName turns the int id into its full name, in package:id/entry form. The thrown
    // message therefore says which view, for example tv_log, the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

/*
 * Binds the fho5000_activity_otdr_detail screen. It exposes A and B buttons, save, start, auto,
 * event and result buttons, a switch container, a layout named ll_v and two text views with ids
 * tv_1310 and tv_1550. inflate builds the tree and bind resolves all eleven children by id, so the
 * fields are final and non-null after construction. When any child is absent, bind throws a
 * NullPointerException naming the first id whose lookup failed.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ActivityOtdrDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btA;

  @NonNull
  public final Button btB;

  @NonNull
  public final Button btnSave;

  /**
   * Here btn_switch is a LinearLayout, not a Button, so click handling is attached to the
   * container.
   */
  @NonNull
  public final LinearLayout btnSwitch;

  @NonNull
  public final LinearLayout llV;

  @NonNull
  public final Button otdrAuto;

  @NonNull
  public final Button otdrEvent;

  @NonNull
  public final Button otdrResult;

  @NonNull
  public final Button otdrStart;

  /**
   * tv1310 and tv1550 are plain TextViews that keep the digits of their ids.
   */
  @NonNull
  public final TextView tv1310;

  @NonNull
  public final TextView tv1550;

  private Fho5000ActivityOtdrDetailBinding(@NonNull LinearLayout rootView, @NonNull Button btA,
      @NonNull Button btB, @NonNull Button btnSave, @NonNull LinearLayout btnSwitch,
      @NonNull LinearLayout llV, @NonNull Button otdrAuto, @NonNull Button otdrEvent,
      @NonNull Button otdrResult, @NonNull Button otdrStart, @NonNull TextView tv1310,
      @NonNull TextView tv1550) {
    this.rootView = rootView;
    this.btA = btA;
    this.btB = btB;
    this.btnSave = btnSave;
    this.btnSwitch = btnSwitch;
    this.llV = llV;
    this.otdrAuto = otdrAuto;
    this.otdrEvent = otdrEvent;
    this.otdrResult = otdrResult;
    this.otdrStart = otdrStart;
    this.tv1310 = tv1310;
    this.tv1550 = tv1550;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityOtdrDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is built without a container's layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityOtdrDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach is passed as false so the root is added only through addView below, and only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fho5000_activity_otdr_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityOtdrDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block turns every failed lookup into one exit: id still holds the failing id, so
    // the error names it, for example "<package>:id/otdr_start" if that button is missing.
    missingId: {
      id = R.id.bt_A;
      Button btA = ViewBindings.findChildViewById(rootView, id);
      if (btA == null) {
        break missingId;
      }

      id = R.id.bt_B;
      Button btB = ViewBindings.findChildViewById(rootView, id);
      if (btB == null) {
        break missingId;
      }

      id = R.id.btn_save;
      Button btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      // The declared type must match the layout element; a Button with this id would fail the
      // LinearLayout assignment with ClassCastException.
      id = R.id.btn_switch;
      LinearLayout btnSwitch = ViewBindings.findChildViewById(rootView, id);
      if (btnSwitch == null) {
        break missingId;
      }

      id = R.id.ll_v;
      LinearLayout llV = ViewBindings.findChildViewById(rootView, id);
      if (llV == null) {
        break missingId;
      }

      id = R.id.otdr_auto;
      Button otdrAuto = ViewBindings.findChildViewById(rootView, id);
      if (otdrAuto == null) {
        break missingId;
      }

      id = R.id.otdr_event;
      Button otdrEvent = ViewBindings.findChildViewById(rootView, id);
      if (otdrEvent == null) {
        break missingId;
      }

      id = R.id.otdr_result;
      Button otdrResult = ViewBindings.findChildViewById(rootView, id);
      if (otdrResult == null) {
        break missingId;
      }

      id = R.id.otdr_start;
      Button otdrStart = ViewBindings.findChildViewById(rootView, id);
      if (otdrStart == null) {
        break missingId;
      }

      id = R.id.tv_1310;
      TextView tv1310 = ViewBindings.findChildViewById(rootView, id);
      if (tv1310 == null) {
        break missingId;
      }

      id = R.id.tv_1550;
      TextView tv1550 = ViewBindings.findChildViewById(rootView, id);
      if (tv1550 == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a LinearLayout; otherwise ClassCastException
      // is thrown here.
      return new Fho5000ActivityOtdrDetailBinding((LinearLayout) rootView, btA, btB, btnSave,
          btnSwitch, llV, otdrAuto, otdrEvent, otdrResult, otdrStart, tv1310, tv1550);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id is not defined in the
    // resources in use.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

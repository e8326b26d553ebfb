/*
 * Binds the fho5000_activity_otdrsave_setting layout: a LinearLayout root and nine required
 * descendant views, among them a RadioGroup, two RadioButtons, a Switch, two Buttons and two
 * TextViews. Views are found only through bind, which both inflate overloads call after building
 * the tree; it returns a binding with every field set or throws, so code holding an instance never
 * needs null checks.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ActivityOtdrsaveSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final LinearLayout llSetting;

  /**
   * rb1 and rb2 are each looked up from the root on their own; bind does not check that they sit
   * inside rgRadio.
   */
  @NonNull
  public final RadioButton rb1;

  @NonNull
  public final RadioButton rb2;

  @NonNull
  public final RadioGroup rgRadio;

  /**
   * The android.widget.Switch type is required here, so the layout element with id switch1 must be
   * that class or a subclass, or the lookup in bind fails with ClassCastException.
   */
  @NonNull
  public final Switch switch1;

  @NonNull
  public final TextView tvFilepath;

  /**
   * Typed as Button despite the tv prefix, so tv_select must be a Button or a subclass of it in
   * the layout.
   */
  @NonNull
  public final Button tvSelect;

  @NonNull
  public final TextView tvSwitch;

  private Fho5000ActivityOtdrsaveSettingBinding(@NonNull LinearLayout rootView,
      @NonNull Button btnBack, @NonNull LinearLayout llSetting, @NonNull RadioButton rb1,
      @NonNull RadioButton rb2, @NonNull RadioGroup rgRadio, @NonNull Switch switch1,
      @NonNull TextView tvFilepath, @NonNull Button tvSelect, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.llSetting = llSetting;
    this.rb1 = rb1;
    this.rb2 = rb2;
    this.rgRadio = rgRadio;
    this.switch1 = switch1;
    this.tvFilepath = tvFilepath;
    this.tvSelect = tvSelect;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityOtdrsaveSettingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityOtdrsaveSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false for the inflater; when attachToParent is true the root is added
    // to parent below, which then must not be null.
    View root = inflater.inflate(R.layout.fho5000_activity_otdrsave_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityOtdrsaveSettingBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first lookup that returns null breaks out with id still naming it; with rb_1 and
    // tv_switch both absent, the message names rb_1.
    missingId: {
      id = R.id.btn_back;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = ViewBindings.findChildViewById(rootView, id);
      if (llSetting == null) {
        break missingId;
      }

      id = R.id.rb_1;
      RadioButton rb1 = ViewBindings.findChildViewById(rootView, id);
      if (rb1 == null) {
        break missingId;
      }

      id = R.id.rb_2;
      RadioButton rb2 = ViewBindings.findChildViewById(rootView, id);
      if (rb2 == null) {
        break missingId;
      }

      id = R.id.rg_radio;
      RadioGroup rgRadio = ViewBindings.findChildViewById(rootView, id);
      if (rgRadio == null) {
        break missingId;
      }

      id = R.id.switch1;
      Switch switch1 = ViewBindings.findChildViewById(rootView, id);
      if (switch1 == null) {
        break missingId;
      }

      id = R.id.tv_filepath;
      TextView tvFilepath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilepath == null) {
        break missingId;
      }

      id = R.id.tv_select;
      Button tvSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvSelect == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new Fho5000ActivityOtdrsaveSettingBinding((LinearLayout) rootView, btnBack, llSetting,
          rb1, rb2, rgRadio, switch1, tvFilepath, tvSelect, tvSwitch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

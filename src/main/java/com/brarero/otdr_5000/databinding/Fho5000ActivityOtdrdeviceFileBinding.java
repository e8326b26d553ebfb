/*
 * Binds the fho5000_activity_otdrdevice_file layout: a RelativeLayout root and ten required
 * descendant views, among them a ListView, a HorizontalScrollView, a RelativeLayout and several
 * TextViews. The inflate overloads build the tree and hand it to bind, which resolves every id in
 * one pass and either returns a fully populated binding or throws, so no field is ever left null.
 */
package com.brarero.otdr_5000.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brarero.otdr_5000.R;

public final class Fho5000ActivityOtdrdeviceFileBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Typed as TextView despite the btn prefix, so the element with id btn_back_img must be a
   * TextView or one of its subclasses, such as Button.
   */
  @NonNull
  public final TextView btnBackImg;

  /**
   * Typed as plain View, so whatever widget carries the divider id is accepted.
   */
  @NonNull
  public final View divider;

  @NonNull
  public final LinearLayout layoutGuide;

  @NonNull
  public final ListView listview;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final RelativeLayout toolbar;

  @NonNull
  public final TextView tvEmpty;

  @NonNull
  public final TextView tvFilepath;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  private Fho5000ActivityOtdrdeviceFileBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView btnBackImg, @NonNull View divider, @NonNull LinearLayout layoutGuide,
      @NonNull ListView listview, @NonNull HorizontalScrollView scrollView,
      @NonNull RelativeLayout toolbar, @NonNull TextView tvEmpty, @NonNull TextView tvFilepath,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnBackImg = btnBackImg;
    this.divider = divider;
    this.layoutGuide = layoutGuide;
    this.listview = listview;
    this.scrollView = scrollView;
    this.toolbar = toolbar;
    this.tvEmpty = tvEmpty;
    this.tvFilepath = tvFilepath;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityOtdrdeviceFileBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root element's layout_ attributes are not applied, since
    // LayoutInflater needs a parent to build layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityOtdrdeviceFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fho5000_activity_otdrdevice_file, parent, false);
    // Attachment is done here rather than by the inflater, and it needs a non-null parent whenever
    // attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityOtdrdeviceFileBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order, and the first one that returns null breaks out with id still set
    // to it; for example, if both tv_empty and tv_title are absent, the exception names only
    // tv_empty.
    missingId: {
      id = R.id.btn_back_img;
      // findChildViewById returns a generic type, so a view of another class under this id fails
      // with ClassCastException at this assignment instead of producing null.
      TextView btnBackImg = ViewBindings.findChildViewById(rootView, id);
      if (btnBackImg == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.layoutGuide;
      LinearLayout layoutGuide = ViewBindings.findChildViewById(rootView, id);
      if (layoutGuide == null) {
        break missingId;
      }

      id = R.id.listview;
      ListView listview = ViewBindings.findChildViewById(rootView, id);
      if (listview == null) {
        break missingId;
      }

      id = R.id.scrollView;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_empty;
      TextView tvEmpty = ViewBindings.findChildViewById(rootView, id);
      if (tvEmpty == null) {
        break missingId;
      }

      id = R.id.tv_filepath;
      TextView tvFilepath = ViewBindings.findChildViewById(rootView, id);
      if (tvFilepath == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new Fho5000ActivityOtdrdeviceFileBinding((RelativeLayout) rootView, btnBackImg, divider,
          layoutGuide, listview, scrollView, toolbar, tvEmpty, tvFilepath, tvRight, tvTitle);
    }
    // getResourceName turns the integer id back into a name of the form package:id/entry, so the
    // message shows which layout id to add; an id it cannot resolve raises
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

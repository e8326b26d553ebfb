/*
 * Gives typed access to the fho5000_activity_otdr_end layout: a LinearLayout root with a required
 * Button, btStart, and a required TextView, tvName. Both inflate overloads build the view tree and
 * pass it to bind, the one place ids are resolved, so a caller already holding an inflated root
 * can call bind directly and gets the same checks.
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

public final class Fho5000ActivityOtdrEndBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btStart;

  @NonNull
  public final TextView tvName;

  private Fho5000ActivityOtdrEndBinding(@NonNull LinearLayout rootView, @NonNull Button btStart,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.btStart = btStart;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Fho5000ActivityOtdrEndBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Fho5000ActivityOtdrEndBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here; attaching is done on the next lines, so
    // attachToParent true with a null parent throws NullPointerException.
    View root = inflater.inflate(R.layout.fho5000_activity_otdr_end, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Fho5000ActivityOtdrEndBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id is set before each search, so breaking out leaves it holding the id that was not found;
    // if neither view exists, only bt_start is reported because it is checked first.
    missingId: {
      id = R.id.bt_start;
      Button btStart = ViewBindings.findChildViewById(rootView, id);
      if (btStart == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root element is not a LinearLayout.
      return new Fho5000ActivityOtdrEndBinding((LinearLayout) rootView, btStart, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}

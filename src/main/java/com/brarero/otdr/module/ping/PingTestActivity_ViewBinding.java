/*
 * Binds the nine views of a PingTestActivity into its fields and clears them again, as a
 * butterknife Unbinder. The toolbar id comes from the com.brarero.fho5000 R class imported here
 * and every other id from com.brarero.otdr.R, matching the ids in the activity's BindView
 * annotations. unbind may run only once, and a second call throws.
 */
package com.brarero.otdr.module.ping;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brarero.fho5000.R;

public class PingTestActivity_ViewBinding implements Unbinder {
  private PingTestActivity target;

  public PingTestActivity_ViewBinding(PingTestActivity target) {
    // Uses the window's decor view as the search root, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public PingTestActivity_ViewBinding(PingTestActivity target, View source) {
    this.target = target;

    // A missing view, or one of another class, makes binding throw with the quoted field name
    // instead of leaving the field null.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.etData = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.etData, "field 'etData'", EditText.class);
    target.ipaddress = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.ipaddress, "field 'ipaddress'", EditText.class);
    target.pingDropDown = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.ping_drop_down, "field 'pingDropDown'", ImageView.class);
    target.start = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.start, "field 'start'", Button.class);
    target.stop = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.stop, "field 'stop'", Button.class);
    target.quit = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.quit, "field 'quit'", Button.class);
    target.save = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.save, "field 'save'", Button.class);
    target.remove = Utils.findRequiredViewAsType(source, com.brarero.otdr.R.id.remove, "field 'remove'", Button.class);
  }

  @Override
  public void unbind() {
    PingTestActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first marks the binding as spent before the fields are nulled, which is what
    // makes a later unbind throw.
    this.target = null;

    target.toolbar = null;
    target.etData = null;
    target.ipaddress = null;
    target.pingDropDown = null;
    target.start = null;
    target.stop = null;
    target.quit = null;
    target.save = null;
    target.remove = null;
  }
}

package com.camera.activity.gateway;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds the list view of TerminalRelActivity by its layout id and clears it again on unbind.
 */
public class TerminalRelActivity_ViewBinding implements Unbinder {
  private TerminalRelActivity target;

  public TerminalRelActivity_ViewBinding(TerminalRelActivity target) {
    // Without an explicit root view, the binding searches the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public TerminalRelActivity_ViewBinding(TerminalRelActivity target, View source) {
    this.target = target;

    target.terminalRel_listView = Utils.findRequiredViewAsType(source, R.id.terminal_rel_listview, "field 'terminalRel_listView'", ListView.class);
  }

  @Override
  public void unbind() {
    TerminalRelActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.terminalRel_listView = null;
  }
}

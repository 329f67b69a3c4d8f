/*
 * Binds the activity's six annotated view fields. The constructor looks each id up in a source
 * view and assigns the result to the matching field; with one argument, the source is the window's
 * decor view. `unbind` nulls those fields and the target, and may be called only once.
 */
package com.camera.activity.gateway;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class TerminalSetActivity_ViewBinding implements Unbinder {
  private TerminalSetActivity target;

  public TerminalSetActivity_ViewBinding(TerminalSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public TerminalSetActivity_ViewBinding(TerminalSetActivity target, View source) {
    this.target = target;

    // `findRequiredView` fails when the id is absent, and the string names the field in that
    // error.
    target.rlName = Utils.findRequiredView(source, R.id.rlName, "field 'rlName'");
    target.rlTerminalRel = Utils.findRequiredView(source, R.id.rlTerminalRel, "field 'rlTerminalRel'");
    target.rlBind = Utils.findRequiredView(source, R.id.rlBind, "field 'rlBind'");
    target.rlControl = Utils.findRequiredView(source, R.id.rlControl, "field 'rlControl'");
    // The typed variant also casts to the given class, here `TextView` and then `Button`.
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
  }

  @Override
  public void unbind() {
    TerminalSetActivity target = this.target;
    // A second call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlName = null;
    target.rlTerminalRel = null;
    target.rlBind = null;
    target.rlControl = null;
    target.tv_name = null;
    target.btn_delete = null;
  }
}

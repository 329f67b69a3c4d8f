/*
 * Wires the message fragment's views: the constructor finds the delete and mark buttons, the
 * pull-to-refresh frame and the title by id in the inflated layout and writes them into the
 * fragment's fields, and unbind nulls them again.
 */
package com.camera.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class MessageFrag_ViewBinding implements Unbinder {
  private MessageFrag target;

  @UiThread
  public MessageFrag_ViewBinding(MessageFrag target, View source) {
    this.target = target;

    // Throws if source lacks the id or holds a view of another type.
    target.btn_delete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btn_delete'", Button.class);
    target.btn_mark = Utils.findRequiredViewAsType(source, R.id.btn_mark, "field 'btn_mark'", Button.class);
    target.ptrClassicFrameLayout = Utils.findRequiredViewAsType(source, R.id.ptrClassicFrameLayout, "field 'ptrClassicFrameLayout'", PtrClassicFrameLayout.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tv_title'", TextView.class);
  }

  @Override
  public void unbind() {
    MessageFrag target = this.target;
    // A second unbind fails here, since the first one has already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_delete = null;
    target.btn_mark = null;
    target.ptrClassicFrameLayout = null;
    target.tv_title = null;
  }
}

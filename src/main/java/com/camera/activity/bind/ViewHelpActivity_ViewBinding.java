/*
 * Binds sending_email_btn and back_camera_list_btn of ViewHelpActivity by id and sets them to null
 * on unbind. The one-argument constructor looks under the window's decor view, so the layout must
 * already be set. A missing id or a wrong view class makes a lookup throw, and unbinding twice
 * throws.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class ViewHelpActivity_ViewBinding implements Unbinder {
  private ViewHelpActivity target;

  public ViewHelpActivity_ViewBinding(ViewHelpActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ViewHelpActivity_ViewBinding(ViewHelpActivity target, View source) {
    this.target = target;

    target.sending_email_btn = Utils.findRequiredViewAsType(source, R.id.sending_email_btn, "field 'sending_email_btn'", Button.class);
    target.back_camera_list_btn = Utils.findRequiredViewAsType(source, R.id.back_camera_list_btn, "field 'back_camera_list_btn'", Button.class);
  }

  @Override
  public void unbind() {
    ViewHelpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sending_email_btn = null;
    target.back_camera_list_btn = null;
  }
}

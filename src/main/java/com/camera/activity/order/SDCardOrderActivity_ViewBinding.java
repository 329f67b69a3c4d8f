/*
 * Wires SDCardOrderActivity's five form fields to views found by id, and clears them on unbind.
 * The target reference is dropped before the fields are cleared, so a second unbind throws instead
 * of clearing twice.
 */
package com.camera.activity.order;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;
import com.google.android.material.button.MaterialButton;

public class SDCardOrderActivity_ViewBinding implements Unbinder {
  private SDCardOrderActivity target;

  public SDCardOrderActivity_ViewBinding(SDCardOrderActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public SDCardOrderActivity_ViewBinding(SDCardOrderActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the expected class, naming the
    // field in the message.
    target.nameEdt = Utils.findRequiredViewAsType(source, R.id.name_edt, "field 'nameEdt'", EditText.class);
    target.mailEdt = Utils.findRequiredViewAsType(source, R.id.mail_edt, "field 'mailEdt'", EditText.class);
    target.orderIdEdt = Utils.findRequiredViewAsType(source, R.id.order_id_edt, "field 'orderIdEdt'", EditText.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", MaterialButton.class);
    target.howFindTv = Utils.findRequiredViewAsType(source, R.id.how_find_tv, "field 'howFindTv'", TextView.class);
  }

  @Override
  public void unbind() {
    SDCardOrderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameEdt = null;
    target.mailEdt = null;
    target.orderIdEdt = null;
    target.submitBtn = null;
    target.howFindTv = null;
  }
}

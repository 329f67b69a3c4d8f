/*
 * Fills six view fields of QrBindActivity by looking each id up in a source view.
 * findRequiredViewAsType throws when a view is missing or of another type, so a layout mismatch
 * fails at construction. unbind nulls the same six fields. qr_img and goToSmart_ll are not set
 * here; the activity finds them with findViewById.
 */
package com.camera.activity.bind;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class QrBindActivity_ViewBinding implements Unbinder {
  private QrBindActivity target;

  public QrBindActivity_ViewBinding(QrBindActivity target) {
    // When only the activity is given, its window's decor view is the root searched for all six
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public QrBindActivity_ViewBinding(QrBindActivity target, View source) {
    this.target = target;

    target.tip1_tv = Utils.findRequiredViewAsType(source, R.id.tip1_tv, "field 'tip1_tv'", TextView.class);
    target.tip2_tv = Utils.findRequiredViewAsType(source, R.id.tip2_tv, "field 'tip2_tv'", TextView.class);
    target.tip_cb = Utils.findRequiredViewAsType(source, R.id.tip_cb, "field 'tip_cb'", CheckBox.class);
    target.next_btn = Utils.findRequiredViewAsType(source, R.id.next_btn, "field 'next_btn'", Button.class);
    target.check_tv = Utils.findRequiredViewAsType(source, R.id.check_tv, "field 'check_tv'", TextView.class);
    target.qr_tip_img = Utils.findRequiredViewAsType(source, R.id.qr_tip_img, "field 'qr_tip_img'", ImageView.class);
  }

  @Override
  public void unbind() {
    QrBindActivity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the activity's references to these views.
    target.tip1_tv = null;
    target.tip2_tv = null;
    target.tip_cb = null;
    target.next_btn = null;
    target.check_tv = null;
    target.qr_tip_img = null;
  }
}

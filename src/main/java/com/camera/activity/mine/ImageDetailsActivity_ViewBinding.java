/*
 * Binds the activity's trash and share buttons by layout id and clears them again on unbind. Each
 * lookup fails if the id is missing or has the wrong view type. Binding through the activity alone
 * uses its window's decor view as the root to search.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class ImageDetailsActivity_ViewBinding implements Unbinder {
  private ImageDetailsActivity target;

  @UiThread
  public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ImageDetailsActivity_ViewBinding(ImageDetailsActivity target, View source) {
    this.target = target;

    target.imgbtnRight = Utils.findRequiredViewAsType(source, R.id.imgbtnRight, "field 'imgbtnRight'", ImageButton.class);
    target.shareImg_btn = Utils.findRequiredViewAsType(source, R.id.shareImg_btn, "field 'shareImg_btn'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ImageDetailsActivity target = this.target;
    // unbind can run only once, because the second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgbtnRight = null;
    target.shareImg_btn = null;
  }
}

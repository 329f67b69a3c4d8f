/*
 * Binds the list view and the title's right-hand text view of PhotoWallAallsActivity from its
 * layout, failing fast if either is missing. unbind clears both fields and can be called only
 * once.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class PhotoWallAallsActivity_ViewBinding implements Unbinder {
  private PhotoWallAallsActivity target;

  public PhotoWallAallsActivity_ViewBinding(PhotoWallAallsActivity target) {
    // Looks views up under the window's decor view, which covers the whole content layout.
    this(target, target.getWindow().getDecorView());
  }

  public PhotoWallAallsActivity_ViewBinding(PhotoWallAallsActivity target, View source) {
    this.target = target;

    target.mGroupListView = Utils.findRequiredViewAsType(source, R.id.datalist, "field 'mGroupListView'", ListView.class);
    target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'titleRightTv'", TextView.class);
  }

  @Override
  public void unbind() {
    PhotoWallAallsActivity target = this.target;
    // A second unbind finds target already nulled and throws instead of clearing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGroupListView = null;
    target.titleRightTv = null;
  }
}

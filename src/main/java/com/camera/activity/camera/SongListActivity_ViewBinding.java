/*
 * Connects SongListActivity's expandableListView field to its view: the constructor finds the
 * required view by ID in the given root (by default the window's decor view) and stores it. unbind
 * clears the field and the target.
 */
package com.camera.activity.camera;

import android.view.View;
import android.widget.ExpandableListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class SongListActivity_ViewBinding implements Unbinder {
  private SongListActivity target;

  public SongListActivity_ViewBinding(SongListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SongListActivity_ViewBinding(SongListActivity target, View source) {
    this.target = target;

    target.expandableListView = Utils.findRequiredViewAsType(source, R.id.expandableListView, "field 'expandableListView'", ExpandableListView.class);
  }

  @Override
  public void unbind() {
    SongListActivity target = this.target;
    // A second unbind call fails here because target was already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.expandableListView = null;
  }
}

/*
 * Binds AlbumActivity's title text view and bottom view from a root view, and sets both fields
 * back to null on unbind.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class AlbumActivity_ViewBinding implements Unbinder {
	private AlbumActivity target;

	public AlbumActivity_ViewBinding(AlbumActivity target) {
		// Uses the activity window's decor view as the root, so the content layout must already be
		// set.
		this(target, target.getWindow().getDecorView());
	}

	public AlbumActivity_ViewBinding(AlbumActivity target, View source) {
		this.target = target;

		target.titleRightTv = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'titleRightTv'", TextView.class);
		target.view_bootom = Utils.findRequiredView(source, R.id.view_bootom, "field 'view_bootom'");
	}

	@Override
	public void unbind() {
		AlbumActivity target = this.target;
		// A second unbind throws, because target is already null.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleRightTv = null;
		target.view_bootom = null;
	}
}

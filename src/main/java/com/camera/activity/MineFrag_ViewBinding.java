/*
 * Wires the MineFrag fragment's views: the constructor finds ten views by id in the inflated
 * layout and writes them into the fragment's fields, typed as CheckBox, Button or TextView where
 * the fragment declares those types, and unbind nulls the same ten fields again.
 */
package com.camera.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MineFrag_ViewBinding implements Unbinder {
  private MineFrag target;

  @UiThread
  public MineFrag_ViewBinding(MineFrag target, View source) {
    this.target = target;

    target.cb_wechat = Utils.findRequiredViewAsType(source, R.id.cb_wechat, "field 'cb_wechat'", CheckBox.class);
    // findRequiredView returns a plain View, used for the fields the fragment declares as View;
    // like the typed lookups it throws if the id is missing.
    target.rlSafety = Utils.findRequiredView(source, R.id.rlSafety, "field 'rlSafety'");
    target.rlAlbum = Utils.findRequiredView(source, R.id.rlAlbum, "field 'rlAlbum'");
    target.rlAbout = Utils.findRequiredView(source, R.id.rlAbout, "field 'rlAbout'");
    target.btn_exit = Utils.findRequiredViewAsType(source, R.id.btn_exit, "field 'btn_exit'", Button.class);
    target.tv_userId = Utils.findRequiredViewAsType(source, R.id.tv_userId, "field 'tv_userId'", TextView.class);
    target.rlLink = Utils.findRequiredView(source, R.id.rlLink, "field 'rlLink'");
    target.v_line_album = Utils.findRequiredView(source, R.id.v_line_album, "field 'v_line_album'");
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.rlHelp = Utils.findRequiredView(source, R.id.rlHelp, "field 'rlHelp'");
  }

  @Override
  public void unbind() {
    MineFrag target = this.target;
    // Calling unbind twice fails here, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cb_wechat = null;
    target.rlSafety = null;
    target.rlAlbum = null;
    target.rlAbout = null;
    target.btn_exit = null;
    target.tv_userId = null;
    target.rlLink = null;
    target.v_line_album = null;
    target.tv_title = null;
    target.rlHelp = null;
  }
}

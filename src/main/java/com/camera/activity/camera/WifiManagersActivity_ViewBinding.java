package com.camera.activity.camera;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

/**
 * Binds listView and tvRight for WifiManagersActivity. A missing id or wrong view class makes
 * construction throw.
 */
public class WifiManagersActivity_ViewBinding implements Unbinder {
  private WifiManagersActivity target;

  public WifiManagersActivity_ViewBinding(WifiManagersActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WifiManagersActivity_ViewBinding(WifiManagersActivity target, View source) {
    this.target = target;

    target.listView = Utils.findRequiredViewAsType(source, R.id.wifiResult, "field 'listView'", ListView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tvRight, "field 'tvRight'", TextView.class);
  }

  /**
   * Single use: a second call throws because target is cleared before the fields.
   */
  @Override
  public void unbind() {
    WifiManagersActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.tvRight = null;
  }
}

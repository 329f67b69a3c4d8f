/*
 * Wires a HomeActivity to its layout. Either constructor finds the tab radio group, the pager and
 * the six radio buttons by resource ID and stores them in the activity's fields. unbind sets those
 * fields to null.
 */
package com.camera.activity;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.widgets.XViewPager;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  private HomeActivity target;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as the search root. The lookups therefore succeed only once the
    // content view holding these IDs has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target, View source) {
    this.target = target;

    target.rgTabbar = Utils.findRequiredViewAsType(source, R.id.rgTabbar, "field 'rgTabbar'", RadioGroup.class);
    // The pager field is found by the ID xvpContainer and must be an XViewPager, or the lookup
    // throws.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.xvpContainer, "field 'mViewPager'", XViewPager.class);
    target.rb_01 = Utils.findRequiredViewAsType(source, R.id.rb_01, "field 'rb_01'", RadioButton.class);
    target.rb_02 = Utils.findRequiredViewAsType(source, R.id.rb_02, "field 'rb_02'", RadioButton.class);
    target.rb_03 = Utils.findRequiredViewAsType(source, R.id.rb_03, "field 'rb_03'", RadioButton.class);
    target.rb_04 = Utils.findRequiredViewAsType(source, R.id.rb_04, "field 'rb_04'", RadioButton.class);
    target.rb_05 = Utils.findRequiredViewAsType(source, R.id.rb_05, "field 'rb_05'", RadioButton.class);
    target.rb_06 = Utils.findRequiredViewAsType(source, R.id.rb_06, "field 'rb_06'", RadioButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The reference is cleared before the fields are, so a repeated call fails instead of clearing
    // twice.
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rgTabbar = null;
    target.mViewPager = null;
    target.rb_01 = null;
    target.rb_02 = null;
    target.rb_03 = null;
    target.rb_04 = null;
    target.rb_05 = null;
    target.rb_06 = null;
  }
}

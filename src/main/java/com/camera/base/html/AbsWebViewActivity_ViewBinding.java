/*
 * Binds the two view fields of AbsWebViewActivity by id, from the window's decor view by default,
 * and sets them back to null on unbind.
 */
package com.camera.base.html;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.netsee.cam.R;

public class AbsWebViewActivity_ViewBinding implements Unbinder {
  private AbsWebViewActivity target;

  public AbsWebViewActivity_ViewBinding(AbsWebViewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AbsWebViewActivity_ViewBinding(AbsWebViewActivity target, View source) {
    this.target = target;

    // ButterKnife throws if either id is missing from the source view or the view has another
    // type.
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.baseweb_webview, "field 'mWebView'", WebView.class);
    target.llProgressbar = Utils.findRequiredViewAsType(source, R.id.llPbWrapper, "field 'llProgressbar'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AbsWebViewActivity target = this.target;
    // A second unbind throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWebView = null;
    target.llProgressbar = null;
  }
}

/*
 * Binds the help screen's six rows and its mail text view into the activity's fields by view ID,
 * and nulls them all again on unbind. Lookup fails when a required view is missing. Only the text
 * view is type-checked; the rows are kept as plain views.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class HelpActivity_ViewBinding implements Unbinder {
  private HelpActivity target;

  public HelpActivity_ViewBinding(HelpActivity target) {
    // Without a given root, views are looked up from the window's decor view, so the activity's
    // layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HelpActivity_ViewBinding(HelpActivity target, View source) {
    this.target = target;

    target.rlIssues = Utils.findRequiredView(source, R.id.rlIssues, "field 'rlIssues'");
    target.rlVideo = Utils.findRequiredView(source, R.id.rlVideo, "field 'rlVideo'");
    target.rlWeb = Utils.findRequiredView(source, R.id.rlWeb, "field 'rlWeb'");
    target.rlMail = Utils.findRequiredView(source, R.id.rlMail, "field 'rlMail'");
    target.mail_value_tv = Utils.findRequiredViewAsType(source, R.id.mail_value_tv, "field 'mail_value_tv'", TextView.class);
    target.rlCall = Utils.findRequiredView(source, R.id.rlCall, "field 'rlCall'");
    target.rlServer = Utils.findRequiredView(source, R.id.rlServer, "field 'rlServer'");
  }

  @Override
  public void unbind() {
    HelpActivity target = this.target;
    // A second unbind throws, because the first one clears target before it nulls the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rlIssues = null;
    target.rlVideo = null;
    target.rlWeb = null;
    target.rlMail = null;
    target.mail_value_tv = null;
    target.rlCall = null;
    target.rlServer = null;
  }
}

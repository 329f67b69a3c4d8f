/*
 * Looks up AboutActivity's seventeen bound views under a root view, stores them in the activity's
 * fields and clears them on unbind. Container rows such as rlWeb, server_LL and the backup rows
 * are fetched as plain View, while text and image views are type-checked. The binding keeps the
 * activity until unbind, which nulls the reference first so that a second call throws.
 */
package com.camera.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.camera.activity.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  public AboutActivity_ViewBinding(AboutActivity target) {
    // The decor view is the search root, so the activity's layout must already be attached when
    // this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public AboutActivity_ViewBinding(AboutActivity target, View source) {
    this.target = target;

    // Each lookup throws if its ID is missing under source, so every ID here must be present,
    // including rows such as rlWechat and rl_backup_1 that are later hidden.
    target.versionTv = Utils.findRequiredViewAsType(source, R.id.versionTv, "field 'versionTv'", TextView.class);
    target.rlWeb = Utils.findRequiredView(source, R.id.rlWeb, "field 'rlWeb'");
    target.rlCall = Utils.findRequiredView(source, R.id.rlCall, "field 'rlCall'");
    target.rlWeibo = Utils.findRequiredView(source, R.id.rlWeibo, "field 'rlWeibo'");
    target.rl_email = Utils.findRequiredView(source, R.id.rl_email, "field 'rl_email'");
    target.server_LL = Utils.findRequiredView(source, R.id.server_LL, "field 'server_LL'");
    target.tv_copyright = Utils.findRequiredViewAsType(source, R.id.tv_copyright, "field 'tv_copyright'", TextView.class);
    target.image_1 = Utils.findRequiredViewAsType(source, R.id.image_1, "field 'image_1'", ImageView.class);
    target.rlWechat = Utils.findRequiredView(source, R.id.rlWechat, "field 'rlWechat'");
    target.rl_backup_1 = Utils.findRequiredView(source, R.id.rl_backup_1, "field 'rl_backup_1'");
    target.tv_backup_1 = Utils.findRequiredViewAsType(source, R.id.tv_backup_1, "field 'tv_backup_1'", TextView.class);
    target.tv_backup_value_1 = Utils.findRequiredViewAsType(source, R.id.tv_backup_value_1, "field 'tv_backup_value_1'", TextView.class);
    target.img_backup_1 = Utils.findRequiredViewAsType(source, R.id.img_backup_1, "field 'img_backup_1'", ImageView.class);
    target.rl_backup_2 = Utils.findRequiredView(source, R.id.rl_backup_2, "field 'rl_backup_2'");
    target.tv_backup_2 = Utils.findRequiredViewAsType(source, R.id.tv_backup_2, "field 'tv_backup_2'", TextView.class);
    target.tv_backup_value_2 = Utils.findRequiredViewAsType(source, R.id.tv_backup_value_2, "field 'tv_backup_value_2'", TextView.class);
    target.img_backup_2 = Utils.findRequiredViewAsType(source, R.id.img_backup_2, "field 'img_backup_2'", ImageView.class);
  }

  @Override
  public void unbind() {
    AboutActivity target = this.target;
    // Throws IllegalStateException on a second call, because the first call nulls this.target
    // before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to these views.
    target.versionTv = null;
    target.rlWeb = null;
    target.rlCall = null;
    target.rlWeibo = null;
    target.rl_email = null;
    target.server_LL = null;
    target.tv_copyright = null;
    target.image_1 = null;
    target.rlWechat = null;
    target.rl_backup_1 = null;
    target.tv_backup_1 = null;
    target.tv_backup_value_1 = null;
    target.img_backup_1 = null;
    target.rl_backup_2 = null;
    target.tv_backup_2 = null;
    target.tv_backup_value_2 = null;
    target.img_backup_2 = null;
  }
}

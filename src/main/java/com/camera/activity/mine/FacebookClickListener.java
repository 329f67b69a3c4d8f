/*
 * Opens the Facebook page in WebViewActivity when the attached view is tapped, passing a fixed
 * title and URL in the bundle given to AboutActivity.readyGo.
 */
package com.camera.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.camera.activity.WebViewActivity;

class FacebookClickListener implements View.OnClickListener {
    final AboutActivity activity;

    FacebookClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString("title", "Facebook");
        b.putString("url", "https://www.facebook.com/example-page/");
        activity.readyGo(WebViewActivity.class, b);
    }
}

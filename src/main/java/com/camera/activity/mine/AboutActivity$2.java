package com.camera.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.camera.activity.WebViewActivity;

/**
 * Click handler tied to an AboutActivity. It opens a fixed page in WebViewActivity, with no
 * dependence on locale or channel.
 */
class AboutActivity$2 implements View.OnClickListener {
    final AboutActivity this$0;

    AboutActivity$2(AboutActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        Bundle b = new Bundle();
        b.putString("title", "Facebook");
        b.putString("url", "https://www.facebook.com/example-page/");
        this$0.readyGo(WebViewActivity.class, b);
    }
}

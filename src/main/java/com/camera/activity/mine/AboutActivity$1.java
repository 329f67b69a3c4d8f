package com.camera.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.camera.activity.WebViewActivity;

/**
 * Click handler tied to an AboutActivity. The title depends on language, which is empty until
 * initViewsAndEvents has run.
 */
class AboutActivity$1 implements View.OnClickListener {
    final AboutActivity this$0;

    AboutActivity$1(AboutActivity this$0) {
        this.this$0 = this$0;
    }

    public void onClick(View v) {
        Bundle b = new Bundle();
        // Matching is case-insensitive, so "DE" also gets the longer title.
        if (this$0.language.equalsIgnoreCase("de")) {
            b.putString("title", "Online video guideline");
        } else {
            b.putString("title", "YouTube");
        }
        b.putString("url", "https://www.youtube.com/channel" + "/" + "EXAMPLE_CHANNEL_ID");
        this$0.readyGo(WebViewActivity.class, b);
    }
}

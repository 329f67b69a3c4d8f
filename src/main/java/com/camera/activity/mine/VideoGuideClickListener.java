/*
 * Opens a YouTube channel page in WebViewActivity on click, using AboutActivity's language field
 * only to choose the page title.
 */
package com.camera.activity.mine;

import android.os.Bundle;
import android.view.View;

import com.camera.activity.WebViewActivity;

class VideoGuideClickListener implements View.OnClickListener {
    final AboutActivity activity;

    VideoGuideClickListener(AboutActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        Bundle b = new Bundle();
        // The comparison ignores case, so de and DE both give the Online video guideline title,
        // and every other language gets YouTube.
        if (activity.language.equalsIgnoreCase("de")) {
            b.putString("title", "Online video guideline");
        } else {
            b.putString("title", "YouTube");
        }
        b.putString("url", "https://www.youtube.com/channel" + "/" + "EXAMPLE_CHANNEL_ID");
        activity.readyGo(WebViewActivity.class, b);
    }
}

package com.camera.widgets;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with a theme and a content layout; the layout is set at once, so callers can look up
 * its views through getWindow() before the dialog is shown.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}

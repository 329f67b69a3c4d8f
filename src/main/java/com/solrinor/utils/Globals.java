/*
 * Lazily created singleton holding one Context; getApplication returns null until setApplication
 * is called.
 */
package com.solrinor.utils;

import android.content.Context;

public class Globals {
    private static Globals globals;
    private Context mContext;

    public Context getApplication() {
        return mContext;
    }

    public void setApplication(Context mContext) {
        this.mContext = mContext;
    }

    public static Globals getInstance() {
        if (globals == null)
            globals = new Globals();
        return globals;
    }
}

/*
 * Shows one shared loading dialog through static methods. openprogress closes any open dialog,
 * builds a new one and shows it; show runs onCreate, which inflates the layout and takes the
 * spinner's AnimationDrawable into a static field before the animation starts. closeprogress stops
 * the animation and dismisses the dialog.
 */
package com.solrinor.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;

import com.solrinor.camera.sdk.R;

public class CustomProgress extends Dialog {

    private static AnimationDrawable animDrawable;

    private static CustomProgress mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.progress_dialog);

        setCancelable(true);
        setCanceledOnTouchOutside(false);

        getWindow().getAttributes().gravity = Gravity.CENTER;

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        lp.dimAmount = 0.2f;

        getWindow().setAttributes(lp);

        ImageView im = (ImageView) findViewById(R.id.iv_loading);

        animDrawable = (AnimationDrawable) im.getBackground();

    }

    public CustomProgress(Context context) {
        super(context, R.style.LightProgressDialog);

    }

    public static void openprogress(Context context, String... vals) {

        closeprogress();

        mDialog = new CustomProgress(context);

        if (mDialog != null) {

            mDialog.show();

            // animDrawable is set only in onCreate, which show triggers, so starting it must
            // follow show.
            animDrawable.start();
        }

    }

    public static void closeprogress() {

        if (mDialog != null) {


            // mDialog is not cleared after dismissal, so repeated calls stop and dismiss the same
            // dialog again.
            animDrawable.stop();

            mDialog.dismiss();

        }

    }

}

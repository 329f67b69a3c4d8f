/*
 * Builds and shows the app's modal dialogs: each public method inflates a layout, wraps it with
 * getDialog, fills its text with fallback labels, wires handlers and calls show(). Button handlers
 * call the matching listener method first and then dismiss the dialog. Cancellation is routed
 * separately to the listener's dismiss(). Most dialogs dock to the bottom edge at full width with
 * a slide animation. The selector dialogs read the user's choice from whichever option view holds
 * focus, and the hour-range dialog keeps its live slider values in two static fields. The
 * time-picker dialog fills a WheelMain from a semicolon- and comma-separated schedule string
 * through initVideoTime, removeDuplicateWithOrder and isNumeric.
 */
package com.camera.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.camera.widgets.WheelView.ScreenInfo;
import com.camera.widgets.WheelView.WheelMain;
import com.netsee.cam.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * Holds only static members, and every dialog method builds a new Dialog per call. The only state
 * kept between calls is the pair of hour fields used by dialogAlarmTime.
 */
public class MyDialog {



    /**
     * Wraps the content view in a Dialog themed with R.style.MyDialog but does not show it.
     * Callers attach listeners, adjust the window and call show() themselves.
     */
    public static Dialog getDialog(Context context, View view) {
        Dialog dialog = new Dialog(context, R.style.MyDialog);
        dialog.setContentView(view);
        return dialog;
    }


    /**
     * Shortest two-button form. It passes empty labels so the five-argument overload falls back to
     * both default button texts, and that overload's empty title hides the title row.
     */
    public static void dialog2Btn(Context context, final CharSequence msg, final Dialog2Listener listener) {
        dialog2Btn(context, msg, "", "", listener);
    }

    /**
     * Bottom sheet with two buttons and no message text. A button tap reports leftOnclick or
     * rightOnclick and then closes; backing out reports through the listener's dismiss() instead.
     */
    public static void dialog2BtnV(Context context, final String btnLeftName, final String btnRightName, final Dialog2Listener listener) {

        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_2_btn_v, null);
        final Dialog mDialog = MyDialog.getDialog(context, view);
        Button btLeft = view.findViewById(R.id.bt1);
        Button btRight = view.findViewById(R.id.bt2);

        // TextUtils.isEmpty treats null and "" alike, so callers can pass either to keep the
        // built-in label. The same empty-means-default rule applies to every button label in this
        // class except in dialogBottomBtn.
        if (TextUtils.isEmpty(btnLeftName)) {
            btLeft.setText("取消");
        } else {
            btLeft.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            btRight.setText("确定");
        } else {
            btRight.setText(btnRightName);
        }

        btLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                // The callback runs while the dialog is still open. dismiss() does not fire the
                // OnCancelListener, so a button tap yields leftOnclick only and never a listener
                // dismiss().
                mDialog.dismiss();
            }
        });

        btRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });

        // Runs only when the dialog is cancelled, for example by the back key, not on the
        // dismiss() calls in the button handlers. So listener.dismiss() signals that the user
        // backed out without choosing.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        // Docks the window to the bottom at full screen width with content height and applies the
        // up/down animation style before the dialog is shown.
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);

        mDialog.show();

    }

    /**
     * General two-button dialog with optional title and message rows. An empty value hides its
     * row, so title "" with msg "Delete?" shows only the message line above the two buttons.
     */
    public static void dialog2Btn(Context context, final CharSequence title, final CharSequence msg, final String btnLeftName, final String btnRightName, final Dialog2Listener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, view);
        LinearLayout root = view.findViewById(R.id.root);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        TextView tip_tv = view.findViewById(R.id.tip_tv);

        // A null msg takes the empty branch and hides the row instead of passing null to setText.
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(title)) {
            tip_tv.setVisibility(View.GONE);
        } else {
            tip_tv.setText(title);
            tip_tv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            tvCancel.setText("取消");
        } else {
            tvCancel.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            tvConfirm.setText("确定");
        } else {
            tvConfirm.setText(btnRightName);
        }

        // Tapping the root layout closes through dismiss(), so neither button callback nor
        // listener.dismiss() runs; the listener gets no signal in that case.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Message-only overload: the empty title hides the title row.
     */
    public static void dialog2Btn(Context context, final CharSequence msg, final String btnLeftName, final String btnRightName, final Dialog2Listener listener) {
        dialog2Btn(context, "", msg, btnLeftName, btnRightName, listener);
    }

    /**
     * Same layout as dialog2Btn, but the dialog is non-cancelable and no root tap handler is set.
     * Back presses and outside taps do not close it, and only the two buttons do.
     */
    public static void dialog2BtnNoClose(Context context, final CharSequence msg, final String btnLeftName, final String btnRightName, final Dialog2Listener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_2_btn, null);
        final Dialog mDialog = getDialog(context, view);
        // Must be set before show() so the first back press is already ignored.
        mDialog.setCancelable(false);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            tvCancel.setText("取消");
        } else {
            tvCancel.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            tvConfirm.setText("确定");
        } else {
            tvConfirm.setText(btnRightName);
        }

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        mDialog.show();
    }

    /**
     * Bottom date-time picker. WheelMain is bound to the inflated view and filled from
     * strBackViewList before the dialog wraps it. On confirm, that same WheelMain is handed to the
     * caller so the picked values can be read from it.
     */
    public static void dialog2BtnTimePicker(Context context, String strBackViewList, final CharSequence msg, final String btnLeftName, final String btnRightName, final Dialog2TimePickerListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_2_btn_timepicker, null);
        final WheelMain wheelMain = new WheelMain(view, true);
        // Returns early on null, empty or malformed data, leaving the wheels as WheelMain built
        // them. With valid data the context must be an Activity, because initVideoTime casts it.
        initVideoTime(context, strBackViewList, wheelMain);
        final Dialog mDialog = MyDialog.getDialog(context, view);
        LinearLayout root = view.findViewById(R.id.root);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvMsg = view.findViewById(R.id.tvMsg);

        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            tvCancel.setText("取消");
        } else {
            tvCancel.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            tvConfirm.setText("确定");
        } else {
            tvConfirm.setText(btnRightName);
        }

        // Root taps close without any callback, as in dialog2Btn.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only confirm passes the wheel out; the cancel button and cancellation get no
                    // arguments, so the picked time is dropped.
                    listener.rightOnclick(wheelMain);
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);

        mDialog.show();


    }

    /**
     * Bottom text-entry dialog. It pre-fills and hints the field, asks for the soft keyboard after
     * a delay, and on confirm hands both the field and the dialog to the listener so the caller
     * can read the text.
     */
    public static void dialog2BtnEdit(Context context, final CharSequence msg, final String ed_hint,
                                      final String default_text, final String btnLeftName,
                                      final String btnRightName, final Dialog2EditListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_edittext_button, null);
        final Dialog mDialog = getDialog(context, view);
        LinearLayout root = view.findViewById(R.id.root);
        Button cancle_btn = view.findViewById(R.id.cancle_btn);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        TextView dialog_title_tv = view.findViewById(R.id.dialog_title_tv);
        final EditText name_edt = view.findViewById(R.id.name_edt);

        // With no default the field is explicitly cleared, so the layout's own text never shows.
        if (TextUtils.isEmpty(default_text)) {
            name_edt.setText("");
        } else {
            name_edt.setText(default_text);
            // Puts the cursor after the default text. For example, default_text "cam1" places it
            // at index 4, so typing appends.
            name_edt.setSelection(default_text.length());
        }
        if (TextUtils.isEmpty(ed_hint)) {
            name_edt.setHint("");
        } else {
            name_edt.setHint(ed_hint);
        }

        if (TextUtils.isEmpty(msg)) {
            dialog_title_tv.setVisibility(View.GONE);
        } else {
            dialog_title_tv.setText(msg);
            dialog_title_tv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            cancle_btn.setText("取消");
        } else {
            cancle_btn.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText("确定");
        } else {
            ok_btn.setText(btnRightName);
        }

        // Root taps dismiss without calling leftOnclick, rightOnclick or dismiss on the listener.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The listener receives the dialog, but dismiss() follows unconditionally when
                    // it returns, so the dialog closes whatever the callback does.
                    listener.rightOnclick(name_edt, mDialog);
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        // KeyBoard defers the keyboard request by 300 ms, so calling it just before show() lets
        // the request run after the dialog is on screen.
        KeyBoard(name_edt, "open");
        mDialog.show();

    }

    /**
     * Bottom dialog showing a status image with two buttons. Labels follow the same
     * empty-means-default rule, and a root tap closes without a callback.
     */
    public static void dialog2BtnTerminalControl(Context context,int imgRes_id, final String btnLeftName, final String btnRightName, final Dialog2Listener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_chazuo_layout, null);
        final Dialog mDialog = getDialog(context, view);
        LinearLayout root = view.findViewById(R.id.root);
        ImageView status_img = view.findViewById(R.id.status_img);
        Button cancle_btn = view.findViewById(R.id.cancle_btn);
        Button ok_btn = view.findViewById(R.id.ok_btn);
            // A resource id of 0 names no drawable, so the layout's own image is kept in that
            // case.
            if(imgRes_id !=0){
                status_img.setImageResource(imgRes_id);
            }

        if (TextUtils.isEmpty(btnLeftName)) {
            cancle_btn.setText("取消");
        } else {
            cancle_btn.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText("确定");
        } else {
            ok_btn.setText(btnRightName);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();

    }

    /**
     * Masked-input form of dialog2BtnEdit. It has the same flow, labels, root-tap behaviour and
     * delayed keyboard, but typed characters are hidden by the password transformation.
     */
    public static void dialog2BtnEdit(Context context, final CharSequence msg, final String ed_hint, final String default_text, int type, final String btnLeftName, final String btnRightName, final Dialog2EditListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_edittext_button, null);
        final Dialog mDialog = getDialog(context, view);
        LinearLayout root = view.findViewById(R.id.root);
        Button cancle_btn = view.findViewById(R.id.cancle_btn);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        TextView dialog_title_tv = view.findViewById(R.id.dialog_title_tv);
        final EditText name_edt = view.findViewById(R.id.name_edt);
        // Resets the font to the default typeface alongside the transformation, so the masked dots
        // and hint use the regular font.
        name_edt.setTypeface(Typeface.DEFAULT);
        name_edt.setTransformationMethod(PasswordTransformationMethod.getInstance());

        if (TextUtils.isEmpty(default_text)) {
            name_edt.setText("");
        } else {
            name_edt.setText(default_text);
            name_edt.setSelection(default_text.length());
        }
        if (TextUtils.isEmpty(ed_hint)) {
            name_edt.setHint("");
        } else {
            name_edt.setHint(ed_hint);
        }

        if (TextUtils.isEmpty(msg)) {
            dialog_title_tv.setVisibility(View.GONE);
        } else {
            dialog_title_tv.setText(msg);
            dialog_title_tv.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            cancle_btn.setText("取消");
        } else {
            cancle_btn.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText("确定");
        } else {
            ok_btn.setText(btnRightName);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        cancle_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick(name_edt, mDialog);
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        KeyBoard(name_edt, "open");
        mDialog.show();
    }


    /**
     * Two-option bottom selector. The same image appears upright in the upper option and rotated
     * 180 degrees in the lower one. The current choice is marked by giving its view focus:
     * flipStat "0" starts on the upper option, and any other value starts on the lower one.
     */
    public static void dialogFlipstat(Context context, final String flipStat, int img_id, final String btnRightName, final DialogFlipstatListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_flipstat, null);

        final Dialog mDialog = getDialog(context, view);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        final View flipstat_up_view = view.findViewById(R.id.flipstat_up_view);
        final View flipstat_down_view = view.findViewById(R.id.flipstat_down_view);
        ImageView flipstat_donw_img = view.findViewById(R.id.flipstat_donw_img);
        ImageView flipstat_up_img = view.findViewById(R.id.flipstat_up_img);
        flipstat_up_img.setImageResource(img_id);
        flipstat_donw_img.setImageResource(img_id);
        // Rotating by 180 degrees turns the shared image upside down, so one drawable serves both
        // options.
        flipstat_donw_img.setRotation(180);
        // Passing null still makes the views clickable, because View.setOnClickListener marks a
        // view clickable. With focusable-in-touch-mode, a tap can move focus, and focus is what
        // the confirm handler reads.
        flipstat_up_view.setOnClickListener(null);
        flipstat_down_view.setOnClickListener(null);
        // flipStat must not be null, since equals is called on it directly.
        if (flipStat.equals("0")) {
            flipstat_up_view.setFocusable(true);
            flipstat_up_view.setFocusableInTouchMode(true);
            flipstat_up_view.requestFocus();
        } else {
            flipstat_down_view.setFocusable(true);
            flipstat_down_view.setFocusableInTouchMode(true);
            flipstat_down_view.requestFocus();
        }

        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText(R.string.ok);
        } else {
            ok_btn.setText(btnRightName);
        }

        // The dialog closes after confirm whether or not a change was reported.
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports only a change. Upper focused with current "1" gives 0, and lower
                    // focused with current "0" gives 1. Confirming the unchanged option, for
                    // example "0" with the upper view still focused, calls nothing.
                    if (flipstat_up_view.isFocused() && flipStat.equals("1")) {
                        listener.rightOnclick(0);
                    } else if (flipstat_down_view.isFocused() && flipStat.equals("0")) {
                        listener.rightOnclick(1);
                    }
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();
    }

    /**
     * Reuses the flip layout for a summer or winter choice: it replaces both labels, both images
     * and the title, and hides the description. season "1" starts on the lower (winter) option,
     * and any other value starts on the upper (summer) option.
     */
    public static void dialogSeason(Context context, final String season, final String btnRightName, final DialogFlipstatListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_flipstat, null);

        final Dialog mDialog = getDialog(context, view);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        final View flipstat_up_view = view.findViewById(R.id.flipstat_up_view);
        final View flipstat_down_view = view.findViewById(R.id.flipstat_down_view);
        ImageView flipstat_donw_img = view.findViewById(R.id.flipstat_donw_img);
        ImageView flipstat_up_img = view.findViewById(R.id.flipstat_up_img);
        TextView tip01 = view.findViewById(R.id.tip01);
        TextView tip02 = view.findViewById(R.id.tip02);
        tip01.setText(R.string.camera_season_summer);
        tip02.setText(R.string.camera_season_winter);
        TextView tv_title = view.findViewById(R.id.tv_title);
        TextView tv_des = view.findViewById(R.id.tv_des);
        tv_des.setVisibility(View.GONE);
        tv_title.setText(R.string.camera_season);

        flipstat_up_img.setImageResource(R.mipmap.icon_season_summer);
        flipstat_donw_img.setImageResource(R.mipmap.icon_season_winter);
        flipstat_up_view.setOnClickListener(null);
        flipstat_down_view.setOnClickListener(null);
        // season must not be null, since equals is called on it directly.
        if (season.equals("1")) {
            flipstat_down_view.setFocusable(true);
            flipstat_down_view.setFocusableInTouchMode(true);
            flipstat_down_view.requestFocus();
        } else {
            flipstat_up_view.setFocusable(true);
            flipstat_up_view.setFocusableInTouchMode(true);
            flipstat_up_view.requestFocus();
        }

        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText(R.string.ok);
        } else {
            ok_btn.setText(btnRightName);
        }


        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Same change-only rule as dialogFlipstat: summer chosen while current is "1"
                    // reports 0, and winter chosen while current is "0" reports 1. A starting
                    // value other than "0" or "1" begins on summer and can report neither branch.
                    if (flipstat_up_view.isFocused() && season.equals("1")) {
                        listener.rightOnclick(0);
                    } else if (flipstat_down_view.isFocused() && season.equals("0")) {
                        listener.rightOnclick(1);
                    }
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();
    }


    /**
     * Three-level bottom selector. A grade of "1", "2" or "3" focuses the matching row; null or
     * any other value leaves no row focused at the start.
     */
    public static void dialogAlarmGrade(Context context, final String alarmGrade, final String btnRightName, final DialogFlipstatListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_alarmgrade, null);

        final Dialog mDialog = getDialog(context, view);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        final View alarmGrade_view01 = view.findViewById(R.id.alarmGrade_view01);
        final View alarmGrade_view02 = view.findViewById(R.id.alarmGrade_view02);
        final View alarmGrade_view03 = view.findViewById(R.id.alarmGrade_view03);
        TextView alarmGrade_01_tv = view.findViewById(R.id.alarmGrade_01_tv);
        TextView alarmGrade_02_tv = view.findViewById(R.id.alarmGrade_02_tv);
        TextView alarmGrade_03_tv = view.findViewById(R.id.alarmGrade_03_tv);
        if (alarmGrade != null) {
            if (alarmGrade.equals("1")) {
                alarmGrade_view01.setFocusable(true);
                alarmGrade_view01.setFocusableInTouchMode(true);
                alarmGrade_view01.requestFocus();
            } else if (alarmGrade.equals("2")) {
                alarmGrade_view02.setFocusable(true);
                alarmGrade_view02.setFocusableInTouchMode(true);
                alarmGrade_view02.requestFocus();
            } else if (alarmGrade.equals("3")) {
                alarmGrade_view03.setFocusable(true);
                alarmGrade_view03.setFocusableInTouchMode(true);
                alarmGrade_view03.requestFocus();
            }
        }

        // Makes the rows clickable without handlers, so a tap only moves focus; the choice is read
        // on confirm.
        alarmGrade_view01.setOnClickListener(null);
        alarmGrade_view02.setOnClickListener(null);
        alarmGrade_view03.setOnClickListener(null);

        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText(R.string.ok);
        } else {
            ok_btn.setText(btnRightName);
        }


        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Writing the literal first, as in "1".equals, tolerates a null grade. Each
                    // branch reports a level only when it differs from the starting one: starting
                    // at "2" and moving focus to row 3 reports 3, while leaving row 2 focused
                    // reports nothing. With a null start, any focused row reports its level.
                    if (alarmGrade_view01.isFocused() && !"1".equals(alarmGrade)) {
                        listener.rightOnclick(1);
                    } else if (alarmGrade_view02.isFocused() && !"2".equals(alarmGrade)) {
                        listener.rightOnclick(2);
                    } else if (alarmGrade_view03.isFocused() && !"3".equals(alarmGrade)) {
                        listener.rightOnclick(3);
                    }
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();
    }

    /**
     * Same selector with a caller-supplied title and row labels. Any null argument keeps the text
     * already in the layout.
     */
    public static void dialogAlarmGrade(Context context, String title, String label_1, String label_2, String label_3, final String alarmGrade, final String btnRightName, final DialogFlipstatListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_alarmgrade, null);

        final Dialog mDialog = getDialog(context, view);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        TextView title_tv = view.findViewById(R.id.title_tv);
        if (title != null) {
            title_tv.setText(title);
        }
        final View alarmGrade_view01 = view.findViewById(R.id.alarmGrade_view01);
        final View alarmGrade_view02 = view.findViewById(R.id.alarmGrade_view02);
        final View alarmGrade_view03 = view.findViewById(R.id.alarmGrade_view03);
        TextView alarmGrade_01_tv = view.findViewById(R.id.alarmGrade_01_tv);
        TextView alarmGrade_02_tv = view.findViewById(R.id.alarmGrade_02_tv);
        TextView alarmGrade_03_tv = view.findViewById(R.id.alarmGrade_03_tv);
        if (label_1 != null) {
            alarmGrade_01_tv.setText(label_1);
        }
        if (label_2 != null) {
            alarmGrade_02_tv.setText(label_2);
        }
        if (label_3 != null) {
            alarmGrade_03_tv.setText(label_3);
        }
        // A null grade skips all three branches, so no row starts focused.
        if (alarmGrade != null) {
            if (alarmGrade.equals("1")) {
                alarmGrade_view01.setFocusable(true);
                alarmGrade_view01.setFocusableInTouchMode(true);
                alarmGrade_view01.requestFocus();
            } else if (alarmGrade.equals("2")) {
                alarmGrade_view02.setFocusable(true);
                alarmGrade_view02.setFocusableInTouchMode(true);
                alarmGrade_view02.requestFocus();
            } else if (alarmGrade.equals("3")) {
                alarmGrade_view03.setFocusable(true);
                alarmGrade_view03.setFocusableInTouchMode(true);
                alarmGrade_view03.requestFocus();
            }
        }

        alarmGrade_view01.setOnClickListener(null);
        alarmGrade_view02.setOnClickListener(null);
        alarmGrade_view03.setOnClickListener(null);

        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText(R.string.ok);
        } else {
            ok_btn.setText(btnRightName);
        }


        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    if (alarmGrade_view01.isFocused() && !"1".equals(alarmGrade)) {
                        listener.rightOnclick(1);
                    } else if (alarmGrade_view02.isFocused() && !"2".equals(alarmGrade)) {
                        listener.rightOnclick(2);
                    } else if (alarmGrade_view03.isFocused() && !"3".equals(alarmGrade)) {
                        listener.rightOnclick(3);
                    }
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();
    }


    /**
     * Bottom list of plain strings. A tap hands the ListView and the tapped index to
     * listViewItemOnclick, then closes the dialog.
     */
    public static void dialogGateWayList(Context context, List<String> strs, final DialogListViewtListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_list_view, null);

        final Dialog mDialog = getDialog(context, view);
        final ListView listView = (ListView) view.findViewById(R.id.listViewResult);

        //ListView使用Android提供的模板
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_1, strs);
        //为ListView添加适配器
        listView.setAdapter(adapter);
        //设置ListView每一项单击事件
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Called without a null check, so this dialog needs a non-null listener for item
                // taps.
                listener.listViewItemOnclick(listView, position);
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();

    }

    /**
     * Hour-range picker with two sliders limited to 0..23. The label shows "HH:00-HH:00", or the
     * all-day text when both ends are equal. Confirm reports the latest slider values from the
     * static fields newStartTime and newEndTime.
     */
    public static void dialogAlarmTime(final Context context, final int startTime, final int endTime, final String btnRightName, final DialogAlarmTimeListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_alarm_seekbar_time, null);
        final Dialog mDialog = getDialog(context, view);
        Button ok_btn = view.findViewById(R.id.ok_btn);
        final TextView time = view.findViewById(R.id.time);
        final SeekBar startSeekBar = view.findViewById(R.id.start_progress);
        final SeekBar endSeekBar = view.findViewById(R.id.end_progress);
        // Caps both sliders at 23, so progress maps directly to an hour of the day, 0 through 23.
        startSeekBar.setMax(23);
        endSeekBar.setMax(23);
        // Progress is set before the change listeners are attached, so these initial values do not
        // run the handlers. The label and the fields are therefore seeded by hand below.
        startSeekBar.setProgress(startTime);
        endSeekBar.setProgress(endTime);

        String startStr = "";
        // Pads single digits to two characters: 7 becomes "07", while 15 stays "15".
        if (startTime < 10) {
            startStr = "0" + startTime + "";
        } else {
            startStr = startTime + "";
        }

        String endStr = "";
        if (endTime < 10) {
            endStr = "0" + endTime + "";
        } else {
            endStr = endTime + "";
        }

        // Equal ends mean all day. For example, 6 and 6 show the all-day text, while 6 and 18 show
        // "06:00-18:00".
        if (startTime == endTime) {
            time.setText(context.getString(R.string.alarm_all_day));
        } else {
            time.setText(startStr + ":00-" + endStr + ":00");
        }
        // Seeding the shared fields here means a confirm with no slider move reports the values
        // passed in, not values left from an earlier dialog.
        newStartTime = startTime;
        newEndTime = endTime;
        startSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                String startTimeStr = "";
                String endTimeStr = "";
                // Reads the other slider's current position so the label always pairs both ends.
                // Comparing the padded strings gives the same result as comparing the two ints.
                int endProgress = endSeekBar.getProgress();
                if (endProgress < 10) {
                    endTimeStr = "0" + endProgress + "";
                } else {
                    endTimeStr = endProgress + "";
                }
                if (i < 10) {
                    startTimeStr = "0" + i + "";
                } else {
                    startTimeStr = i + "";
                }

                // Only the moved end is written back; newEndTime keeps its last value.
                newStartTime = i;
                if (endTimeStr.equals(startTimeStr)) {
                    time.setText(context.getString(R.string.alarm_all_day));
                } else {
                    time.setText(startTimeStr + ":00-" + endTimeStr + ":00");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        endSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                String startTimeStr = "";
                String endTimeStr = "";
                int startProgress = startSeekBar.getProgress();
                if (startProgress < 10) {
                    startTimeStr = "0" + startProgress + "";
                } else {
                    startTimeStr = startProgress + "";
                }
                if (i < 10) {
                    endTimeStr = "0" + i + "";
                } else {
                    endTimeStr = i + "";
                }

                // Mirror of the start handler: the moved end updates newEndTime and the label is
                // rebuilt with the start slider's live position.
                newEndTime = i;
                if (endTimeStr.equals(startTimeStr)) {
                    time.setText(context.getString(R.string.alarm_all_day));
                } else {
                    time.setText(startTimeStr + ":00-" + endTimeStr + ":00");
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        if (TextUtils.isEmpty(btnRightName)) {
            ok_btn.setText(R.string.ok);
        } else {
            ok_btn.setText(btnRightName);
        }


        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Reports the fields rather than reading the sliders, which hold the same
                    // values after any move because each handler writes its own end.
                    listener.rightOnclick(newStartTime, newEndTime);
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setWindowAnimations(R.style.up_down_animation);
        mDialog.show();
    }

    /**
     * Class-wide holders for the range being edited in dialogAlarmTime. They are seeded when the
     * dialog opens, updated by the slider handlers and read by its confirm button.
     */
    private static int newEndTime = 0;
    private static int newStartTime = 0;

    /**
     * Shows or hides the soft keyboard for the field after 300 ms on a Timer. status "open" shows
     * it with SHOW_IMPLICIT; any other non-null value hides it using the field's window token.
     * status must not be null, since equals is called on it.
     */
    private static void KeyBoard(final EditText txtSearchKey, final String status) {

        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) txtSearchKey
                        .getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (status.equals("open")) {
                    inputManager.showSoftInput(txtSearchKey,
                            InputMethodManager.SHOW_IMPLICIT);
                } else {
                    inputManager.hideSoftInputFromWindow(
                            txtSearchKey.getWindowToken(), 0);
                }
            }

        }, 300);

    }

    /**
     * Turns the schedule string into wheel contents. As read here, entries are split on ";" and
     * fields on ",". In the first field, characters 0-3 are the year, 4-5 the month and 6-7 the
     * day; the remaining fields are hour values. Only the first entry is validated, so every other
     * entry's first field needs at least eight characters or substring throws.
     */
    private static void initVideoTime(Context mContext, String strBackViewList, WheelMain wheelMain) {
        // Null or empty input leaves the wheels untouched and skips the Activity cast below.
        if (strBackViewList == null || strBackViewList.equals("")) {
            return;
        }
        String[] strArray = strBackViewList.split(";");
        // Strips commas from the first entry so its date and hours form one digit string. Eight
        // date digits plus hour fields "08" and "09" give 12 digits and pass; eight date digits
        // with no hour field give 8 and fail the length-10 check.
        String strTime = strArray[0].replace(",", "");

        //判断时间长度，时间必须>=10
        if (!isNumeric(strTime) || strTime.length() < 10) {
            return;
        }

        List<String> strYearList = new ArrayList<String>();
        List<String> strMonthList = new ArrayList<String>();
        List<String> strDayList = new ArrayList<String>();
        List<String> strHourList = new ArrayList<String>();
        List<String> allHourList = new ArrayList<String>();

        for (int i = 0; i < strArray.length; i++) {
            // Takes a year from every entry, repeats included; the list is deduplicated and sorted
            // only after the month and day filters have used its first element, which is still the
            // first entry's year.
            strYearList.add(strArray[i].split(",")[0].substring(0, 4));
        }

        List<String> strNewMonth = new ArrayList<String>();
        String[] strNewArray = strBackViewList.split(";");
        for (int i = 0; i < strNewArray.length; i++) {//月
            String sYear = strNewArray[i].split(",")[0].substring(0, 4);
            // Keeps months only from entries sharing the first entry's year.
            // removeDuplicateWithOrder then leaves them unique and ascending, so
            // strMonthList.get(0) is the earliest month of that year.
            if (strYearList.get(0).equals(sYear)) {
                strNewMonth.add(strNewArray[i].split(",")[0].substring(4, 6));
            }
        }
        removeDuplicateWithOrder(strNewMonth);
        strMonthList = strNewMonth;

        List<String> strNewDay = new ArrayList<String>();
        String[] strTwoArray = strBackViewList.split(";");
        for (int i = 0; i < strTwoArray.length; i++) {//日
            String sYear = strTwoArray[i].split(",")[0].substring(0, 4);
            String sMonth = strTwoArray[i].split(",")[0].substring(4, 6);
            // Keeps days for entries in that year and earliest month, in list order and without
            // deduplication. At least one entry qualifies, because the earliest month came from
            // such an entry.
            if (strYearList.get(0).equals(sYear) && strMonthList.get(0).equals(sMonth)) {
                strNewDay.add(strTwoArray[i].split(",")[0].substring(6, 8));
            }
        }
        strDayList = strNewDay;


        // Safe to index 0 on all three lists: the first entry's year always matches itself, and
        // the month and day lists each hold at least the entry that supplied their first value.
        String sYear = strYearList.get(0);
        String sMonth = strMonthList.get(0);
        String sDay = strDayList.get(0);
        List<String> strNewHour = new ArrayList<String>();
        String[] strThreeArray = strBackViewList.split(";");
        for (int i = 0; i < strThreeArray.length; i++) {//整点
            String[] strFourArray = strThreeArray[i].split(",");  //整点
            String strTimeBlock = sYear + sMonth + sDay;
            // An entry adds hours only when its whole first field equals the chosen year, month
            // and day. Hour fields are appended in order, so two entries for the same day merge
            // their hours, repeats included.
            if (strFourArray[0].equals(strTimeBlock)) {
                for (int j = 1; j < strFourArray.length; j++) {
                    strNewHour.add(strFourArray[j]);
                }
            }
        }
        strHourList = strNewHour;

        //整点排序
        Collections.sort(allHourList);

        // Only now is the year list made unique and ascending; the month and day lists were
        // already derived from the first entry's year.
        removeDuplicateWithOrder(strYearList);
        // ScreenInfo needs an Activity, so mContext must be one here. Its height is copied into
        // the wheel's screenheight.
        ScreenInfo screenInfo = new ScreenInfo((Activity) mContext);
        wheelMain.setYearList(strYearList);
        wheelMain.setMonthList(strMonthList);
        wheelMain.setDayList(strDayList);
        wheelMain.setHourList(strHourList);
        wheelMain.screenheight = screenInfo.getHeight();
        Calendar calendar = Calendar.getInstance();
        int iYear = calendar.get(Calendar.YEAR);
        int iMonth = calendar.get(Calendar.MONTH);
        int iDay = calendar.get(Calendar.DAY_OF_MONTH);
        int iHour = calendar.get(Calendar.HOUR_OF_DAY);
        int iMinute = calendar.get(Calendar.MINUTE);
        // Passes the raw schedule string to WheelMain together with five zero arguments.
        wheelMain.initDateTimePicker(strBackViewList, 0, 0, 0, 0, 0);
    }

    /**
     * Makes the list unique and ascending in place. HashSet.add returns false for repeats, so only
     * first occurrences are copied back, and the sort then orders them. For example,
     * ["05","03","05"] becomes ["03","05"]. Lexical order matches numeric order for these
     * fixed-width digit fields.
     */
    private static void removeDuplicateWithOrder(List<String> list) {
        Set set = new HashSet();
        List newList = new ArrayList();
        for (String element : list) {
            if (set.add(element))
                newList.add(element);
        }
        // Clears and refills the same list object, so callers holding a reference, such as
        // strMonthList, see the cleaned contents.
        list.clear();
        list.addAll(newList);

        //排序
        Collections.sort(list);
    }

    /**
     * The pattern must match the whole string, and "[0-9]*" also accepts "". So isNumeric("") is
     * true, and the caller's length check is what rejects short input. The pattern is compiled
     * again on each call.
     */
    private static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Bottom dialog with two buttons labelled top and bottom exactly as given, with no default
     * fallback. No cancel listener is set, so backing out produces no callback, and the window
     * keeps its default width.
     */
    public static void dialogBottomBtn(Context context, final String top, final String bottom, final Dialog2Listener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_2_btn_bottom, null);
        final Dialog mDialog = getDialog(context, view);
        view.findViewById(R.id.dialog_exit);
        Button btnLeft = view.findViewById(R.id.bt1);
        Button btnRight = view.findViewById(R.id.bt2);

        btnLeft.setText(top);
        btnRight.setText(bottom);

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.rightOnclick();
                }
                mDialog.dismiss();
            }
        });
        Window dialogWindow = mDialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        mDialog.show();
    }

    /**
     * Single-button notice that cannot be cancelled, so only the button closes it. An empty msg
     * hides the text row, and an empty btnStr uses the default label.
     */
    public static void dialog1Btn(Context context, final CharSequence msg, final String btnStr, final Dialog1Listener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_1_btn, null);

        final Dialog mDialog = getDialog(context, view);
        mDialog.setCancelable(false);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }


        if (TextUtils.isEmpty(btnStr)) {
            tvConfirm.setText("确定");
        } else {
            tvConfirm.setText(btnStr);
        }

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.centerOnclick();
                }
                mDialog.dismiss();
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });

        // The cast requires context to be an Activity. The isFinishing check skips show() for an
        // activity already being closed, which would have no valid window to attach the dialog to.
        if (!((Activity) context).isFinishing())
            mDialog.show();
    }


    /**
     * Non-cancelable dialog with a spinner over list and two buttons. The cancel button closes it,
     * but confirm leaves it open and hands both the dialog and the spinner to rightOnclick, so the
     * caller must dismiss it.
     */
    public static void dialog2SpinnerBtnNoClose(final Context context, final CharSequence msg, final String btnLeftName, final String btnRightName, final List<String> list, final DialogSpinnerListener listener) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.dialog_spinner_btn, null);
        final Dialog mDialog = getDialog(context, view);
        mDialog.setCancelable(false);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        TextView tvConfirm = view.findViewById(R.id.tvConfirm);
        TextView tvMsg = view.findViewById(R.id.tvMsg);
        final Spinner spCompanyCode = view.findViewById(R.id.spCompanyCode);

        // 建立Adapter并且绑定数据源
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);
        // Uses a separate row layout for the opened dropdown, while simple_spinner_item draws the
        // closed, selected value.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // 绑定Adapter到控件
        spCompanyCode.setAdapter(adapter);

        //TextView 显示区域
        if (TextUtils.isEmpty(msg)) {
            tvMsg.setVisibility(View.GONE);
        } else {
            tvMsg.setText(msg);
            tvMsg.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(btnLeftName)) {
            tvCancel.setText("取消");
        } else {
            tvCancel.setText(btnLeftName);
        }
        if (TextUtils.isEmpty(btnRightName)) {
            tvConfirm.setText("确定");
        } else {
            tvConfirm.setText(btnRightName);
        }

        // Each selection change is forwarded as it happens, independently of the confirm button.
        spCompanyCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (null != listener) {
                    listener.onSelectSpinnerItemClick(adapterView, view, position, id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.leftOnclick();
                }
                mDialog.dismiss();
            }
        });

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dismiss() here, unlike the cancel handler, so the dialog stays up until the
                // listener closes it.
                if (listener != null) {
                    listener.rightOnclick(mDialog, spCompanyCode);
                }
            }
        });

        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface arg0) {
                if (listener != null) {
                    listener.dismiss();
                }
            }
        });
        if (!((Activity) context).isFinishing())
            mDialog.show();
    }

    /**
     * Writes 80% of the display width into the window's current layout params. For example, a
     * 1080-pixel-wide display gives 864.
     */
    private static void setDialogWidth(Dialog mDialog) {
        Display display = mDialog.getWindow().getWindowManager().getDefaultDisplay();  //为获取屏幕宽、高
        WindowManager.LayoutParams p = mDialog.getWindow().getAttributes();  //获取对话框当前的参数值
        p.width = (int) (display.getWidth() * 0.8);    //宽度设置为屏幕的0.8
    }

    /**
     * Turns the back key into a plain dismiss. The dialog is made non-cancelable, and a back-key
     * down event dismisses it, so any OnCancelListener is skipped. Returning false leaves the key
     * event unconsumed.
     */
    public static void setKeyListener(final Dialog mDialog) {
        mDialog.setCancelable(false);
        mDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mDialog.dismiss();
                }
                return false;
            }
        });

    }

    /**
     * Callbacks for dialog1Btn. centerOnclick runs before the dialog closes; dismiss() is wired to
     * cancellation, which that non-cancelable dialog blocks for back presses and outside taps.
     */
    public interface Dialog1Listener {

        void centerOnclick();

        void dismiss();

    }

    /**
     * Callbacks for the two-button dialogs, dialog2BtnV, dialog2BtnTerminalControl and
     * dialogBottomBtn. leftOnclick and rightOnclick run before the dialog closes, while dismiss()
     * marks cancellation rather than every close.
     */
    public interface Dialog2Listener {

        void leftOnclick();

        void rightOnclick();

        void dismiss();

    }


    /**
     * Time-picker callbacks. rightOnclick receives the WheelMain that initVideoTime filled, and
     * the dialog closes right after it returns.
     */
    public interface Dialog2TimePickerListener {

        void leftOnclick();

        void rightOnclick(WheelMain wheelMain);

        void dismiss();

    }


    /**
     * Callbacks for both dialog2BtnEdit forms. rightOnclick receives the field and its dialog, and
     * the dialog is dismissed right after the call returns.
     */
    public interface Dialog2EditListener {

        void leftOnclick();

        void rightOnclick(EditText name_edt, Dialog dialog);

        void dismiss();

    }

    public interface Dialog2EditTextListener {

        void leftOnclick();

        void rightOnclick(EditText name_edt);

        void changEdit(EditText name_edt);

        void dismiss();

    }


    /**
     * Receives the newly chosen option, called only when it differs from the starting one: 0 or 1
     * from the flip and season dialogs, and 1 to 3 from the alarm-grade dialogs.
     */
    public interface DialogFlipstatListener {
        void rightOnclick(int flipstat);

        void dismiss();

    }

    public interface DeleteListener {

        void delete();

        void dismiss();

    }


    public interface EditerDeleteListener {

        void editer();

        void delete();

        void dismiss();

    }


    /**
     * Callbacks for dialogGateWayList: the tapped row's index within the shown list, then the
     * dialog closes.
     */
    public interface DialogListViewtListener {
        void listViewItemOnclick(ListView listView, int position);

        void dismiss();

    }


    /**
     * Start and end hours, each 0 to 23, as last set on the sliders; equal values are the case the
     * dialog labels as all day.
     */
    public interface DialogAlarmTimeListener {
        void rightOnclick(int startTime, int endTime);

        void dismiss();

    }

    public interface MessageCenterDeleteListener {

        void sevenDaysAgo();

        void aMonthAgo();

        void clearAll();

        void dismiss();

    }

    public interface UploadPicturesListener {

        void wifi();

        void all();

        void dismiss();

    }


    /**
     * Callbacks for dialog2SpinnerBtnNoClose. rightOnclick gets the still-open dialog and the
     * spinner, so it can read the selection and close the dialog itself.
     */
    public interface DialogSpinnerListener {

        void leftOnclick();

        void rightOnclick(Dialog mDialog, Spinner spCompanyCode);

        void onSelectSpinnerItemClick(AdapterView<?> adapterView, View view, int position, long id);

        void dismiss();
    }

    public interface DialogScheduleListener {

        void onclick(String schedule);
    }

    public interface DialogMyIncomeYearListener {
        void onclick(String year);


    }


}

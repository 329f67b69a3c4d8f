/*
 * Shows one terminal's details and lets the user rename it, open its relation screen, bind it,
 * send it on/off style control codes, or delete it, all under the session id `sid` passed in by
 * the caller. Each request goes through `ITHKTerminalManager`, which reports back to this
 * activity; `requestSuccess` and `requestFail` close the progress indicator and sort replies by
 * request code. Binding runs in a bottom dialog. Starting it launches two timers: a 300 ms tick
 * that fills a round progress bar to 100, and a bind request repeated every 5 s. Both stop when
 * the bar is full, when the start label is tapped again, when the dialog closes, or when the
 * activity is destroyed. On back, the caller gets the bean (possibly renamed), its list index and
 * the delete flag.
 */
package com.camera.activity.gateway;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.BaseApplication;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.CustomDialog;
import com.camera.widgets.RoundProgressBar;
import com.solrinor.bean.RequestType;
import com.solrinor.bean.TerminalInfoBean;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKTerminalManager;

import java.util.Timer;
import java.util.TimerTask;

public class TerminalSetActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = TerminalSetActivity.class.getSimpleName();
    private String uid = BaseApplication.getInstance().getUserId_2();
    private String mac = BaseApplication.getInstance().getMac();
    private String token = BaseApplication.getInstance().getToken();
    /**
     * Trimmed name from the rename dialog; `requestSuccess` shows it and stores it on the bean
     * only when the `SET_TERMINAL_NAME` reply is OK.
     */
    private String ed_text;
    private ITHKTerminalManager ithkTerminalManager;
    /**
     * Filled from the launch extras in `getBundleExtras`; `index` is only handed back in
     * `onBackPressed`.
     */
    private TerminalInfoBean terminalInfoBean;
    private String sid;
    private int index;
    @BindView(R.id.rlName) View rlName;
    @BindView(R.id.rlTerminalRel) View rlTerminalRel;
    @BindView(R.id.rlBind) View rlBind;
    @BindView(R.id.rlControl) View rlControl;
    @BindView(R.id.tv_name) TextView tv_name;
    @BindView(R.id.btn_delete) Button btn_delete;
    /**
     * The bind dialog and the three views below are created in `initBindProDialog` and share this
     * activity's `onClick`.
     */
    private CustomDialog bindProDialog;
    /**
     * Each tick compares its own timer with this field, so ticks still queued from a cancelled or
     * replaced timer do nothing.
     */
    private Timer progressTimer;
    private Timer requestTimer;
    private ImageButton d_p_delete_imgbtn;
    private RoundProgressBar roundProgressBar;
    private TextView start_bind_tv;
    /**
     * The progress tick sends this message when it reaches 100, so stopBindTerminalCheck runs
     * after that tick on the thread that built the handler.
     */
    private final int TERMINA_BIND_STOP = 16;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == TERMINA_BIND_STOP) {
                stopBindTerminalCheck();
            }
        }
    };
    /**
     * A value of 0 means binding is idle, and `onClick` uses that to choose between start and
     * stop. It climbs by 1 every 300 ms, so reaching 100 takes 100 × 300 ms = 30 s.
     */
    private int progress = 0;
    //是否已删除，返回时传给上页
    private boolean isDelete = false;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Reads the keys "terminal", "sid" and "index"; a missing "index" reads as 0.
        terminalInfoBean = (TerminalInfoBean) extras.getSerializable("terminal");
        sid = extras.getString("sid");
        index = extras.getInt("index");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        // The listener is set before any request can be sent, so every reply reaches
        // `requestSuccess` or `requestFail` below.
        ithkTerminalManager = new ITHKTerminalManager(mContext);
        ithkTerminalManager.setIthkRequestListener(this);
        setTitleString(R.string.terminal_details);
        tv_name.setText(terminalInfoBean.getName());
        rlName.setOnClickListener(this);
        rlTerminalRel.setOnClickListener(this);
        rlBind.setOnClickListener(this);
        rlControl.setOnClickListener(this);
        btn_delete.setOnClickListener(this);
        // Has to run here, because `onClick` compares clicks against the dialog views that only
        // this call assigns.
        initBindProDialog();
        //根据终端类型隐藏不支持的选项
        String code = terminalInfoBean.getCode();
        // With "104" every row stays. With "105" only the relation row is hidden. Any other code
        // leaves just the name row and the delete button.
        if (code.equals("105")) {
            rlTerminalRel.setVisibility(View.GONE);
        } else if (code.equals("104")) {

        } else {
            rlTerminalRel.setVisibility(View.GONE);
            rlBind.setVisibility(View.GONE);
            rlControl.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_terminal_set;
    }

    @Override
    public void onClick(View v) {
        // Every view except `imgbtnBack` goes to the base class's `onClick` first; back is handled
        // below through `onBackPressed`, so the result is always set.
        if (v != imgbtnBack) super.onClick(v);
        // Each check compares view identity, so one click matches at most one branch.
        if (v == rlName) {
            MyDialog.dialog2BtnEdit(mContext, getString(R.string.camera_name), getString(R.string.camera_name), terminalInfoBean.getName(), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2EditListener() {
                @Override
                public void rightOnclick(EditText ed, Dialog dialog) {
                    ed_text = ed.getText().toString().trim();
                    // An empty or unchanged name sends no request.
                    if (ed_text.equals("") || ed_text.equals(terminalInfoBean.getName())) {
                        return;
                    }
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    // The reply comes back in `requestSuccess` under `SET_TERMINAL_NAME`.
                    ithkTerminalManager.setTerminalName(sid,
                            terminalInfoBean.getSn(), ed_text);

                }

                @Override
                public void leftOnclick() {
                }

                @Override
                public void dismiss() {

                }
            });

        }
        if (v == rlTerminalRel) {
            Bundle bundle = new Bundle();
            bundle.putString("sid", sid);
            bundle.putString("sn", terminalInfoBean.getSn());
            readyGo(TerminalRelActivity.class, bundle);

        }
        if (v == rlBind) {
            // Only shows the dialog; binding starts when `start_bind_tv` is tapped.
            if (bindProDialog != null) bindProDialog.show();

        }
        if (v == start_bind_tv) {
            // The same label toggles: with progress at 0 it starts binding and switches its text
            // to stop; with any other value it stops.
            if (progress == 0) {
                start_bind_tv.setText(R.string.terminal_bind_stop);
                // Kept in a local so the tick can tell whether it still belongs to the current
                // run.
                final Timer timer = new Timer();
                progressTimer = timer;
                // Starts at once and repeats every 300 ms. `TimerTask` runs on the timer's thread,
                // so progress and the bar are changed on the UI thread.
                progressTimer.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stop path nulls `progressTimer`, so ticks already posted
                                // after a stop return here.
                                if (progressTimer != timer) return;
                                progress++;
                                roundProgressBar.setProgress(progress);
                                if (progress == 100) {
                                    // The stop is handed to the handler instead of being done
                                    // inside this tick.
                                    handler.sendEmptyMessage(TERMINA_BIND_STOP);
                                }
                            }
                        });
                    }
                }, 0, 300);
                // Sends a bind request at once and then every 5 s, which makes roughly six
                // requests in one 30-second run.
                requestTimer = new Timer();
                requestTimer.schedule(new TimerTask() {
                    public void run() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Code and sn are read again on each send rather than captured at
                                // start.
                                String code = terminalInfoBean.getCode();
                                String sn = terminalInfoBean.getSn();
                                bindTerminal(code, sn);
                            }
                        });
                    }
                }, 0, 5 * 1000);

            } else {
                stopBindTerminalCheck();
            }
        }
        if (v == rlControl) {
            // A code other than "104" or "105" leaves both texts empty and the image at 0.
            String tips_f = "", tips_s = "";
            int img = 0;
            String code = terminalInfoBean.getCode();
            if (code != null && code.equals("104")) {
                tips_f = getString(R.string.terminal_sgbj_voice_off);
                tips_s = getString(R.string.terminal_sgbj_voice_on);
                img = R.mipmap.terminal_sgbj_blue;
            } else if (code != null && code.equals("105")) {
                tips_f = getString(R.string.terminal_socket_off);
                tips_s = getString(R.string.terminal_socket_on);
                img = R.mipmap.terminal_cz_blue;
            }
            // `leftOnclick` sends "002" and `rightOnclick` sends "001"; the codes go to the
            // manager unchanged.
            MyDialog.dialog2BtnTerminalControl(mContext, img, tips_f, tips_s, new MyDialog.Dialog2Listener() {
                @Override
                public void leftOnclick() {
                    controlTerminal("002");
                }

                @Override
                public void rightOnclick() {
                    controlTerminal("001");
                }

                @Override
                public void dismiss() {

                }
            });

        }

        if (v == d_p_delete_imgbtn) {
            // Dismissing also ends any running bind through the dismiss listener set in
            // `initBindProDialog`.
            bindProDialog.dismiss();
        }
        if (v == imgbtnBack) {
            onBackPressed();
        }
        if (v == btn_delete) {
            // An OK reply sets `isDelete` and leaves through `onBackPressed`.
            deleteTerminal();
        }

    }


    private void deleteTerminal() {
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
        ithkTerminalManager.deleteTerminal(sid, terminalInfoBean.getSn());
    }

    private void controlTerminal(String ocode) {
        CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
        ithkTerminalManager.controlTerminal(sid, terminalInfoBean.getSn(), ocode);
    }

    private void bindTerminal(final String code, final String sn) {
        // The reply comes back in `requestSuccess` under `BIND_TERMINAL`; an OK there changes
        // nothing, so polling goes on until the timers stop.
        ithkTerminalManager.bindTerminal(sid, code, sn);
    }

    private void initBindProDialog() {
        // Anchored to the bottom of the screen, full width, as tall as its content.
        bindProDialog = new CustomDialog(mContext, R.style.MyDialog, R.layout.dialog_progress_layout);
        Window window = bindProDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window.setWindowAnimations(R.style.up_down_animation);
        // The dialog's views are looked up through its window, so `roundProgressBar`,
        // `start_bind_tv` and the delete button are assigned only here.
        bindProDialogView(window);
        // Does the same reset as `stopBindTerminalCheck`, so binding ends however the dialog is
        // closed.
        bindProDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface arg0) {
                progress = 0;
                roundProgressBar.setProgress(progress);
                start_bind_tv.setText(R.string.terminal_bind_start);
                if (progressTimer != null) {
                    progressTimer.cancel();
                    progressTimer = null;
                }
                if (requestTimer != null) {
                    requestTimer.cancel();
                    requestTimer = null;
                }
            }
        });
    }

    /**
     * Sets progress and the label back to their start state and cancels and nulls both timers.
     * When nothing is running, the null checks leave only the display reset. It is called from the
     * handler, from the start/stop toggle and from `onDestroy`.
     */
    private void stopBindTerminalCheck() {
        progress = 0;
        roundProgressBar.setProgress(progress);
        start_bind_tv.setText(R.string.terminal_bind_start);
        if (progressTimer != null) {
            progressTimer.cancel();
            progressTimer = null;
        }
        if (requestTimer != null) {
            requestTimer.cancel();
            requestTimer = null;
        }

    }

    private void bindProDialogView(Window window) {
        d_p_delete_imgbtn = (ImageButton) window.findViewById(R.id.delete_imgbtn);
        roundProgressBar = (RoundProgressBar) window.findViewById(R.id.roundProgressBar);
        start_bind_tv = (TextView) window.findViewById(R.id.start_bind_tv);
        d_p_delete_imgbtn.setOnClickListener(this);
        start_bind_tv.setOnClickListener(this);
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void requestSuccess(String returncode, String resultJson, int requestCode, Object tag) {
        // The progress indicator is closed for every reply, whatever request it answers.
        CustomProgress.closeprogress();
        // Each branch matches `returncode` ignoring case; any code it does not list shows the
        // generic request error.
        if (requestCode == RequestType.SET_TERMINAL_NAME.code) {
            if (returncode.equalsIgnoreCase("OK")) {
                // The visible name and the bean change only on OK, so a failed rename leaves both
                // as they were.
                tv_name.setText(ed_text);
                terminalInfoBean.setName(ed_text);
            } else if (returncode.equalsIgnoreCase("NODEV")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
            } else if (returncode.equalsIgnoreCase("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            } else if (returncode.equalsIgnoreCase("NOTER")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.terminal_nodev));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            }

        } else if (requestCode == RequestType.BIND_TERMINAL.code) {
            if (returncode.equalsIgnoreCase("OK")) {

            } else if (returncode.equalsIgnoreCase("NODEV")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
            } else if (returncode.equalsIgnoreCase("NOTER")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.terminal_nodev));
            } else if (returncode.equalsIgnoreCase("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            } else if (returncode.equalsIgnoreCase("OFFLINE")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_offliine));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            }

        } else if (requestCode == RequestType.DELETE_TERMINAL.code) {
            if (returncode.equalsIgnoreCase("OK")) {
                // Set before `onBackPressed` so that the result it builds carries delete = true.
                isDelete = true;
                onBackPressed();
            } else if (returncode.equalsIgnoreCase("NODEV")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
            } else if (returncode.equalsIgnoreCase("NOTER")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.terminal_nodev));
            } else if (returncode.equalsIgnoreCase("ERROR")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            } else if (returncode.equalsIgnoreCase("OFFLINE")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_offliine));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            }
        }
    }

    @Override
    public void requestFail(int errorCode, String msg, int requestCode) {
        CustomProgress.closeprogress();
        // The failure message is shown as given, for every request type.
        ToastAlone.showBigToast((Activity) mContext, msg);
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // The pending stop message is dropped first, then the timers are cancelled, so no tick or
        // handler call runs after destruction.
        handler.removeMessages(TERMINA_BIND_STOP);
        stopBindTerminalCheck();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Returns `RESULT_OK` with the current bean, its index and the delete flag added to the
        // launching intent, whether or not anything changed.
        Bundle b = new Bundle();
        b.putSerializable("terminal", terminalInfoBean);
        b.putInt("index", index);
        b.putBoolean("delete", isDelete);
        setResult(RESULT_OK, getIntent().putExtras(b));
        finish();

    }

}

/*
 * Lets the user type a terminal's serial, code and a third value, and asks ITHKTerminalManager to
 * add that terminal to the gateway whose sid arrived in the launch extras. A click on btn_add
 * checks the input and opens a progress dialog, then hands the request to the manager. The manager
 * answers through requestSuccess or requestFail, which close the dialog. On an "OK" result the
 * activity returns RESULT_OK with an "add"="OK" extra and finishes; any other outcome shows a
 * toast and leaves the form open for another try.
 */
package com.camera.activity.gateway;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKRequestListener;
import com.solrinor.business.ITHKTerminalManager;

public class AddTerminalActivity extends BaseActivity implements
        ITHKRequestListener {

    private final String TAG = AddTerminalActivity.class.getSimpleName();

    @BindView(R.id.edt_sn)
    EditText edt_sn;
    @BindView(R.id.edt_code)
    EditText edt_code;
    @BindView(R.id.edt_mCode)
    EditText edt_mCode;

    @BindView(R.id.btn_add)
    Button btn_add;

    private ITHKTerminalManager ithkTerminalManager;

    /**
     * Read from the "sid" extra in getBundleExtras and sent with every add request.
     */
    private String sid;

    @Override
    protected void getBundleExtras(Bundle extras) {
        sid = extras.getString("sid");
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_add_terminal;
    }

    @Override
    protected void initViewsAndEvents() {
        ithkTerminalManager = new ITHKTerminalManager(mContext);
        // This activity is the listener, so the manager's answers arrive in requestSuccess and
        // requestFail below.
        ithkTerminalManager.setIthkRequestListener(this);
        btn_add.setOnClickListener(this);
        setTitleString(R.string.terminal_add);
        btn_add.setEnabled(true);
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btn_add) {
            String code = edt_code.getText().toString().trim();
            String sn = edt_sn.getText().toString().trim();
            String mcode = edt_mCode.getText().toString().trim();
            // Only the code is required; an empty serial or third value is still sent, as an empty
            // string.
            if (code.equals("")) {
                ToastAlone.showBigToast((Activity) mContext, R.string.add_terminal_sn_code_empty);
            } else {
                addTerminal(sn, code, mcode);
            }
        }
    }

    private void addTerminal(final String sn, final String code, final String mCode) {
        // The dialog opened here is closed in both requestSuccess and requestFail.
        CustomProgress.openprogress(mContext,
                getString(R.string.normal_wait));
        ithkTerminalManager.addTerminal(sid, sn, code, mCode);
    }

    @Override
    public void requestSuccess(String resultCode, String resultData, int requestCode, Object objRequest) {
        CustomProgress.closeprogress();
        // Answers for other request types close the dialog but change nothing else.
        if (requestCode == RequestType.ADD_TERMINAL.code) {
            // "OK" must match exactly, "NODEV" is trimmed and compared ignoring case, and
            // "OFFLINE" ignores case but is not trimmed. For example, " nodev " shows the
            // no-device toast, while " OFFLINE" falls through to the generic error.
            if (resultCode.equals("OK")) {
                Bundle bundle = new Bundle();
                bundle.putString("add", "OK");
                // The result reuses the launching intent with "add"="OK" added;
                // AddTerminalToQrActivity starts this screen for a result and passes any RESULT_OK
                // on to its own caller.
                this.setResult(RESULT_OK, getIntent().putExtras(bundle));
                finish();
            } else if (resultCode.trim().equalsIgnoreCase("NODEV")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_nodev));
            } else if (resultCode.equalsIgnoreCase("OFFLINE")) {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.gateway_offliine));
            } else {
                ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
            }
        }
    }

    @Override
    public void requestFail(int statusCode, String errorMsg, int requestCode) {
        CustomProgress.closeprogress();
        // Appending "" turns a null errorMsg into the text "null" rather than passing null to the
        // toast.
        ToastAlone.showBigToast((Activity) mContext, errorMsg + "");
    }
}

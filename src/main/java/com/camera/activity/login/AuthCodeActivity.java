/*
 * Lets a user recover a password by answering one of two security questions. getBundleExtras takes
 * the two question ids, the user id and a code, and initViewsAndEvents turns the ids into question
 * text in list_1 and shows the first question. Tapping rlMoreQuestion opens a list dialog that
 * swaps the question and sets qID. The reset button sends qID and the typed answer through
 * ITHKAccountManager.initPass. An OK reply opens ResetPassActivity, and when that returns
 * RESULT_OK this screen passes the result back and closes.
 */
package com.camera.activity.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.base.BaseAppManager;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.camera.utils.ViewDataUtils;
import com.solrinor.bean.RequestType;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.ArrayList;

public class AuthCodeActivity extends BaseActivity implements ITHKRequestListener {
    @BindView(R.id.btnResetPass)
    Button btnResetPass;
    @BindView(R.id.edUserName)
    EditText edtAnswer;
    @BindView(R.id.rlMoreQuestion)
    View rlMoreQuestion;
    @BindView(R.id.tvQuestion)
    TextView tvQuestion;
    private ITHKAccountManager ithkAccountManager;
    private final String TAG = AuthCodeActivity.class.getSimpleName();
    private String uid ,code;
    /**
     * qID is the id of the question currently shown and is the one that gets sent; quesID_1 and
     * quesID_2 are the two choices.
     */
    private String qID,quesID_1,quesID_2;

    @Override
    protected boolean needsBindEventBus() {
        return false;
    }

    @Override
    protected void hasEventComming(EventCenter eventCenter) {
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Both question ids must be present, because initViewsAndEvents calls equals on them
        // without a null check.
        quesID_1 = extras.getString("id_1");
        quesID_2 = extras.getString("id_2");
        // Starts on the first question, which matches the text initViewsAndEvents puts in
        // tvQuestion.
        qID = quesID_1;
        uid = extras.getString("uid");
        code = extras.getString("code");
    }

    @Override
    protected void initViewsAndEvents() {
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);
        BaseAppManager.getInstance().addActivity(this);
        setTitleString(getString(R.string.psd_question_check_question));
        // setOnClickListener makes the button clickable, so setClickable(false) has to come after
        // it to keep the button off until an answer is typed.
        btnResetPass.setOnClickListener(this);
        btnResetPass.setClickable(false);
        rlMoreQuestion.setOnClickListener(this);
        edtAnswer.addTextChangedListener(new CustomTextWatcher(edtAnswer));
        // Ids 1 to 6 pick the first question's text. Any other id leaves the label unset and adds
        // nothing to list_1, so the second question would then sit at index 0.
        if(quesID_1.equals("1")){
            list_1.add(getString(R.string.psd_question_1_1));
            tvQuestion.setText(getString(R.string.psd_question_1_1));
        }else if(quesID_1.equals("2")){
            list_1.add(getString(R.string.psd_question_1_2));
            tvQuestion.setText(getString(R.string.psd_question_1_2));
        }else if(quesID_1.equals("3")){
            list_1.add(getString(R.string.psd_question_1_3));
            tvQuestion.setText(getString(R.string.psd_question_1_3));
        }else if(quesID_1.equals("4")){
            list_1.add(getString(R.string.psd_question_1_4));
            tvQuestion.setText(getString(R.string.psd_question_1_4));
        }else if(quesID_1.equals("5")){
            list_1.add(getString(R.string.psd_question_1_5));
            tvQuestion.setText(getString(R.string.psd_question_1_5));
        }else if(quesID_1.equals("6")){
            list_1.add(getString(R.string.psd_question_1_6));
            tvQuestion.setText(getString(R.string.psd_question_1_6));
        }
        // Ids 7 to 12 map to the second question set and are only added to the choice list, not
        // shown. With both ids known, list_1 holds the first question and then the second.
        if(quesID_2.equals("7")){
            list_1.add(getString(R.string.psd_question_2_1));
        }else if(quesID_2.equals("8")){
            list_1.add(getString(R.string.psd_question_2_2));
        }else if(quesID_2.equals("9")){
            list_1.add(getString(R.string.psd_question_2_3));
        }else if(quesID_2.equals("10")){
            list_1.add(getString(R.string.psd_question_2_4));
        }else if(quesID_2.equals("11")){
            list_1.add(getString(R.string.psd_question_2_5));
        }else if(quesID_2.equals("12")){
            list_1.add(getString(R.string.psd_question_2_6));
        }
    }

    private class CustomTextWatcher implements TextWatcher {
        EditText EditId = null;

        public CustomTextWatcher(EditText e) {
            EditId = e;
        }
        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Reads edtAnswer directly rather than the Editable, and trims it, so an answer of
            // only spaces keeps the button styled as not clickable.
            String Answer = edtAnswer.getText().toString().trim();
            int num_input = Answer.length();
            if (num_input > 0) {
                ViewDataUtils.setButtonClickableStyle(mContext, btnResetPass, true);

            } else {
                ViewDataUtils.setButtonClickableStyle(mContext, btnResetPass, false);
            }
        }
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_auth_code;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(v == rlMoreQuestion){
            MyDialog.dialogGateWayList(mContext, list_1, new MyDialog.DialogListViewtListener() {
                @Override
                public void listViewItemOnclick(ListView listView, int positioin) {
                    // The position picks the id: 0 selects quesID_1 and 1 selects quesID_2, and
                    // the label is taken from the same position in list_1.
                    if(positioin == 0){
                        qID = quesID_1;
                    }else if(positioin == 1){
                        qID = quesID_2;
                    }
                    tvQuestion.setText(list_1.get(positioin));
                }

                @Override
                public void dismiss() {

                }
            });
        }
        if (v == btnResetPass) {
            String answer = edtAnswer.getText().toString().trim();
            // Uses mode "issue", passing qID and the trimmed answer in the last two slots and
            // leaving the verification-code slot null; the reply comes back through requestSuccess
            // with id INIT_PSD.
            ithkAccountManager.initPass(uid, 2,  null ,code ,"issue" ,null, qID, answer);

        }
    }

    private ArrayList<String> list_1 = new ArrayList<>();

    @Override
    public void requestSuccess(String retunMsg, String result, int id, Object object) {
        // The progress dialog is closed before the reply is checked, so it goes away whatever the
        // outcome.
        CustomProgress.closeprogress();

        if (id == RequestType.INIT_PSD.code) {
            if (retunMsg.equals("OK")) {
                // A success reply carries a fresh uid and code in its user bean. These, not the
                // ones this screen received, go to ResetPassActivity together with resetPass true.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(result,SolrinorJsonBean.class);
                String uid =solrinorJsonBean.getUserBean().getUid();
                String code  = solrinorJsonBean.getUserBean().getCode();
                Bundle bundle = new Bundle();
                bundle.putString("uid", uid);
                bundle.putString("code", code);
                bundle.putBoolean("resetPass", true);
                readyGoForResult(ResetPassActivity.class, 0, bundle);
            } else if (retunMsg.equals("NOUSER")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.forgot_pass_name_none));
            } else if (retunMsg.equals("ERRORANSWER")) {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.psd_question_answer_error));
            } else {
                ToastAlone.showBigToast((Activity) mContext, getString(R.string.net_error));
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK, whatever the request code, makes this screen report
        // RESULT_OK to its own caller and finish, so the whole recovery chain closes.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK, null);
            AuthCodeActivity.this.finish();
        }
    }

    @Override
    public void requestFail(int errorcode, String retunMessage, int id) {
        CustomProgress.closeprogress();
        // Shows the server message as it is; the empty-string prefix turns a null message into the
        // text "null" instead of throwing.
        ToastAlone.showBigToast((Activity) mContext, "" + retunMessage);
    }
}

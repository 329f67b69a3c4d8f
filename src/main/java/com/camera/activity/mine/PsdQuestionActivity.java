/*
 * Runs the password security-question screen in one of three modes, and the current mode is read
 * from the submit button's text. If the user already has stored questions, the screen opens in
 * verify mode with both questions locked. If not, the user picks one question from each of two
 * six-item groups through bottom dialogs. On submit, onClick checks the answers, shows a
 * confirmation dialog in the setup and change modes, and then calls setQuestion, which chooses the
 * ITHKAccountManager request that matches the mode. requestSuccess turns the server's reply string
 * into a handler message. The handler then updates the UI, saves the chosen question IDs into
 * UserInfoBean, or switches from verify mode to change mode.
 */
package com.camera.activity.mine;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.solrinor.bean.SolrinorJsonBean;
import com.camera.lib.eventbus.EventCenter;
import com.solrinor.utils.CustomProgress;
import com.camera.utils.MyDialog;
import com.solrinor.utils.ToastAlone;
import com.camera.widgets.CustomDialog;
import com.solrinor.bean.SecurityQuestion;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.bean.UserJsonBean;
import com.solrinor.business.ITHKAccountManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置密码提示问题
 */
public class PsdQuestionActivity extends BaseActivity implements ITHKRequestListener {
    private final String TAG = PsdQuestionActivity.class.getSimpleName();
    private TextView switchTv;
    private ITHKAccountManager ithkAccountManager;
    private android.widget.EditText edtAnswer_1;
    private android.widget.EditText edtAnswer_2;
    /**
     * Trimmed answers are captured when submit is clicked and kept here, because setQuestion may
     * run later from a confirmation dialog callback.
     */
    private String strAnswer_1;
    private String strAnswer_2;
    private Button btnSubmit;
    private View questionView_01;
    private View questionView_02;
    private TextView quesTv_01;
    private TextView quesTv_02;
    /**
     * There is one dialog per question group, and both use the question_list layout;
     * initQuestionDialogView fills the six rows of a dialog each time it is opened.
     */
    private CustomDialog questionDialog_01;
    private CustomDialog questionDialog_02;
    private Window window_01;
    private Window window_02;
    private TextView q_01_tv;
    private TextView q_02_tv;
    private TextView q_03_tv;
    private TextView q_04_tv;
    private TextView q_05_tv;
    private TextView q_06_tv;
    private Button cancelBtn;
    private View question_view;
    /**
     * Questions already stored for the user. A non-empty list puts the screen in verify mode, and
     * its first two entries hold question IDs as strings.
     */
    private List<SecurityQuestion> securityQuestionList;
    /**
     * Display strings for the six questions of each group, filled by initSpinner_1/initSpinner_2.
     * An index in list_1 is the question ID minus 1, and an index in list_2 is the question ID
     * minus 7.
     */
    private ArrayList<String> list_1 = new ArrayList<String>();
    private ArrayList<String> list_2 = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private boolean isSwitch = false;
    private CheckBox cb_reset;

    /**
     * IDs sent to the server: questionID_1 is in 1..6 (first group) and questionID_2 is in 7..12
     * (second group).
     */
    private int questionID_1;
    private int questionID_2;
    /**
     * Zero-based picks within each group, set by Myclick or by the stored questions. The default 0
     * matches the first-option text shown in initViews.
     */
    private int selectedItemPosition_01 = 0;
    private int selectedItemPosition_02 = 0;
    /**
     * Code taken from a successful verify response and passed to updateQuestion when the questions
     * are changed afterwards.
     */
    private String sign;
    private ImageView tip_img;
    private TextView tip_tv;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_psd_question;
    }

    @Override
    protected void initViewsAndEvents() {
        // Loaded before initViews, because initViews chooses its title, mode and listeners from
        // this list.
        securityQuestionList = UserInfoBean.getInstance().getSecurityQuestionBeanList();
        initViews();
    }

    private void initViews() {
        // Registering this activity as the listener routes every account request result to
        // requestSuccess or requestFail.
        ithkAccountManager = new ITHKAccountManager(mContext);
        ithkAccountManager.setIthkRequestListener(this);

        if (securityQuestionList != null && securityQuestionList.size() != 0) {
            tvTitle.setText(R.string.psd_question_title_1);
        } else {
            tvTitle.setText(R.string.psd_question_title_2);
        }

        tip_img = (ImageView) findViewById(R.id.tip_image);
        tip_tv = (TextView) findViewById(R.id.tip_tv);

        questionView_01 = findViewById(R.id.question_1_LL);
        questionView_02 = findViewById(R.id.question_2_LL);

        quesTv_01 = (TextView) findViewById(R.id.question_1_tv);
        quesTv_02 = (TextView) findViewById(R.id.question_2_tv);

        edtAnswer_1 = (EditText) findViewById(R.id.answer_1_edt);
        edtAnswer_2 = (EditText) findViewById(R.id.answer_2_edt);
        btnSubmit = (Button) findViewById(R.id.btnQuestSubmit);

        // Each picker starts on its group's first question, matching selectedItemPosition defaults
        // of 0.
        quesTv_01.setText(R.string.psd_question_1_1);
        quesTv_02.setText(R.string.psd_question_2_1);

        questionDialog_01 = new CustomDialog(mContext, R.style.CustomMenu, R.layout.question_list);
        questionDialog_02 = new CustomDialog(mContext, R.style.CustomMenu, R.layout.question_list);

        // Both dialogs are styled as full-width sheets anchored to the bottom that slide up and
        // down.
        window_01 = questionDialog_01.getWindow();
        window_01.setGravity(Gravity.BOTTOM);
        window_01.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window_01.setWindowAnimations(R.style.up_down_animation);

        window_02 = questionDialog_02.getWindow();
        window_02.setGravity(Gravity.BOTTOM);
        window_02.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        window_02.setWindowAnimations(R.style.up_down_animation);

        cb_reset = (CheckBox) findViewById(R.id.cb_reset);
        question_view = findViewById(R.id.question_view);

        // The checkbox only shows or hides the question area; it does not change the mode.
        cb_reset.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    question_view.setVisibility(View.VISIBLE);
                } else {
                    question_view.setVisibility(View.GONE);
                }
            }
        });

        // The lists must be filled before submit, because onClick indexes them by the selected
        // question IDs.
        initSpinner_1();
        initSpinner_2();
        btnSubmit.setOnClickListener(this);

        // Verify mode: the stored questions are shown read-only and the user must answer them
        // before changing them.
        if (securityQuestionList != null && securityQuestionList.size() != 0) {
            question_view.setVisibility(View.GONE);
            btnSubmit.setText(R.string.psd_question_check_question);
            edtAnswer_1.setHint(R.string.psd_answer_verify_key);
            edtAnswer_2.setHint(R.string.psd_answer_verify_key);
            // Reads entries 0 and 1, so a non-empty stored list is expected to hold at least two
            // questions.
            String question_1 = securityQuestionList.get(0).getQuestion();
            String question_2 = securityQuestionList.get(1).getQuestion();

            // Turns stored IDs back into zero-based picks; for example, "3" gives 2 and "9" gives
            // 9-6-1 = 2. If parsing fails, the picks keep their default of 0.
            try {
                selectedItemPosition_01 = Integer.parseInt(question_1) - 1;
                selectedItemPosition_02 = Integer.parseInt(question_2) - 6 - 1;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Maps the stored ID string to the matching question text: "1".."6" for the first
            // group and "7".."12" for the second.
            int str_1 = 0;
            if (question_1.equals("1")) {
                str_1 = R.string.psd_question_1_1;
            } else if (question_1.equals("2")) {
                str_1 = R.string.psd_question_1_2;
            } else if (question_1.equals("3")) {
                str_1 = R.string.psd_question_1_3;
            } else if (question_1.equals("4")) {
                str_1 = R.string.psd_question_1_4;
            } else if (question_1.equals("5")) {
                str_1 = R.string.psd_question_1_5;
            } else if (question_1.equals("6")) {
                str_1 = R.string.psd_question_1_6;
            }

            int str_2 = 0;
            if (question_2.equals("7")) {
                str_2 = R.string.psd_question_2_1;
            } else if (question_2.equals("8")) {
                str_2 = R.string.psd_question_2_2;
            } else if (question_2.equals("9")) {
                str_2 = R.string.psd_question_2_3;
            } else if (question_2.equals("10")) {
                str_2 = R.string.psd_question_2_4;
            } else if (question_2.equals("11")) {
                str_2 = R.string.psd_question_2_5;
            } else if (question_2.equals("12")) {
                str_2 = R.string.psd_question_2_6;
            }

            quesTv_01.setText(str_1);
            quesTv_02.setText(str_2);

            // Hides the picker arrows and disables the labels so the stored questions cannot be
            // re-chosen until verification succeeds.
            findViewById(R.id.question_1_img).setVisibility(View.GONE);
            findViewById(R.id.question_2_img).setVisibility(View.GONE);
            quesTv_01.setEnabled(false);
            quesTv_02.setEnabled(false);
        } else {
            // Setup mode: the switch row is hidden, the questions are visible, and tapping a
            // question row opens its group's picker dialog.
            findViewById(R.id.switch_LL).setVisibility(View.GONE);
            question_view.setVisibility(View.VISIBLE);
            questionView_01.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initQuestionDialogView(questionDialog_01, window_01, quesTv_01);
                    questionDialog_01.show();
                }
            });
            questionView_02.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    initQuestionDialogView(questionDialog_02, window_02, quesTv_02);
                    questionDialog_02.show();
                }
            });
        }
    }

    /**
     * Adds the first group's texts in ID order, so position k holds the text for question ID k+1.
     */
    private void initSpinner_1() {
        list_1.add(getResources().getString(R.string.psd_question_1_1));
        list_1.add(getResources().getString(R.string.psd_question_1_2));
        list_1.add(getResources().getString(R.string.psd_question_1_3));
        list_1.add(getResources().getString(R.string.psd_question_1_4));
        list_1.add(getResources().getString(R.string.psd_question_1_5));
        list_1.add(getResources().getString(R.string.psd_question_1_6));
    }

    private void initSpinner_2() {
        list_2.add(getResources().getString(R.string.psd_question_2_1));
        list_2.add(getResources().getString(R.string.psd_question_2_2));
        list_2.add(getResources().getString(R.string.psd_question_2_3));
        list_2.add(getResources().getString(R.string.psd_question_2_4));
        list_2.add(getResources().getString(R.string.psd_question_2_5));
        list_2.add(getResources().getString(R.string.psd_question_2_6));
    }

    /**
     * Fills the dialog with the six questions of the group that view belongs to and wires each row
     * to a Myclick holding its index. Views are looked up again and listeners replaced on every
     * open, so repeated opens keep working.
     */
    private void  initQuestionDialogView(final CustomDialog dialog, Window window, View view) {
        q_01_tv = (TextView) window.findViewById(R.id.question_01_tv);
        q_02_tv = (TextView) window.findViewById(R.id.question_02_tv);
        q_03_tv = (TextView) window.findViewById(R.id.question_03_tv);
        q_04_tv = (TextView) window.findViewById(R.id.question_04_tv);
        q_05_tv = (TextView) window.findViewById(R.id.question_05_tv);
        q_06_tv = (TextView) window.findViewById(R.id.question_06_tv);
        cancelBtn = (Button) window.findViewById(R.id.cancel);

        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Chooses the group from the id of the label that was passed in: question_1_tv gets the
        // first group, and any other label gets the second.
        if (view.getId() == R.id.question_1_tv) {
            q_01_tv.setText(R.string.psd_question_1_1);
            q_02_tv.setText(R.string.psd_question_1_2);
            q_03_tv.setText(R.string.psd_question_1_3);
            q_04_tv.setText(R.string.psd_question_1_4);
            q_05_tv.setText(R.string.psd_question_1_5);
            q_06_tv.setText(R.string.psd_question_1_6);
            q_01_tv.setOnClickListener(new Myclick(0, view, dialog));
            q_02_tv.setOnClickListener(new Myclick(1, view, dialog));
            q_03_tv.setOnClickListener(new Myclick(2, view, dialog));
            q_04_tv.setOnClickListener(new Myclick(3, view, dialog));
            q_05_tv.setOnClickListener(new Myclick(4, view, dialog));
            q_06_tv.setOnClickListener(new Myclick(5, view, dialog));
        } else {
            q_01_tv.setText(R.string.psd_question_2_1);
            q_02_tv.setText(R.string.psd_question_2_2);
            q_03_tv.setText(R.string.psd_question_2_3);
            q_04_tv.setText(R.string.psd_question_2_4);
            q_05_tv.setText(R.string.psd_question_2_5);
            q_06_tv.setText(R.string.psd_question_2_6);
            q_01_tv.setOnClickListener(new Myclick(0, view, dialog));
            q_02_tv.setOnClickListener(new Myclick(1, view, dialog));
            q_03_tv.setOnClickListener(new Myclick(2, view, dialog));
            q_04_tv.setOnClickListener(new Myclick(3, view, dialog));
            q_05_tv.setOnClickListener(new Myclick(4, view, dialog));
            q_06_tv.setOnClickListener(new Myclick(5, view, dialog));
        }
    }

    /**
     * Row click handler for a picker dialog. It copies the chosen row's text into the question
     * label, closes the dialog, and stores the row index i (0..5) as that label's selected
     * position.
     */
    class Myclick implements View.OnClickListener {
        View quesTv;
        CustomDialog dialog;
        int i;

        public Myclick(int i, View quesTv, CustomDialog dialog) {
            this.quesTv = quesTv;
            this.dialog = dialog;
            this.i = i;
        }

        @Override
        public void onClick(View v) {
            ((TextView) quesTv).setText(((TextView) v).getText());
            dialog.dismiss();
            // The label id tells which group's position to update, which is the same test used in
            // initQuestionDialogView.
            if (quesTv.getId() == R.id.question_1_tv) {
                selectedItemPosition_01 = this.i;
            } else {
                selectedItemPosition_02 = this.i;
            }
        }
    }

    /**
     * Handles results on the main thread; requestSuccess posts here because its callback may not
     * run on the UI thread. The progress dialog is closed first for every message.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            CustomProgress.closeprogress();
            switch (msg.what) {
                // On success, the action depends on the mode shown by the button text at this
                // moment.
                case R.id.SETQUESTIONOK:
                    // Setup succeeded: the new IDs are written into the cached UserJsonBean so
                    // that other screens see them, and then the page closes.
                    if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_commit_question))) {
                        ArrayList<SecurityQuestion> list = new ArrayList<SecurityQuestion>();
                        SecurityQuestion securityQuestion_01 = new SecurityQuestion();
                        securityQuestion_01.setQuestion(questionID_1 + "");
                        list.add(securityQuestion_01);
                        SecurityQuestion securityQuestion_02 = new SecurityQuestion();
                        securityQuestion_02.setQuestion(questionID_2 + "");
                        list.add(securityQuestion_02);
                        UserJsonBean bean = UserInfoBean.getInstance().getUserJsonBean();
                        bean.setQuestion(list);
                        UserInfoBean.getInstance().setUserJsonBean(bean);
                        ToastAlone.showBigToast((Activity) mContext, getString(R.string.psd_question_commit_question_succeed));
                        // 9: close this page after the toast
                        handler.sendEmptyMessageDelayed(9, 1500);
                    } else if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_check_question))) {
                        // Verify succeeded: relabeling the button switches to change mode, so the
                        // next submit goes to updateQuestion with the sign saved in
                        // requestSuccess. Answers are cleared, and the question pickers and arrows
                        // are turned back on.
                        ToastAlone.showBigToast((Activity) mContext, getString(R.string.psd_question_check_question_succeed));
                        btnSubmit.setText(R.string.psd_question_title_1);
                        edtAnswer_1.setText("");
                        edtAnswer_2.setText("");
                        questionView_01.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initQuestionDialogView(questionDialog_01, window_01, quesTv_01);
                                questionDialog_01.show();
                            }
                        });
                        questionView_02.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                initQuestionDialogView(questionDialog_02, window_02, quesTv_02);
                                questionDialog_02.show();
                            }
                        });
                        edtAnswer_1.setHint(R.string.psd_answer_empty);
                        edtAnswer_2.setHint(R.string.psd_answer_empty);
                        findViewById(R.id.question_1_img).setVisibility(View.VISIBLE);
                        findViewById(R.id.question_2_img).setVisibility(View.VISIBLE);
                        handler.sendEmptyMessageDelayed(8, 500);
                    } else if (btnSubmit.getText().toString().equals(getString(R.string.psd_question_title_1))) {
                        ArrayList<SecurityQuestion> list = new ArrayList<SecurityQuestion>();
                        SecurityQuestion securityQuestion_01 = new SecurityQuestion();
                        securityQuestion_01.setQuestion(questionID_1 + "");
                        list.add(securityQuestion_01);
                        SecurityQuestion securityQuestion_02 = new SecurityQuestion();
                        securityQuestion_02.setQuestion(questionID_2 + "");
                        list.add(securityQuestion_02);
                        UserJsonBean bean = UserInfoBean.getInstance().getUserJsonBean();
                        bean.setQuestion(list);
                        UserInfoBean.getInstance().setUserJsonBean(bean);
                        ToastAlone.showBigToast((Activity) mContext, getString(R.string.psd_question_modify_succeed));
                        handler.sendEmptyMessageDelayed(9, 1500);
                    }
                    break;
                // A what of -1 shows a network toast; requestSuccess itself only posts the
                // SETQUESTION codes.
                case -1:
                    Toast.makeText(PsdQuestionActivity.this.mContext, R.string.network_anomalies, Toast.LENGTH_SHORT).show();
                    break;
                case 9:
                    finish();
                    break;
                // Each failure code shows an inline red warning through showWarning instead of a
                // toast.
                case R.id.SETQUESTIONERRORANSWER:
                    showWarning(R.string.psd_question_answer_error);
                    break;
                case R.id.SETQUESTIONFAIL:
                    showWarning(R.string.net_error);
                    break;
                case R.id.SETQUESTIONNOUSER:
                    showWarning(R.string.user_list_nonentity);
                    break;
            }
        }
    };

    /**
     * Handles the submit button on top of the base class's click handling. Any earlier warning is
     * hidden before the new input is checked.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnSubmit) {
            dismissWarning();
            strAnswer_1 = edtAnswer_1.getText().toString().trim();
            strAnswer_2 = edtAnswer_2.getText().toString().trim();

            // Turns zero-based picks into server IDs; for example, picks 2 and 2 give questionID_1
            // = 3 and questionID_2 = 2+1+6 = 9.
            questionID_1 = selectedItemPosition_01 + 1;

            questionID_2 = selectedItemPosition_02 + 1 + 6;

            // Both trimmed answers must be non-empty; otherwise an inline warning is shown and no
            // request is sent.
            if (!strAnswer_1.equals("") && !strAnswer_2.equals("")) {
                // Builds the confirmation text from both question texts and answers (list_2 is
                // indexed as questionID_2-7). The text is parsed as HTML when shown in the dialog.
                String str = getString(R.string.psd_question_question_answer, list_1.get(questionID_1 - 1), strAnswer_1, list_2.get(questionID_2 - 1 - 6), strAnswer_2);
                str = str + getResources().getString(R.string.psd_question_question_answer_tip);
                // In change and setup modes, the request is sent only when the user confirms with
                // the dialog's right button; cancel sends nothing.
                if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_title_1))) {
                    MyDialog.dialog2Btn(mContext, Html.fromHtml(str), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {
                        }

                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void rightOnclick() {
                            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                            setQuestion();
                        }
                    });
                } else if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_commit_question))) {
                    MyDialog.dialog2Btn(mContext, Html.fromHtml(str), getString(R.string.cancel), getString(R.string.ok), new MyDialog.Dialog2Listener() {
                        @Override
                        public void leftOnclick() {
                        }

                        @Override
                        public void dismiss() {

                        }

                        @Override
                        public void rightOnclick() {
                            CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                            setQuestion();
                        }
                    });
                } else {
                    // Any other mode, such as verify, sends the request at once without a
                    // confirmation dialog.
                    CustomProgress.openprogress(mContext, getString(R.string.normal_wait));
                    setQuestion();
                }
            } else {
                showWarning(R.string.psd_question_answer_empty);
            }
        }
    }

    /**
     * Sends the request that matches the mode shown by the button text; if the text matches none
     * of the three strings, nothing is sent.
     */
    private void setQuestion() {
        if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_commit_question))) {
            ithkAccountManager.setQuestion(questionID_1, questionID_2, strAnswer_1, strAnswer_2);
        } else if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_check_question))) {
            // For verify mode, the IDs come from the stored questions rather than the pickers,
            // which are locked in this mode.
            questionID_1 = Integer.parseInt(securityQuestionList.get(0).getQuestion());
            questionID_2 = Integer.parseInt(securityQuestionList.get(1).getQuestion());
            ithkAccountManager.checkQuestion(questionID_1, questionID_2, strAnswer_1, strAnswer_2);
        } else if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_title_1))) {
            // The change request carries the sign code that requestSuccess saved from the earlier
            // verify response.
            ithkAccountManager.updateQuestion(questionID_1, questionID_2, strAnswer_1, strAnswer_2, sign);
        }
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

    /**
     * Maps the server's reply to a handler message; for example, "ERRORANSWER" becomes
     * SETQUESTIONERRORANSWER, and any unknown reply becomes SETQUESTIONFAIL. The OK and NOUSER
     * checks do not trim, while the ERROR checks do.
     */
    @Override
    public void requestSuccess(String response, String recivedMsg, int methodIndex, Object obj) {
        if (response.equalsIgnoreCase("OK")) {
            if (btnSubmit.getText().toString().equals(getResources().getString(R.string.psd_question_check_question))) {
                // Only a successful verify carries the sign, which is read from info.code in the
                // JSON body before the OK message is posted.
                SolrinorJsonBean solrinorJsonBean = JSON.parseObject(recivedMsg, SolrinorJsonBean.class);
                sign = solrinorJsonBean.getInfo().getCode();
            }
            handler.sendEmptyMessage(R.id.SETQUESTIONOK);
        } else if (response.equalsIgnoreCase("NOUSER")) {
            handler.sendEmptyMessage(R.id.SETQUESTIONNOUSER);
        } else if (response.trim().equalsIgnoreCase("ERROR")) {
            handler.sendEmptyMessage(R.id.SETQUESTIONFAIL);
        } else if (response.trim().equalsIgnoreCase("ERRORANSWER")) {
            handler.sendEmptyMessage(R.id.SETQUESTIONERRORANSWER);
        } else {
            handler.sendEmptyMessage(R.id.SETQUESTIONFAIL);
        }
    }

    /**
     * A failed request does not post to the handler, so the progress dialog is closed here and a
     * generic error toast is shown.
     */
    @Override
    public void requestFail(int errorCode, String msg, int methodIndex) {
        CustomProgress.closeprogress();
        ToastAlone.showBigToast((Activity) mContext, mContext.getString(R.string.request_error));
    }

    /**
     * Shows the inline tip icon and red message text given by string resource strID.
     */
    private void showWarning(int strID) {
        tip_img.setVisibility(View.VISIBLE);
        tip_tv.setVisibility(View.VISIBLE);
        tip_tv.setTextColor(getResources().getColor(R.color.red));
        tip_tv.setText(strID);
    }

    /**
     * Uses INVISIBLE instead of GONE, so the tip area keeps its space and the layout does not
     * shift.
     */
    private void dismissWarning() {
        tip_img.setVisibility(View.INVISIBLE);
        tip_tv.setVisibility(View.INVISIBLE);
    }
}

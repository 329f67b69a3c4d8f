/*
 * Form screen that sends an order id, name and email for checking through ITHKBusinessManager. The
 * email field is prefilled with the user id when it passes isEmail. Submitting validates only the
 * email, opens a progress indicator, sends checkAmazonOrder and installs a listener that closes
 * the progress and then shows a confirmation dialog on "OK" or a toast on "ERRORORDER"; failures
 * only close the progress. The other text view opens WebViewActivity with a URL taken from string
 * resources.
 */
package com.camera.activity.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.activity.WebViewActivity;
import com.camera.base.BaseActivity;
import com.solrinor.utils.CustomProgress;
import com.solrinor.utils.ToastAlone;
import com.google.android.material.button.MaterialButton;
import com.solrinor.bean.UserInfoBean;
import com.solrinor.business.ITHKBusinessManager;
import com.solrinor.business.ITHKRequestListener;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SDCardOrderActivity extends BaseActivity {

    @BindView(R.id.submit_btn)
    MaterialButton submitBtn;
    @BindView(R.id.how_find_tv)
    TextView howFindTv;
    @BindView(R.id.order_id_edt)
    EditText orderIdEdt;
    @BindView(R.id.name_edt)
    EditText nameEdt;
    @BindView(R.id.mail_edt)
    EditText mailEdt;

    private ITHKBusinessManager ithkBusinessManager;



    @Override
    protected void initViewsAndEvents() {
        setTitleString("SDCARD");
        ithkBusinessManager = new ITHKBusinessManager(mContext);
        submitBtn.setOnClickListener(this);
        howFindTv.setOnClickListener(this);


        // The user id is copied into the email field only when it matches the email pattern;
        // otherwise the field stays empty.
        String email = UserInfoBean.getInstance().getUserID();

        if(isEmail(email))
        {
            mailEdt.setText(email);
        }

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Name and order id are sent as typed, even when empty; only the email is checked.
        if(v==  submitBtn){


                String name = nameEdt.getText().toString();
                String mail = mailEdt.getText().toString();
                String orderID= orderIdEdt.getText().toString();

                if(!isEmail(mail))
                {
                    ToastAlone.showBigToast((Activity) mContext, getString(R.string.email_format_error));
                    return;
                }

                CustomProgress.openprogress(mContext, "");

            ithkBusinessManager.checkAmazonOrder(name,mail,orderID,1);

            ithkBusinessManager.setIthkRequestListener(new ITHKRequestListener() {
                @Override
                public void requestSuccess(String result, String message, int reQuestionCode, Object response) {
                    CustomProgress.closeprogress();

                    // Results other than these two literals close the progress and show nothing.
                    if(result.equals("OK"))
                    {
                        showOKDialog();


                    }else if(result.equals("ERRORORDER"))
                    {
                        ToastAlone.showBigToast((Activity) mContext, Gravity.CENTER, getString(R.string.wrong_order), Toast.LENGTH_SHORT);
                    }



                }

                @Override
                public void requestFail(int errorCode, String errorMsg, int reQuestionCode) {
                    // A failed request shows no message; the user stays on the filled-in form.
                    CustomProgress.closeprogress();

                }
            });

        }



        if(v == howFindTv)
        {
            Bundle bundle = new Bundle();
            bundle.putString("url", getString(R.string.get_card_order_id_url));
            readyGo(WebViewActivity.class, bundle);
        }
    }


    /**
     * The dialog is not cancelable, so its only exit is OK, which finishes the activity. The
     * button weight is changed after show(), because getButton returns the button only once the
     * dialog is created; the cast assumes the button sits in a LinearLayout.
     */
    private void showOKDialog()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false)
                .setTitle(mContext.getString(R.string.tips))
                .setMessage(mContext.getString(R.string.submit_ok_tip))
                .setPositiveButton((mContext.getString(R.string.ok)), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        SDCardOrderActivity.this.finish();
                    }
                });

        AlertDialog alertDialog =  builder.show();
        Button btnPositive = alertDialog.getButton(DialogInterface.BUTTON_POSITIVE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)btnPositive.getLayoutParams();
        layoutParams.weight = 10;
        btnPositive.setLayoutParams(layoutParams);

    }


    private boolean isEmail(String strEmail)
    {
        String strPattern = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m =p.matcher(strEmail);
        return m.matches();
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_sdcard_order;
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }
}

/*
 * Shows a connection-failure hint with a contact line built from mail_value and a text split into
 * two tappable parts. The first part finishes the screen with result code 2 and the second with
 * RESULT_OK. The back button only finishes the screen.
 */
package com.camera.activity.bind;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;

/**
 * 连接失败提示 2
 */
public class Tip2Activity extends BaseActivity {
    @BindView(R.id.tip5_tv)
    TextView tip5_tv;
    @BindView(R.id.tip4_tv)
    TextView tip4_tv;

    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tip2;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        setTitleString(getString(R.string.connect_failed2));
        // connect_fail_contact is formatted with the mail_value string as its argument.
        tip4_tv.setText(getString(R.string.connect_fail_contact,getString(R.string.mail_value)));
        String tip5_tv_txt=getString(R.string.connect_check_2);
        // The text must contain a blank line. Its index ends the first link and the index two past
        // it starts the second, so the newlines stay unlinked. For example, a 12-character text
        // with "\n\n" at 5 links 0–4 and 7–11. With no blank line, indexOf gives -1 and setSpan
        // throws.
        int finalIndex=tip5_tv_txt.indexOf("\n\n");
        int finalIndex1=finalIndex+2;
        int length=tip5_tv_txt.length();
        SpannableStringBuilder sp = new SpannableStringBuilder();
        sp.append(tip5_tv_txt);
        ClickableSpan click1 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
               // Sends result code 2 to the activity that started this one, then closes.
               Tip2Activity.this.setResult(2);
               Tip2Activity.this.finish();
            }
        };
        ClickableSpan click2 = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Tip2Activity.this.setResult(RESULT_OK);
                Tip2Activity.this.finish();
            }
        };
        sp.setSpan(click1, 0, finalIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(click2, finalIndex1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip5_tv.setText(sp);
        ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
        // The blue colour spans cover the same two ranges as the click spans.
        sp.setSpan(span1, 0, finalIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(span2, finalIndex1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps to the ClickableSpans. The text is set again afterwards
        // so the shown text also carries the colour spans.
        tip5_tv.setMovementMethod(LinkMovementMethod.getInstance());
        tip5_tv.setText(sp);
        imgbtnBack.setOnClickListener(view -> {
            finish();
        });
    }

}

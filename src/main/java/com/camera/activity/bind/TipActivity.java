/*
 * Shows one of two hint screens, chosen by the "type" extra. Type 0 explains an unheard voice
 * prompt and offers a reset button that reopens ReadyCameraActivity at its reset step. Any other
 * type shows a connection-failure text with two tappable parts that finish with result code 2 or
 * RESULT_OK, as in Tip2Activity. The back button finishes the screen in both cases.
 */
package com.camera.activity.bind;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import com.camera.activity.R;
import com.camera.base.BaseActivity;
import com.camera.lib.base.BaseAppManager;
import com.solrinor.utils.ConfigInfo;

/**
 * 无法收听提示
 */
public class TipActivity extends BaseActivity {
    @BindView(R.id.tip2_tv)
    TextView tip2_tv;
    @BindView(R.id.tip_tv)
    TextView tip_tv;
    @BindView(R.id.reset_btn)
    Button reset_btn;
    private int type=0;//0：无法收听；其他：连接失败
    @Override
    protected int getContentViewLayoutID() {
        return R.layout.activity_tip;
    }

    @Override
    protected void getBundleExtras(Bundle extras) {
        type=extras.getInt("type");
    }

    @Override
    protected View getLoadingTargetView() {
        return null;
    }

    @Override
    protected void initViewsAndEvents() {
        if(type==0){
            setTitleString(getString(R.string.why_not_hear));
            tip_tv.setText(getString(R.string.qr_check_1));
            // A match on CHANNEL_CHEKOH, CHANNEL_AIBIEN or CHANNEL_FEMII shows qr_check_2 as plain
            // text. Every other channel, CHANNEL_FHH included, parses it with Html.fromHtml so its
            // markup is rendered.
            if("NetSee-Pub".equals(ConfigInfo.CHANNEL_CHEKOH)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_AIBIEN)||"NetSee-Pub".equals(ConfigInfo.CHANNEL_FEMII)) {
                tip2_tv.setText(getString(R.string.qr_check_2));
            } else {
                tip2_tv.setText(Html.fromHtml(getString(R.string.qr_check_2)));
            }
            // Type 1 makes ReadyCameraActivity open at step 4. BaseAppManager's exit() is called
            // only after the start request.
            reset_btn.setOnClickListener(view -> {
                Bundle bundle=new Bundle();
                bundle.putInt("type",1);
                readyGo(ReadyCameraActivity.class,bundle);
                BaseAppManager.getInstance().exit();
            });
        }else {
            setTitleString(getString(R.string.connect_failed));
            tip_tv.setText(getString(R.string.connect_check_1));
            String tip5_tv_txt=getString(R.string.connect_check_2);
            // The text needs a "\n\n". Links cover [0, index) and [index + 2, length), so an index
            // of 5 in a 12-character text links 0–4 and 7–11. Without it, indexOf returns -1 and
            // setSpan throws.
            int finalIndex=tip5_tv_txt.indexOf("\n\n");
            int finalIndex1=finalIndex+2;
            int length=tip5_tv_txt.length();
            SpannableStringBuilder sp = new SpannableStringBuilder();
            sp.append(tip5_tv_txt);
            ClickableSpan click1 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // The first part closes this screen with result code 2; the second closes it
                    // with RESULT_OK.
                    TipActivity.this.setResult(2);
                    TipActivity.this.finish();
                }
            };
            ClickableSpan click2 = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    TipActivity.this.setResult(RESULT_OK);
                    TipActivity.this.finish();
                }
            };
            sp.setSpan(click1, 0, finalIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(click2, finalIndex1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            tip2_tv.setText(sp);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            ForegroundColorSpan span2 = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            // The colour spans use the same two ranges as the click spans.
            sp.setSpan(span1, 0, finalIndex, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            sp.setSpan(span2, finalIndex1, length, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod makes the ClickableSpans answer taps. Setting the text again
            // afterwards puts the colour spans on screen too.
            tip2_tv.setMovementMethod(LinkMovementMethod.getInstance());
            tip2_tv.setText(sp);
        }
        imgbtnBack.setOnClickListener(view -> {
            finish();
        });
    }

}

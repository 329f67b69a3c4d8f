/*
 * Base screen for activities that share a title bar with a back button and a common way to show
 * loading, error and empty states. setContentView must run before the title helpers can do
 * anything, since it looks up the back button and title views and hooks the back button to
 * onClick, which finishes the activity. Error and empty messages appear as a short toast when
 * there is no loading target view, and otherwise go through the loading controller. A flag records
 * whether loading is being shown. Touch dispatch hides the soft keyboard when a press starts
 * outside the focused text field.
 */
package com.camera.base;

import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.camera.lib.base.BaseAppCompatActivity;
import com.camera.lib.loading.VaryViewHelperController;
import com.solrinor.utils.ToastAlone;
import com.netsee.cam.R;

public abstract class BaseActivity extends BaseAppCompatActivity implements
        BaseView, View.OnClickListener {
    // 标题栏
    protected TextView tvTitle;
    protected ImageButton imgbtnBack;

    /**
     * Set by showLoading and cleared by hideLoading, so a hide with no earlier show skips the
     * toggle entirely.
     */
    boolean isShowingLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isApplyKitKatTranslucency();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    /**
     * 这里负责设置标题栏并绑定好事件
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Both lookups return null when the layout has no title bar, which is why every title and
        // back-button helper checks for null first.
        imgbtnBack = (ImageButton) findViewById(R.id.imgbtnBack);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        if (imgbtnBack != null) {
            imgbtnBack.setOnClickListener(this);
        }
    }

    public String getTitleString() {
        // Returns an empty string rather than null when there is no title view.
        return tvTitle != null ? tvTitle.getText().toString() : "";
    }

    public void setTitleString(int res) {
        setTitleString(getString(res));
    }

    public void setTitleString(String titleString) {
        if (tvTitle != null) {
            tvTitle.setText(titleString);
        }
    }

    public void hideBackButton() {
        if (imgbtnBack != null) {
            imgbtnBack.setVisibility(View.GONE);
        }
    }

    public void showBackButton() {
        if (imgbtnBack != null) {
            imgbtnBack.setVisibility(View.VISIBLE);
        }
    }

    public void setBackBtnRes(int res) {
        if (imgbtnBack != null) {
            imgbtnBack.setImageResource(res);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgbtnBack:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showError(String msg) {
        // With no target view to overlay, the message falls back to a short toast.
        if (getLoadingTargetView() == null) {
            ToastAlone.showToastShort(BaseActivity.this, msg);
        } else {
            toggleShowError(true, msg, null);
        }
    }

    @Override
    public void showNoSearchInfo(String msg) {
        if (getLoadingTargetView() == null) {
            ToastAlone.showToastShort(BaseActivity.this, msg);
        } else {
            toggleShowEmpty(true, msg, null);
        }
    }

    @Override
    public void showLoading(String msg) {
        showLoading(msg, false);
    }

    @Override
    public void showLoading(String msg, boolean isNewLoadingView) {
        isShowingLoading = true;
        // A new loading view first hides any current loading state. It then rebuilds the
        // controller on the current target view, or drops it when there is none, and only after
        // that shows loading with the message.
        if (isNewLoadingView) {
            toggleShowLoading(false, msg);
            if (getLoadingTargetView() != null) {
                mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
            } else {
                mVaryViewHelperController = null;
            }
        }
        toggleShowLoading(true, msg);
    }

    @Override
    public void hideLoading() {
        if (isShowingLoading) {
            toggleShowLoading(false, null);
        }
        isShowingLoading = false;
    }

    @Override
    public void hideError() {
        toggleShowError(false, "", null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //软键盘隐藏
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only a press decides, not moves or releases; the event always goes on to super
            // afterwards, so the touch still reaches its view.
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View view, MotionEvent ev) {
        if (view != null && view instanceof EditText) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            // Checks the touch point against the focused field's box in window coordinates. For a
            // field at left 100, top 200, 300 wide and 50 tall, the box runs to right 400 and
            // bottom 250, so a touch at x 50 lies outside and the method returns true. A touch
            // exactly on an edge also counts as outside.
            int left = location[0], top = location[1], bottom = top + view.getHeight(), right = left + view.getWidth();
            return !(ev.getX() > left) || !(ev.getX() < right)
                    || !(ev.getY() > top) || !(ev.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with the forced flag.
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /**
     * Called from onCreate; subclasses can override it to return false.
     */
    protected boolean isApplyKitKatTranslucency() {
        return true;
    }


}

package com.camera.lib.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.camera.lib.eventbus.EventCenter;
import com.camera.lib.loading.VaryViewHelperController;

import butterknife.ButterKnife;
import de.greenrobot.event.EventBus;

/**
 * Base of every screen: registers it with BaseAppManager, reads the extras, sets the layout, binds
 * the views, joins the event bus, and offers readyGo navigation and the loading, empty and error panels of the loading target view.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {
    protected static String TAG_LOG = null;
    protected Activity mContext = null;
    protected VaryViewHelperController mVaryViewHelperController = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        BaseAppManager.getInstance().addActivity(this);
        TAG_LOG = getClass().getSimpleName();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            getBundleExtras(extras);
        }
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        ButterKnife.bind(this);
        if (needsBindEventBus()) {
            EventBus.getDefault().register(this);
        }
        if (getLoadingTargetView() != null) {
            mVaryViewHelperController = new VaryViewHelperController(getLoadingTargetView());
        }
        initViewsAndEvents();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BaseAppManager.getInstance().removeActivity(this);
        if (needsBindEventBus()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus 2.4 delivers events to this method on the main thread.
     */
    public void onEventMainThread(EventCenter eventCenter) {
        hasEventComming(eventCenter);
    }

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract int getContentViewLayoutID();

    protected abstract void initViewsAndEvents();

    protected abstract View getLoadingTargetView();

    protected boolean needsBindEventBus() {
        return false;
    }

    protected void hasEventComming(EventCenter eventCenter) {
    }

    protected boolean isApplyStatusBarTranslucency() {
        return false;
    }

    protected boolean isApplyKitKatTranslucency() {
        return false;
    }

    /**
     * Colours the status bar with the drawable's colour (its top-left pixel).
     */
    protected void setSystemBarTintDrawable(Drawable tintDrawable) {
        if (tintDrawable == null) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        tintDrawable.setBounds(0, 0, 1, 1);
        tintDrawable.draw(new Canvas(bitmap));
        getWindow().setStatusBarColor(bitmap.getPixel(0, 0));
    }

    public void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    public void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode) {
        readyGoForResult(clazz, requestCode, null);
    }

    public void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    protected void toggleShowLoading(boolean toggle, String msg) {
        if (mVaryViewHelperController == null) {
            return;
        }
        if (toggle) {
            mVaryViewHelperController.showLoading(msg);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowEmpty(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController == null) {
            return;
        }
        if (toggle) {
            mVaryViewHelperController.showEmpty(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }

    protected void toggleShowError(boolean toggle, String msg, View.OnClickListener onClickListener) {
        if (mVaryViewHelperController == null) {
            return;
        }
        if (toggle) {
            mVaryViewHelperController.showError(msg, onClickListener);
        } else {
            mVaryViewHelperController.restore();
        }
    }
}

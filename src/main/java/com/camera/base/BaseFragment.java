package com.camera.base;

import com.camera.lib.base.BaseLazyFragment;
import com.camera.lib.loading.VaryViewHelperController;
import com.solrinor.utils.ToastAlone;

/**
 * Base of the home pages. Routes BaseView loading, error and empty states either to a toast or to
 * the loading target view, as BaseActivity does for screens.
 */
public abstract class BaseFragment extends BaseLazyFragment implements BaseView {
    /**
     * Set by showLoading and cleared by hideLoading, so hideLoading only restores the target view
     * after a loading panel was shown.
     */
    boolean isShowingLoading = false;

    protected abstract int getLayout();

    @Override
    public void showError(String msg) {
        if (getLoadingTargetView() == null) {
            ToastAlone.showToastShort(getActivity(), msg);
        } else {
            toggleShowError(true, msg, null);
        }
    }

    @Override
    public void showNoSearchInfo(String msg) {
        if (getLoadingTargetView() == null) {
            ToastAlone.showToastShort(getActivity(), msg);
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
}

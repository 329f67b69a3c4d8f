/*
 * Callbacks a screen offers for showing and hiding loading, error and empty-result states.
 */
package com.camera.base;

public interface BaseView {

    void showError(String msg);

    void showNoSearchInfo(String msg);

    void showLoading(String msg);

    void showLoading(String msg, boolean isNewLoadingView);

    void hideLoading();

    void hideError();
}

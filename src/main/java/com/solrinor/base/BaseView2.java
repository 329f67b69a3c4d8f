/*
 * Callbacks a view implements to show or hide loading, error and empty-search states.
 */
package com.solrinor.base;

public interface BaseView2 {
    void showLoading(String msg);

    void showLoading(String msg,boolean isCanel);

    void hideLoading();

    void showError(String msg);

    void showNoSearchInfo(String msg);

    void hideError();
}

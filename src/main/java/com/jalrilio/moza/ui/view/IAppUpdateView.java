package com.jalrilio.moza.ui.view;

/**
 * The screen that shows the outcome of the app update check.
 */
public interface IAppUpdateView {

    void showHasUpdate(String msg);

    void showNotHasUpdate(String msg);
}

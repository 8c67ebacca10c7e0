/*
 * Reads the button through owner.page, so that page's showPage must already have set
 * sendCodeButton. Setting sendEnabled to true lets every page send again.
 */
package com.fentenix.account.password;

import android.view.View;

/**
 * Message 0 with no time left: restores the button to its ready state.
 */
class CountdownResetRunnable implements Runnable {

    final CountdownHandler owner;

    CountdownResetRunnable(CountdownHandler countdownhandler) {
        owner = countdownhandler;
    }

    @Override
    public void run() {
        owner.page.sendCodeButton.setEnabled(true);
        owner.page.sendCodeButton.setText("\u70B9\u51FB\u83B7\u53D6");
        owner.page.sendCodeButton.setVisibility(View.VISIBLE);
        BasePage.sendEnabled = true;
    }
}

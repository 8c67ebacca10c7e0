/*
 * Reads owner.page.remainingSeconds[0] when it runs, so the label shows the current count; 42
 * gives the literal prefix followed by (42s). Clearing sendEnabled blocks sending on every page.
 */
package com.fentenix.account.password;

/**
 * Message 0 with time left: shows the running countdown on the button (disabled, seconds left),
 * e.g. when the page is shown again while the ticks go on.
 */
class CountdownStartRunnable implements Runnable {

    final CountdownHandler owner;

    CountdownStartRunnable(CountdownHandler countdownhandler) {
        owner = countdownhandler;
    }

    @Override
    public void run() {
        owner.page.sendCodeButton.setEnabled(false);
        owner.page.sendCodeButton.setText("\u5DF2\u53D1\u9001(" + owner.page.remainingSeconds[0] + "s)");
        BasePage.sendEnabled = false;
    }
}

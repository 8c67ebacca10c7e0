/*
 * Runs one second of the countdown on the UI thread. The disabled button shows the current count,
 * the count is lowered by one, and a code-1 message with the new count is posted to page.handler
 * one second later. sendEnabled stays false while this goes on.
 */
package com.fentenix.account.password;

import android.os.Message;

class CountdownTickRunnable
    implements Runnable
{

    final CountdownHandler owner;

    CountdownTickRunnable(CountdownHandler countdownhandler)
    {
        owner = countdownhandler;
    }

    @Override
    public void run()
    {
        owner.page.sendCodeButton.setEnabled(false);
        owner.page.sendCodeButton.setText("\u5DF2\u53D1\u9001(" + owner.page.remainingSeconds[0] + "s)");
        // The count is lowered after the label is set, so the label shows the value from before
        // this step.
        owner.page.remainingSeconds[0]--;
        Message message1 = owner.page.handler.obtainMessage(1);
        message1.arg1 = owner.page.remainingSeconds[0];
        owner.page.handler.sendMessageDelayed(message1, 1000L);
        BasePage.sendEnabled = false;
    }
}

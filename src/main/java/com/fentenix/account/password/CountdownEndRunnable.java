/*
 * Ends the resend countdown on the UI thread. The send-code button is enabled, made visible and
 * given its fixed label again, and the static flag BasePage.sendEnabled, which every page shares,
 * is set back to true.
 */
package com.fentenix.account.password;

import android.view.View;

class CountdownEndRunnable
    implements Runnable
{

    final CountdownHandler owner;

    CountdownEndRunnable(CountdownHandler countdownhandler)
    {
        owner = countdownhandler;
    }

    @Override
    public void run()
    {
        owner.page.sendCodeButton.setEnabled(true);
        owner.page.sendCodeButton.setText("\u70B9\u51FB\u83B7\u53D6");
        owner.page.sendCodeButton.setVisibility(View.VISIBLE);
        BasePage.sendEnabled = true;
    }
}

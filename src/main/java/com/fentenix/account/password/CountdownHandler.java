/*
 * Runs the send-code countdown. Each message may carry a seconds value in arg1, and a runnable is
 * then run on the UI thread of the page's Activity, chosen by whether any time is left. For code
 * 1, CountdownTickRunnable lowers page.remainingSeconds[0] and posts code 1 again one second
 * later, until the count reaches zero and CountdownEndRunnable runs. Code 0 chooses between two
 * other runnables by the same test.
 */
package com.fentenix.account.password;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler
{

    final BasePage page;

    CountdownHandler(BasePage basepage)
    {
        page = basepage;
    }

    @Override
    public void handleMessage(Message message)
    {
        if (message.what == 0)
        {
            // An arg1 of 0 or less leaves the stored count as it is. So the last message, which
            // carries 0, does not overwrite the count; the tick before it has already brought the
            // count to 0.
            if (message.arg1 > 0)
            {
                page.remainingSeconds[0] = message.arg1;
            }
            if (page.remainingSeconds[0] > 0)
            {
                ((Activity)page.context).runOnUiThread(new CountdownStartRunnable(this));
                return;
            } else
            {
                ((Activity)page.context).runOnUiThread(new CountdownResetRunnable(this));
                return;
            }
        }
        // what 1: one countdown tick, re-posted every second while time remains
        if (message.what == 1)
        {
            if (message.arg1 > 0)
            {
                page.remainingSeconds[0] = message.arg1;
            }
            // Example starting from arg1 3: the ticks show 3, 2 and 1 and post 2, 1 and 0. When
            // the message with 0 arrives the count is already 0, so the end runnable runs.
            if (page.remainingSeconds[0] > 0)
            {
                ((Activity)page.context).runOnUiThread(new CountdownTickRunnable(this));
                return;
            } else
            {
                ((Activity)page.context).runOnUiThread(new CountdownEndRunnable(this));
                return;
            }
        } else
        {
            return;
        }
    }
}

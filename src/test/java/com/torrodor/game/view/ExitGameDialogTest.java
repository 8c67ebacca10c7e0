/*
 * Robolectric test of ExitGameDialog's two buttons: confirming runs the listener passed to the
 * constructor while the dialog stays up, and cancelling afterwards dismisses it.
 */
package com.torrodor.game.view;

import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.Button;

import com.h5heibang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExitGameDialogTest {

    @Test
    public void cancelDismissesAndConfirmCallsTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets the lambda set a flag, because a captured local variable must
        // be effectively final.
        final boolean[] confirmed = {false};
        ExitGameDialog dialog = new ExitGameDialog(activity, true, true, () -> confirmed[0] = true);
        dialog.show();
        ((Button) dialog.findViewById(R.id.btn_confirm_exit)).performClick();
        assertTrue(confirmed[0]);
        assertTrue(dialog.isShowing());
        ((Button) dialog.findViewById(R.id.btn_exit_cancel)).performClick();
        assertFalse(dialog.isShowing());
    }
}

/*
 * Attached to the inputs of ModifyPasswordPage, it reads both inputs through the page on every
 * edit; this watcher only ever hides the hint and never shows it.
 */
package com.fentenix.account.password;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Watches the new password input. This page keeps confirm enabled and checks on click, so once both
 * inputs hold text the watcher only hides the empty-input hint again (INVISIBLE, as showPage does).
 */
class ModifyPasswordWatcher implements TextWatcher {

    final ModifyPasswordPage page;

    ModifyPasswordWatcher(ModifyPasswordPage page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Emptying an input does not bring the hint back; only the page can show it again.
        if (page.passwordInput.length() > 0 && page.confirmInput.length() > 0) {
            page.errorHint.setVisibility(View.INVISIBLE);
        }
    }
}

/*
 * Applied to RegisterPasswordPage, it reads both inputs through the page on every edit, so the
 * result is the same whichever input changed.
 */
package com.fentenix.account.password;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the password input: submit is enabled once both inputs hold text.
 */
class RegisterPasswordWatcher implements TextWatcher {

    final RegisterPasswordPage page;

    RegisterPasswordWatcher(RegisterPasswordPage page) {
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
        // Example: password "abc" with an empty confirm gives false; two non-empty inputs give
        // true even when they differ.
        page.submitButton.setEnabled(page.passwordInput.length() > 0 && page.confirmInput.length() > 0);
    }
}

/*
 * Adds nothing: it inherits afterTextChanged, so edits in either input re-evaluate submit.
 */
package com.fentenix.account.password;

/**
 * Watches the confirm input with the same rule as RegisterPasswordWatcher.
 */
class RegisterConfirmWatcher extends RegisterPasswordWatcher {

    RegisterConfirmWatcher(RegisterPasswordPage page) {
        super(page);
    }
}

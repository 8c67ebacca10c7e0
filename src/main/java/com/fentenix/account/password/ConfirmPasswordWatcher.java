/*
 * Adds nothing: it inherits afterTextChanged, so edits in either input re-evaluate the submit
 * button.
 */
package com.fentenix.account.password;

/**
 * Watches the confirm input with the same rule as NewPasswordWatcher.
 */
class ConfirmPasswordWatcher extends NewPasswordWatcher {

    ConfirmPasswordWatcher(ResetPasswordPage page) {
        super(page);
    }
}

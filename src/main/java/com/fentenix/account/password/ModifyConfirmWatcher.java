/*
 * Adds nothing: it inherits afterTextChanged, so edits in either input can clear the hint.
 */
package com.fentenix.account.password;

/**
 * Watches the repeat input with the same rule as ModifyPasswordWatcher.
 */
class ModifyConfirmWatcher extends ModifyPasswordWatcher {

    ModifyConfirmWatcher(ModifyPasswordPage page) {
        super(page);
    }
}

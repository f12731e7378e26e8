/*
 * Signals, with a fixed message, that the account session changed mid-task.
 */
package com.elroren.data.auth.session

class AccountSessionChangedException :
    IllegalStateException("Account session changed while the task was running")

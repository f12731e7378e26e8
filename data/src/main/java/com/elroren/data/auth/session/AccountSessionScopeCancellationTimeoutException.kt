/*
 * Recorded when the detached session scope reports that it did not stop.
 */
package com.elroren.data.auth.session

class AccountSessionScopeCancellationTimeoutException : IllegalStateException(
    "Account session scope did not stop within the cancellation timeout",
)

/*
 * Formats a session-clear failure message from the throwable; the lambda returns Unit.
 */
package com.elroren.platform.android.account

internal val ClearLocalSessionErrorLogger: (Throwable) -> Unit = { error ->
    "clear local session failed: ${error.message}"
}

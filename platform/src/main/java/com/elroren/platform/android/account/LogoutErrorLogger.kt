/*
 * Formats a failure message from the throwable's message; the lambda returns Unit.
 */
package com.elroren.platform.android.account

internal val LogoutErrorLogger: (Throwable) -> Unit = { error ->
    "clear local session failed: ${error.message}"
}

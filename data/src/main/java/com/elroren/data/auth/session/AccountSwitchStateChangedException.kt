/*
 * Wraps another failure and keeps its message and cause.
 */
package com.elroren.data.auth.session

internal class AccountSwitchStateChangedException(
    cause: Throwable,
) : IllegalStateException(cause.message, cause)

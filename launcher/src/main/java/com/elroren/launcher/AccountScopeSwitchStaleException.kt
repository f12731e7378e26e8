/*
 * Marks an account switch refused because its state went stale.
 */
package com.elroren.launcher

internal class AccountScopeSwitchStaleException(
    message: String
) : IllegalStateException(message)

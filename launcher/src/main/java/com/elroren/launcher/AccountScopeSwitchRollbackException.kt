/*
 * Keeps the operation failure as cause and the rollback failure separately.
 */
package com.elroren.launcher

internal class AccountScopeSwitchRollbackException(
    cause: Throwable,
    val rollbackCause: Throwable
) : IllegalStateException("Account switch selection rollback failed", cause)

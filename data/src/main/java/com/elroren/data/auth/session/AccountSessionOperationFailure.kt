/*
 * Pairs the stage where an operation failed with its cause.
 */
package com.elroren.data.auth.session

data class AccountSessionOperationFailure(
    val stage: AccountSessionOperationStage,
    val cause: Throwable,
)

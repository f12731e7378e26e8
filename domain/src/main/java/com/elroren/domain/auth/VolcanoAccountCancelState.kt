/*
 * Holds two required flags: whether the account is a Volcano account and whether it is cancelled.
 */
package com.elroren.domain.auth

data class VolcanoAccountCancelState(
    val isVolcanoAccount: Boolean,
    val isCancelled: Boolean,
)

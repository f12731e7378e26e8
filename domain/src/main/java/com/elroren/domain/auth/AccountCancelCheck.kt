/*
 * Pairs a cancel-permission flag with a status; nothing ties the two together.
 */
package com.elroren.domain.auth

data class AccountCancelCheck(
    val canCancel: Boolean,
    val status: AccountCancelCheckStatus,
)

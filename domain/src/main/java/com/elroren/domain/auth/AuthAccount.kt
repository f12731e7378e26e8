/*
 * Immutable value for one account's identity, display and switching data; every field after
 * accountId and displayName defaults to an empty string or false.
 */
package com.elroren.domain.auth

data class AuthAccount(
    val accountId: String,
    val displayName: String,
    val avatarUrl: String = "",
    val userName: String = "",
    val subscriptionLabel: String = "",
    val maskedPhone: String = "",
    val current: Boolean = false,
    val canDirectSwitch: Boolean = false,
    val volcanoAccountId: String = "",
    val volcanoUserName: String = "",
)

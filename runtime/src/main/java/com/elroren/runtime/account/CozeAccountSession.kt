/*
 * Snapshot of login state; profile fields default to empty strings when absent.
 */
package com.elroren.runtime.account

data class CozeAccountSession(
    val isLogin: Boolean,
    val userId: String = "",
    val name: String = "",
    val userName: String = "",
    val avatarUrl: String = "",
    val accountId: String = "",
    val lastLoginMethod: String = "",
)

/*
 * Describes one authenticated identity. id, identity, trn and sessionType must be supplied; the
 * other text fields default to empty strings, isRecent to false and selectionType to Volcano.
 */
package com.elroren.domain.auth

data class AuthedIdentity(
    val id: Long,
    val identity: String,
    val trn: String,
    val sessionType: String,
    val displayName: String = "",
    val userName: String = "",
    val avatarUrl: String = "",
    val volcanoUserName: String = "",
    val isRecent: Boolean = false,
    val accountId: String = "",
    val secUserId: String = "",
    val toUserId: String = "",
    val selectionType: AccountSelectionType = AccountSelectionType.Volcano,
)

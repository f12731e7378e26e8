/*
 * Holds one Passport account from the account list and converts it into the two domain shapes:
 * AuthAccount for listing and switching, and AuthedIdentity, which is tagged with the Passport
 * session and selection type.
 */
package com.elroren.data.auth.passport

import com.elroren.domain.auth.AccountSelectionType
import com.elroren.domain.auth.AuthAccount
import com.elroren.domain.auth.AuthedIdentity

data class PassportAccountIdentity(
    val id: Long,
    val identity: String,
    val trn: String,
    val displayName: String = "",
    val userName: String = "",
    val avatarUrl: String = "",
    val volcanoUserName: String = "",
    val isRecent: Boolean = false,
    val accountId: String = "",
    val volcanoAccountId: String = "",
    val secUserId: String = "",
    val toUserId: String = "",
) {
    fun toAuthAccount(): AuthAccount = AuthAccount(
        accountId = accountId.trim(),
        displayName = displayName.ifBlank { userName.removePrefix("@") }.ifBlank { "Coze 用户" },
        avatarUrl = avatarUrl,
        userName = userName,
        volcanoAccountId = volcanoAccountId.trim(),
        volcanoUserName = volcanoUserName,
        canDirectSwitch = secUserId.isNotBlank(),
    )

    /**
     * Fields are copied untrimmed, and trn is passed through as is, so it stays empty for
     * identities built by mergeAccountIdentities.
     */
    fun toAuthedIdentity(): AuthedIdentity = AuthedIdentity(
        id = id,
        identity = identity,
        trn = trn,
        sessionType = "Passport",
        displayName = displayName,
        userName = userName,
        avatarUrl = avatarUrl,
        volcanoUserName = volcanoUserName,
        isRecent = isRecent,
        accountId = accountId,
        secUserId = secUserId,
        toUserId = toUserId,
        selectionType = AccountSelectionType.Passport,
    )
}

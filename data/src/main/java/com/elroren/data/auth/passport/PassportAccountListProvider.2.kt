package com.elroren.data.auth.passport

import com.elroren.api.stone_coze_passport_account_list.PassportApiUserInfo

fun mergeAccountIdentities(
    users: List<PassportApiUserInfo>,
    secUserIdsByUid: Map<String, String> = emptyMap()
): List<PassportAccountIdentity> {
    return users.map { user ->
        val uid = user.uid.orEmpty()
        val academyUid = user.accountId.orEmpty()
        // Prefer uid and fall back to the list's accountId only when uid is blank, so both kinds
        // of account share one id field.
        val accountId = uid.ifBlank { academyUid }
        PassportAccountIdentity(
            id = uid.toLongOrNull() ?: 0L,
            uid = accountId,
            accountId = accountId,
            displayName = user.name.orEmpty().ifBlank { user.nickname.orEmpty() },
            username = user.nickname
                .orEmpty()
                .ifBlank { null }
                ?.let { "@$it" }
                .orEmpty(),
            avatarUrl = user.avatarUrl.orEmpty(),
            phoneNumber = user.volcanoUserName.orEmpty(),
            isCurrentAccount = user.isCurrentUser == true,
            passportAccountId = accountId,
            accountApiAccountId = academyUid,
            secUserId = secUserIdsByUid[uid].orEmpty(),
            academyUid = uid
        )
    }
}

package com.elroren.domain.conversation

data class ChatReactionUserIdentity(
    val userId: String? = null,
    val accountId: String? = null,
) {
    // Compares by user id when one is given, otherwise by account id; blank ids count as missing.
    fun matches(
        userId: String?,
        accountId: String?,
    ): Boolean {
        val requestedUserId = userId?.trim()?.takeIf { it.isNotEmpty() }
        // A given user id decides alone, so a mismatch is false even when account ids agree.
        if (requestedUserId != null) {
            return this.userId?.trim()?.takeIf { it.isNotEmpty() } == requestedUserId
        }

        val requestedAccountId = accountId?.trim()?.takeIf { it.isNotEmpty() }
        // Two missing ids never match, even if this identity lacks them too.
        return requestedAccountId != null &&
            this.accountId?.trim()?.takeIf { it.isNotEmpty() } == requestedAccountId
    }
}

package com.elroren.launcher

import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.refreshGlobalUnread(
    repositories: CozeProductionRepositories,
    accountId: String,
) {
    repositories.globalChatUnreadState.refresh(accountId)
}

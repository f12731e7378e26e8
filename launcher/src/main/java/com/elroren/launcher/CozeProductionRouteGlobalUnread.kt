package com.elroren.launcher

import kotlinx.coroutines.CoroutineScope

private suspend fun CoroutineScope.refreshGlobalUnread(
    repositories: CozeProductionRepositories,
    accountId: String,
) {
    repositories.globalChatUnreadState.refresh(accountId)
}

package com.elroren.launcher

import com.elroren.data.share.CozeShareTaskRepository

private class CozeProductionRouteDefaultConversationId(
    private val repository: CozeShareTaskRepository,
) : suspend () -> Result<String> {
    override suspend operator fun invoke(): Result<String> = repository.getDefaultConversationId()
}

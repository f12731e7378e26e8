/*
 * Wraps the repository's default-conversation-id lookup as a suspending no-argument function and
 * returns its Result unchanged.
 */
package com.elroren.launcher

import com.elroren.data.share.CozeShareTaskRepository

internal class GetDefaultConversationIdAction(
    private val receiver: CozeShareTaskRepository,
) : suspend () -> Result<String> {
    override suspend fun invoke(): Result<String> = receiver.getDefaultConversationId()
}

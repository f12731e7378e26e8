/*
 * Fetches one home page for a source and wraps the outcome in a Result, logging failures rather
 * than throwing them.
 */
package com.elroren.data.conversation

import com.elroren.data.conversation.CozeConversationRepository.HomeConversationSource
import com.elroren.data.conversation.CozeConversationRepository.HomeConversationSourcePage

import java.util.concurrent.CancellationException

internal suspend fun CozeConversationRepository.requestHomeSourcePageResult(
    source: HomeConversationSource,
    projectLimit: Int,
): Result<HomeConversationSourcePage> {
    return try {
        // Only Projects uses projectLimit; every other source uses a page size of 50.
        val pageSize = if (source == HomeConversationSource.Projects) projectLimit else 50
        Result.success(
            requestHomeConversationSourcePage(
                source = source,
                pageSize = pageSize,
            ),
        )
    } catch (error: Throwable) {
        // Cancellation is rethrown so it keeps propagating instead of becoming a failed Result.
        if (error is CancellationException) {
            throw error
        }
        // The message is cut to 160 characters; a null message logs as empty.
        logConversationListDiagnostic(
            "home source=${source.diagnosticMode} " +
                "failed type=${error::class.simpleName} " +
                "message=${error.message.orEmpty().take(160)}",
        )
        Result.failure(error)
    }
}

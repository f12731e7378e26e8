/*
 * Runs a conversation lookup and reports a technical failure when it fails with
 * DefaultConversationUnavailableException. A failing reporter is swallowed, so the lookup's result
 * comes back unchanged.
 */
package com.elroren.feature.share

import com.elroren.domain.share.DefaultConversationUnavailableException

val NoopShareTaskDoSimilarTechnicalReporter = ShareTaskDoSimilarTechnicalReporter {}

suspend fun resolveShareTaskDoSimilarConversation(
    resolve: suspend () -> Result<String>,
    reporter: ShareTaskDoSimilarTechnicalReporter,
): Result<String> {
    val result = resolve()
    if (result.exceptionOrNull() is DefaultConversationUnavailableException) {
        runCatching { reporter.report(ShareTaskDoSimilarTechnicalFailure) }
    }
    return result
}

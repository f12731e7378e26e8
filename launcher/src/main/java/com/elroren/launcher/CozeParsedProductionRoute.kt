/*
 * Models the result of parsing a production route as a sealed set of variants, so a when over it
 * can be exhaustive, and unmatched routes fall to Other.
 */
package com.elroren.launcher

import com.elroren.web.presentation.WebPresentationChrome

sealed interface CozeParsedProductionRoute {
    /**
     * Only sessionId is non-null; the two listening-meeting fields default to null, so callers
     * that omit them still compile.
     */
    data class Chat(
        val sessionId: String,
        val input: String?,
        val draftHandoffToken: String?,
        val messageId: String?,
        val messageTimeMillis: Long?,
        val pushId: String?,
        val listeningMeetingId: String? = null,
        val listeningMeetingTitle: String? = null,
    ) : CozeParsedProductionRoute

    data class Task(
        val taskId: String?,
        val query: String?,
        val taskType: String?,
        val from: String? = null,
    ) : CozeParsedProductionRoute

    data class Scoped(
        val family: CozeProductionScopedRouteFamily,
        val value: String,
    ) : CozeParsedProductionRoute

    data class Root(
        val tab: CozeRootTab,
    ) : CozeParsedProductionRoute

    data class ProjectInvite(
        val token: String,
        val projectType: String?,
    ) : CozeParsedProductionRoute

    data class WebContainer(
        val sessionId: String,
        val chrome: WebPresentationChrome,
    ) : CozeParsedProductionRoute

    /**
     * Other is a data object with no payload, so every unmatched route is the same instance and
     * compares equal.
     */
    data object Other : CozeParsedProductionRoute
}

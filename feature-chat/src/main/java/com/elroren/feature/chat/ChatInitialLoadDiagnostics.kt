/*
 * Holds log strings and a reporter that ignores every event. The extension passes an event to a
 * reporter and swallows any exception the report throws.
 */
package com.elroren.feature.chat

internal const val ChatInitSessionScene = "init_session_info"

internal const val ChatSessionRetryFailureMessage = "sessionInfo retry failed"

internal const val ChatInitMessagesRefreshMessage = "[initMessages] 触发数据刷新"

internal const val ChatInitMessagesSettledMessage = "[initMessages] allSettled"

internal const val ChatInitSessionInvariantEvent = "BIZ_INVARIANT_VIOLATION"

internal val NoopChatInitialLoadTechnicalReporter = ChatInitialLoadTechnicalReporter { }

fun ChatInitialLoadTechnicalReporter.reportSafely(
    event: ChatInitialLoadTechnicalEvent,
) {
    // runCatching discards the result, so a failing reporter cannot break the load path.
    runCatching { report(event) }
}

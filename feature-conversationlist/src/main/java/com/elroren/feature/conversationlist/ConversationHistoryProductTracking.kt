/*
 * Supplies a reporter that does nothing and a helper that reports a successful delete, swallowing
 * reporter errors but letting coroutine cancellation through.
 */
package com.elroren.feature.conversationlist

import java.util.concurrent.CancellationException

val NoopConversationHistoryProductTrackingReporter =
    ConversationHistoryProductTrackingReporter { _, _ -> }

fun ConversationHistoryProductTrackingReporter.reportDeleteSuccessSafely() {
    try {
        report(
            event = "space_sidebar_click",
            properties = mapOf("click_action" to "delete"),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // 忽略埋点异常
    }
}

/*
 * Extension on the hydration reporter that builds a failure from the kind and error and passes it
 * to report.
 */
package com.elroren.data.conversation

internal fun HomeConversationCacheHydrationReporter.reportSafely(
    kind: HomeConversationCacheHydrationFailureKind,
    error: Throwable,
) {
    try {
        report(
            HomeConversationCacheHydrationFailure(kind = kind, error = error),
        )
    } catch (_: Throwable) {
        Unit
    }
}

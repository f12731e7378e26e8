package com.elroren.data.video

import java.util.concurrent.CancellationException

// Uses the fallback when the primary lookup fails or returns a blank value; failures go to the reporter.
internal suspend fun resolveVideoOutputWithFallback(
    reporter: VideoOutputFallbackReporter,
    primary: suspend () -> String,
    fallback: () -> String
): String {
    val outputUrl = try {
        primary()
    } catch (cancellation: CancellationException) {
        // Rethrow cancellation so the caller stops; the catch-all below would otherwise report it.
        throw cancellation
    } catch (error: Throwable) {
        // A reporter that throws must not block the fallback.
        runCatching { reporter.report(VideoOutputFallbackFailure(error)) }
        ""
    }
    return outputUrl.ifBlank(fallback)
}

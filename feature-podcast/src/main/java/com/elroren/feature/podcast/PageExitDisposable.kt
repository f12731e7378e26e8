/*
 * Reports a page exit event when the owning DisposableEffect leaves the composition. dispose reads
 * the reporter, title and visibility state at disposal rather than at creation, so the latest
 * values are sent. stay_duration is the value returned by finishing pageTrackingSession.
 */
package com.elroren.feature.podcast

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class PageExitDisposable(
    private val productTrackingReporterState: State<PodcastProductTrackingReporter>,
    private val trackingContext: PodcastTaskTrackingContext,
    private val titleState: State<String>,
    private val pageTrackingSession: PodcastPlaybackTrackingSession,
    private val contentVisible: MutableState<Boolean>,
) : DisposableEffectResult {
    override fun dispose() {
        // Only report the page exit when the content was actually shown.
        if (contentVisible.value) {
            // finish() runs only inside this check, so a page whose content never showed leaves
            // the session unfinished here.
            productTrackingReporterState.value.safeReport(
                trackingContext.event(
                    "exit",
                    mapOf(
                        "component" to "page",
                        "component_title" to titleState.value,
                        "stay_duration" to pageTrackingSession.finish().toString(),
                    ),
                ),
            )
        }
    }
}

/*
 * When its Compose disposable effect ends, reports one stay event for the video editor page with
 * the time elapsed since the entry mark.
 */
package com.elroren.feature.video

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.State
import kotlin.time.TimeSource

class EditorStayReporter(
    private val editorEnteredAt: TimeSource.Monotonic.ValueTimeMark,
    private val reporterState: State<VideoProductTrackingReporter>,
) : DisposableEffectResult {
    override fun dispose() {
        // The time comes from a monotonic mark, so wall-clock changes do not skew it, and is sent
        // as whole milliseconds in text form.
        val stayDuration = editorEnteredAt.elapsedNow().inWholeMilliseconds.toString()
        // The reporter is read from state at dispose time, so the latest reporter is used.
        val reporter = reporterState.value
        reporter.reportSafely(
            "space_query_page_action",
            mapOf(
                "action" to "stay",
                "component" to "video_editor_page",
                "duration" to stayDuration,
            ),
        )
    }
}

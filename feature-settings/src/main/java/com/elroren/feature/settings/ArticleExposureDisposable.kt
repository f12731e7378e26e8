/*
 * Reports how long an article page was on screen, as one exit event sent when a Compose disposable
 * effect ends. The start time, tracking context and title are read from Compose state only inside
 * dispose, so the latest values at that moment are used.
 */
package com.elroren.feature.settings

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal class ArticleExposureDisposable(
    private val productTrackingReporter: ArticleProductTrackingReporter,
    private val exposureStartedAt: MutableState<Long?>,
    private val latestTrackingContext: State<ArticleProductTrackingContext?>,
    private val latestArticleTitle: State<String?>,
) : DisposableEffectResult {
    override fun dispose() {
        val startedAt = exposureStartedAt.value
        val trackingContext = latestTrackingContext.value
        // No event is sent unless both a start time and a context exist. The elapsed time is
        // clamped at zero, e.g. a start of 1000 with a current time of 4500 gives "3500".
        if (startedAt != null && trackingContext != null) {
            productTrackingReporter.reportSafely(
                "space_content_page_action",
                articleContentActionProperties(
                    context = trackingContext,
                    action = "exit",
                    component = "page",
                    componentTitle = latestArticleTitle.value,
                    extra = mapOf("stay_duration" to (currentSettingsTimeMillis() - startedAt).coerceAtLeast(0L).toString()),
                ),
            )
        }
    }
}

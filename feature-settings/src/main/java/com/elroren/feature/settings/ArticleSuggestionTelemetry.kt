/*
 * Loads suggestions once and reports telemetry around that load. After the load, a failure that is
 * not a cancellation is sent as RequestFailure, then onAttempt sees the raw result, then the
 * elapsed time is read. Settled is sent only when the list is non-empty. Every report goes through
 * a runCatching wrapper. The returned value always has timedOut false and an empty list on
 * failure.
 */
package com.elroren.feature.settings

import com.elroren.domain.article.ArticleSuggestion
import java.util.concurrent.CancellationException
import kotlin.ranges.coerceAtLeast
import kotlin.time.TimeSource

val NoopArticleSuggestionTechnicalReporter = ArticleSuggestionTechnicalReporter { }

suspend fun loadArticleSuggestionsWithTelemetry(
    articleId: String,
    load: suspend (String) -> Result<List<ArticleSuggestion>>,
    onAttempt: (Result<List<ArticleSuggestion>>) -> Unit = {},
    technicalReporter: ArticleSuggestionTechnicalReporter = NoopArticleSuggestionTechnicalReporter,
    elapsedMillis: () -> Long = monotonicElapsedMillis(),
): ArticleSuggestionLoadResult {
    val result = load(articleId)
    result.exceptionOrNull()?.takeIf { it !is CancellationException }?.let { error ->
        // 上报异常已被吞掉，不能影响相关建议成功回调，也不能改变展示策略。
        technicalReporter.reportArticleSuggestionSafely(ArticleSuggestionTechnicalEvent.RequestFailure(error))
    }
    onAttempt(result)
    // Clamped so a clock that returns a negative value yields 0 rather than a negative duration.
    val duration = elapsedMillis().coerceAtLeast(0)
    val suggestions = result.getOrNull().orEmpty()
    // 仅在成功收到建议后结算；失败或取消不上报耗时。
    if (suggestions.isNotEmpty()) {
        technicalReporter.reportArticleSuggestionSafely(
            ArticleSuggestionTechnicalEvent.Settled(duration, timedOut = false),
        )
    }
    return ArticleSuggestionLoadResult(suggestions, duration, timedOut = false)
}

/**
 * The default argument is evaluated on entry, so the measured time covers both load and onAttempt.
 */
private fun monotonicElapsedMillis(): () -> Long {
    val mark = TimeSource.Monotonic.markNow()
    return { mark.elapsedNow().inWholeMilliseconds }
}

private fun ArticleSuggestionTechnicalReporter.reportArticleSuggestionSafely(event: ArticleSuggestionTechnicalEvent) {
    runCatching { report(event) }
}

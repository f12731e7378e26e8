/*
 * Suggestion-loading events: a request failure with its error, or a settled load's duration and
 * timeout flag.
 */
package com.elroren.feature.settings

sealed interface ArticleSuggestionTechnicalEvent {
    data class RequestFailure(
        val error: Throwable,
    ) : ArticleSuggestionTechnicalEvent

    data class Settled(
        val durationMillis: Long,
        val timedOut: Boolean,
    ) : ArticleSuggestionTechnicalEvent
}

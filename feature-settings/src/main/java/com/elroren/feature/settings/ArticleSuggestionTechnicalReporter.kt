/*
 * Single-method sink for suggestion events that a lambda can implement.
 */
package com.elroren.feature.settings

fun interface ArticleSuggestionTechnicalReporter {
    fun report(event: ArticleSuggestionTechnicalEvent)
}

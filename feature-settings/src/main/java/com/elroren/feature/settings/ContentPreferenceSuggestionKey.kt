/*
 * Maps a position to the key function's result for the suggestion stored there; keys are never
 * null.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceSuggestion

private class ContentPreferenceSuggestionKey(
    private val key: (ContentPreferenceSuggestion) -> Any,
    private val items: List<ContentPreferenceSuggestion>,
) : (Int) -> Any {
        override fun invoke(p1: Int): Any = key(items[p1])
}

/*
 * Adapts a per-suggestion content-type function into a lookup by list position; an index outside
 * the list throws.
 */
package com.elroren.feature.settings

import com.elroren.domain.settings.ContentPreferenceSuggestion

private class ContentPreferenceSuggestionContentType(
    private val contentType: (ContentPreferenceSuggestion) -> Any?,
    private val items: List<ContentPreferenceSuggestion>,
) : (Int) -> Any? {
        override fun invoke(p1: Int): Any? = contentType(items[p1])
}

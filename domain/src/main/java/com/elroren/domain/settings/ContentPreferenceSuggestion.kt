package com.elroren.domain.settings

/**
 * Content preference suggestion item.
 */
data class ContentPreferenceSuggestion(
    val text: String,
    val query: String
)

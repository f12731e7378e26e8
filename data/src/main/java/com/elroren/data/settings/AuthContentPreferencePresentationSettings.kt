/*
 * Display flags for the content preference title, suggestions and options card, plus optional
 * input texts.
 */
package com.elroren.data.settings

data class AuthContentPreferencePresentationSettings(
    val showTitle: Boolean,
    val showSuggestions: Boolean,
    val showOptionsCard: Boolean,
    val autoSendByClickSuggestion: Boolean,
    val bottomFixedText: String?,
    val inputPlaceholder: String?
)

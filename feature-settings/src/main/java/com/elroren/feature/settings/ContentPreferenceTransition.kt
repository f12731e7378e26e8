/*
 * Bundles the next state with an optional background command and effects.
 */
package com.elroren.feature.settings

data class ContentPreferenceTransition(
    val state: ContentPreferenceUiState,
    val command: ContentPreferenceCommand? = null,
    val effects: List<ContentPreferenceEffect> = emptyList(),
)

/*
 * Pairs the title and description text for the welcome presentation.
 */
package com.elroren.feature.settings

data class ContentPreferenceWelcomePresentation(
    val title: String,
    val description: String,
)

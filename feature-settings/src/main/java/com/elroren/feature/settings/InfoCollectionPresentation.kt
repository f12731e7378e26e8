/*
 * Bundles intro paragraphs, a section title, their text tokens, and an ordered list of rows.
 */
package com.elroren.feature.settings

data class InfoCollectionPresentation(
    val introParagraphs: List<String>,
    val introTextToken: SettingsTextToken,
    val sectionTitle: String,
    val sectionTitleTextToken: SettingsTextToken,
    val rows: List<InfoCollectionRowPresentation>,
)

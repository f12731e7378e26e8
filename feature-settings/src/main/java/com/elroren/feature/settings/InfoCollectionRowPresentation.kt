/*
 * Pairs a row title with its action; showDivider is true unless passed false.
 */
package com.elroren.feature.settings

data class InfoCollectionRowPresentation(
    val title: String,
    val action: InfoCollectionRowAction,
    val showDivider: Boolean = true,
)

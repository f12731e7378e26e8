/*
 * Carries the title and URL that are passed together to onOpenWebPage.
 */
package com.elroren.feature.settings

internal data class PrivateSettingsWebTarget(
    val title: String,
    val url: String,
)

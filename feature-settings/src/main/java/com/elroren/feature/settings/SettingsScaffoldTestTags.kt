/*
 * Holds five distinct constant tag strings, one for each scaffold area; because they are const,
 * each use site gets the literal value.
 */
package com.elroren.feature.settings

internal object SettingsScaffoldTestTags {
    const val BackButton = "settings-scaffold-back-button"
    const val Header = "settings-scaffold-header"
    const val Title = "settings-scaffold-title"
    const val Actions = "settings-scaffold-actions"
    const val Content = "settings-scaffold-content"
}

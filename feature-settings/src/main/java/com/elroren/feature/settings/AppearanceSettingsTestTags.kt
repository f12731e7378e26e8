/*
 * Provides three constant string tags and builds one more tag for each SettingsAppearance by
 * appending its lowercased name to a shared prefix.
 */
package com.elroren.feature.settings

internal object AppearanceSettingsTestTags {
    const val Root = "appearance-settings-root"
    const val Illustration = "appearance-settings-illustration"
    const val Options = "appearance-settings-options"

    fun option(appearance: SettingsAppearance): String =
        "appearance-settings-option-${appearance.name.lowercase()}"
}

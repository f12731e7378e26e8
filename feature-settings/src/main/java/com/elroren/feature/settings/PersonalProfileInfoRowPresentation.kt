/*
 * Holds one profile row's label and value; the text token defaults to Secondary and the action to
 * null.
 */
package com.elroren.feature.settings

data class PersonalProfileInfoRowPresentation(
    val label: String,
    val value: String,
    val valueTextToken: SettingsTextToken = SettingsTextToken.Secondary,
    val action: PersonalProfileRowAction? = null,
)

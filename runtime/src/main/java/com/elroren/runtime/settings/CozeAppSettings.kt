/*
 * App language, region and appearance; the defaults use empty tags and follow the system
 * appearance.
 */
package com.elroren.runtime.settings

public data class CozeAppSettings(
    val languageTag: String = "",
    val regionCode: String = "",
    val useSystemAppearance: Boolean = true,
    val appearance: CozeAppearance = CozeAppearance.System,
)

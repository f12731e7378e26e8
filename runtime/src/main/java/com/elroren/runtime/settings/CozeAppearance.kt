/*
 * Appearance modes for app settings; System is the default in CozeAppSettings.
 */
package com.elroren.runtime.settings

public enum class CozeAppearance {
    System,
    Light,
    Dark,
}

/*
 * Composer themes, each paired with a lowercase wire name string.
 */
package com.elroren.plugin.runtime.service

enum class PluginComposerTheme(val wireName: String) {
    LIGHT("light"),
    DARK("dark"),
}

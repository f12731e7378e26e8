/*
 * Tells whether a debug plugin panel key refers to a Local or Online source.
 */
package com.elroren.feature.settings

enum class DebugPluginPanelSource {
    Local,
    Online
}

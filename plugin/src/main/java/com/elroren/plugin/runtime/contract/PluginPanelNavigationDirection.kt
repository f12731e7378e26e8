/*
 * Back and forward directions for panel navigation, each paired with its lowercase wireName.
 */
package com.elroren.plugin.runtime.contract

enum class PluginPanelNavigationDirection(val wireName: String) {
    BACK("back"),
    FORWARD("forward"),
}

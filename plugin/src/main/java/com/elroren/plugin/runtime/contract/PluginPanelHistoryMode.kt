/*
 * History modes for opening a panel, each paired with its lowercase wireName string.
 */
package com.elroren.plugin.runtime.contract

enum class PluginPanelHistoryMode(val wireName: String) {
    PUSH("push"),
    REPLACE("replace"),
}

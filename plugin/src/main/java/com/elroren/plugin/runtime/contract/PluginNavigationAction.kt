/*
 * Navigation moves a panel activation can carry, each paired with its lowercase wire string.
 */
package com.elroren.plugin.runtime.contract

enum class PluginNavigationAction(val wireName: String) {
    PUSH("push"),
    REPLACE("replace"),
    BACK("back"),
    FORWARD("forward"),
    RESET("reset")
}

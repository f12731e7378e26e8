/*
 * Reasons a panel may be left, each with a lowercase wire string; CLOSE has no counterpart in
 * PluginNavigationAction.
 */
package com.elroren.plugin.runtime.contract

enum class PluginBeforeLeaveAction(val wireName: String) {
    PUSH("push"),
    REPLACE("replace"),
    BACK("back"),
    FORWARD("forward"),
    RESET("reset"),
    CLOSE("close")
}

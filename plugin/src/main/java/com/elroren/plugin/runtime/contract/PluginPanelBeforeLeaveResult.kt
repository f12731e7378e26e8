/*
 * Carries a single verdict on whether leaving a panel may proceed.
 */
package com.elroren.plugin.runtime.contract

data class PluginPanelBeforeLeaveResult(
    val allow: Boolean,
)

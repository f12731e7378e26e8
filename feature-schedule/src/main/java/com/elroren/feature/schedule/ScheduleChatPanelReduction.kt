/*
 * Wraps the state produced by one reducer step.
 */
package com.elroren.feature.schedule

data class ScheduleChatPanelReduction(
    val state: ScheduleChatPanelState,
)

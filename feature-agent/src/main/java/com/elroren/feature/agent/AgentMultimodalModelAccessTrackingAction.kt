/*
 * Show and click actions, each carrying the string sent for action.
 */
package com.elroren.feature.agent

enum class AgentMultimodalModelAccessTrackingAction(
    val wireValue: String,
) {
    Show(wireValue = "show_entrance"),
    Click(wireValue = "click_entrance"),
}

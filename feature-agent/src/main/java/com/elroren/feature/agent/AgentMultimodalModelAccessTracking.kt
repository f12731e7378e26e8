/*
 * Describes one subscription analytics event for the video advanced model entrance: a fixed event
 * name, plus properties rebuilt from the action and model on each read.
 */
package com.elroren.feature.agent

data class AgentMultimodalModelAccessTracking(
    val action: AgentMultimodalModelAccessTrackingAction,
    val modelId: String,
    val modelName: String,
) {
    val eventName: String
        get() = "coze_subscription_action"
    /**
     * A blank modelName falls back to modelId for component_title.
     */
    val properties: Map<String, String>
        get() = mapOf(
            "action" to action.wireValue,
            "from_entrance" to "video_advanced_model",
            "component" to "subscription",
            "component_title" to modelName.ifBlank { modelId },
            "position" to "agent_settings",
        )
}

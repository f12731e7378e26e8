/*
 * Builds a subscription-action analytics event for the new-agent screen; the three constructor
 * values fill their keys, while the other three entries are fixed strings.
 */
package com.elroren.feature.agent

data class NewAgentCreationSubscriptionEvent(
    val action: String,
    val fromEntrance: String,
    val componentTitle: String,
) {
    val eventName: String
        get() = "coze_subscription_action"

    /**
     * The getter builds a new map on every access.
     */
    val properties: Map<String, String>
        get() = mapOf(
            "action" to action,
            "from_entrance" to fromEntrance,
            "component" to "subscription",
            "component_title" to componentTitle,
            "position" to "new_agent",
            "target_type" to "agent_creation",
        )
}

/*
 * Describes the subscription event for the pro model access limit; it uses the same event name as
 * the multimodal one but different entrance and target fields.
 */
package com.elroren.feature.agent

data class AgentProModelSubscriptionEvent(
    val action: String,
    val modelId: String,
    val modelName: String,
) {
    val eventName: String
        get() = "coze_subscription_action"
    val properties: Map<String, String>
        get() = mapOf(
            "action" to action,
            "from_entrance" to "pro_model_access_limit",
            "component" to "subscription",
            "position" to "agent_settings",
            "target_type" to "model",
            "target_name" to modelName.ifBlank { modelId.ifBlank { "模型" } },
        )
}

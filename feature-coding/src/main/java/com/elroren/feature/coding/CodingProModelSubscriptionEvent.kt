/*
 * Describes a pro-model subscription action as a tracking event with a fixed name, and builds its
 * properties again on each access.
 */
package com.elroren.feature.coding

data class CodingProModelSubscriptionEvent(
    val action: String,
    val modelId: String,
    val modelName: String,
) {
    val eventName: String
        get() = "coze_subscription_action"

    val properties: Map<String, String>
        get() {
            // A blank modelName falls back to modelId and then to a fixed label, so a blank name
            // with id "m1" gives "m1".
            val targetName = modelName.ifBlank { modelId.ifBlank { "模型" } }
            return mapOf(
                "action" to action,
                "from_entrance" to "pro_model_access_limit",
                "component" to "subscription",
                "position" to "code_chatbox",
                "target_type" to "model",
                "target_name" to targetName,
            )
        }
}

/*
 * Holds one subscription page action and flattens it into a string map keyed by snake_case tracker
 * property names.
 */
package com.elroren.feature.settings

data class SubscriptionCommonPageActionEvent(
    val action: String,
    val component: String,
    val componentTitle: String,
    val packageType: String,
    val packageCycle: String,
    val userRole: String = "",
    val subComponentTitle: String = "",
) {
    /**
     * 将结构化事件转换为 tracker 属性。
     */
    fun toTrackerProperties(): Map<String, String> {
        return buildMap {
            put("action", action)
            put("component", component)
            put("component_title", componentTitle)
            put("sub_component_title", subComponentTitle)
            // Blank package type, package cycle and user role are left out, while the four keys
            // above are always written, even when empty.
            packageType.takeIf { it.isNotBlank() }?.let { put("package_type", it) }
            packageCycle.takeIf { it.isNotBlank() }?.let { put("package_cycle", it) }
            userRole.takeIf { it.isNotBlank() }?.let { put("user_role", it) }
        }
    }
}

/*
 * Holds one subscription action event and flattens it into a string map for reporting, under a
 * fixed event name and component value.
 */
package com.elroren.feature.device

data class DeviceSubscriptionActionEvent(
    val action: String,
    val componentTitle: String,
    val fromEntrance: String,
    val position: String = "",
    val targetType: String = "",
    val targetName: String = ""
) {
    val eventName: String
        get() = EventName

    val properties: Map<String, String>
        get() = buildMap {
            put("action", action)
            put("component", "subscription")
            put("component_title", componentTitle)
            put("from_entrance", fromEntrance)
            // Blank optional fields get no key, so with only position set the map holds five
            // entries: the four fixed ones plus position.
            if (position.isNotBlank()) put("position", position)
            if (targetType.isNotBlank()) put("target_type", targetType)
            if (targetName.isNotBlank()) put("target_name", targetName)
        }

    companion object {
        const val ShowEntrance = "show_entrance"
        const val ClickEntrance = "click_entrance"

        private const val EventName = "coze_subscription_action"
    }
}

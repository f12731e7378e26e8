/*
 * Describes a seat purchase analytics event and flattens it into a string map under a fixed event
 * name. The kind supplies the action, the component and a title that depends on planName.
 */
package com.elroren.feature.settings

data class TeamSeatPurchaseActionEvent(
    val kind: TeamSeatPurchaseEventKind,
    val planName: String,
    val subscriptionId: String,
    val targetName: String,
    val seatCount: Int,
    val orderId: String = "",
) {
    val eventName: String
        get() = "coze_subscription_action"

    val properties: Map<String, String>
        get() =
            buildMap {
                put("action", kind.action)
                put("component", kind.component)
                put("component_title", kind.componentTitle(planName))
                put("subscription_type", "team")
                put("subscription_id", subscriptionId)
                put("product_type", "seats")
                // product_id is always present but empty.
                put("product_id", "")
                put("from_entrance", "account_information_page_number")
                put("target_type", "seat")
                put("target_name", targetName)
                put("seat_count", seatCount.toString())
                // order_id is left out when blank, so the default empty orderId adds no key.
                if (orderId.isNotBlank()) put("order_id", orderId)
            }
}

/*
 * Describes one points top-up analytics action and turns it into a fixed event name plus a string
 * property map. The properties getter rebuilds the map on every read from the kind, the type, the
 * SKU and the optional ids.
 */
package com.elroren.feature.settings

data class PointsV35TopUpEvent(
    val kind: PointsV35TopUpEventKind,
    val from: String,
    val position: String,
    val skuId: String,
    val quantity: String,
    val type: PointsV35TopUpType,
    val orderId: String = "",
    val taskId: String = "",
) {
    val eventName: String
        get() = "coze_subscription_action"

    val properties: Map<String, String>
        get() = toCozeSubscriptionActionProperties()

    /**
     * The SKU id fills both subscription_id and product_id, and product_type is always "points".
     */
    fun toCozeSubscriptionActionProperties(): Map<String, String> = buildMap {
        put("action", kind.action)
        put("subscription_type", type.wireValue)
        put("subscription_id", skuId)
        put("product_type", "points")
        put("product_id", skuId)
        put("component", kind.component)
        put("component_title", kind.componentTitle(quantity))
        put("from_entrance", from)
        // Blank position and order id are left out of the map instead of being sent as empty
        // values.
        position.takeIf { it.isNotBlank() }?.let { put("position", it) }
        orderId.takeIf { it.isNotBlank() }?.let { put("order_id", it) }
        // task_id is added only for kinds that pass this check, and it is then sent even when
        // blank.
        if (kind.isIonicPointGoodsEvent()) {
            put("task_id", taskId)
        }
    }
}

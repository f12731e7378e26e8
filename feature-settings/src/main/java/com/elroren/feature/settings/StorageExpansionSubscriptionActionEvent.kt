/*
 * Models one subscription tracking event for the volume product and flattens it into a string
 * property map for a reporter. The keys action, component, product_type and product_id are always
 * present, while the tracking-context fields and the order id are added only when they are not
 * blank.
 */
package com.elroren.feature.settings

data class StorageExpansionSubscriptionActionEvent(
    val kind: StorageExpansionSubscriptionEventKind,
    val productId: String,
    val trackingContext: StorageExpansionSubscriptionTrackingContext = StorageExpansionSubscriptionTrackingContext(),
    val orderId: String = "",
) {
    val eventName: String
        get() = "coze_subscription_action"

    /**
     * Rebuilt on each read: a SkuSelected event with an empty context gives action click,
     * component volume_plan, product_type volume and the product id, and nothing more.
     */
    val properties: Map<String, String>
        get() = buildMap {
            put("action", kind.getAction())
            put("component", kind.getComponent())
            put("product_type", "volume")
            put("product_id", productId)
            trackingContext.fromEntrance.takeIf(String::isNotBlank)?.let {
                put("from_entrance", it)
            }
            trackingContext.position.takeIf(String::isNotBlank)?.let {
                put("position", it)
            }
            trackingContext.targetType.takeIf(String::isNotBlank)?.let {
                put("target_type", it)
            }
            trackingContext.targetName.takeIf(String::isNotBlank)?.let {
                put("target_name", it)
            }
            orderId.takeIf(String::isNotBlank)?.let {
                put("order_id", it)
            }
        }
}

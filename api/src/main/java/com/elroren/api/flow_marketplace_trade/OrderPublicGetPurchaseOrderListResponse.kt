/*
 * Wraps the reply to a purchase-order list query (a Double code, a message and the order data) and
 * converts it to and from a BAM object under matching keys.
 */
package com.elroren.api.flow_marketplace_trade

data class OrderPublicGetPurchaseOrderListResponse(
    val code: kotlin.Double? = null,
    val message: kotlin.String? = null,
    val data: OrderPurchaseOrderData? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "code" to com.elroren.api.bamValueOrNull(code),
        "message" to com.elroren.api.bamValueOrNull(message),
        "data" to com.elroren.api.bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OrderPublicGetPurchaseOrderListResponse? {
            // A null input yields a null response rather than an instance with all fields unset,
            // so callers must handle both.
            if (json == null) return null
            return OrderPublicGetPurchaseOrderListResponse(
                code = com.elroren.api.readDouble(json.fields["code"]),
                message = com.elroren.api.readString(json.fields["message"]),
                data = com.elroren.api.readObject(json.fields["data"]) { OrderPurchaseOrderData.fromJson(it) }
            )
        }
    }
}

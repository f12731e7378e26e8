/*
 * Represents the reply to a template purchase-order list query. It holds a Double code, a message
 * and an OrderTemplatePurchaseOrderData payload, converted to and from a BAM object under the keys
 * code, message and data.
 */
package com.elroren.api.flow_marketplace_trade

data class OrderPublicGetTemplatePurchaseOrderListResponse(
    val code: kotlin.Double? = null,
    val message: kotlin.String? = null,
    val data: OrderTemplatePurchaseOrderData? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "code" to com.elroren.api.bamValueOrNull(code),
        "message" to com.elroren.api.bamValueOrNull(message),
        "data" to com.elroren.api.bamValueOrNull(data)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OrderPublicGetTemplatePurchaseOrderListResponse? {
            if (json == null) return null
            return OrderPublicGetTemplatePurchaseOrderListResponse(
                code = com.elroren.api.readDouble(json.fields["code"]),
                message = com.elroren.api.readString(json.fields["message"]),
                data = com.elroren.api.readObject(json.fields["data"]) { OrderTemplatePurchaseOrderData.fromJson(it) }
            )
        }
    }
}

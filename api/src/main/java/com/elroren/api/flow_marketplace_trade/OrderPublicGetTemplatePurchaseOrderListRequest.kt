/*
 * Carries an index and count for listing template purchase orders and converts them to and from a
 * BAM object, with toJson and fromJson using the same keys.
 */
package com.elroren.api.flow_marketplace_trade

data class OrderPublicGetTemplatePurchaseOrderListRequest(
    val index: kotlin.String? = null,
    val count: kotlin.String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "index" to com.elroren.api.bamValueOrNull(index),
        "count" to com.elroren.api.bamInt64NumberOrNull(count)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OrderPublicGetTemplatePurchaseOrderListRequest? {
            if (json == null) return null
            return OrderPublicGetTemplatePurchaseOrderListRequest(
                index = com.elroren.api.readString(json.fields["index"]),
                count = com.elroren.api.readInt64(json.fields["count"])
            )
        }
    }
}

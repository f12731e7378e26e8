/*
 * Holds the query for a paged purchase-order list and maps it to and from a BAM object. toJson and
 * fromJson share the same snake_case keys, so a key renamed on one side breaks the round trip.
 */
package com.elroren.api.flow_marketplace_trade

data class OrderPublicGetPurchaseOrderListRequest(
    val pageToken: kotlin.String? = null,
    val count: kotlin.String? = null,
    val orderType: CommonOrderType? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "page_token" to com.elroren.api.bamValueOrNull(pageToken),
        "count" to com.elroren.api.bamInt64NumberOrNull(count),
        "order_type" to com.elroren.api.bamValueOrNull(orderType)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OrderPublicGetPurchaseOrderListRequest? {
            if (json == null) return null
            return OrderPublicGetPurchaseOrderListRequest(
                pageToken = com.elroren.api.readString(json.fields["page_token"]),
                count = com.elroren.api.readInt64(json.fields["count"]),
                orderType = CommonOrderType.fromJson(json.fields["order_type"])
            )
        }
    }
}

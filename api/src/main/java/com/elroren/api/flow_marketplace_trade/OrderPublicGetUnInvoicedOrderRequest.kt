/*
 * Holds the index and count for fetching orders not yet invoiced and maps them to and from a BAM
 * object, reading back the same keys toJson writes.
 */
package com.elroren.api.flow_marketplace_trade

data class OrderPublicGetUnInvoicedOrderRequest(
    val index: kotlin.String? = null,
    val count: kotlin.String? = null
) : com.elroren.api.BamJsonSerializable {
    override fun toJson(): com.elroren.api.BamValue.ObjectValue = com.elroren.api.bamObject(
        "index" to com.elroren.api.bamValueOrNull(index),
        "count" to com.elroren.api.bamInt64NumberOrNull(count)
    )

    companion object {
        fun fromJson(json: com.elroren.api.BamValue.ObjectValue?): OrderPublicGetUnInvoicedOrderRequest? {
            // A null object returns null instead of a request with both fields unset.
            if (json == null) return null
            return OrderPublicGetUnInvoicedOrderRequest(
                index = com.elroren.api.readString(json.fields["index"]),
                count = com.elroren.api.readInt64(json.fields["count"])
            )
        }
    }
}

/*
 * Converts a purchase-order list request to and from a BamValue object. pageToken goes under
 * page_token, count is kept as a string but sent via bamInt64NumberOrNull, and orderType is
 * decoded by CommonOrderType.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderPublicGetPurchaseOrderListRequest(
    val pageToken: String? = null,
    val count: String? = null,
    val orderType: CommonOrderType? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "page_token" to bamValueOrNull(pageToken),
        "count" to bamInt64NumberOrNull(count),
        "order_type" to bamValueOrNull(orderType)
    )
    companion object {
        // Null input gives null, and count is read back through readInt64 to match how toJson
        // wrote it.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetPurchaseOrderListRequest? {
            if (json == null) {
                return null
            }

            return OrderPublicGetPurchaseOrderListRequest(
                pageToken = json.fields["page_token"].readString(),
                count = json.fields["count"].readInt64(),
                orderType = CommonOrderType.fromJson(json.fields["order_type"])
            )
        }
    }
}

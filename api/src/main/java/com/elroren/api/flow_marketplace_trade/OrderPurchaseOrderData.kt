/*
 * Holds one page of purchase orders: a list of OrderPurchaseOrder records plus has_more and
 * next_index values. toJson writes it to the BamValue tree, and the companion fromJson reads it
 * back, both under the same three snake_case keys.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readList
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPurchaseOrderData(
    val orderList: List<OrderPurchaseOrder>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "order_list" to bamValueOrNull(orderList),
            "has_more" to bamValueOrNull(hasMore),
            "next_index" to bamValueOrNull(nextIndex),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPurchaseOrderData? {
            if (json == null) {
                return null
            }
            return OrderPurchaseOrderData(
                orderList = readList(json.fields["order_list"]) { item ->
                    readObject(item) { OrderPurchaseOrder.fromJson(it) }
                },
                hasMore = readBoolean(json.fields["has_more"]),
                nextIndex = readString(json.fields["next_index"]),
            )
        }
    }
}

/*
 * Carries one page of purchase orders plus a has_more flag and a next_index string, and maps it to
 * and from a BamValue object. toJson and fromJson use the same snake_case keys, so a key renamed
 * in one must be renamed in the other.
 */
package com.elroren.api.trade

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
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_list" to orderList.bamValueOrNull(),
        "has_more" to hasMore.bamValueOrNull(),
        "next_index" to nextIndex.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPurchaseOrderData? {
            if (json == null) {
                return null
            }
            // Each order_list element is read as an object and decoded by
            // OrderPurchaseOrder.fromJson.
            return OrderPurchaseOrderData(
                orderList = json.fields["order_list"].readList { it.readObject { value -> OrderPurchaseOrder.fromJson(value) } },
                hasMore = json.fields["has_more"].readBoolean(),
                nextIndex = json.fields["next_index"].readString(),
            )
        }
    }
}

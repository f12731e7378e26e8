/*
 * Wraps a list of OrderTemplatePurchaseOrder records together with a has_more flag and a
 * next_index string. It converts to and from BamValue using the same three keys in both
 * directions.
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

data class OrderTemplatePurchaseOrderData(
    val orderList: List<OrderTemplatePurchaseOrder>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_list" to bamValueOrNull(orderList),
        "has_more" to bamValueOrNull(hasMore),
        "next_index" to bamValueOrNull(nextIndex)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderTemplatePurchaseOrderData? {
            if (json == null) return null
            // The list is passed positionally as the first constructor argument. Each element goes
            // through readObject and then OrderTemplatePurchaseOrder.fromJson, so elements follow
            // that class's parsing rules.
            return OrderTemplatePurchaseOrderData(
                readList(json.fields["order_list"]) { readObject(it) { j -> OrderTemplatePurchaseOrder.fromJson(j) } },
        
        hasMore = readBoolean(json.fields["has_more"]),
        
        nextIndex = readString(json.fields["next_index"])
    
            )
        }
    }
}

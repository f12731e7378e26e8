/*
 * Has the same shape as OrderTemplatePurchaseOrderData but holds OrderOrderInfo records under the
 * order_infos key, alongside has_more and next_index, with toJson and fromJson sharing those keys.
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

data class OrderUnInvoicedOrderData(
    val orderInfos: List<OrderOrderInfo>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "order_infos" to bamValueOrNull(orderInfos),
        "has_more" to bamValueOrNull(hasMore),
        "next_index" to bamValueOrNull(nextIndex)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderUnInvoicedOrderData? {
            // A null input gives a null result rather than a wrapper with an empty list.
            if (json == null) return null
            // Each order_infos element is parsed in turn through readObject and
            // OrderOrderInfo.fromJson, while the two scalar fields are read by their key names.
            return OrderUnInvoicedOrderData(
                readList(json.fields["order_infos"]) { readObject(it) { j -> OrderOrderInfo.fromJson(j) } },
        
        hasMore = readBoolean(json.fields["has_more"]),
        
        nextIndex = readString(json.fields["next_index"])
    
            )
        }
    }
}

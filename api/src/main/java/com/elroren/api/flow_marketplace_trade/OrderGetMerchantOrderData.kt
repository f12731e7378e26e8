/*
 * Converts a merchant order listing to and from a BamValue object: the order list, plus has_more
 * and next_index values carried alongside it. Each list element is parsed on its own as an object
 * through OrderMerchantOrder.fromJson, while toJson passes the whole list to bamValueOrNull.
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

data class OrderGetMerchantOrderData(
    val orderList: List<OrderMerchantOrder>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "order_list" to orderList.bamValueOrNull(),
            "has_more" to hasMore.bamValueOrNull(),
            "next_index" to nextIndex.bamValueOrNull(),
        )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderGetMerchantOrderData? {
            if (json == null) {
                return null
            }
            return OrderGetMerchantOrderData(
                orderList = json.fields["order_list"].readList { item -> item.readObject { OrderMerchantOrder.fromJson(it) } },
                hasMore = json.fields["has_more"].readBoolean(),
                nextIndex = json.fields["next_index"].readString(),
            )
        }
    }
}

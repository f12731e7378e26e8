/*
 * Holds one page of merchant orders as read from a BamValue object: the order list, a has_more
 * flag and a next_index string. toJson writes the same three keys back.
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

data class OrderGetMerchantOrderData(
    val orderList: List<OrderMerchantOrder>? = null,
    val hasMore: Boolean? = null,
    val nextIndex: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "order_list" to bamValueOrNull(orderList),
            "has_more" to bamValueOrNull(hasMore),
            "next_index" to bamValueOrNull(nextIndex)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderGetMerchantOrderData? {
            if (json == null) return null
            return OrderGetMerchantOrderData(
                orderList =
                    readList(json.fields["order_list"]) { itemValue ->
                        readObject(itemValue) { OrderMerchantOrder.fromJson(it) }
                    },
                hasMore = readBoolean(json.fields["has_more"]),
                nextIndex = readString(json.fields["next_index"])
            )
        }
    }
}

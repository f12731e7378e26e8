/*
 * Carries the index and count inputs of an un-invoiced order request to and from a BamValue
 * object, with matching keys in toJson and fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readString

data class OrderPublicGetUnInvoicedOrderRequest constructor(
    val index: String? = null,
    val count: String? = null,
) : BamJsonSerializable {
    /**
     * count is a String sent through the int64-number helper, while index uses the generic value
     * helper.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "index" to bamValueOrNull(index),
        "count" to bamInt64NumberOrNull(count),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetUnInvoicedOrderRequest? {
            if (json == null) return null
            // count returns through readInt64 into the String field, which mirrors how toJson
            // wrote it.
            return OrderPublicGetUnInvoicedOrderRequest(
                index = readString(json.fields["index"]),
                count = readInt64(json.fields["count"]),
            )
        }
    }
}

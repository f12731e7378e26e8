/*
 * Converts a purchase-order list reply between a typed object and a BamValue object. toJson writes
 * the keys code, message and data, and fromJson reads the same three keys back. The nested data
 * object is handed to OrderPurchaseOrderData.fromJson.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicGetPurchaseOrderListResponse constructor(
    val code: Double? = null,
    val message: String? = null,
    val data: OrderPurchaseOrderData? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
        "data" to bamValueOrNull(data),
    )

    companion object {
        // A null input gives null. Each key read here must match the one written in toJson, or
        // that field comes back empty after a round trip.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicGetPurchaseOrderListResponse? {
            if (json == null) return null
            return OrderPublicGetPurchaseOrderListResponse(
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
                data = readObject(json.fields["data"]) { OrderPurchaseOrderData.fromJson(it) },
            )
        }
    }
}

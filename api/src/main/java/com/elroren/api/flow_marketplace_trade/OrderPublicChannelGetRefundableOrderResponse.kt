/*
 * Models the reply to a refundable-order query as a data class that converts to and from a JSON
 * object. toJson writes data, code and message under keys of the same names. fromJson rebuilds the
 * response and hands the nested data object to OrderPublicChannelRefundableOrderData.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class OrderPublicChannelGetRefundableOrderResponse(
    val `data`: OrderPublicChannelRefundableOrderData? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // A null input gives null, not an empty response. Each key is read separately from
        // json.fields, so an absent key does not stop the other keys from being read.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelGetRefundableOrderResponse? {
            if (json == null) return null
            return OrderPublicChannelGetRefundableOrderResponse(
            `data` = readObject(json.fields["data"]) { OrderPublicChannelRefundableOrderData.fromJson(it) },
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"])
            )
        }
    }
}

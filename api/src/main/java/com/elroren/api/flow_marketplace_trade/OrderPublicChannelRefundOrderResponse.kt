/*
 * Holds the code and message returned for a refund request and round-trips them through a JSON
 * object with the keys code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OrderPublicChannelRefundOrderResponse(
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message)
    )

    companion object {
        // Returns null for a null object. Because code is typed Double, a numeric status comes
        // back as a floating-point value, so a code of 0 is held as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundOrderResponse? {
            if (json == null) return null
            return OrderPublicChannelRefundOrderResponse(
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"])
            )
        }
    }
}

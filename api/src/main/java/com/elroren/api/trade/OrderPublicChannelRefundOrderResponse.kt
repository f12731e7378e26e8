/*
 * Models the reply to a refund request as only a numeric code and a message, written to and read
 * from a JSON object under the keys code and message.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readString

data class OrderPublicChannelRefundOrderResponse(
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): OrderPublicChannelRefundOrderResponse? {
            // A null JSON object returns null, and both fields are nullable, so a parsed response
            // may carry neither a code nor a message.
            if (json == null) return null
            return OrderPublicChannelRefundOrderResponse(
                code = json.fields["code"].readDouble(),
                message = json.fields["message"].readString(),
            )
        }
    }
}

/*
 * Converts a subscribe-record response envelope to and from a BamValue object; toJson writes
 * "data", "code" and "message", and fromJson reads the same keys back into the payload, numeric
 * code and message.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscribeRecordResponse(
    val data: SubscriptionGetSubscribeRecordData? = null,
    val code: Double? = null,
    val message: String? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        Pair("data", bamValueOrNull(data)),
        Pair("code", bamValueOrNull(code)),
        Pair("message", bamValueOrNull(message))
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscribeRecordResponse? {
            if (json == null) return null
            // The nested "data" object is built by readObject calling
            // SubscriptionGetSubscribeRecordData.fromJson, and code and message are read with
            // readDouble and readString, each from its own key.
            return SubscriptionPublicGetSubscribeRecordResponse(
                data = readObject(json.fields["data"]) { v -> SubscriptionGetSubscribeRecordData.fromJson(v) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"])
            )
        }
    }
}

/*
 * Wraps a response envelope of a data payload, a numeric code and a message, and parses and
 * serializes it as a BamValue object; the payload is handed to SubscriptionSubscriptionRecordInfo
 * in both directions.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionGetSubscriptionRecordResponse(
    val data: SubscriptionSubscriptionRecordInfo? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscriptionRecordResponse? {
            if (json == null) return null
            return SubscriptionGetSubscriptionRecordResponse(
                readObject(json.fields["data"]) {
                    SubscriptionSubscriptionRecordInfo.fromJson(it)
                },
                readDouble(json.fields["code"]),
                readString(json.fields["message"]),
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )
}

/*
 * Response envelope for the subscription record lookup: a nested record info object plus a code
 * and a message. toJson writes the three fields under "data", "code" and "message". fromJson reads
 * them back and passes the nested object to SubscriptionSubscriptionRecordInfo.fromJson through
 * readObject.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionGetSubscriptionRecordResponse(
    public val `data`: SubscriptionSubscriptionRecordInfo? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionGetSubscriptionRecordResponse? {
            if (json == null) return null
            // The code is read as a Double, so a numeric code of 200 is held as 200.0 and is equal
            // only to a Double.
            return SubscriptionGetSubscriptionRecordResponse(
                `data` = readObject(json.fields["data"]) { value -> SubscriptionSubscriptionRecordInfo.fromJson(value) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}

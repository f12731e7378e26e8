/*
 * Wraps the reply to the subscription detail request, which holds a data payload, a numeric code
 * and a message. It converts to and from the JSON object model under the same three keys.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

data class SubscriptionPublicGetSubscriptionDetailV2Response(
    val data: SubscriptionSubscriptionDetailV2? = null,
    val code: Double? = null,
    val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        *arrayOf(
            "data" to bamValueOrNull(data),
            "code" to bamValueOrNull(code),
            "message" to bamValueOrNull(message),
        )
    )

    companion object {
        // Returns null only when json is null, and an absent key leaves its property null. data is
        // decoded by SubscriptionSubscriptionDetailV2.fromJson, and code is read with readDouble,
        // so a code of 0 arrives as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailV2Response? {
            if (json == null) return null
            return SubscriptionPublicGetSubscriptionDetailV2Response(
                data = readObject(json.fields["data"]) { value -> SubscriptionSubscriptionDetailV2.fromJson(value) },
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}

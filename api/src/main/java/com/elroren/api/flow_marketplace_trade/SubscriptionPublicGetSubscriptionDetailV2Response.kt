/*
 * Holds the V2 subscription detail reply as data, code and message, the same shape as the first
 * response but with SubscriptionSubscriptionDetailV2 as its payload. toJson and fromJson share the
 * data, code and message keys, and fromJson hands the nested data object to
 * SubscriptionSubscriptionDetailV2.fromJson.
 */
package com.elroren.api.flow_marketplace_trade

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
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    companion object {
        // A null object gives a null response. code is held as a Double, so a numeric status such
        // as 0 comes back as 0.0.
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicGetSubscriptionDetailV2Response? = json?.let {
            SubscriptionPublicGetSubscriptionDetailV2Response(
                data = readObject(it.fields["data"]) { SubscriptionSubscriptionDetailV2.fromJson(it) },
                code = readDouble(it.fields["code"]),
                message = readString(it.fields["message"]),
            )
        }
    }
}

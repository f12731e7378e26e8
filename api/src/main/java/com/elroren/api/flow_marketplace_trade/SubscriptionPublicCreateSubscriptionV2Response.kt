/*
 * Wraps the reply to a subscription-creation call: a nested
 * SubscriptionPublicCreateSubscriptionV2Data payload plus a numeric code and a message. toJson and
 * the companion fromJson use the same three keys, and fromJson passes the data object on to the
 * payload's own fromJson.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCreateSubscriptionV2Response(
    public val `data`: SubscriptionPublicCreateSubscriptionV2Data? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(`data`),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message))

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Response? {
            // A null input yields null rather than an instance with every field unset.
            if (json == null) return null
            return SubscriptionPublicCreateSubscriptionV2Response(
            `data` = json.fields["data"].readObject { SubscriptionPublicCreateSubscriptionV2Data.fromJson(it) },
            code = json.fields["code"].readDouble(),
            message = json.fields["message"].readString(),
            )
        }
    }
}

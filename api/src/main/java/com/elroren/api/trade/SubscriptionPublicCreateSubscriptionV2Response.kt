/*
 * Wraps a create-subscription reply made of a numeric code, a message and the nested payload, and
 * converts it to and from Bam JSON.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicCreateSubscriptionV2Response(
    public val data: SubscriptionPublicCreateSubscriptionV2Data? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue = bamObject(
        "data" to bamValueOrNull(data),
        "code" to bamValueOrNull(code),
        "message" to bamValueOrNull(message),
    )

    public companion object {
        // A null object gives null; otherwise data is built through readObject with
        // SubscriptionPublicCreateSubscriptionV2Data.fromJson, and code is read with readDouble to
        // match its Double type.
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicCreateSubscriptionV2Response? = if (json == null) null else SubscriptionPublicCreateSubscriptionV2Response(
            data = readObject(json.fields["data"]) { SubscriptionPublicCreateSubscriptionV2Data.fromJson(it) },
            code = readDouble(json.fields["code"]),
            message = readString(json.fields["message"]),
        )
    }
}

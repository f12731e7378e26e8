/*
 * Models a reply that holds a nested detail object, a numeric code and a message, convertible to
 * and from a JSON-style object. toJson hands each property to bamValueOrNull under a fixed key.
 * fromJson reads the same keys, and the nested value goes through readObject with
 * SubscriptionSubscriptionDetail.fromJson as its parser.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readDouble
import com.elroren.api.readObject
import com.elroren.api.readString

public data class SubscriptionPublicReSubscriptionResponse(
    public val `data`: SubscriptionSubscriptionDetail? = null,
    public val code: Double? = null,
    public val message: String? = null,
) : BamJsonSerializable {
    public override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "data" to bamValueOrNull(this.`data`),
            "code" to bamValueOrNull(this.code),
            "message" to bamValueOrNull(this.message),
        )
    }

    public companion object {
        public fun fromJson(json: BamValue.ObjectValue?): SubscriptionPublicReSubscriptionResponse? {
            if (json == null) {
                return null
            }
            // Only data takes a callback. readObject receives the parser, so the nested detail is
            // built by its own fromJson and not field by field here.
            return SubscriptionPublicReSubscriptionResponse(
                `data` = readObject(json.fields["data"], { value -> SubscriptionSubscriptionDetail.fromJson(value) }),
                code = readDouble(json.fields["code"]),
                message = readString(json.fields["message"]),
            )
        }
    }
}

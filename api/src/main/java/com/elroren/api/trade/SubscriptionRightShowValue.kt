/*
 * Carries a type and value string pair and converts it to and from a BamValue object under the
 * keys type and value.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class SubscriptionRightShowValue(
    val type: String? = null,
    val value: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "value" to bamValueOrNull(value),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightShowValue? {
            // A null input yields null, while an object lacking either key still yields an
            // instance with that property null.
            if (json == null) return null
            return SubscriptionRightShowValue(
                type = readString(json.fields["type"]),
                value = readString(json.fields["value"]),
            )
        }
    }
}

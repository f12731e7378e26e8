/*
 * Holds one displayed right as a pair of type and value strings, and converts it to and from a
 * BamValue object under the keys type and value.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 权益展示值
 * @property type 权益类型
 * @property value 权益值
 */
data class SubscriptionRightShowValue(
    val type: String? = null,
    val value: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightShowValue? {
            // A null object returns null instead of an empty instance, so callers must handle both
            // cases.
            if (json == null) return null
            return SubscriptionRightShowValue(
                type = readString(json.fields["type"]),
                value = readString(json.fields["value"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "type" to bamValueOrNull(type),
            "value" to bamValueOrNull(value)
        )
    }
}

/*
 * Carries a right's code, name, value and unit as strings, and reads and writes them under the
 * same four keys of a BamValue object. Value and unit stay as text, and nothing here parses them.
 */
package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * 权益值
 */
data class SubscriptionRightValue(
    val code: String? = null,
    val name: String? = null,
    val value: String? = null,
    val unit: String? = null
) : BamJsonSerializable {
    companion object {
        /**
         * The method returns null only when the object itself is null. Each field is read on its
         * own, so one missing key does not stop the others from being read.
         */
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightValue? {
            if (json == null) return null
            return SubscriptionRightValue(
                code = readString(json.fields["code"]),
                name = readString(json.fields["name"]),
                value = readString(json.fields["value"]),
                unit = readString(json.fields["unit"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "name" to bamValueOrNull(name),
            "value" to bamValueOrNull(value),
            "unit" to bamValueOrNull(unit)
        )
    }
}

/*
 * Holds an optional code, name, value and unit, all strings, and round-trips them through a
 * BamValue object under keys of the same names.
 */
package com.elroren.api.trade

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

/**
 * value is a String, not a number, so any numeric reading of it, or pairing it with unit, is left
 * to callers.
 */
data class SubscriptionRightValue(
    val code: String? = null,
    val name: String? = null,
    val value: String? = null,
    val unit: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "code" to bamValueOrNull(code),
            "name" to bamValueOrNull(name),
            "value" to bamValueOrNull(value),
            "unit" to bamValueOrNull(unit),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): SubscriptionRightValue? {
            // Null in gives null out; each key is read on its own, so a partial object still
            // parses.
            if (json == null) return null
            return SubscriptionRightValue(
                code = readString(json.fields["code"]),
                name = readString(json.fields["name"]),
                value = readString(json.fields["value"]),
                unit = readString(json.fields["unit"]),
            )
        }
    }
}

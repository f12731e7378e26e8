/*
 * Holds token counts and costs for input, output and total, all kept as strings. toJson and
 * fromJson use the same six camelCase keys, unlike the snake_case keys of the other types here, so
 * a renamed key must change in both methods.
 */
package com.elroren.api.developer_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class DeveloperApiTokenAndCost(
    val inputTokens: String? = null,
    val inputCost: String? = null,
    val outputTokens: String? = null,
    val outputCost: String? = null,
    val totalTokens: String? = null,
    val totalCost: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "inputTokens" to bamValueOrNull(this.inputTokens),
            "inputCost" to bamValueOrNull(this.inputCost),
            "outputTokens" to bamValueOrNull(this.outputTokens),
            "outputCost" to bamValueOrNull(this.outputCost),
            "totalTokens" to bamValueOrNull(this.totalTokens),
            "totalCost" to bamValueOrNull(this.totalCost),
        )
    }

    companion object {
        /**
         * Returns null for a null object. For an absent key, the map lookup yields null, and that
         * null goes to readString unchanged.
         */
        fun fromJson(json: BamValue.ObjectValue?): DeveloperApiTokenAndCost? {
            if (json == null) return null
            // The arguments are passed by position in declaration order. Swapping two lines would
            // put a count into a cost field without any type error, because every field is a
            // String.
            return DeveloperApiTokenAndCost(
                readString(json.fields["inputTokens"]),
                readString(json.fields["inputCost"]),
                readString(json.fields["outputTokens"]),
                readString(json.fields["outputCost"]),
                readString(json.fields["totalTokens"]),
                readString(json.fields["totalCost"]),
            )
        }
    }
}

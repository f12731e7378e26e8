/*
 * Carries input, output and total token counts as strings in Kotlin, read with readInt64 and
 * written with bamInt64NumberOrNull under snake_case keys.
 */
package com.elroren.api.build_agent_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.readInt64

/**
 * totalTokens is read as given and is not computed from the other two counts.
 */
data class ServerTokenCost(
    val inputTokens: String? = null,
    val outputTokens: String? = null,
    val totalTokens: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): ServerTokenCost? {
            if (json == null) return null
            return ServerTokenCost(
                readInt64(json.fields["input_tokens"]),
                readInt64(json.fields["output_tokens"]),
                readInt64(json.fields["total_tokens"])
            )
        }
    }

    /**
     * Each count goes through the int64 writer that pairs with readInt64 in fromJson.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "input_tokens" to bamInt64NumberOrNull(inputTokens),
        "output_tokens" to bamInt64NumberOrNull(outputTokens),
        "total_tokens" to bamInt64NumberOrNull(totalTokens)
    )
}

/*
 * Describes a model's token limits and feature support as a JSON object with snake_case keys,
 * converted in both directions. The two token limits are held as String in Kotlin. toJson writes
 * them with the int64 number helper, and fromJson reads them back with readInt64.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readBoolean
import com.elroren.api.readInt64
import com.elroren.api.readList
import com.elroren.api.readString

data class PlaygroundModelCapability(
    val tokenLimit: String? = null,
    val upperLimitOfMaxToken: String? = null,
    val functionCall: Boolean? = null,
    val multiModal: Boolean? = null,
    val multiModalTypes: List<String>? = null
) : BamJsonSerializable {
    /**
     * token_limit and upper_limit_of_max_token go through bamInt64NumberOrNull instead of
     * bamValueOrNull, so their wire form differs from the String fields that hold them.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "token_limit" to bamInt64NumberOrNull(tokenLimit),
        "upper_limit_of_max_token" to bamInt64NumberOrNull(upperLimitOfMaxToken),
        "function_call" to bamValueOrNull(functionCall),
        "multi_modal" to bamValueOrNull(multiModal),
        "multi_modal_types" to bamValueOrNull(multiModalTypes)
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundModelCapability? {
            // A null object gives null, not a capability with every field null.
            if (json == null) return null
            // Each multi_modal_types element is decoded with readString. The limits come back
            // through readInt64 into their String fields.
            return PlaygroundModelCapability(
                tokenLimit = readInt64(json.fields["token_limit"]),
                upperLimitOfMaxToken = readInt64(json.fields["upper_limit_of_max_token"]),
                functionCall = readBoolean(json.fields["function_call"]),
                multiModal = readBoolean(json.fields["multi_modal"]),
                multiModalTypes = readList(json.fields["multi_modal_types"]) { value -> readString(value) }
            )
        }
    }
}

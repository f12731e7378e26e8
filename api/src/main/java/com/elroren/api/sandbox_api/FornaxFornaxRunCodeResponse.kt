/*
 * Carries one optional string result to and from a BamValue object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

@Suppress("UNCHECKED_CAST")
data class FornaxFornaxRunCodeResponse(
    val result: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        // The key is the capitalized Result, unlike the snake_case keys elsewhere; fromJson reads
        // the same spelling, so changing it on only one side would lose the value.
        return bamObject(
            "Result" to bamValueOrNull(this.result),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FornaxFornaxRunCodeResponse? {
            if (json == null) {
                return null
            }
            return FornaxFornaxRunCodeResponse(
                result = readString(json.fields["Result"]),
            )
        }
    }
}

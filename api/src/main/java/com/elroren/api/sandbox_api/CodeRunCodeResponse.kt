/*
 * Wraps the single string result of a code run and maps it to and from a BamValue object.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class CodeRunCodeResponse(
    val result: String? = null
) : BamJsonSerializable {
    /**
     * The key is spelled "Result" with a capital R, unlike the snake_case keys in the request, and
     * fromJson must use the same spelling for the value to round-trip.
     */
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Result" to result.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CodeRunCodeResponse? {
            if (json == null) return null
            return CodeRunCodeResponse(
                result = readString(json.fields["Result"]),
            )
        }
    }
}

/*
 * Wraps a single read-file result under the key Result, capitalized unlike the snake_case request
 * keys; parsing hands the nested object to CozeCodingCozeCodingReadFileResult.fromJson through
 * readObject.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeCodingCozeCodingReadFileResponse(
    val result: CozeCodingCozeCodingReadFileResult? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "Result" to result.bamValueOrNull(),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingReadFileResponse? {
            if (json == null) return null
            return CozeCodingCozeCodingReadFileResponse(
                result = readObject(json.fields["Result"]) { CozeCodingCozeCodingReadFileResult.fromJson(it) },
            )
        }
    }
}

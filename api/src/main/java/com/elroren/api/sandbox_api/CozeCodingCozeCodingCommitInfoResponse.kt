/*
 * Wraps a single commit record under the key Result, which is capitalised, unlike the snake_case
 * keys inside the commit.
 */
package com.elroren.api.sandbox_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class CozeCodingCozeCodingCommitInfoResponse(
    val result: CozeCodingCozeCodingCommit? = null
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Result" to bamValueOrNull(result)
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): CozeCodingCozeCodingCommitInfoResponse? {
            // A null object gives a null response; otherwise Result is passed through readObject
            // to the commit's fromJson.
            if (json == null) return null
            return CozeCodingCozeCodingCommitInfoResponse(
                result = readObject(json.fields["Result"]) { value -> CozeCodingCozeCodingCommit.fromJson(value) }
            )
        }
    }
}

/*
 * Wraps a reply as two optional nested parts, a Result and a ResponseMetadata, and converts it to
 * and from a Bam object under those capitalized keys.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readObject

data class PlaygroundCanUserApplyCloseResponse(
    val result: PlaygroundCanUserApplyCloseResult? = null,
    val responseMetadata: PlaygroundInnerTopResponseMetadata? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue {
        return bamObject(
            "Result" to bamValueOrNull(result),
            "ResponseMetadata" to bamValueOrNull(responseMetadata),
        )
    }

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundCanUserApplyCloseResponse? {
            if (json == null) {
                return null
            }

            // Each nested object goes through readObject with that part's own fromJson as the
            // parser. Decoding of the inner fields is therefore left to
            // PlaygroundCanUserApplyCloseResult and PlaygroundInnerTopResponseMetadata.
            return PlaygroundCanUserApplyCloseResponse(
                result = readObject(json.fields["Result"]) { value ->
                    PlaygroundCanUserApplyCloseResult.fromJson(value)
                },
                responseMetadata = readObject(json.fields["ResponseMetadata"]) { value ->
                    PlaygroundInnerTopResponseMetadata.fromJson(value)
                },
            )
        }
    }
}

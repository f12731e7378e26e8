/*
 * Wraps a result in data, code and msg fields and converts it to and from a BamValue object. The
 * nested data object is parsed by PlaygroundGenerateStoreCategoryData.fromJson through readObject.
 */
package com.elroren.api.playground_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamInt64NumberOrNull
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readInt64
import com.elroren.api.readObject
import com.elroren.api.readString

data class PlaygroundGenerateStoreCategoryResponse(
    val data: PlaygroundGenerateStoreCategoryData? = null,
    val code: String? = null,
    val msg: String? = null
) : BamJsonSerializable {
    companion object {
        fun fromJson(json: BamValue.ObjectValue?): PlaygroundGenerateStoreCategoryResponse? {
            // Only a null json gives null; a non-null json always yields a response, even when it
            // has none of the known keys.
            if (json == null) return null
            return PlaygroundGenerateStoreCategoryResponse(
                data = readObject(json.fields["data"]) { v -> PlaygroundGenerateStoreCategoryData.fromJson(v) },
                code = readInt64(json.fields["code"]),
                msg = readString(json.fields["msg"])
            )
        }
    }

    override fun toJson(): BamValue.ObjectValue =
        bamObject(
            "data" to bamValueOrNull(data),
            "code" to bamInt64NumberOrNull(code),
            "msg" to bamValueOrNull(msg)
        )
}

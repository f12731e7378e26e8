/*
 * Carries the single path argument of a file-delete request under the key "path" and converts it
 * to and from a BamValue object; fromJson returns null for a null object.
 */
package com.elroren.api.ide_api

import com.elroren.api.BamJsonSerializable
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.api.readString

data class FileJsonrpcFileDeleteParam(
    val path: String? = null,
) : BamJsonSerializable {
    override fun toJson(): BamValue.ObjectValue = bamObject(
        "path" to bamValueOrNull(path),
    )

    companion object {
        fun fromJson(json: BamValue.ObjectValue?): FileJsonrpcFileDeleteParam? = if (json == null) null else FileJsonrpcFileDeleteParam(
            path = readString(json.fields.get("path")),
        )
    }
}
